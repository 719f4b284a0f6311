/*
 * Holds, as strings, what a detail screen shows for a mentor: ids, name, price, discount, rating,
 * picture, a linkedInInfo flag and an about text. These sit on top of the inherited skill, company
 * and role lists. Every field starts non-null, so getters return a value even when a reply left a
 * key out.
 */
package com.s2s.skil.model;

/** A mentor notified of a request (or the user of a closed meeting), as the detail screens show. */
public class MentorNotified_Model extends MeetingDetail_Model {

    private String selected_mentor_id = "";
    private String service_id = "";
    private String name = "";
    private String price = "";
    private String feesDiscount = "";
    /**
     * Rating starts as "0" rather than "", so an unset rating reads as zero.
     */
    private String rate = "0";
    private String image = "";
    /**
     * Kept as the string "false", or whatever was set; nothing here converts it to a boolean.
     */
    private String linkedInInfo = "false";
    private String about = "";

    public String getSelected_mentor_id() {
        return selected_mentor_id;
    }

    public void setSelected_mentor_id(String selected_mentor_id) {
        this.selected_mentor_id = selected_mentor_id;
    }

    public String getService_id() {
        return service_id;
    }

    public void setService_id(String service_id) {
        this.service_id = service_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getFeesDiscount() {
        return feesDiscount;
    }

    public void setFeesDiscount(String feesDiscount) {
        this.feesDiscount = feesDiscount;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getLinkedInInfo() {
        return linkedInInfo;
    }

    public void setLinkedInInfo(String linkedInInfo) {
        this.linkedInInfo = linkedInInfo;
    }

    public String getAbout() {
        return about;
    }

    public void setAbout(String about) {
        this.about = about;
    }
}
