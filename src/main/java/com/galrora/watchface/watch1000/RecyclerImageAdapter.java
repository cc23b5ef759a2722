/*
 * Fills a grid with one category's face images: item count and image ids come from
 * WatchFaceUtility for mCategory, each cell shows only the round or only the square ImageView
 * according to mWatchFace, and a favourite marker is added for listed faces. Taps are handed to
 * the RecyclerViewInterface listener with the cell's adapter position.
 */
package com.galrora.watchface.watch1000;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

/* The grid of a category's faces (or of the favourites), round or square by watchFace (1 round, 2 square) */
public class RecyclerImageAdapter extends RecyclerView.Adapter<RecyclerImageAdapter.ViewHolder> {

    private final Context mContext;
    private final int mWatchFace;
    private final RecyclerViewInterface mListener;
    private final int mCategory;

    public RecyclerImageAdapter(Context context, int watchFace, RecyclerViewInterface listener, int category) {
        this.mContext = context;
        this.mWatchFace = watchFace;
        this.mListener = listener;
        this.mCategory = category;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.recycler_image_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Any value other than 1 selects the square view.
        holder.mImgRound.setVisibility(mWatchFace == 1 ? View.VISIBLE : View.GONE);
        holder.mImgSquare.setVisibility(mWatchFace == 1 ? View.GONE : View.VISIBLE);
        ImageView image = mWatchFace == 1 ? holder.mImgRound : holder.mImgSquare;
        image.setImageResource(WatchFaceUtility.getImageIdBasedonPosition(mCategory, position));
        // Category 0 never shows the marker, and the && skips the favourites search for it.
        boolean favourite = mCategory != 0 && WatchFaceUtility.searchList(mCategory, position);
        holder.mImgFav.setVisibility(favourite ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        // Recomputed on each call, so the grid follows the current count for mCategory after a
        // notify call.
        return WatchFaceUtility.getArrayLengthBasedOnSection(mCategory);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final ImageView mImgRound, mImgSquare, mImgFav;

        public ViewHolder(View itemView) {
            super(itemView);
            mImgRound = itemView.findViewById(R.id.imgRound);
            mImgSquare = itemView.findViewById(R.id.imgSquare);
            mImgFav = itemView.findViewById(R.id.imgFav);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the item is being
            // removed or before layout, and that value reaches the listener unchanged.
            mListener.recyclerViewListClicked(v, getAdapterPosition());
        }
    }
}
