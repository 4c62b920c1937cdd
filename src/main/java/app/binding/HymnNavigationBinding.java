/*
 * Inflates hymn_page and finds the controls of one hymn: previous and next, play, pause and stop,
 * the favourite star, a seek bar with progress and total time, the two hymn numbers, and the title
 * and lyrics. The class is not final and its constructor is protected, so HymnDetailBinding can
 * reuse every lookup for the same layout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tornelin.himnarioadventista.R;

/**
 * View binding for the hymn_page layout.
 */
public class HymnNavigationBinding {

    private final View rootView;
    public final View goPreHymn;
    public final View goNexHymn;
    public final View bPlayHymn;
    public final View bPauseHymn;
    public final View bStopHymn;
    /**
     * An ImageView so its drawable can be swapped; FavoritesTest taps it on a favourite's page,
     * and the hymn then drops out of the favourites list.
     */
    public final ImageView setFavoiteHymn;
    public final SeekBar sbTimeHymn;
    public final TextView tvHymnNew;
    /**
     * FavoritesTest expects "527 AH" here for the hymn whose list row shows 527A.
     */
    public final TextView tvHymnOld;
    /**
     * In FavoritesTest, once a 60000 ms stream is prepared, tvTimeTotal reads "01:00";
     * tvTimeProgress is the matching position label.
     */
    public final TextView tvTimeProgress;
    public final TextView tvTimeTotal;
    public final TextView hymnLyrics;
    public final TextView hymnLyricsTitle;

    protected HymnNavigationBinding(View rootView) {
        this.rootView = rootView;
        goPreHymn = rootView.findViewById(R.id.goPreHymn);
        goNexHymn = rootView.findViewById(R.id.goNexHymn);
        bPlayHymn = rootView.findViewById(R.id.bPlayHymn);
        bPauseHymn = rootView.findViewById(R.id.bPauseHymn);
        bStopHymn = rootView.findViewById(R.id.bStopHymn);
        setFavoiteHymn = rootView.findViewById(R.id.setFavoiteHymn);
        sbTimeHymn = rootView.findViewById(R.id.sbTimeHymn);
        tvHymnNew = rootView.findViewById(R.id.tvHymnNew);
        tvHymnOld = rootView.findViewById(R.id.tvHymnOld);
        tvTimeProgress = rootView.findViewById(R.id.tvTimeProgress);
        tvTimeTotal = rootView.findViewById(R.id.tvTimeTotal);
        hymnLyrics = rootView.findViewById(R.id.hymnLyrics);
        hymnLyricsTitle = rootView.findViewById(R.id.hymnLyricsTitle);
    }

    public View getRoot() {
        return rootView;
    }

    public static HymnNavigationBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return new HymnNavigationBinding(inflater.inflate(R.layout.hymn_page, parent, attachToParent));
    }
}
