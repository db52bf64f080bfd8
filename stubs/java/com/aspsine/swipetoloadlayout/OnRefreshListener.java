// Stand-in for the SwipeToLoadLayout library (com.aspsine): the refresh callback.
package com.aspsine.swipetoloadlayout;

public interface OnRefreshListener {
    void onRefresh();
}
