/*
 * Abstract fragment that, once its view exists, wires up a PullToRefreshView if the layout has one
 * with id base_refresh_view. Subclasses supply loadData and onRefresh, and call finishRefresh when
 * a request ends.
 */
package cn.obritia.qcconsole.Module.Common;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import cn.obritia.qcconsole.Module.Common.widget.common.PullToRefreshView;
import cn.obritia.qcconsole.R;

/**
 * 可以支持下拉刷新的Fragment
 */
@SuppressLint("NewApi")
public abstract class BasePullRefreshSupport4Fragment extends BaseSupport4Fragment {
    /*
     * 数据下载中
     */
    public boolean loading;
    /*
     * 下拉刷新View
     */
    public PullToRefreshView refreshView;

    /**
     * 初始化刷新View
     */
    private void initRefreshView(View rootView) {
        refreshView = (PullToRefreshView) rootView.findViewById(R.id.base_refresh_view);
        // Layouts without the view leave refreshView null, and finishRefresh then does nothing.
        if (refreshView != null) {
            refreshView.setOnRefreshListener(new PullRefreshListener(this));
        }
        // onInitViews runs whether or not a refresh view was found.
        onInitViews();
    }

    /*
     * 加载数据
     */
    public abstract void loadData();

    /**
     * 刷新回调方法
     */
    public abstract void onRefresh();

    @Override
    public BaseCompatActivity getCompatActivity() {
        // Throws ClassCastException if the host activity is not a BaseCompatActivity.
        return (BaseCompatActivity)getActivity();
    }

    /**
     * 如果有需要初始化的View内容可以重载此方法
     */
    public void onInitViews() {
    }

    public void finishRefresh() {
        if (refreshView != null) {
            refreshView.resetIfRefreshing();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initRefreshView(view);
    }
}
