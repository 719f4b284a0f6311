/*
 * Holds one notification's fields as strings, each starting as "", so no getter returns null
 * unless a setter was given null. The class only stores values: it neither parses the times nor
 * checks the category or the read flag.
 */
package com.s2s.skil.model;

/** One notification of the user or mentor tab. */
public class Notification_Model {

    /**
     * send_time and title_time are two separate strings; neither is derived from the other here.
     */
    private String send_time = "";
    private String title_time = "";
    private String detail = "";
    private String notification_id = "";
    /**
     * Category is free text; no set of allowed values is enforced here.
     */
    private String category = "";
    private String service_id = "";
    /**
     * The read state is held as a string, not a boolean; its values are whatever the setter is
     * given.
     */
    private String read = "";
    private String image = "";
    private String name = "";

    public String getSend_time() {
        return send_time;
    }

    public void setSend_time(String send_time) {
        this.send_time = send_time;
    }

    public String getTitle_time() {
        return title_time;
    }

    public void setTitle_time(String title_time) {
        this.title_time = title_time;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getNotification_id() {
        return notification_id;
    }

    public void setNotification_id(String notification_id) {
        this.notification_id = notification_id;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getService_id() {
        return service_id;
    }

    public void setService_id(String service_id) {
        this.service_id = service_id;
    }

    public String getRead() {
        return read;
    }

    public void setRead(String read) {
        this.read = read;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
