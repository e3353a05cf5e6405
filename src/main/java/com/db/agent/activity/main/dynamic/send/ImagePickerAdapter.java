/*
 * Feeds a RecyclerView with picked images, plus one trailing add cell while fewer than maxImgCount
 * images are chosen. setImages copies the list, appends a blank ImageItem as that add cell when
 * there is room, and records this in isAdded; getImages strips it again. Each view holder loads
 * its image through ImagePicker's image loader and reports clicks to the listener with either the
 * position or IMAGE_ITEM_ADD.
 */
package com.db.agent.activity.main.dynamic.send;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.db.agent.R;
import com.gcssloop.widget.RCImageView;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import java.util.ArrayList;
import java.util.List;

public class ImagePickerAdapter extends RecyclerView.Adapter<ImagePickerAdapter.SelectedPicViewHolder> {

    private List<ImageItem> mData;                          //图片数据
    private LayoutInflater mInflater;
    private Context mContext;
    private int maxImgCount;                                //允许选择图片最大数
    private boolean isAdded;                                //是否额外添加了最后一个图片

    private OnRecyclerViewItemClickListener listener;

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Example with maxImgCount 9: three images give an mData of size 4 with the add cell at index
     * 3, while nine or more images are kept as they are with no add cell. A null data throws from
     * the ArrayList copy.
     */
    public void setImages(List<ImageItem> data) {
        mData = new ArrayList<>(data);
        if (getItemCount() < maxImgCount) {             //如果不足最大图片张数,添加显示添加图片按钮
            mData.add(new ImageItem());
            isAdded = true;
        } else {
            isAdded = false;
        }
        notifyDataSetChanged();
    }

    /**
     * With the add cell present, the returned copy covers every index except the last; for
     * example, a list of 4 yields the 3 real images.
     */
    public List<ImageItem> getImages() {
        //由于图片未选满时,最后一张显示添加图片,因此这个方法返回真正的已选图片
        if (isAdded) return new ArrayList<>(mData.subList(0, mData.size() - 1));
        else return mData;
    }

    /**
     * maxImgCount must be set before setImages runs, because setImages compares against it.
     * mContext must be an Activity, since bind casts it for the image loader.
     */
    public ImagePickerAdapter(Context context, List<ImageItem> data, int maxImgCount) {
        this.mContext = context;
        this.maxImgCount = maxImgCount;
        mInflater = LayoutInflater.from(mContext);
        setImages(data);
    }

    @Override
    public SelectedPicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SelectedPicViewHolder(mInflater.inflate(R.layout.item_more_img, parent, false));
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
        /**
         * For the add cell, both callbacks receive position IMAGE_ITEM_ADD; otherwise they receive
         * the adapter position.
         */
        void delClick(int position);
    }

    public class SelectedPicViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private RCImageView iv_img;
        private ImageButton btn_del;

        /**
         * Set on every bind, so a recycled holder reports the position it was last bound to; both
         * the cell click and the delete click read it.
         */
        private int clickPosition;

        public SelectedPicViewHolder(View itemView) {
            super(itemView);
            iv_img = (RCImageView) itemView.findViewById(R.id.item_img);
            btn_del = (ImageButton) itemView.findViewById(R.id.btn_del);
        }

        /**
         * The add-cell test checks isAdded as well as the last index, so when the list is full the
         * last real image still displays normally.
         */
        public void bind(int pos) {
            itemView.setOnClickListener(this);

            ImageItem item = mData.get(pos);
            if (isAdded && pos == getItemCount() - 1) {       //最后一个,显示添加图片
                iv_img.setImageResource(R.mipmap.ic_add_image);
                // IMAGE_ITEM_ADD marks the add cell to the click listener.
                clickPosition = DynamicSendAgentActivity.IMAGE_ITEM_ADD;
                btn_del.setVisibility(View.GONE);
            } else {                                          //正常显示的
                ImagePicker.getInstance().getImageLoader().displayImage((Activity) mContext, item.path, iv_img, 0, 0);
                clickPosition = pos;
                btn_del.setVisibility(View.VISIBLE);
            }

            // A new delete listener is set on each bind, replacing the one from the holder's
            // previous position.
            btn_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) listener.delClick(clickPosition);
                }
            });
        }

        /**
         * The click is dropped if no listener has been set.
         */
        @Override
        public void onClick(View v) {
            if (listener != null) listener.onItemClick(v, clickPosition);
        }
    }

    @Override
    public void onBindViewHolder(SelectedPicViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
}
