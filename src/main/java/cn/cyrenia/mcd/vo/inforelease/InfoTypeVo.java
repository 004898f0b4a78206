/*
 * A sort option: the widget shows its name and hands back the whole object on a tap.
 */
package cn.cyrenia.mcd.vo.inforelease;

// 排序类型
public class InfoTypeVo {
    private String type;
    private String name;

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }
}
