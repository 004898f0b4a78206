/*
 * One category entry, filled by Gson by field name; absent fields read as null.
 */
package cn.cyrenia.mcd.vo.inforelease;

// 信息分类
public class InfoListBaseVo {
    private String id;
    private String name;
    private String categoryAppSubId;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCategoryAppSubId() {
        return categoryAppSubId;
    }
}
