package com.s2s.skil;

import android.provider.Settings;

import com.google.firebase.iid.FirebaseInstanceId;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The device's push registration, which a phone with push messaging holds and Robolectric's
 * device lacks: the token that the push service gave this device, named after its id.
 */
@Implements(FirebaseInstanceId.class)
public class DevicePushToken {

    @Implementation
    protected String getToken() {
        return "push-" + Settings.Secure.getString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
