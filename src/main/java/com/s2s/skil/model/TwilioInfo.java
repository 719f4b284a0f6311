/*
 * Bean holding a carrier name, a cell-phone flag and an identifier string.
 */
package com.s2s.skil.model;

public class TwilioInfo {


    private String carrier;

    private boolean isCellPhone;

    private String twiliouuid;

    public String getCarrier() {
        return carrier;
    }

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    /**
     * The accessor pair isCellPhone and setCellPhone uses boolean bean naming, and the flag is
     * false until set.
     */
    public boolean isCellPhone() {
        return isCellPhone;
    }

    public void setCellPhone(boolean cellPhone) {
        isCellPhone = cellPhone;
    }

    public String getTwiliouuid() {
        return twiliouuid;
    }

    public void setTwiliouuid(String twiliouuid) {
        this.twiliouuid = twiliouuid;
    }
}
