/*
 * Drives FreeAct for one sourceId and prints the listener's callbacks, then either the failure or
 * the header, the sort cells, the tabs and every row of the shown page. The stub process is
 * stopped in the finally block even when a wait times out.
 */
package cn.cyrenia.vertify.activity;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import cn.cyrenia.ckj11191750.R;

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
            // A pager without an adapter means the start-up load failed, as the unknown sourceId
            // case in InfoReleaseTest shows.
            if (((ViewPager) act.findViewById(R.id.info_release_recommend_viewPager)).getAdapter() == null) {
                System.out.println("== the load failed: nothing to show");
                return;
            }
            InfoServer.waitFor(() -> InfoServer.shownList(act) != null);
            RecyclerView list = InfoServer.shownList(act);
            System.out.println("== title: " + InfoServer.texts(act.findViewById(R.id.infonew_title_tv_name)));
            System.out.println("== sort: " + InfoServer.texts(act.findViewById(R.id.infonew_typeWigdet)));
            System.out.println("== tabs: " + InfoServer.texts(act.findViewById(R.id.infonew_headtype)));
            System.out.println("== rows of the page shown:");
            for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
                // Each position is bound into a fresh holder of view type 0, so rows outside the
                // laid-out area print too.
                RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 0);
                list.getAdapter().bindViewHolder(row, i);
                System.out.println(InfoServer.texts(row.itemView));
            }
        } finally {
            server.stop();
        }
    }
}
