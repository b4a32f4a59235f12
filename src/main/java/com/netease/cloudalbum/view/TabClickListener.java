/*
 * Forwards each click to the widget's onTabClicked, passing the clicked view and the widget
 * itself.
 */
package com.netease.cloudalbum.view;

import android.view.View;

class TabClickListener implements View.OnClickListener {
    final GHomeTabWidget tabWidget;

    TabClickListener(GHomeTabWidget widget) {
        this.tabWidget = widget;
    }

    @Override
    public void onClick(View view) {
        tabWidget.onTabClicked(view, tabWidget);
    }
}
