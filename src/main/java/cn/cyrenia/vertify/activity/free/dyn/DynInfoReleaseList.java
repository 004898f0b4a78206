/*
 * Builds a recommended-information view: init inflates the layout and tints the title bar from the
 * app's top colour, and initData or onRefresh sends a web service request. The reply reaches
 * ReleaseHandler, which parses it into releaseInfo and calls refreshView. refreshView wires the
 * type widget, builds the pager adapter and tab strip on the first load, and only notifies the
 * adapter on later loads. selectedType is shared by the type-change callback and the page-change
 * listener, so pages shown later also get the chosen type. Load results go to an optional
 * ILoadDataEndListener.
 */
package cn.cyrenia.vertify.activity.free.dyn;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cyrenia.ckj11191750.HQCHApplication;
import cn.cyrenia.ckj11191750.R;
import cn.cyrenia.ckj11191750.YYGYContants;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.util.PublicUtil;
import cn.cyrenia.mcd.util.jsonparse.JsonParserDyn;
import cn.cyrenia.mcd.util.jsonparse.JsonParserUtil;
import cn.cyrenia.mcd.vo.base.FreePageVo;
import cn.cyrenia.mcd.vo.inforelease.InfoListBaseVo;
import cn.cyrenia.mcd.vo.inforelease.InfoReleaseBaseVo;
import cn.cyrenia.mcd.vo.inforelease.InfoTypeVo;
import cn.cyrenia.mcd.widget.InfoReleaseTypeWidget;
import cn.cyrenia.mcd.widget.recycle.PagerSlidingTabStrip;
import cn.cyrenia.vertify.activity.FreeAct;
import cn.cyrenia.vertify.activity.ILoadDataEndListener;
import cn.cyrenia.vertify.activity.ISelfViewDyn;
import cn.cyrenia.vertify.activity.infoRelease.newStyle.InfoCategoryListFragment;
import cn.cyrenia.vertify.activity.infoRelease.newStyle.InfoListViewPageAdapter;
import cn.cyrenia.vertify.base.ClientPersionInfo;
import cn.cyrenia.vertify.network.request.WebServicePool;
import cn.cyrenia.vertify.network.request.WebServiceRequest;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

//信息推荐动态列表
public class DynInfoReleaseList extends LinearLayout implements ISelfViewDyn {

    /**
     * Operation name sent with YYGYContants.INFO_RELEASE_BASE on every request from requestData.
     */
    private final String methodName = "infoReleaseRecommendInfo";
    private InfoReleaseBaseVo releaseInfo;
    private Context activity;
    private ClientPersionInfo clientInfo;
    private LayoutInflater inflater;
    private FreePageVo pageVo;
    private ReleaseHandler handler;
    private ILoadDataEndListener loadEndListener;
    private FreeAct freeAct;

    InfoReleaseTypeWidget typeWidget;
    private InfoListViewPageAdapter pageAdapter;
    ViewPager viewPager;
    PagerSlidingTabStrip tabStrip; // 分类的标签属性

    TextView titleName;
    ImageView titleImage1, titleImage2, titleImage3, titleImage4;

    private final int firstPage = 1;

    /**
     * Last type picked in the type widget; null until the user picks one, and while null, page
     * changes leave fragments unfiltered.
     */
    private InfoTypeVo selectedType;

    int topColor;
    int red;
    int green;
    int blue;

    private String sourceId;

    /**
     * Cleared on the first refreshView, so adjustHeight runs only once per instance, not on each
     * refresh.
     */
    private boolean firstLoad = true;

    public DynInfoReleaseList(FreeAct freeAct, Context context, FreePageVo pageVo, String sourceId) {
        super(context);
        // The cast requires a FragmentActivity; any other Context throws ClassCastException here.
        this.activity = (FragmentActivity) context;
        this.sourceId = sourceId;
        this.freeAct = freeAct;
        this.pageVo = pageVo;
        // Only the views are built here; no data is requested until initData or onRefresh is
        // called.
        this.init();
    }

