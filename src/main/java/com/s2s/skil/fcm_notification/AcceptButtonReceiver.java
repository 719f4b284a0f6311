package com.s2s.skil.fcm_notification;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.s2s.skil.model.Request_Model;
import com.s2s.skil.services.WebServices;
import com.s2s.skil.share.Constant;
import com.s2s.skil.share.SharedPrefs;
import com.s2s.skil.share.Urls;

import org.json.JSONObject;

/**
 * The Accept button on a new-request notification ("button_clicked", with the notification's
 * "id"): removes the notification and accepts the request that the message carried
 * (Constant.MENTOR_SERVICE_ID_FROM_NOTIFICATION) with the mentor's reply, as the request screen's
 * Accept sends it.
 */
public class AcceptButtonReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, Intent intent) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(intent.getIntExtra("id", 0));
        String url = Urls.MAIN_URL + "/v1/service/" + Constant.MENTOR_SERVICE_ID_FROM_NOTIFICATION + "/user/"
                + SharedPrefs.getString(context, "user_id") + "/update-mentor-state/mentor-reply/Y";
        WebServices.createRequest(context, url, new JSONObject(), new WebServices.OnResultListener() {
            @Override
            public void onResult(Object object, boolean isSuccess) {
                Request_Model reply = (Request_Model) object;
                if (reply != null && !"success".equalsIgnoreCase(reply.getStatus())) {
                    Toast.makeText(context, reply.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
