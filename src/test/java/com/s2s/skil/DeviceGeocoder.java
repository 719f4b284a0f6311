package com.s2s.skil;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The device's geocoding service, which Robolectric leaves waiting for an answer on this Android
 * version: it places a country (the name the app asks for) at a point in it.
 */
@Implements(Geocoder.class)
public class DeviceGeocoder {

    @Implementation
    protected List<Address> getFromLocationName(String locationName, int maxResults) {
        List<Address> found = new ArrayList<>();
        for (String code : Locale.getISOCountries()) {
            if (code.equalsIgnoreCase(locationName) && maxResults > 0) {
                Address country = new Address(Locale.getDefault());
                country.setCountryCode(code);
                country.setLatitude(code.hashCode() % 60);
                country.setLongitude(code.hashCode() % 180);
                found.add(country);
            }
        }
        return found;
    }
}
