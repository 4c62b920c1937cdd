/*
 * Shows a list of Hymn objects in a RecyclerView. Each row is inflated from the layout id given to
 * the constructor and filled with the title, lyrics, both hymn numbers and a favorite star.
 * onCreateViewHolder looks up the row's views once per holder, and onBindViewHolder hands each
 * Hymn and the click listener to the holder's bind. A tap on a row passes the bound Hymn and its
 * current adapter position to HymnClickListener.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.Hymn;

import com.tornelin.himnarioadventista.R;

import java.util.List;

public class HymnAdapter extends RecyclerView.Adapter<HymnAdapter.HymnViewHolder> {

    /**
     * Layout resource used for every row. It must contain all five view ids looked up in
     * HymnViewHolder, otherwise findViewById returns null and bind throws on the first setText.
     */
    private int itemLayout;
    private static HymnClickListener listener;
    private List<Hymn> hymns;

    public HymnAdapter(List<Hymn> hymns, int itemLayout, HymnClickListener listener, Context context) {
        this.hymns = hymns;
        this.itemLayout = itemLayout;
        this.listener = listener;
    }

    @Override
    public HymnViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(itemLayout, parent, false);
        return new HymnViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return hymns.size();
    }

    @Override
    public void onBindViewHolder(HymnViewHolder holder, int position) {
        holder.bind(hymns.get(position), listener);
    }

    public interface HymnClickListener {
        void onHymnClick(Hymn hymn, int position);
    }

    public class HymnViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView, lyricsView, oldHymnView, newHymnView;
        public ImageView favoriteView;

        public HymnViewHolder(View hymnView) {
            super(hymnView);
            titleView = hymnView.findViewById(R.id.tvZalrilinTitle);
            lyricsView = hymnView.findViewById(R.id.tvZalrilinLyrics);
            oldHymnView = hymnView.findViewById(R.id.tvOldHymn);
            newHymnView = hymnView.findViewById(R.id.tvNewHymn);
            favoriteView = hymnView.findViewById(R.id.ivZalrilinFavorite);
        }

        public void bind(final Hymn hymn, final HymnClickListener listener) {
            titleView.setText(hymn.getTitle());
            lyricsView.setText(hymn.getLyrics());
            // Each number gets a letter suffix, so old number 12 shows as "12A" and new number 34
            // as "34N".
            oldHymnView.setText(hymn.getOldNumber() + "A");
            newHymnView.setText(hymn.getNewNumber() + "N");
            // Only a favorite value of exactly 1 shows the gold star; 0, 2 or any other value
            // shows the black one.
            favoriteView.setImageResource(hymn.getFavorite() != 1 ? R.drawable.ic_star_black : R.drawable.ic_star_gold);
            // Every bind replaces the row's listener, so a recycled row reports the hymn it now
            // shows and not the one it showed before.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time rather than captured at bind, so it
                    // follows later moves. It is RecyclerView.NO_POSITION (-1) when the item is no
                    // longer in the adapter's data.
                    listener.onHymnClick(hymn, getAdapterPosition());
                }
            });
        }
    }
}
