/*
 * Plain holder of a meeting time split into day, month, year, hours, minutes and an am/pm marker,
 * all kept as strings. Every field is null until its setter runs, and nothing here checks ranges
 * or formats.
 */
package com.s2s.skil.model;

/** A meeting time in parts, for the calendar insert. */
public class Add_To_Calendar_Model {

    private String day;
    private String month;
    private String year;
    private String hours;
    private String minutes;
    /**
     * The am/pm marker is kept apart from hours, so whoever fills this object sets both.
     */
    private String am_pm;

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getHours() {
        return hours;
    }

    public void setHours(String hours) {
        this.hours = hours;
    }

    public String getMinutes() {
        return minutes;
    }

    public void setMinutes(String minutes) {
        this.minutes = minutes;
    }

    public String getAm_pm() {
        return am_pm;
    }

    public void setAm_pm(String am_pm) {
        this.am_pm = am_pm;
    }
}
