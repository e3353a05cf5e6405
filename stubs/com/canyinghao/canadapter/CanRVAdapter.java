// Stand-in for the CanAdapter library: a RecyclerView adapter over one item layout, bound through CanHolderHelper.
package com.canyinghao.canadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class CanRVAdapter<T> extends RecyclerView.Adapter<CanHolderHelper> {
    protected Context mContext;
    private final int itemLayoutId;
    private List<T> mList = new ArrayList<>();
    CanOnItemListener listener;

    public CanRVAdapter(RecyclerView rv, int itemLayoutId) {
        this.mContext = rv.getContext();
        this.itemLayoutId = itemLayoutId;
    }

    protected abstract void setView(CanHolderHelper helper, int position, T model);

    protected abstract void setItemListener(CanHolderHelper helper);

    @Override
    public CanHolderHelper onCreateViewHolder(ViewGroup parent, int viewType) {
        CanHolderHelper helper = new CanHolderHelper(this, parent, LayoutInflater.from(mContext).inflate(itemLayoutId, parent, false));
        setItemListener(helper);
        return helper;
    }

    @Override
    public void onBindViewHolder(CanHolderHelper holder, int position) {
        setView(holder, position, mList.get(position));
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public T getItem(int position) {
        return mList.get(position);
    }

    public List<T> getList() {
        return mList;
    }

    public void setList(List<T> list) {
        mList = new ArrayList<>();
        addMoreList(list);
    }

    public void addMoreList(List<T> list) {
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        mList.clear();
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        mList.remove(position);
        notifyDataSetChanged();
    }

    public void setOnItemListener(CanOnItemListener listener) {
        this.listener = listener;
    }
}
