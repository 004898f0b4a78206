/*
 * Runs the info-release module end to end in Robolectric against one stub process shared by all
 * tests, with a fresh FreeAct for sourceId 101 before each test. The helpers read the shown page's
 * rows by adapter position, synthesize drag gestures and step the pager's scroll. Tests that
 * assert that nothing happened first wait a fixed time with settle.
 */
package cn.cyrenia.vertify.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cyrenia.ckj11191750.HQCHApplication;
import cn.cyrenia.ckj11191750.R;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.util.PublicUtil;
import cn.cyrenia.vertify.activity.infoRelease.InfoReleaseDetail;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Each thing the module does, from FreeAct against stubs/info_server.py, then the rules it rests on. */
@RunWith(RobolectricTestRunner.class)
public class InfoReleaseTest {
    private static InfoServer server;
    private FreeAct act;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new InfoServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void startFreeAct() throws Exception {
        // Restores the proxy, which the empty-reply test points elsewhere, and clears what the
        // previous test recorded.
        InfoServer.useProxyPort(server.port);
        server.heard.clear();
        server.calls.clear();
        act = server.startFreeAct("101");
        // Start-up counts as done once the shown page's list has an adapter.
        InfoServer.waitFor(() -> InfoServer.shownList(act) != null);
    }

    private String title(int position) {
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so title
        // stays null until the row is on screen; row 0 of the first page gives "阳光花园两室一厅 | ".
        RecyclerView.ViewHolder row = InfoServer.shownList(act).findViewHolderForAdapterPosition(position);
        return row == null ? null : InfoServer.texts(row.itemView.findViewById(R.id.info_new_main_list_item_title));
    }

    private int rows() {
        return InfoServer.shownList(act).getAdapter().getItemCount();
    }

    private void drag(View view, float fromX, float fromY, float toX, float toY) {
        long t = SystemClock.uptimeMillis();
        // One pointer goes down, moves through a halfway point to the end and lifts, with events
        // 10 ms apart on one timeline.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, (fromY + toY) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, toX, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    private void swipeToNextPageShowing(String firstRow) throws Exception {
        ViewPager pager = act.findViewById(R.id.info_release_recommend_viewPager);
        // Drags 280 px to the left, from x 300 to 20, which moves the pager to the next page.
        drag(pager, 300, 300, 20, 300);
        // Robolectric draws no frames, so computeScroll() stands in for them while the pager settles.
        InfoServer.waitFor(() -> {
            pager.computeScroll();
            return firstRow.equals(title(0));
        });
    }

    private void settle() throws Exception {
        long end = System.currentTimeMillis() + 500;
        // Lets 500 ms of wall time pass while idling the looper, so stray calls or rows would show
        // up before an assertion that nothing happened.
        InfoServer.waitFor(() -> System.currentTimeMillis() > end);
    }

    @Test
    public void startShowsTitleSortTypesTabsAndPages() {
        int topColor = FunctionPublic.convertColor(HQCHApplication.PERSIONCENTER_TOP_COLOR);
        TextView name = act.findViewById(R.id.infonew_title_tv_name);
        assertEquals("身边信息", name.getText().toString());
        assertEquals(topColor, name.getCurrentTextColor());
        assertEquals(topColor, ((ColorDrawable) act.findViewById(R.id.infonew_title_img4).getBackground()).getColor());
        // img2's background carries alpha 50 out of 255, whatever its RGB is.
        assertEquals(50, Color.alpha(((ColorDrawable) act.findViewById(R.id.infonew_title_img2).getBackground()).getColor()));
        assertEquals("推荐 | 最新 | 附近 | ", InfoServer.texts(act.findViewById(R.id.infonew_typeWigdet)));
        assertEquals("二手房 | 招聘 | 出租 | ", InfoServer.texts(act.findViewById(R.id.infonew_headtype)));
        // Three pages, one per category tab; the first page is full, at pageSize 15 rows.
        assertEquals(3, act.<ViewPager>findViewById(R.id.info_release_recommend_viewPager).getAdapter().getCount());
        assertEquals("阳光花园两室一厅 | ", title(0));
        assertEquals(15, rows());
        // The module is sized to 1000 dp, converted with the same dip2px rounding.
        assertEquals(PublicUtil.dip2px(1000), InfoServer.module(act).getLayoutParams().height);
    }

