package cn.cyrenia.vertify.activity;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.cyrenia.ckj11191750.R;
import cn.cyrenia.vertify.activity.infoRelease.newStyle.InfoListViewPageAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: runs FreeAct on Robolectric against stubs/info_server.py and prints what the screen
 * shows. mvn test -Dtest=FreeActLauncher [-DsourceId=...]
 */
@RunWith(RobolectricTestRunner.class)
public class FreeActLauncher {

    @Test
    public void start() throws Exception {
        InfoServer server = new InfoServer();
        try {
            FreeAct act = server.startFreeAct(System.getProperty("sourceId", "101"));
            InfoServer.waitFor(() -> !server.heard.isEmpty());
            System.out.println("== listener: " + server.heard);
            InfoListViewPageAdapter pages = (InfoListViewPageAdapter)
                    ((ViewPager) act.findViewById(R.id.info_release_recommend_viewPager)).getAdapter();
            if (pages == null) {
                System.out.println("== the load failed: nothing to show");
                return;
            }
            InfoServer.waitFor(() -> pages.getCurrentFragment() != null && pages.getCurrentFragment().getView()
                    .<RecyclerView>findViewById(R.id.recyclerView).getAdapter() != null);
            RecyclerView list = pages.getCurrentFragment().getView().findViewById(R.id.recyclerView);
            System.out.println("== title: " + texts(act.findViewById(R.id.infonew_title_tv_name)));
            System.out.println("== sort: " + texts(act.findViewById(R.id.infonew_typeWigdet)));
            System.out.println("== tabs: " + texts(act.findViewById(R.id.infonew_headtype)));
            System.out.println("== rows of the page shown:");
            for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
                RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 0);
                list.getAdapter().bindViewHolder(row, i);
                System.out.println(texts(row.itemView));
            }
        } finally {
            server.stop();
        }
    }

    private static String texts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            return ((TextView) view).getText() + " | ";
        }
        StringBuilder text = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            text.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return text.toString();
    }
}
