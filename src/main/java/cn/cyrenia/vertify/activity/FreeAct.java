/*
 * Hosts one DynInfoReleaseList as its whole content, built with the intent's sourceId and an empty
 * FreePageVo.
 */
package cn.cyrenia.vertify.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import cn.cyrenia.mcd.vo.base.FreePageVo;
import cn.cyrenia.vertify.activity.free.dyn.DynInfoReleaseList;

// 动态页面: shows the info-release module of the page's sourceId
public class FreeAct extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DynInfoReleaseList infoReleaseList = new DynInfoReleaseList(this, this, new FreePageVo(),
                getIntent().getStringExtra("sourceId"));
        // The module becomes the content view before initData starts loading, and the tests find
        // it as the first child of android.R.id.content.
        setContentView(infoReleaseList);
        infoReleaseList.initData();
    }
}
