/*
 * One row of an info list, filled by Gson from the reply by field name. It has no setters and no
 * defaults, so any field the reply leaves out reads as null, and code showing a row has to cope
 * with that for every getter.
 */
package cn.cyrenia.mcd.vo.inforelease;

// 信息列表项
public class InfoListBaseNewVo {
    private String infoReleaseId;
    private String categoryName;
    private String title;
    private String message;
    private String price;
    private String address;
    private String picUrl;
    private String userName;
    private String userHeadUrl;

    public String getInfoReleaseId() {
        return infoReleaseId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getPrice() {
        return price;
    }

    public String getAddress() {
        return address;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserHeadUrl() {
        return userHeadUrl;
    }
}
