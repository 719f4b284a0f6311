package com.s2s.skil;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.s2s.skil.share.SharedPrefs;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Map;

import stubserver.SkilServer;

/** Accounts made on the stand-in server through its own sign-up and profile rules. */
final class Accounts {

    private Accounts() {
    }

    static String user(SkilServer server, String name, String phone, boolean mentor) {
        JsonObject body = new JsonObject();
        body.addProperty("name", name);
        body.addProperty("phone", phone);
        body.addProperty("countrycode", "91");
        body.addProperty("email", "a@b.co");
        body.addProperty("isMentor", mentor ? "Y" : "N");
        return server.backend.signUp(body).get("userId").getAsString();
    }

    /** Sets profile fields, as the app's profile update sends them. */
    static void profile(SkilServer server, String id, String key, String... values) {
        JsonObject info = new JsonObject();
        info.addProperty("userId", id);
        JsonArray array = new JsonArray();
        for (String value : values) {
            array.add(value);
        }
        info.add(key, array);
        JsonObject body = new JsonObject();
        body.addProperty("profileInfo", info.toString());
        server.backend.updateProfile(body);
    }

    /** A mentor in Java offering mock interviews and career guidance. */
    static String mentor(SkilServer server, String name, String phone) {
        String id = user(server, name, phone, true);
        profile(server, id, "skills", "Java");
        profile(server, id, "meetingTypes", "Mock interview", "Career guidance");
        return id;
    }

    /** A user who never set a picture: the server has none to give. */
    @SuppressWarnings("unchecked")
    static void withoutPicture(SkilServer server, String id) throws ReflectiveOperationException {
        Field users = server.backend.getClass().getDeclaredField("users");
        users.setAccessible(true);
        ((Map<String, JsonObject>) users.get(server.backend)).get(id).addProperty("profilePictureURL", "");
    }

    /** What the app keeps once this user has signed in. */
    static void signIn(SkilServer server, String id) {
        SharedPrefs.save(RuntimeEnvironment.getApplication(), "user_id", id);
        SharedPrefs.save(RuntimeEnvironment.getApplication(), "user_info", server.backend.userInfo(id).toString());
    }
}
