/*
 * Contract for a dynamic page module: the host forwards its lifecycle, refreshes and activity
 * results to it, and registers a load-end listener.
 */
package cn.cyrenia.vertify.activity;

import android.content.Intent;

// 动态页面模块
public interface ISelfViewDyn {

    void init();

    void initData();

    void onPause();

    void onResume();

    void onRefresh();

    void setLoadendListener(ILoadDataEndListener loadEndListener);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onDestroy();

    boolean isOnMethod();

    boolean isCache();
}
