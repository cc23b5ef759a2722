/*
 * Callback through which RecyclerImageAdapter reports which grid cell was tapped.
 */
package com.galrora.watchface.watch1000;

import android.view.View;

public interface RecyclerViewInterface {

    void recyclerViewListClicked(View v, int position);

}
