package com.valvivia.business.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import app.util.AndroidUtils;

/**
 * ListView placed inside a scrolling page: refreshItems makes it as tall as all its rows.
 */
public class XListView extends ListView {

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void refreshItems() {
        AndroidUtils.setListViewHeightByChildren(this);
    }
}
