package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tornelin.himnarioadventista.R;

/**
 * View binding for the hymn_page layout.
 */
public final class HymnDetailBinding {

    private final View rootView;
    public final View goPreHymn;
    public final View goNexHymn;
    public final View bPlayHymn;
    public final View bPauseHymn;
    public final View bStopHymn;
    public final ImageView setFavoiteHymn;
    public final TextView hymnLyrics;

    private HymnDetailBinding(View rootView) {
        this.rootView = rootView;
        goPreHymn = rootView.findViewById(R.id.goPreHymn);
        goNexHymn = rootView.findViewById(R.id.goNexHymn);
        bPlayHymn = rootView.findViewById(R.id.bPlayHymn);
        bPauseHymn = rootView.findViewById(R.id.bPauseHymn);
        bStopHymn = rootView.findViewById(R.id.bStopHymn);
        setFavoiteHymn = rootView.findViewById(R.id.setFavoiteHymn);
        hymnLyrics = rootView.findViewById(R.id.hymnLyrics);
    }

    public View getRoot() {
        return rootView;
    }

    public static HymnDetailBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return new HymnDetailBinding(inflater.inflate(R.layout.hymn_page, parent, attachToParent));
    }
}
