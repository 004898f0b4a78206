/*
 * Shows one category's paged list of info items, fetched from a web service and extended by
 * load-more paging. onCreateView reads the arguments bundle, sets up the views and asks for the
 * page in currPage. The reply arrives at ResultHandler, which parses the items and passes them to
 * appendInfoList; that method rebuilds or extends infoList, moves currPage on and turns load-more
 * off after a short page. infoList is the same list object the adapter displays, so changes to it
 * only need a notify. ref lets the pager change the search type and reload from page 1, but only
 * after onCreateView has finished.
 */
package cn.cyrenia.vertify.activity.infoRelease.newStyle;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.cyrenia.ckj11191750.HQCHApplication;
import cn.cyrenia.ckj11191750.R;
import cn.cyrenia.ckj11191750.YYGYContants;
import cn.cyrenia.mcd.util.PublicUtil;
import cn.cyrenia.mcd.util.jsonparse.JsonParserDyn;
import cn.cyrenia.mcd.vo.inforelease.InfoListBaseNewVo;
import cn.cyrenia.vertify.activity.infoRelease.InfoReleaseDetail;
import cn.cyrenia.vertify.base.ClientPersionInfo;
import cn.cyrenia.vertify.network.request.WebServicePool;

import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class InfoCategoryListFragment extends Fragment implements OnLoadMoreListener {
    public static final int LIST_TYPE_MAIN = 0; // 主页列表
    public static final int LIST_TYPE_RECOM = 1; // 推荐列表
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;

    // 参数
    private String sourceId;
    /**
     * Sent as a request parameter on every page request.
     */
    private String categoryAppSubId;
    private String searchType;
    private String categoryId;


    private InfoCategoryListFragmentAdapter adapter;
    private Handler handler;
    private ClientPersionInfo clientInfo;

    private int listType;

    // 信息列表
    private final String recInfoListKey = "infoReleaseRecInfoList";
    private final int recInfoListFlag = 1;
    /**
     * Passed as the last argument of the WebServicePool request.
     */
    private final String secInfoListKey = "infoReleaseSecInfoList";
    /**
     * Request code sent as the message's what; ResultHandler only handles replies carrying this
     * value.
     */
    private final int secInfoListFlag = 1;
    /**
     * The adapter is built on this same object, so it must be changed in place and never
     * reassigned, or the adapter would keep showing the old list.
     */
    private ArrayList<InfoListBaseNewVo> infoList = new ArrayList<>();
    /**
     * The next page to ask for, starting at 1; it goes up only when a non-empty page arrives, and
     * ref sets it back to 1.
     */
    private int currPage = 1;
    private int pageSize = 15;
    /**
     * Stays true until onCreateView has set up clientInfo and handler; ref does nothing while it
     * is true, because getDetail needs both of them.
     */
    boolean initializing = true;
    boolean needScroll = true;
    boolean needLoadMore = true;

    /**
     * The arguments set here are empty; InfoListViewPageAdapter.getItem replaces them with a
     * filled bundle through setArguments.
     */
    public static Fragment newInstance() {
        Fragment f = new InfoCategoryListFragment();
        Bundle args = new Bundle();
        f.setArguments(args);
        return f;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // getDetail reads the member id from clientInfo, so it must be set before the first
        // request at the end of this method.
        clientInfo = new ClientPersionInfo(getContext());
        View v = inflater.inflate(R.layout.fragment_base, container, false);
        recyclerView = v.findViewById(R.id.recyclerView);
        refreshLayout = v.findViewById(R.id.refreshLayout);
        // Created here on the main thread, so replies are handled on the UI thread, where
        // appendInfoList may touch the views.
        handler = new ResultHandler();
        // Pull-to-refresh is off; the layout is used only for load-more at the bottom of the list.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(this);

        Bundle bundle = getArguments();
        sourceId = bundle.getString("sourceId");
        categoryAppSubId = bundle.getString("categoryAppSubId");
        searchType = bundle.getString("searchType");
        categoryId = bundle.getString("categoryId");
        // Keys missing from the bundle fall back to true for both flags, and to 0 (LIST_TYPE_MAIN)
        // for listType.
        needScroll = bundle.getBoolean("needScroll", true);
        needLoadMore = bundle.getBoolean("needLoadMore", true);
        listType = bundle.getInt("listType");

        System.out.println(">>>sourceId>>" + sourceId);
        System.out.println(">>>cate>>" + categoryAppSubId);
        System.out.println(">>>mSearchType>>" + searchType);
        System.out.println(">>>needScroll>>" + needScroll);
        System.out.println(">>>needLoadMore>>" + needLoadMore);
        System.out.println(">>>categoryId>>" + categoryId);
        System.out.println(">>>listType>>" + listType);

        refreshLayout.setEnableAutoLoadMore(needLoadMore);
        // With needScroll false, the list does not take part in nested scrolling, so an outer
        // scrolling parent handles the drag.
        recyclerView.setNestedScrollingEnabled(needScroll);
        refreshLayout.setOnMultiPurposeListener(new SimpleMultiPurposeListener() {
            @Override
            public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int extendHeight) {
                // Refresh is disabled, so any header that starts being dragged is closed at once.
                if (isDragging) {
                    refreshLayout.closeHeaderOrFooter();
                }

            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Cleared before the first request so that ref calls made from now on can reload the list.
        initializing = false;
        getDetail(secInfoListFlag);
        return v;
    }

    @Override
    public void setArguments(@Nullable Bundle args) {
        super.setArguments(args);

    }

    private void appendInfoList(ArrayList<InfoListBaseNewVo> list) {
        refreshLayout.finishLoadMore();
        // Page 1 means a fresh load, either the first one or one started by ref: old items are
        // dropped and load-more is turned back on in case a short page turned it off earlier.
        if (currPage == 1) {
            refreshLayout.setEnableLoadMore(true);
            infoList.clear();
        }

        // After an empty or null page currPage stays the same, so the next load-more asks for that
        // page again.
        if (list != null && list.size() > 0) {
            infoList.addAll(list);
            currPage++;
        }

        // The adapter is created on the first reply and wraps infoList itself; later replies only
        // notify it.
        if (adapter == null) {
            adapter = new InfoCategoryListFragmentAdapter(getContext(), infoList);
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new InfoCategoryListFragmentAdapter.OnItemClickListener() {
                @Override
                public void onClick(View itemView, int pos) {
                    Intent i = new Intent(getContext(), InfoReleaseDetail.class);
                    // pos is valid in infoList because the adapter shows this same list.
                    i.putExtra("infoReleaseId", infoList.get(pos).getInfoReleaseId());
                    i.putExtra("title", infoList.get(pos).getCategoryName());
                    startActivity(i);

                }
            });
        } else {
            adapter.notifyDataSetChanged();
        }
        // Example with pageSize 15: a reply with 15 items leaves load-more on and moves currPage
        // from 1 to 2; a reply with 7 items, or none, turns load-more off.
        if (list == null || list.size() < pageSize) {
            refreshLayout.setEnableLoadMore(false);

        }
    }

    /**
     * The what argument becomes msg.what of the reply, and the handler acts only on secInfoListFlag.
     */
    public void getDetail(int what) {
        // The map is sent as a JSON string; currPage and pageSize select the page, and location is
        // sent as "lng,lat".
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("appId", HQCHApplication.CLIENT_FLAG);
        map.put("memberId", clientInfo.getUserId());
        map.put("sourceId", sourceId);
        map.put("categoryAppSubId", categoryAppSubId);
        map.put("currPage", currPage);
        map.put("pageSize", pageSize);
        map.put("type", searchType);
        map.put("adCode", HQCHApplication.adCode);
        map.put("location", HQCHApplication.currentLng + "," + HQCHApplication.currentLat);

        WebServicePool webServicePool = new WebServicePool(what, handler, "json",
                PublicUtil.map2Json(map), "http://ws.app.example", YYGYContants.INFO_RELEASE_BASE, secInfoListKey);
        webServicePool.doRequest(webServicePool);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Closes the footer after 1500 ms even if no reply comes; appendInfoList closes it sooner
        // when a reply does arrive.
        refreshLayout.finishLoadMore(1500);
        getDetail(secInfoListFlag);
    }

    class ResultHandler extends Handler {
        private ResultHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            Bundle bundle = msg.getData();
            // The response text is stored under "soresult" in the message data.
            String result = bundle.getString("soresult");
            if (msg.what == secInfoListFlag) { //列表
                String key = "infoList";
                // Reads the "infoList" array from the JSON into item objects; appendInfoList also
                // accepts a null result.
                ArrayList<InfoListBaseNewVo> listBase = JsonParserDyn.parseItem2Vo(result, new TypeToken<ArrayList<InfoListBaseNewVo>>() {
                }.getType(), key);
                appendInfoList(listBase);
            }

        }
    }


    public void ref(String searchType) {
        System.out.println(">>>>searchType>>" + searchType + ">>>mSearchType>>>" + this.searchType);
        // Ignored before onCreateView finishes and when the type has not changed, so repeated
        // calls from setPrimaryItem do not reload. Example: the type is "0" and ref("1") arrives,
        // so the type is stored, currPage is set to 1 and the reply replaces the list.
        if (!initializing && !this.searchType.equals(searchType)) { // 改变后再刷新
            System.out.println(">>>>fragment 刷新数据>>");
            this.searchType = searchType;
            currPage = 1;
            getDetail(secInfoListFlag);
        }
    }
}
