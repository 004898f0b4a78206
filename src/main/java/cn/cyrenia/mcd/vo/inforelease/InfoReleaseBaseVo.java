/*
 * The recommend reply as Gson reads it: the heading, the sort types and the categories; a list the
 * reply omits is null, not empty.
 */
package cn.cyrenia.mcd.vo.inforelease;

import java.util.List;

// 信息推荐
public class InfoReleaseBaseVo {
    private String lookAroundName;
    private List<InfoTypeVo> sort;
    private List<InfoListBaseVo> categoryList;

    public String getLookAroundName() {
        return lookAroundName;
    }

    public List<InfoTypeVo> getSort() {
        return sort;
    }

    public List<InfoListBaseVo> getCategoryList() {
        return categoryList;
    }
}
