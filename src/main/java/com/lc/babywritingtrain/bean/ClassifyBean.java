/*
 * Mutable data holder for a category entry: an id, a title and a check flag. The flag stays false
 * until setCheck changes it.
 */
package com.lc.babywritingtrain.bean;

public class ClassifyBean {
    private String id;
    private String title;
    /**
     * A boolean field, so it defaults to false.
     */
    private boolean check;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