    @Test
    public void eachPageAsksItsCategoryAndShowsItsItems() throws Exception {
        // Waits until four calls are logged after start-up, then reads the last one.
        InfoServer.waitFor(() -> server.calls.size() == 4);
        String call = server.calls.get(server.calls.size() - 1);
        // Each log line carries the request JSON from its first '{'. Gson reads untyped numbers as
        // Double, so pageSize is compared with 15.0.
        Map<?, ?> request = new Gson().fromJson(call.substring(call.indexOf('{')), Map.class);
        // TreeMap sorts the keys, so the order in the request does not matter.
        assertEquals("[adCode, appId, categoryAppSubId, currPage, location, memberId, pageSize, sourceId, type]",
                new TreeMap<>(request).keySet().toString());
        assertEquals(15.0, request.get("pageSize"));
        // Tab 1 holds a short category: 3 rows, fewer than pageSize.
        act.<ViewGroup>findViewById(R.id.infonew_headtype).getChildAt(1).performClick();
        InfoServer.waitFor(() -> "招聘前台文员 | ".equals(title(0)));
        assertEquals(3, rows());
    }

    @Test
    public void rowShowsItsFieldsAndDownloadsItsPictures() throws Exception {
        View row = InfoServer.shownList(act).findViewHolderForAdapterPosition(0).itemView;
        // The visible TextViews in layout order; the doubled separator is an empty field shown as
        // empty text.
        assertEquals("阳光花园两室一厅 | 房东直售 | 85万 |  | 阳光路12号 | 用户1 | ", InfoServer.texts(row));
        ImageView picture = row.findViewById(R.id.info_new_main_list_item_icon);
        ImageView head = row.findViewById(R.id.info_new_main_list_item_head);
        // Both pictures arrive from download threads, so the test polls for them.
        InfoServer.waitFor(() -> picture.getDrawable() != null && head.getDrawable() != null);
        // 80 is the stub picture's width. The head is a RoundedBitmapDrawable with radius 10,
        // which shows that the module rounds it with 10 px.
        assertEquals(80, picture.getDrawable().getIntrinsicWidth());
        assertEquals(10, ((RoundedBitmapDrawable) head.getDrawable()).getCornerRadius(), 0);
    }

    @Test
    public void dragUpAtTheEndAppendsTheNextPageUntilAShortOne() throws Exception {
        RecyclerView list = InfoServer.shownList(act);
        // Scrolls to the last of the 15 rows and waits until the list cannot scroll further down,
        // which is where a pull-up starts.
        list.scrollToPosition(14);
        InfoServer.waitFor(() -> !list.canScrollVertically(1));
        // Dragging the list's parent from y 400 up to 100 asks for the next page, which appends
        // one row, 16 in all.
        drag((View) list.getParent(), 100, 400, 100, 100);
        InfoServer.waitFor(() -> rows() == 16);
        list.scrollToPosition(15);
        InfoServer.waitFor(() -> "荷塘月色三室 | ".equals(title(15)));
        // Page two held 1 row, fewer than 15, so the second pull asks for nothing, and no logged
        // call has currPage 3.
        drag((View) list.getParent(), 100, 400, 100, 100);
        settle();
        assertTrue(server.calls.stream().noneMatch(call -> call.contains("\"currPage\":3")));
    }

    @Test
    public void sortTypeReloadsTheShownPageFromPageOneAndPagesShownLater() throws Exception {
        ViewGroup types = act.findViewById(R.id.infonew_typeWigdet);
        // Sort cell 1 reloads the shown page from its start: there is a new first row, still with
        // 15 rows.
        types.getChildAt(1).performClick();
        InfoServer.waitFor(() -> "梧桐里小户型 | ".equals(title(0)));
        assertEquals(15, rows());
        // The next page opens with 急招送餐员 instead of 招聘前台文员, so pages shown later also use the new
        // sort.
        swipeToNextPageShowing("急招送餐员 | ");
    }

    @Test
    public void tapOnTheSortTypeInForceAsksNothing() throws Exception {
        InfoServer.waitFor(() -> server.calls.size() == 4);
        // Cell 0 is the sort type already in force at start.
        act.<ViewGroup>findViewById(R.id.infonew_typeWigdet).getChildAt(0).performClick();
        settle();
        // Still four calls after half a second: tapping the current sort again asks the server
        // nothing.
        assertEquals(4, server.calls.size());
    }

    @Test
    public void tabTapAndSwipeShowThatCategoryWithTheSelectedTabStyled() throws Exception {
        ViewGroup tabs = act.findViewById(R.id.infonew_headtype);
        // Reaches page 1 by swiping and then page 2 by tapping its tab.
        swipeToNextPageShowing("招聘前台文员 | ");
        tabs.getChildAt(2).performClick();
        InfoServer.waitFor(() -> "单间出租 | ".equals(title(0)));
        TextView selected = (TextView) tabs.getChildAt(2);
        TextView other = (TextView) tabs.getChildAt(1);
        // getTextSize is in px, so the expected sizes of 13 dp and 12 dp go through dip2px.
        assertEquals(Color.BLACK, selected.getCurrentTextColor());
        assertEquals(PublicUtil.dip2px(13), selected.getTextSize(), 0);
        assertEquals(Color.parseColor("#999999"), other.getCurrentTextColor());
        assertEquals(PublicUtil.dip2px(12), other.getTextSize(), 0);
    }

