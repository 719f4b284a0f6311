package com.s2s.skil;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import stubserver.SkilServer;

/** Meetings made on the stand-in server through its own rules, as the app's calls make them. */
final class Meetings {

    private Meetings() {
    }

    /** Minutes from now to tomorrow at this time of day, so that a request that many ahead falls on it. */
    static long untilTomorrowAt(int hourOfDay, int minute) {
        Calendar at = Calendar.getInstance();
        at.add(Calendar.DAY_OF_MONTH, 1);
        at.set(Calendar.HOUR_OF_DAY, hourOfDay);
        at.set(Calendar.MINUTE, minute);
        at.set(Calendar.SECOND, 0);
        return (at.getTimeInMillis() - System.currentTimeMillis() + 59999) / 60000;
    }

    /** A request for a Java mock interview this many minutes from now; its id. */
    static String request(SkilServer server, String user, long minutesAhead) {
        long at = System.currentTimeMillis() + minutesAhead * 60000;
        String day = new SimpleDateFormat("MMM d yyyy", Locale.US).format(new Date(at));
        String time = new SimpleDateFormat("h:mm a", Locale.US).format(new Date(at));
        JsonObject body = new JsonParser().parse("{\"userId\":\"" + user + "\",\"serviceInfo\":{\"skills\":[\"Java\"],"
                + "\"companies\":[],\"roles\":[],\"meetingType\":\"Mock interview\",\"requestTime\":{\"day\":\"" + day
                + "\",\"time\":\"" + time + "\",\"timezone\":\"UTC\",\"fullDateValue\":\"" + day + " " + time + " UTC\","
                + "\"inUnixTimeFormat\":" + at + "}}}").getAsJsonObject();
        return server.backend.createService(body).get("serviceId").getAsString();
    }

    /** The mentor accepts and the user confirms the mentor (free). */
    static String confirmed(SkilServer server, String user, String mentor, long minutesAhead) {
        String id = request(server, user, minutesAhead);
        server.backend.mentorReply(id, mentor, "Y");
        Map<String, String> form = new HashMap<>();
        form.put("selectedMentorId", mentor);
        server.backend.confirm(id, user, form, null, null);
        return id;
    }

    /** A meeting held and closed, which the user then rated. */
    static String rated(SkilServer server, String user, String mentor, float rating, String feedback) {
        String id = confirmed(server, user, mentor, 60);
        server.backend.callConfirm(id, mentor);
        JsonObject body = new JsonParser().parse("{\"rating\":" + rating + ",\"mentorFeedback\":\"N\",\"info\":{\"feedback\":\""
                + feedback + "\"}}").getAsJsonObject();
        server.backend.createRating(id, user, body);
        return id;
    }
}
