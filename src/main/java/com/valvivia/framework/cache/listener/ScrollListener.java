/*
 * Callback pair matching AbsListView scroll events, letting several receivers share one list's
 * scroll notifications.
 */
package com.valvivia.framework.cache.listener;

import android.widget.AbsListView;

public interface ScrollListener {

    void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);

    void onScrollStateChanged(AbsListView view, int scrollState);
}
