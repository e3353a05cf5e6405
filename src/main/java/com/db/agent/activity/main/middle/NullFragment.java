/*
 * Placeholder fragment that only inflates the fragment_null layout; its lazyLoad and setData hooks
 * are empty, so it loads and shows no data.
 */
package com.db.agent.activity.main.middle;

import com.db.agent.R;
import com.db.agent.base.BaseFragment;

public class NullFragment extends BaseFragment {


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_null;
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    protected void setData() {

    }


}
