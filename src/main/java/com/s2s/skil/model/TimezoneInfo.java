/*
 * Bean for time-zone details: an offset in seconds, an abbreviation, an identifier and a textual
 * UTC offset. Nothing keeps secondsFromGMT and utcOffset in step, so callers must set both
 * consistently.
 */
package com.s2s.skil.model;

public class TimezoneInfo {


    /**
     * This is a primitive, so it reads 0 before it is set, while the string fields read null.
     */
    private int secondsFromGMT;

    private String localTimeZoneAbbreviation;

    private String timezoneIdentifier;

    private String utcOffset;

    public int getSecondsFromGMT() {
        return secondsFromGMT;
    }

    public void setSecondsFromGMT(int secondsFromGMT) {
        this.secondsFromGMT = secondsFromGMT;
    }

    public String getLocalTimeZoneAbbreviation() {
        return localTimeZoneAbbreviation;
    }

    public void setLocalTimeZoneAbbreviation(String localTimeZoneAbbreviation) {
        this.localTimeZoneAbbreviation = localTimeZoneAbbreviation;
    }

    public String getTimezoneIdentifier() {
        return timezoneIdentifier;
    }

    public void setTimezoneIdentifier(String timezoneIdentifier) {
        this.timezoneIdentifier = timezoneIdentifier;
    }

    public String getUtcOffset() {
        return utcOffset;
    }

    public void setUtcOffset(String utcOffset) {
        this.utcOffset = utcOffset;
    }
}
