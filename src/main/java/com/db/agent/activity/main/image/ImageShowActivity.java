package com.db.agent.activity.main.image;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.db.agent.R;
import com.db.agent.base.BaseActivity;

/**
 * Full-screen image viewer: pages through the given URLs from a start index with an "i/n"
 * indicator; a tap on an image closes it.
 */
public class ImageShowActivity extends BaseActivity {
    private String[] urls;
    private int position;

    /**
     * Wraps a single image as index 0, so the scale-up starts from that view.
     */
    public static void startImageActivity(Activity activity, ImageView view, String url) {
        startImageActivity(activity, new ImageView[]{view}, new String[]{url}, 0);
    }

    /** The view at position, when there is one, is where the viewer zooms in from. */
    public static void startImageActivity(Activity activity, ImageView[] views, String[] urls, int position) {
        Intent intent = new Intent(activity, ImageShowActivity.class);
        intent.putExtra("urls", urls);
        intent.putExtra("position", position);
        // If views is null or position is out of range, the viewer just opens without the
        // animation. The raw position still goes in the extra and is clamped in setData.
        View from = views != null && position >= 0 && position < views.length ? views[position] : null;
        if (from != null) {
            // Scales up from the view's full bounds, from (0,0) to its width and height.
            ActivityOptionsCompat options = ActivityOptionsCompat.makeScaleUpAnimation(from, 0, 0, from.getWidth(), from.getHeight());
            ActivityCompat.startActivity(activity, intent, options.toBundle());
        } else {
            activity.startActivity(intent);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.acty_image_show;
    }

    @Override
    protected void initData() {
        urls = getIntent().getStringArrayExtra("urls");
        position = getIntent().getIntExtra("position", 0);
    }

    @Override
    protected void setData() {
        // A null or empty list closes the viewer rather than showing "1/0".
        if (urls == null || urls.length == 0) {
            close();
            return;
        }
        final TextView tvIndicator = (TextView) findViewById(R.id.tv_indicator);
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key object is its ImageView, so a view matches only itself.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The position parameter shadows the field and indexes urls for this page.
                ImageView imageView = new ImageView(activity);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        close();
                    }
                });
                // A failed load shows ic_default_bg.
                Glide.with(activity).load(urls[position]).error(R.mipmap.ic_default_bg).into(imageView);
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes the same view that instantiateItem added and returned.
                container.removeView((View) object);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The indicator is 1-based. For example, page 0 of 4 shows "1/4".
                tvIndicator.setText((position + 1) + "/" + urls.length);
            }
        });
        // Clamps the start page into range. For example, 5 with 3 urls becomes 2 and shows "3/3",
        // and -1 becomes 0.
        position = Math.max(0, Math.min(position, urls.length - 1));
        viewPager.setCurrentItem(position);
        // Set by hand because selecting page 0 on a fresh pager fires no onPageSelected.
        tvIndicator.setText((position + 1) + "/" + urls.length);
    }
}
