/*
 * Mutable data holder for one home-page item. Every field is a String, including price and
 * create_time, and any field that was never set reads as null. HomeCourseAdapter reads cover,
 * title and price; HomeHotInfoAdapter reads cover, title, desc and create_time.
 */
package com.lc.babywritingtrain.bean;

public class HomeBean {
    private String id;
    private String cover;
    private String title;
    /**
     * Kept as text, so adapters show the price as received, without any number formatting.
     */
    private String price;
    private String url;
    private String desc;
    /**
     * Kept as text; it is displayed without being parsed as a date.
     */
    private String create_time;
    private String status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
