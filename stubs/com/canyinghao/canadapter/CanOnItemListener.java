// Stand-in for the CanAdapter library: row and item-child click callbacks.
package com.canyinghao.canadapter;

import android.view.View;
import android.view.ViewGroup;

public class CanOnItemListener {
    public void onRVItemClick(ViewGroup parent, View itemView, int position) {
    }

    public void onItemChildClick(View childView, int position) {
    }

    public void onItemChildLongClick(View childView, int position) {
    }
}
