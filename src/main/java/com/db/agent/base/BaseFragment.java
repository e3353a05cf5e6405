/*
 * Base fragment whose view is inflated, bound with ButterKnife and filled by setData only once;
 * later onCreateView calls return the same view. onAttach(Context) calls initData, which takes the
 * host's layout inflater, and onAttach(Activity) keeps the host for the loading dialog. Data
 * loading belongs in lazyLoad, which setUserVisibleHint calls each time the fragment becomes
 * visible.
 */
package com.db.agent.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.db.agent.common.sharedPreferences.UserInfo;
import com.db.agent.common.ui.dialog.LoadingDialog;
import com.db.agent.common.util.http.OkHttpHelper;

/**
 * Fragment基类: 视图只创建一次,可见时通过lazyLoad()懒加载数据
 */
public abstract class BaseFragment extends Fragment implements
		View.OnClickListener {
	protected boolean isVisible;
	protected LayoutInflater mInflater;
	public final String TAG = getClass().getSimpleName();

	public UserInfo mUserInfo;
	public boolean mFirstLoadPending;

	public OkHttpHelper okHttpHelper;
    Unbinder unbinder ;
	/** 标志位，标志已经初始化完成 */
	public boolean isPrepared;

	public Dialog loading;
	/**
	 * Unlike the activity version, show() is called every time, even while the dialog is already
	 * showing.
	 */
	public Dialog showLoading(boolean isCancelable) {
		if(loading == null){
			loading =  LoadingDialog.loading(activity,isCancelable);
		}
		loading.setCancelable(isCancelable);
		loading.show();

		return loading;
	}

	public Dialog showLoading(String hint, boolean isCancelable) {
		if(loading == null){
			// The hint takes effect only when the dialog is first created; later calls change only
			// the cancelable flag.
			loading =  LoadingDialog.loading(activity,hint,isCancelable);
		}
		loading.setCancelable(isCancelable);
		loading.show();

		return loading;
	}


	public void hideLoading() {
		if (loading != null) {
			loading.dismiss();
		}
	}


	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}
	public Activity activity;
	protected Context mContext;
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		mContext = context;
		// Runs at attach time, before onCreateView, so initData overrides have no views yet;
		// getActivity() already returns the host here.
		initData();
	}

	protected void initData() {
		mInflater = getActivity().getLayoutInflater();
	}

	private View view;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
        // Because the view is kept across onDestroyView and onCreateView, inflation, binding and
        // setData run once per fragment instance, not once per view creation.
        if(view == null){
            view = inflater.inflate(getLayoutId(), container, false);
            mUserInfo = UserInfo.getDefaultInstant(getActivity());
            okHttpHelper = new OkHttpHelper(getActivity());
            unbinder = ButterKnife.bind(this, view);
            setData();
        }
		return view;

	}

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
    }

	/**
	 * 初始化其他数据
	 */
	protected abstract void setData();

	/**
	 * 获取ContextView
	 * @return
	 */
	protected abstract int getLayoutId();

	protected abstract void lazyLoad();

	protected View inflateView(int resId) {
		return this.mInflater.inflate(resId, null);
	}

	protected void close() {
		getActivity().finish();
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Every visible hint calls lazyLoad, even before onCreateView; subclasses should check
		// isPrepared or mFirstLoadPending.
		if (getUserVisibleHint()) {
			isVisible = true;
			onVisible();
		} else {
			isVisible = false;
			onInvisible();
		}
	}
	protected void onVisible() {
		lazyLoad();
	}

	protected void onInvisible() {
	}


}
