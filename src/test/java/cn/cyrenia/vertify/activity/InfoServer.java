/*
 * A fixture around a Python stub server. The process prints its port first and then one line per
 * call, which a reader thread collects. Because http.proxyHost and http.proxyPort are set, every
 * plain http connection the app opens goes to the stub, whatever host it names. Tests start
 * FreeAct through the fixture, poll with waitFor and compare the output of texts.
 */
package cn.cyrenia.vertify.activity;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.cyrenia.ckj11191750.R;
import cn.cyrenia.vertify.activity.free.dyn.DynInfoReleaseList;
import cn.cyrenia.vertify.activity.infoRelease.newStyle.InfoListViewPageAdapter;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts stubs/info_server.py, points the JVM's HTTP proxy at it and keeps the calls that it logs;
 * starts FreeAct with a listener on its module, runs the main looper until a condition holds and
 * reads the texts that a view shows.
 */
public class InfoServer implements ILoadDataEndListener {
    /**
     * The reader thread fills this list while tests read it, hence the synchronized list.
     */
    public final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Filled by the load-end callbacks below, for example [onLoadSuccess(2)].
     */
    public final List<String> heard = new ArrayList<>();
    public final int port;
    private final Process process;

    public InfoServer() throws IOException {
        // The script path resolves against the working directory, and python3 has to be on the
        // PATH.
        process = new ProcessBuilder("python3", "stubs/info_server.py").start();
        final BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream(), "UTF-8"));
        // readLine blocks until the stub prints its port.
        port = Integer.parseInt(out.readLine().trim());
        new Thread(() -> {
            try {
                // Each later line is one logged call; the loop ends when the process exits and its
                // stream closes.
                for (String line; (line = out.readLine()) != null; ) {
                    calls.add(line);
                }
            } catch (IOException ignored) {
            }
        }).start();
        useProxyPort(port);
    }

    public static void useProxyPort(int port) {
        // These properties are JVM-wide and read when a connection is made, so switching the port
        // redirects only later calls; https uses other keys.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    public void stop() {
        process.destroy();
    }

    /** FreeAct started with this sourceId, this server listening to its module from the first reply on. */
    public FreeAct startFreeAct(String sourceId) {
        ActivityController<FreeAct> controller =
                Robolectric.buildActivity(FreeAct.class, new Intent().putExtra("sourceId", sourceId)).create();
        // create() has already run onCreate and so initData; the listener is attached before
        // start, resume and visible.
        module(controller.get()).setLoadendListener(this);
        return controller.start().resume().visible().get();
    }

    /** The RecyclerView of the page shown, null until that page has its first reply. */
    public static RecyclerView shownList(FreeAct act) {
        InfoListViewPageAdapter pages = (InfoListViewPageAdapter)
                act.<ViewPager>findViewById(R.id.info_release_recommend_viewPager).getAdapter();
        // Any step may still be missing while loading, and every null short-circuits to null so
        // that waitFor can keep polling.
        View page = pages == null || pages.getCurrentFragment() == null ? null : pages.getCurrentFragment().getView();
        RecyclerView list = page == null ? null : page.<RecyclerView>findViewById(R.id.recyclerView);
        return list == null || list.getAdapter() == null ? null : list;
    }

    public static DynInfoReleaseList module(FreeAct act) {
        // Works because FreeAct sets the module itself as its content view.
        return (DynInfoReleaseList) ((ViewGroup) act.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Override
    public void onLoadSuccess(int pageIndex) {
        heard.add("onLoadSuccess(" + pageIndex + ")");
    }

    @Override
    public void onLoadFail(int pageIndex) {
        heard.add("onLoadFail(" + pageIndex + ")");
    }

    /** Runs the main looper, its clock with it, until the condition holds; fails after 10 s. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // A wall-clock deadline, independent of the looper's fake clock.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Runs due main-looper messages, such as handler replies and posted bitmaps, and
            // advances that clock by 20 ms.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // A real sleep lets the HTTP and download threads make progress between polls.
            Thread.sleep(10);
        }
    }

    /** The text of each visible TextView in the view, each followed by " | ". */
    public static String texts(View view) {
        // GONE and INVISIBLE both count, and their children are skipped.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            // An empty text still adds " | ", so " |  | " marks an empty field; Buttons and
            // EditTexts are TextViews too.
            return ((TextView) view).getText() + " | ";
        }
        StringBuilder text = new StringBuilder();
        // Children are visited in order; a plain View that is not a ViewGroup yields "".
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            text.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return text.toString();
    }
}