    @Override
    public void init() {
        topColor = FunctionPublic.convertColor(HQCHApplication.PERSIONCENTER_TOP_COLOR);
        // The colour is split into channels so the two middle title images below can use the same
        // hue at alpha 50 of 255, about 20% opacity.
        this.red = Color.red(topColor);
        this.green = Color.green(topColor);
        this.blue = Color.blue(topColor);
        handler = new ReleaseHandler();
        clientInfo = new ClientPersionInfo(activity);
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so the root's own layout attributes are not applied; addView
        // below gives it this LinearLayout's default params.
        View view = inflater.inflate(R.layout.info_release_recommend, null);
        viewPager = view.findViewById(R.id.info_release_recommend_viewPager);

        titleName = view.findViewById(R.id.infonew_title_tv_name);

        titleImage1 = view.findViewById(R.id.infonew_title_img1);
        titleImage2 = view.findViewById(R.id.infonew_title_img2);
        titleImage3 = view.findViewById(R.id.infonew_title_img3);
        titleImage4 = view.findViewById(R.id.infonew_title_img4);

        titleName.setTextColor(topColor);

        FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, titleImage1);
        FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, titleImage4);

        titleImage2.setBackgroundColor(Color.argb(50, red, green, blue));
        titleImage3.setBackgroundColor(Color.argb(50, red, green, blue));

        typeWidget = view.findViewById(R.id.infonew_typeWigdet);
        tabStrip = view.findViewById(R.id.infonew_headtype);

        this.addView(view);

    }

    /**
     * The what value comes back as msg.what in ReleaseHandler. The handler only acts on 1, which
     * is the only value the callers here pass.
     */
    private void requestData(int what) {
        Map<String, Object> params = new HashMap<String, Object>();

        params.put("appId", HQCHApplication.CLIENT_FLAG);
        params.put("memberId", clientInfo.getUserId());
        params.put("recommendSourceId", this.sourceId);
        // The parameter map is sent as one JSON string; the reply is delivered to this.handler.
        WebServicePool pool = new WebServicePool(what, this.handler, "json", PublicUtil.map2Json(params), "http://webservice.example",
                YYGYContants.INFO_RELEASE_BASE, methodName);
        pool.doRequest(pool);
    }


    //刷新信息发布页面
    private void refreshView() {
        if (this.releaseInfo != null) {
            // Fills the type widget with the reply's sort list, drawn in the top colour.
            typeWidget.initTypeCell(topColor, releaseInfo.getSort());
            typeWidget.setOnInfoTypeChangeListener(new InfoReleaseTypeWidget.OnInfoTypeChangeListener() {

                @Override
                public void onTypeChange(InfoTypeVo typeInfoVo) {
                    System.out.println(">>>" + typeInfoVo);
                    selectedType = typeInfoVo;
                    // Only the fragment currently shown is reloaded here; other pages get the type
                    // when they become current.
                    if (pageAdapter != null) {
                        pageAdapter.setSearchType(typeInfoVo.getType());
                        pageAdapter.getCurrentFragment().ref(selectedType.getType());
                    }
                }
            });

            titleName.setText(releaseInfo.getLookAroundName());
        }

        // The adapter is built once from the first reply's category list. Later replies keep it
        // and only call notifyDataSetChanged.
        if (pageAdapter == null) {
            pageAdapter = new InfoListViewPageAdapter(freeAct.getSupportFragmentManager(), activity, this.releaseInfo.getCategoryList(), sourceId, false, false, InfoCategoryListFragment.LIST_TYPE_RECOM);

            viewPager.setAdapter(pageAdapter);
            // Keeps up to three pages on each side of the current one alive, so their fragments
            // are not rebuilt on nearby swipes.
            viewPager.setOffscreenPageLimit(3);
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageSelected(int position) {
                    // Pages shown later do not get the type change made in onTypeChange, so the
                    // chosen type is applied here when a tab tap shows a page; a swiped page is
                    // still settling here and gets it in InfoListViewPageAdapter.setPrimaryItem.
                    if (selectedType != null) {
                        pageAdapter.getCurrentFragment().ref(selectedType.getType());
                    }

                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            // The tab strip is attached only when there is at least one category, so an empty list
            // leaves it unbound.
            if (releaseInfo.getCategoryList().size() > 0) {
                tabStrip.setViewPager(viewPager);
            }
            setTabStyle();

        } else {
            pageAdapter.notifyDataSetChanged();
        }

        if (firstLoad) {
            firstLoad = false;
            adjustHeight();
        }

    }

    private void setTabStyle() {
        // 标签的文字颜色
        tabStrip.setTextColor(Color.parseColor("#999999"));
        // 标签选中的文字颜色
        tabStrip.setTextColorSelected(Color.parseColor("#000000"));

        // The tab indicator line uses the same top colour as the title bar.
        tabStrip.setBottomLineResource(FunctionPublic.convertColor(HQCHApplication.PERSIONCENTER_TOP_COLOR));

        // 分区标签的文字大小
        tabStrip.setTextSize(PublicUtil.dip2px(12.0F));
        // 分区标签选中的文字大小
        tabStrip.setTextSizeSelected(PublicUtil.dip2px(13.0F));
        // 分区标签是否均分平铺
        tabStrip.setShouldExpand(true);

    }

    /**
     * Sets this view's height to a fixed 1000dp converted to pixels; the measured height of the
     * pager is only logged. getLayoutParams is null until this view has a parent, so the first
     * refreshView must come after the view is added.
     */
    private void adjustHeight() {
        viewPager.measure(MeasureSpec.UNSPECIFIED,
                MeasureSpec.UNSPECIFIED);
        int height = viewPager.getMeasuredHeight();

        System.out.println("********高度>>>>" + height);
        ViewGroup.LayoutParams params = this.getLayoutParams();
        params.height = PublicUtil.dip2px(1000.0F); // 固定高度1000dp
        this.setBackgroundColor(Color.GREEN);
        this.setLayoutParams(params);
    }

    class ReleaseHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The raw reply string is read from the message bundle under the key "soresult".
            String result = msg.getData().getString("soresult");
            if (msg.what == 1) {

                // A reply counts as failed when it is the no-data marker, the web-error marker, or
                // fails YYGYContants.checkResult; with what == 1, failure is reported as index 2.
                if (WebServiceRequest.NO_DATA.equals(result) || WebServiceRequest.WEB_ERROR.equals(result)
                        || !YYGYContants.checkResult(result)) {
                    if (msg.what == 1) {
                        loadFail(2);
                    } else {
                        loadFail(3);
                    }
                } else {
                    if (msg.what == 1) {
                        // The listener is told about success before parsing, so it fires even if
                        // refreshView fails afterwards.
                        loadSuccess(2);
                    } else {
                        loadSuccess(3);
                    }

                    Type sortListType = new TypeToken<ArrayList<InfoListBaseVo>>() {
                    }.getType();
                    JsonParserDyn.parseItem2Vo(result, sortListType, "sort");

                    // The whole reply is mapped onto InfoReleaseBaseVo, replacing any earlier
                    // releaseInfo before the view is refreshed.
                    releaseInfo = (InfoReleaseBaseVo) JsonParserUtil.parseJson2Vo(result, InfoReleaseBaseVo.class);

                    refreshView();
                }
            }
        }
    }


    @Override
    public void initData() {
        requestData(1);
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onRefresh() {
        // A refresh repeats the full request; refreshView then reuses the existing adapter instead
        // of building a new one.
        requestData(1);
    }

    @Override
    public void setLoadendListener(ILoadDataEndListener loadEndListener) {
        this.loadEndListener = loadEndListener;
    }

    /**
     * Forwards the index unchanged; does nothing while no listener is set.
     */
    public void loadSuccess(int pageIndex) {
        if (this.loadEndListener != null)
            loadEndListener.onLoadSuccess(pageIndex);
    }

    /**
     * Same as loadSuccess, but for the failure callback.
     */
    public void loadFail(int pageIndex) {
        if (this.loadEndListener != null)
            loadEndListener.onLoadFail(pageIndex);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public boolean isOnMethod() {
        return false;
    }

    @Override
    public boolean isCache() {
        return false;
    }

}
