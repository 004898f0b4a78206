/*
 * Gives the pager one InfoCategoryListFragment per category and passes each one its settings in an
 * arguments bundle. destroyItem does nothing, so pages that scroll away are not detached by the
 * base class. The adapter remembers the primary fragment and, when a different page becomes
 * primary, passes it the current search type through ref. setSearchType only stores the type; a
 * page picks it up when it is created or when it next becomes primary.
 */
package cn.cyrenia.vertify.activity.infoRelease.newStyle;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import cn.cyrenia.mcd.vo.inforelease.InfoListBaseVo;

import java.util.ArrayList;
import java.util.List;

public class InfoListViewPageAdapter extends FragmentPagerAdapter {
    private List<InfoListBaseVo> categories;
    private List<String> titles = new ArrayList<>();
    private InfoCategoryListFragment currentFragment;
    private Context context;
    private String sourceId;
    /**
     * Starts as "0"; given to new fragments and to each fragment as it becomes primary.
     */
    private String searchType = "0";
    // 分类列表是否能滑动和加载更多
    private boolean needScroll;
    private boolean needLoadMore;
    private int listType;

    public InfoListViewPageAdapter(FragmentManager fm, Context context, List<InfoListBaseVo> categories, String sourceId, boolean needScroll, boolean needLoadMore, int listType) {
        super(fm);
        this.categories = categories;
        this.context = context;
        this.sourceId = sourceId;
        this.needScroll = needScroll;
        this.needLoadMore = needLoadMore;
        this.listType = listType;

    }

    @Override
    public CharSequence getPageTitle(int position) {
        return categories.get(position).getName();
    }

    @Override
    public Fragment getItem(int i) {
        Bundle bundle = new Bundle();
        System.out.println(">>>>typeList.get(position)>>>" + categories.get(i));
        bundle.putString("sourceId", sourceId);
        bundle.putString("categoryAppSubId", categories.get(i).getCategoryAppSubId());
        bundle.putString("categoryId", categories.get(i).getId());
        bundle.putString("searchType", searchType);
        bundle.putBoolean("needScroll", needScroll);
        bundle.putBoolean("needLoadMore", needLoadMore);
        bundle.putInt("listType", listType);
        Fragment itemFragment = InfoCategoryListFragment.newInstance();
        // Replaces the empty bundle from newInstance before the fragment is added.
        itemFragment.setArguments(bundle);
        return itemFragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

    }

    @Override
    public int getCount() {
        return categories.size();
    }

    public void setSearchType(String searchType) {
        this.searchType = searchType;
    }


    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // setPrimaryItem is called many times; this identity check limits ref to actual page
        // changes, and ref itself skips a type that has not changed.
        if (object != currentFragment) {
            // A swipe makes its page primary only after onPageSelected has run, so the type is applied here too.
            ((InfoCategoryListFragment) object).ref(searchType);
        }
        // The cast needs every page to be an InfoCategoryListFragment, which getItem ensures.
        currentFragment = (InfoCategoryListFragment) object;
        super.setPrimaryItem(container, position, object);
    }

    /**
     * Null until the pager has called setPrimaryItem for the first time.
     */
    public InfoCategoryListFragment getCurrentFragment() {
        return currentFragment;
    }

}
