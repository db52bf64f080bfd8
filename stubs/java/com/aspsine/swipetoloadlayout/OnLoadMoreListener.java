// Stand-in for the SwipeToLoadLayout library (com.aspsine): the load-more callback.
package com.aspsine.swipetoloadlayout;

public interface OnLoadMoreListener {
    void onLoadMore();
}
