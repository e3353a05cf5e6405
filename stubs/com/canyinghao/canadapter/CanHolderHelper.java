// Stand-in for the CanAdapter library: the row holder with view helpers; views missing from the row are skipped.
package com.canyinghao.canadapter;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class CanHolderHelper extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
    private final CanRVAdapter<?> adapter;
    private final ViewGroup parent;
    private final SparseArray<View> views = new SparseArray<>();
    private boolean rowIsChild;

    CanHolderHelper(CanRVAdapter<?> adapter, ViewGroup parent, View itemView) {
        super(itemView);
        this.adapter = adapter;
        this.parent = parent;
        itemView.setOnClickListener(this);
    }

    public View getView(int id) {
        View v = views.get(id);
        if (v == null) {
            v = itemView.findViewById(id);
            views.put(id, v);
        }
        return v;
    }

    public TextView getTextView(int id) {
        return (TextView) getView(id);
    }

    public ImageView getImageView(int id) {
        return (ImageView) getView(id);
    }

    public void setText(int id, CharSequence text) {
        TextView v = getTextView(id);
        if (v != null) {
            v.setText(text);
        }
    }

    public void setVisibility(int id, int visibility) {
        View v = getView(id);
        if (v != null) {
            v.setVisibility(visibility);
        }
    }

    public void setImageResource(int id, int resId) {
        ImageView v = getImageView(id);
        if (v != null) {
            v.setImageResource(resId);
        }
    }

    public void setTextColorRes(int id, int colorRes) {
        TextView v = getTextView(id);
        if (v != null) {
            v.setTextColor(ContextCompat.getColor(v.getContext(), colorRes));
        }
    }

    public void setBackgroundRes(int id, int resId) {
        View v = getView(id);
        if (v != null) {
            v.setBackgroundResource(resId);
        }
    }

    public void setItemChildClickListener(int id) {
        View v = getView(id);
        if (v != null) {
            rowIsChild |= v == itemView;
            v.setOnClickListener(this);
        }
    }

    public void setItemChildLongClickListener(int id) {
        View v = getView(id);
        if (v != null) {
            v.setOnLongClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        int position = getAdapterPosition();
        CanOnItemListener l = adapter.listener;
        if (l == null || position == RecyclerView.NO_POSITION) {
            return;
        }
        if (v == itemView && !rowIsChild) {
            l.onRVItemClick(parent, v, position);
        } else {
            l.onItemChildClick(v, position);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        int position = getAdapterPosition();
        CanOnItemListener l = adapter.listener;
        if (l != null && position != RecyclerView.NO_POSITION) {
            l.onItemChildLongClick(v, position);
        }
        return true;
    }
}