    @Test
    public void rowTapOpensDetailWithItsIdAndTitle() {
        InfoServer.shownList(act).findViewHolderForAdapterPosition(0).itemView.performClick();
        // Robolectric records the intent instead of starting the activity.
        Intent intent = shadowOf(act).getNextStartedActivity();
        assertEquals(InfoReleaseDetail.class.getName(), intent.getComponent().getClassName());
        assertEquals("1001", intent.getStringExtra("infoReleaseId"));
        InfoReleaseDetail detail = Robolectric.buildActivity(InfoReleaseDetail.class, intent).setup().get();
        // The detail screen is built from the recorded intent; its title extra holds the category
        // name 二手房, not the row's title.
        assertEquals("二手房 | ", InfoServer.texts(detail.findViewById(android.R.id.content)));
    }

    @Test
    public void listenerHearsSuccessAndRefreshKeepsThePages() throws Exception {
        ViewPager pager = act.findViewById(R.id.info_release_recommend_viewPager);
        Object pages = pager.getAdapter();
        // A refresh reloads in place: the listener hears a second onLoadSuccess(2), and the pager
        // keeps the same adapter instance.
        InfoServer.module(act).onRefresh();
        InfoServer.waitFor(() -> server.heard.size() == 2);
        assertEquals(Arrays.asList("onLoadSuccess(2)", "onLoadSuccess(2)"), server.heard);
        assertSame(pages, pager.getAdapter());
        assertEquals(15, rows());
    }

    @Test
    public void emptyReplyNoServerAndUnknownSourceFailAndChangeNothing() throws Exception {
        // A local server on a free port answers 200 with no body (length -1), which request turns
        // into NO_DATA.
        HttpServer empty = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        empty.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        empty.start();
        // Later refreshes go through the proxy to this empty server.
        InfoServer.useProxyPort(empty.getAddress().getPort());
        InfoServer.module(act).onRefresh();
        InfoServer.waitFor(() -> server.heard.size() == 2);
        // Once it is stopped, the next refresh cannot connect, which request turns into WEB_ERROR.
        empty.stop(0);
        InfoServer.module(act).onRefresh();
        InfoServer.waitFor(() -> server.heard.size() == 3);
        // Both failures report onLoadFail(2) and leave the header and rows as they were.
        assertEquals(Arrays.asList("onLoadSuccess(2)", "onLoadFail(2)", "onLoadFail(2)"), server.heard);
        assertEquals("身边信息 | ", InfoServer.texts(act.findViewById(R.id.infonew_title_tv_name)));
        assertEquals(15, rows());

        InfoServer.useProxyPort(server.port);
        server.heard.clear();
        // An unknown sourceId on the real stub fails at start-up, and the pager never gets an
        // adapter.
        act = server.startFreeAct("999");
        InfoServer.waitFor(() -> !server.heard.isEmpty());
        assertEquals(Arrays.asList("onLoadFail(2)"), server.heard);
        assertNull(act.<ViewPager>findViewById(R.id.info_release_recommend_viewPager).getAdapter());
    }

    @Test
    public void emptyFieldsAreClearedOrHiddenOnARecycledRow() throws Exception {
        ViewGroup tabs = act.findViewById(R.id.infonew_headtype);
        // The expected second rows for tabs 1 and 2; index 0 is unused because the loop starts at
        // 1.
        String[] secondRows = {null, "急招送餐员 | ", "车位出租 | "};
        for (int tab = 1; tab <= 2; tab++) {
            String secondRow = secondRows[tab];
            tabs.getChildAt(tab).performClick();
            InfoServer.waitFor(() -> secondRow.equals(title(1)));
            RecyclerView list = InfoServer.shownList(act);
            // Binding a fresh holder to row 0 and then to row 1 reproduces a recycled row, so none
            // of row 0's fields may survive.
            RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 0);
            list.getAdapter().bindViewHolder(row, 0);
            list.getAdapter().bindViewHolder(row, 1);
            assertEquals(View.GONE, row.itemView.findViewById(R.id.info_new_main_list_item_location).getVisibility());
            assertEquals(View.GONE, row.itemView.findViewById(R.id.info_new_main_list_item_locationicon).getVisibility());
            if (tab == 1) {
                // Row 1 of tab 1 shows its empty fields as blank text and has no picture.
                assertEquals("急招送餐员 |  |  | 老王餐馆 | ", InfoServer.texts(row.itemView));
                assertEquals(View.GONE, row.itemView.findViewById(R.id.info_new_main_list_item_icon).getVisibility());
            }
        }
    }
}
