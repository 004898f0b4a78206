/*
 * Reports the end of a module's load; the tests see 2 as pageIndex.
 */
package cn.cyrenia.vertify.activity;

// 动态模块加载结束
public interface ILoadDataEndListener {

    void onLoadSuccess(int pageIndex);

    void onLoadFail(int pageIndex);
}
