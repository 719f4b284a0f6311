package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

/**
 * The state and rules of the stand-in backend: waitlist, users, meeting requests (services),
 * notifications, ratings and payments, all in memory. Every reply is computed from the request
 * and this state. Text messages (verification and invite codes) go to the SMS stand-in.
 */
public class Backend {

    /** Stand-in for the SMS gateway: prints each text to the console and keeps it. */
    public static class Sms {
        private final List<String[]> sent = Collections.synchronizedList(new ArrayList<String[]>());

        /**
         * A gateway would deliver the text to the phone. Here nothing leaves the process: the text
         * is only added to sent and printed, and last() reads it back from that list.
         */
        void send(String to, String text) {
            sent.add(new String[]{to, text});
            System.out.println("[SMS to +" + to + "] " + text);
        }

        /** The last text sent to this full number (country code and phone), or null. */
        public String last(String to) {
            synchronized (sent) {
                for (int i = sent.size() - 1; i >= 0; i--) {
                    if (sent.get(i)[0].equals(to)) {
                        return sent.get(i)[1];
                    }
                }
            }
            return null;
        }
    }

    static final double SKIL_SHARE = 0.2;
    public final Sms sms = new Sms();
    private final SecureRandom random = new SecureRandom();
    private final JsonObject seed;
    private final String baseUrl;
    private int places;
    private long ids = System.currentTimeMillis() / 1000;

    private final List<JsonObject> waitlist = new ArrayList<>();
    final Map<String, JsonObject> users = new LinkedHashMap<>();
    final Map<String, JsonObject> services = new LinkedHashMap<>();
    private final List<JsonObject> notifications = new ArrayList<>();
    private final Map<String, JsonObject> ratings = new LinkedHashMap<>();
    private final List<JsonObject> payments = new ArrayList<>();
    final Map<String, byte[]> files = new LinkedHashMap<>();

    /**
     * @param baseUrl where the server is reached, for the links it hands out
     * @param places  how many of the waitlist are admitted, in the order they joined
     */
    public Backend(String baseUrl, int places) {
        this.baseUrl = baseUrl;
        this.places = places;
        seed = new JsonParser().parse(new InputStreamReader(
                Backend.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** Opens more places on the waitlist. */
    public synchronized void openPlaces(int more) {
        places += more;
    }

    synchronized String newId() {
        return String.format("%024x", ++ids);
    }

    private String code() {
        return String.valueOf(1000 + random.nextInt(9000));
    }

    static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("status", "success");
        return o;
    }

    static JsonObject error(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", "error");
        o.addProperty("message", message);
        return o;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static JsonArray strings(JsonElement e) {
        JsonArray out = new JsonArray();
        if (e != null && e.isJsonArray()) {
            for (JsonElement item : e.getAsJsonArray()) {
                if (!item.isJsonNull() && !item.getAsString().trim().isEmpty()) {
                    out.add(item.getAsString().trim());
                }
            }
        }
        return out;
    }

    static boolean overlaps(JsonArray a, JsonArray b) {
        for (JsonElement x : a) {
            for (JsonElement y : b) {
                if (x.getAsString().equalsIgnoreCase(y.getAsString())) {
                    return true;
                }
            }
        }
        return false;
    }

    static String join(JsonArray a) {
        StringBuilder sb = new StringBuilder();
        for (JsonElement e : a) {
            sb.append(sb.length() == 0 ? "" : ", ").append(e.getAsString());
        }
        return sb.toString();
    }

    String picture(String id) {
        return baseUrl + "/images/avatar/" + id + ".png";
    }

    // ---- client token ----

    public synchronized JsonObject token() {
        JsonObject o = new JsonObject();
        o.addProperty("access_token", newId() + Long.toHexString(random.nextLong()));
        o.addProperty("token_type", "Bearer");
        o.addProperty("expires_in", 3600);
        return o;
    }

    // ---- waitlist ----

    private JsonObject member(String phone, String countrycode, String deviceId) {
        for (JsonObject m : waitlist) {
            if (str(m, "phone").equals(phone) && str(m, "countrycode").equals(countrycode)) {
                return m;
            }
            if (phone.isEmpty() && !deviceId.isEmpty() && str(m, "deviceId").equals(deviceId)) {
                return m;
            }
        }
        return null;
    }

    /** How many joined earlier and are still waiting; 0 once admitted, which texts the invite code. */
    private JsonObject waitState(JsonObject m) {
        int index = waitlist.indexOf(m);
        int ahead = Math.max(0, index - places + 1);
        if (ahead == 0 && !m.has("inviteCode")) {
            m.addProperty("inviteCode", code());
            sms.send(str(m, "countrycode") + str(m, "phone"), "You are in! Your Skil invite code is " + str(m, "inviteCode"));
        }
        JsonObject o = ok();
        o.addProperty("waitcode", String.valueOf(ahead));
        o.addProperty("sharelink", baseUrl + "/join/" + str(m, "sharecode"));
        o.addProperty("message", ahead == 0 ? "You are in" : ahead + " people ahead of you");
        return o;
    }

    public synchronized JsonObject join(JsonObject body) {
        String phone = str(body, "phone").trim();
        String countrycode = str(body, "countrycode").trim();
        if (!phone.matches("\\d{10}")) {
            return error("Please enter a valid phone number");
        }
        JsonObject m = member(phone, countrycode, "");
        if (m == null) {
            m = new JsonObject();
            m.addProperty("phone", phone);
            m.addProperty("countrycode", countrycode);
            m.addProperty("sharecode", Long.toString(Math.abs(random.nextLong()) % 2176782336L, 36));
            waitlist.add(m);
        }
        m.addProperty("isMentor", "Y".equals(str(body, "isMentor")) ? "Y" : "N");
        m.addProperty("deviceId", str(body, "deviceId"));
        m.addProperty("token", str(body, "token"));
        return waitState(m);
    }

    public synchronized JsonObject refresh(String deviceId, JsonObject body) {
        JsonObject m = member(str(body, "phone").trim(), str(body, "countrycode").trim(), deviceId);
        return m == null ? error("This phone is not on the waitlist") : waitState(m);
    }

    public synchronized JsonObject verifyInvite(String code, JsonObject body) {
        JsonObject m = member(str(body, "phone").trim(), str(body, "countrycode").trim(), str(body, "deviceId"));
        if (m == null) {
            return error("This phone is not on the waitlist");
        }
        if (!m.has("inviteCode") || !str(m, "inviteCode").equals(code.trim())) {
            return error("Invalid invite code");
        }
        m.addProperty("admitted", true);
        JsonObject o = ok();
        o.addProperty("message", "Welcome to Skil");
        return o;
    }

    // ---- users ----

    private JsonObject userByPhone(String phone, String countrycode) {
        for (JsonObject u : users.values()) {
            if (str(u, "phone").equals(phone) && str(u, "countrycode").equals(countrycode)) {
                return u;
            }
        }
        return null;
    }

    private void textCode(JsonObject u) {
        u.addProperty("verificationCode", code());
        sms.send(str(u, "fullNumber"), "Your Skil verification code is " + str(u, "verificationCode"));
    }

    public synchronized JsonObject signUp(JsonObject body) {
        String phone = str(body, "phone").trim();
        String countrycode = str(body, "countrycode").trim();
        if (!phone.matches("\\d{10}")) {
            return error("Please enter a valid phone number");
        }
        if (userByPhone(phone, countrycode) != null) {
            return error("User already exists");
        }
        String id = newId();
        JsonObject u = new JsonObject();
        u.addProperty("_id", id);
        u.addProperty("userId", id);
        u.addProperty("name", str(body, "name").trim());
        u.addProperty("email", str(body, "email").trim());
        u.addProperty("phone", phone);
        u.addProperty("countrycode", countrycode);
        u.addProperty("fullNumber", countrycode + phone);
        u.addProperty("isMentor", "Y".equals(str(body, "isMentor")) ? "Y" : "N");
        u.addProperty("rating", 0);
        u.addProperty("profilePictureURL", picture(id));
        u.addProperty("about", "");
        u.add("skills", new JsonArray());
        u.add("companies", new JsonArray());
        u.add("roles", new JsonArray());
        u.add("meetingTypes", new JsonArray());
        u.addProperty("fees", "0");
        u.addProperty("feesDiscount", "");
        u.addProperty("sharecode", str(u, "name").replaceAll("[^A-Za-z]", "").toUpperCase(Locale.US)
                + (users.size() + 100));
        u.addProperty("token", str(body, "token"));
        for (JsonObject other : users.values()) {
            if (!str(body, "referralCode").isEmpty() && str(other, "sharecode").equalsIgnoreCase(str(body, "referralCode"))) {
                u.addProperty("referredBy", str(other, "_id"));
            }
        }
        users.put(id, u);
        textCode(u);
        JsonObject o = ok();
        o.addProperty("userId", id);
        o.addProperty("message", "Verification code sent");
        return o;
    }

    public synchronized JsonObject signIn(JsonObject body) {
        JsonObject u = userByPhone(str(body, "phone").trim(), str(body, "countrycode").trim());
        if (u == null) {
            return error("No account with this phone number. Please sign up.");
        }
        u.addProperty("token", str(body, "token"));
        textCode(u);
        JsonObject o = ok();
        o.addProperty("userId", str(u, "_id"));
        o.addProperty("message", "Verification code sent");
        return o;
    }

    public synchronized JsonObject verifyCode(Map<String, String> form) {
        JsonObject u = users.get(form.get("userId"));
        if (u == null) {
            return error("Unknown user");
        }
        String code = form.get("verification_code") == null ? "" : form.get("verification_code").trim();
        if (!code.equals(str(u, "verificationCode"))) {
            return error("Invalid verification code");
        }
        u.remove("verificationCode");
        JsonObject o = ok();
        o.addProperty("message", "Phone number verified");
        return o;
    }

    public synchronized JsonObject resendCode(Map<String, String> form) {
        JsonObject u = users.get(form.get("userId"));
        if (u == null) {
            return error("Unknown user");
        }
        textCode(u);
        JsonObject o = ok();
        o.addProperty("message", "Verification code sent");
        return o;
    }

    /** The user as the app reads it: everything but the secret code. */
    public synchronized JsonObject userInfo(String id) {
        JsonObject u = users.get(id);
        if (u == null) {
            return error("Unknown user");
        }
        JsonObject o = u.deepCopy();
        o.remove("verificationCode");
        o.remove("token");
        int reviews = 0;
        for (JsonObject r : ratings.values()) {
            if (str(r, "targetId").equals(id)) {
                reviews++;
            }
        }
        o.addProperty("review", reviews);
        return o;
    }

    public synchronized JsonObject becomeMentor(String id) {
        JsonObject u = users.get(id);
        if (u == null) {
            return error("Unknown user");
        }
        u.addProperty("isMentor", "Y");
        JsonObject o = ok();
        o.addProperty("message", "You are now a mentor");
        return o;
    }

    public JsonObject allMeetingTypes() {
        JsonObject o = ok();
        JsonObject data = new JsonObject();
        data.add("types", seed.get("meetingTypes").deepCopy());
        o.add("data", data);
        return o;
    }

    /** Body {"profileInfo": "<JSON text>"}: the fields it names replace the stored ones. */
    public synchronized JsonObject updateProfile(JsonObject body) {
        JsonObject info;
        try {
            JsonElement raw = body.get("profileInfo");
            info = raw.isJsonObject() ? raw.getAsJsonObject() : new JsonParser().parse(raw.getAsString()).getAsJsonObject();
        } catch (RuntimeException e) {
            return error("profileInfo is missing");
        }
        JsonObject u = users.get(str(info, "userId"));
        if (u == null) {
            return error("Unknown user");
        }
        for (String key : new String[]{"skills", "companies", "roles", "meetingTypes"}) {
            if (info.has(key)) {
                u.add(key, strings(info.get(key)));
            }
        }
        for (String key : new String[]{"name", "about", "fees", "feesDiscount", "email"}) {
            if (info.has(key)) {
                u.addProperty(key, str(info, key));
            }
        }
        if (info.has("linkedInInfo") && info.get("linkedInInfo").isJsonObject()) {
            u.add("linkedInInfo", info.get("linkedInInfo").deepCopy());
        }
        u.addProperty("profileUpdate", true);
        JsonObject o = ok();
        o.addProperty("message", "Profile updated");
        return o;
    }

    /** Suggestions for the text: the seed list and what users stored, matching from the start first. */
    public synchronized JsonObject suggest(String kind, String key, String text) {
        String q = text.trim().toLowerCase(Locale.ROOT);
        Set<String> all = new LinkedHashSet<>();
        for (JsonElement e : seed.getAsJsonArray(kind)) {
            all.add(e.getAsString());
        }
        for (JsonObject u : users.values()) {
            for (JsonElement e : u.getAsJsonArray(kind)) {
                all.add(e.getAsString());
            }
        }
        List<String> starts = new ArrayList<>();
        List<String> contains = new ArrayList<>();
        for (String s : all) {
            String l = s.toLowerCase(Locale.ROOT).replace(" ", "");
            if (l.startsWith(q)) {
                starts.add(s);
            } else if (l.contains(q)) {
                contains.add(s);
            }
        }
        starts.addAll(contains);
        JsonArray list = new JsonArray();
        for (String s : starts) {
            list.add(s);
        }
        JsonObject data = new JsonObject();
        data.add(key, list);
        JsonObject o = ok();
        o.add("data", data);
        return o;
    }

    // ---- services ----

    private List<JsonObject> matchingMentors(String userId, JsonObject serviceInfo, String meetingType) {
        JsonArray skills = strings(serviceInfo == null ? null : serviceInfo.get("skills"));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject u : users.values()) {
            if (!"Y".equals(str(u, "isMentor")) || str(u, "_id").equals(userId) || !overlaps(skills, u.getAsJsonArray("skills"))) {
                continue;
            }
            JsonArray types = u.getAsJsonArray("meetingTypes");
            if (meetingType == null || types.size() == 0 || overlaps(types, single(meetingType))) {
                out.add(u);
            }
        }
        return out;
    }

    private static JsonArray single(String s) {
        JsonArray a = new JsonArray();
        a.add(s);
        return a;
    }

    public synchronized JsonObject meetingTypesFor(JsonObject body) {
        List<JsonObject> mentors = matchingMentors(str(body, "userId"), body.getAsJsonObject("serviceInfo"), null);
        if (mentors.isEmpty()) {
            return error("No mentor has these skills yet");
        }
        Set<String> types = new LinkedHashSet<>();
        for (JsonElement t : seed.getAsJsonArray("meetingTypes")) {
            for (JsonObject m : mentors) {
                if (m.getAsJsonArray("meetingTypes").size() == 0 || overlaps(m.getAsJsonArray("meetingTypes"), single(t.getAsString()))) {
                    types.add(t.getAsString());
                }
            }
        }
        for (JsonObject m : mentors) {
            for (JsonElement t : m.getAsJsonArray("meetingTypes")) {
                types.add(t.getAsString());
            }
        }
        JsonArray list = new JsonArray();
        for (String t : types) {
            list.add(t);
        }
        JsonObject data = new JsonObject();
        data.add("types", list);
        JsonObject o = ok();
        o.add("data", data);
        return o;
    }

    public synchronized JsonObject matchingMentors(JsonObject body) {
        JsonObject info = body.getAsJsonObject("serviceInfo");
        List<JsonObject> mentors = matchingMentors(str(body, "userId"), info, str(info, "meetingType"));
        if (mentors.isEmpty()) {
            return error("No mentor is available for this request");
        }
        JsonObject o = ok();
        o.addProperty("count", mentors.size());
        return o;
    }

    public synchronized JsonObject createService(JsonObject body) {
        JsonObject user = users.get(str(body, "userId"));
        if (user == null) {
            return error("Unknown user");
        }
        JsonObject info = body.getAsJsonObject("serviceInfo");
        JsonObject requestTime = info == null ? null : info.getAsJsonObject("requestTime");
        if (requestTime == null || !requestTime.has("day") || !requestTime.has("time")) {
            return error("Please choose a time");
        }
        List<JsonObject> mentors = matchingMentors(str(user, "_id"), info, str(info, "meetingType"));
        if (mentors.isEmpty()) {
            return error("No mentor is available for this request");
        }
        String id = newId();
        JsonObject s = new JsonObject();
        s.addProperty("_id", id);
        s.addProperty("serviceId", id);
        s.addProperty("userId", str(user, "_id"));
        s.add("skills", strings(info.get("skills")));
        s.add("companies", strings(info.get("companies")));
        s.add("roles", strings(info.get("roles")));
        s.addProperty("meetingType", str(info, "meetingType"));
        s.addProperty("type", str(info, "type"));
        s.addProperty("medium", str(info, "medium"));
        s.addProperty("meetingTime", "30");
        s.add("requestTime", requestTime.deepCopy());
        s.addProperty("state", "open");
        s.addProperty("meetingStatus", "open");
        s.addProperty("mentorState", "find-mentors");
        JsonArray notified = new JsonArray();
        for (JsonObject m : mentors) {
            JsonObject n = new JsonObject();
            n.addProperty("mentorId", str(m, "_id"));
            notified.add(n);
            notify(str(m, "_id"), "MENTOR_SERVICE_REQUEST_CONFIRM", s, user, "New meeting request",
                    str(user, "name") + " needs a mentor in " + join(s.getAsJsonArray("skills")) + " at " + when(s));
        }
        s.add("mentorsNotified", notified);
        s.add("mentors", new JsonArray());
        s.addProperty("createdAtUnixTime", System.currentTimeMillis());
        services.put(id, s);
        JsonObject o = ok();
        o.addProperty("serviceId", id);
        o.addProperty("message", "Your request was sent to " + mentors.size() + " mentor(s)");
        return o;
    }

    static String when(JsonObject s) {
        JsonObject t = s.getAsJsonObject("requestTime");
        return str(t, "fullDateValue").isEmpty() ? str(t, "day") + " " + str(t, "time") : str(t, "fullDateValue");
    }

    private boolean ended(JsonObject s) {
        return "closed".equals(str(s, "state")) || "cancel".equals(str(s, "meetingStatus"));
    }

    private JsonObject notifiedEntry(JsonObject s, String mentorId) {
        for (JsonElement e : s.getAsJsonArray("mentorsNotified")) {
            if (str(e.getAsJsonObject(), "mentorId").equals(mentorId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject listItem(JsonObject s, boolean mentorView) {
        JsonObject item = new JsonObject();
        for (String key : new String[]{"_id", "serviceId", "skills", "companies", "roles", "meetingType", "requestTime",
                "mentorState", "state", "meetingStatus", "selectedMentorId"}) {
            if (s.has(key)) {
                item.add(key, s.get(key).deepCopy());
            }
        }
        if (mentorView) {
            item.add("userInfo", person(users.get(str(s, "userId"))));
        }
        return item;
    }

    public synchronized JsonObject userServices(String userId) {
        JsonArray current = new JsonArray();
        JsonArray closed = new JsonArray();
        for (JsonObject s : services.values()) {
            if (str(s, "userId").equals(userId)) {
                (ended(s) ? closed : current).add(listItem(s, false));
            }
        }
        return lists(current, closed);
    }

    /** A mentor sees the requests they were notified of, until another mentor is chosen or they take back their acceptance. */
    public synchronized JsonObject mentorServices(String mentorId) {
        JsonArray current = new JsonArray();
        JsonArray closed = new JsonArray();
        for (JsonObject s : services.values()) {
            if (notifiedEntry(s, mentorId) == null) {
                continue;
            }
            String selected = str(s, "selectedMentorId");
            if ((!selected.isEmpty() && !selected.equals(mentorId)) || "cancel".equals(str(notifiedEntry(s, mentorId), "mentorResponse"))) {
                continue;
            }
            (ended(s) ? closed : current).add(listItem(s, true));
        }
        return lists(current, closed);
    }

    private static JsonObject lists(JsonArray current, JsonArray closed) {
        JsonObject result = new JsonObject();
        result.add("current", current);
        result.add("closed", closed);
        JsonObject o = ok();
        o.add("result", result);
        return o;
    }

    /** The public side of a user, as another party sees it. */
    JsonObject person(JsonObject u) {
        JsonObject p = new JsonObject();
        p.addProperty("_id", str(u, "_id"));
        p.addProperty("userId", str(u, "_id"));
        for (String key : new String[]{"name", "fullNumber", "fees", "feesDiscount", "about", "profilePictureURL", "isMentor"}) {
            p.addProperty(key, str(u, key));
        }
        p.add("rating", u.get("rating"));
        for (String key : new String[]{"skills", "companies", "roles"}) {
            p.add(key, u.get(key).deepCopy());
        }
        if (u.has("linkedInInfo")) {
            p.add("linkedInInfo", u.get("linkedInInfo").deepCopy());
        }
        return p;
    }

    /**
     * The request as the viewer sees it: its user sees the mentors (only the chosen one once
     * confirmed), a mentor sees the user. A mentor's own entry leads mentorsNotified, unless
     * another mentor was chosen: then the chosen one's does.
     */
    public synchronized JsonObject allInfo(String serviceId, String viewerId) {
        JsonObject s = services.get(serviceId);
        if (s == null) {
            return error("No such meeting");
        }
        JsonObject o = s.deepCopy();
        o.addProperty("status", "success");
        String selected = str(s, "selectedMentorId");
        if (str(s, "userId").equals(viewerId)) {
            JsonArray mentors = new JsonArray();
            if (!selected.isEmpty()) {
                mentors.add(selected);
            } else {
                mentors = s.getAsJsonArray("mentors").deepCopy();
            }
            JsonObject details = new JsonObject();
            for (JsonElement m : mentors) {
                JsonObject p = person(users.get(m.getAsString()));
                p.addProperty("rating", String.valueOf(users.get(m.getAsString()).get("rating").getAsDouble()));
                details.add(m.getAsString(), p);
            }
            o.add("mentors", mentors);
            o.add("mentorsDetails", details);
            o.remove("mentorsNotified");
        } else {
            JsonObject own = notifiedEntry(s, viewerId);
            if (own == null) {
                return error("This meeting is not yours");
            }
            JsonObject first = selected.isEmpty() ? own : notifiedEntry(s, selected);
            JsonArray notified = new JsonArray();
            notified.add(first.deepCopy());
            for (JsonElement e : s.getAsJsonArray("mentorsNotified")) {
                if (e.getAsJsonObject() != first) {
                    notified.add(e.deepCopy());
                }
            }
            o.add("mentorsNotified", notified);
            o.add("userInfo", person(users.get(str(s, "userId"))));
            o.remove("mentors");
        }
        return o;
    }

    public synchronized JsonObject cancel(String serviceId, String viewerId) {
        JsonObject s = services.get(serviceId);
        if (s == null) {
            return error("No such meeting");
        }
        boolean mine = str(s, "userId").equals(viewerId) || viewerId.equals(str(s, "selectedMentorId"));
        JsonObject entry = notifiedEntry(s, viewerId);
        boolean accepted = entry != null && "Y".equals(str(entry, "mentorResponse")) && str(s, "selectedMentorId").isEmpty();
        if (!mine && !accepted) {
            return error("This meeting is not yours");
        }
        if (ended(s)) {
            return error("This meeting is already closed");
        }
        if (accepted) {
            // A mentor not yet chosen takes back his acceptance; the request stays open.
            entry.addProperty("mentorResponse", "cancel");
            s.getAsJsonArray("mentors").remove(new com.google.gson.JsonPrimitive(viewerId));
            if (s.getAsJsonArray("mentors").size() == 0) {
                s.addProperty("mentorState", "find-mentors");
            }
        } else {
            s.addProperty("meetingStatus", "cancel");
            s.addProperty("cancelledBy", viewerId);
        }
        JsonObject o = ok();
        o.addProperty("message", "Your meeting is cancelled");
        return o;
    }

    public synchronized JsonObject mentorReply(String serviceId, String mentorId, String reply) {
        JsonObject s = services.get(serviceId);
        JsonObject entry = s == null ? null : notifiedEntry(s, mentorId);
        if (entry == null) {
            return error("This request was not sent to you");
        }
        if (ended(s) || !str(s, "selectedMentorId").isEmpty()) {
            return error("This request is no longer open");
        }
        if (!"Y".equals(reply)) {
            entry.addProperty("mentorResponse", "N");
            JsonObject o = ok();
            o.addProperty("message", "Request declined");
            return o;
        }
        entry.addProperty("mentorResponse", "Y");
        JsonArray mentors = s.getAsJsonArray("mentors");
        if (!mentors.contains(new com.google.gson.JsonPrimitive(mentorId))) {
            mentors.add(mentorId);
        }
        s.addProperty("mentorState", "mentors-notified");
        JsonObject mentor = users.get(mentorId);
        notify(str(s, "userId"), "USER_SERVICE_MENTOR_CONFIRM", s, mentor, "A mentor accepted your request",
                str(mentor, "name") + " can help you with " + join(s.getAsJsonArray("skills")));
        JsonObject o = ok();
        o.addProperty("message", "You accepted the request");
        return o;
    }

    private JsonObject pendingPayment(String serviceId) {
        for (JsonObject p : payments) {
            if (str(p, "serviceId").equals(serviceId) && !p.has("mentorId")) {
                return p;
            }
        }
        return null;
    }

    static double money(String s) {
        try {
            return s == null || s.trim().isEmpty() ? -1 : Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** What the user pays this mentor: the discounted fee when there is one. */
    static double price(JsonObject mentor) {
        double discount = money(str(mentor, "feesDiscount"));
        return discount >= 0 ? discount : Math.max(0, money(str(mentor, "fees")));
    }

    /** Confirm (form or multipart): picks the mentor, keeps the résumé and job link, settles payment. */
    public synchronized JsonObject confirm(String serviceId, String userId, Map<String, String> form, byte[] resume, String resumeName) {
        JsonObject s = services.get(serviceId);
        if (s == null || !str(s, "userId").equals(userId)) {
            return error("No such meeting");
        }
        if (ended(s)) {
            return error("This meeting is already closed");
        }
        String mentorId = form.get("selectedMentorId") == null ? "" : form.get("selectedMentorId");
        if (!s.getAsJsonArray("mentors").contains(new com.google.gson.JsonPrimitive(mentorId))) {
            return error("This mentor has not accepted the request");
        }
        JsonObject mentor = users.get(mentorId);
        double amount = price(mentor);
        JsonObject payment = pendingPayment(serviceId);
        if (amount > 0 && payment == null) {
            return error("Payment is required for this mentor");
        }
        if (payment != null) {
            double fee = Math.round(amount * SKIL_SHARE * 100) / 100.0;
            payment.addProperty("mentorId", mentorId);
            payment.addProperty("amount", amount);
            payment.addProperty("skilPayout", fee);
            payment.addProperty("userPayout", Math.round((amount - fee) * 100) / 100.0);
        }
        s.addProperty("selectedMentorId", mentorId);
        s.addProperty("mentorState", "mentor-selected");
        if (form.containsKey("jobDescription")) {
            s.addProperty("jobDescription", form.get("jobDescription"));
        }
        if (resume != null || form.containsKey("resumeText")) {
            String fileId = newId();
            String name = resume != null ? resumeName : fileId + ".txt";
            files.put(fileId + "/" + name, resume != null ? resume : form.get("resumeText").getBytes(StandardCharsets.UTF_8));
            JsonObject fileInfo = new JsonObject();
            fileInfo.addProperty("resumeURL", baseUrl + "/files/" + fileId + "/" + name);
            JsonObject resumeInfo = new JsonObject();
            resumeInfo.add("fileInfo", fileInfo);
            s.add("resumeInfo", resumeInfo);
        }
        JsonObject user = users.get(userId);
        notify(mentorId, "MENTOR_MEETING_CONFIRM", s, user, "Meeting confirmed",
                str(user, "name") + " confirmed the meeting at " + when(s));
        JsonObject o = ok();
        o.addProperty("message", "Your meeting with " + str(mentor, "name") + " is confirmed");
        return o;
    }

    public synchronized JsonObject callConfirm(String serviceId, String mentorId) {
        JsonObject s = services.get(serviceId);
        if (s != null && str(s, "selectedMentorId").isEmpty() && notifiedEntry(s, mentorId) != null) {
            return error("The user has not confirmed this meeting yet");
        }
        if (s == null || !mentorId.equals(str(s, "selectedMentorId"))) {
            return error("This meeting is not yours");
        }
        if (ended(s)) {
            return error("This meeting is already closed");
        }
        s.addProperty("state", "closed");
        s.addProperty("callConfirmedAtUnixTime", System.currentTimeMillis());
        JsonObject user = users.get(str(s, "userId"));
        JsonObject mentor = users.get(mentorId);
        notify(mentorId, "MENTOR_SERVICE_CALL_CONFIRM_FEEDBACK", s, user, "How was your meeting?",
                "Rate your meeting with " + str(user, "name"));
        notify(str(user, "_id"), "USER_SERVICE_CALL_CONFIRM_FEEDBACK", s, mentor, "How was your meeting?",
                "Rate your meeting with " + str(mentor, "name"));
        notify(str(user, "_id"), "USER_MEETING_CLOSED", s, mentor, "Meeting closed",
                "Your meeting with " + str(mentor, "name") + " is closed");
        JsonObject o = ok();
        o.addProperty("message", "Call confirmed");
        return o;
    }

    // ---- payments ----

    public synchronized JsonObject submitPayment(String serviceId, String userId, JsonObject body) {
        JsonObject s = services.get(serviceId);
        if (s == null || !str(s, "userId").equals(userId)) {
            return error("No such meeting");
        }
        String source = str(body, "source");
        if (source.isEmpty()) {
            return error("No payment source");
        }
        JsonObject p = pendingPayment(serviceId);
        if (p == null) {
            p = new JsonObject();
            payments.add(p);
        }
        p.addProperty("paymentId", newId());
        p.addProperty("serviceId", serviceId);
        p.addProperty("userId", userId);
        p.addProperty("source", source);
        p.addProperty("createdAt", iso(System.currentTimeMillis()));
        JsonObject o = ok();
        o.addProperty("message", "Payment received");
        return o;
    }

    static String iso(long ms) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(ms));
    }

    /**
     * The key is built here from a new id and a random number instead of being asked of a payment
     * provider, and its customer id is just "cus_" followed by the user id.
     */
    public synchronized JsonObject ephemeralKey(String userId, Map<String, String> form) {
        JsonObject key = new JsonObject();
        key.addProperty("id", "ephkey_" + newId());
        key.addProperty("object", "ephemeral_key");
        key.addProperty("secret", "ek_" + Long.toHexString(random.nextLong()));
        key.addProperty("api_version", form.get("api_version"));
        long now = System.currentTimeMillis() / 1000;
        key.addProperty("created", now);
        key.addProperty("expires", now + 3600);
        JsonArray objects = new JsonArray();
        JsonObject customer = new JsonObject();
        customer.addProperty("type", "customer");
        customer.addProperty("id", "cus_" + userId);
        objects.add(customer);
        key.add("associated_objects", objects);
        return key;
    }

    public synchronized JsonObject earnings(String mentorId) {
        JsonObject mentor = users.get(mentorId);
        if (mentor == null) {
            return error("Unknown user");
        }
        JsonArray data = new JsonArray();
        double total = 0;
        for (JsonObject p : payments) {
            if (!mentorId.equals(str(p, "mentorId"))) {
                continue;
            }
            JsonObject s = services.get(str(p, "serviceId"));
            JsonObject user = users.get(str(p, "userId"));
            JsonObject row = new JsonObject();
            row.addProperty("createdAt", str(p, "createdAt"));
            row.add("amount", p.get("amount"));
            row.add("skilPayout", p.get("skilPayout"));
            row.add("userPayout", p.get("userPayout"));
            row.addProperty("skills", join(s.getAsJsonArray("skills")));
            JsonObject userInfo = new JsonObject();
            userInfo.addProperty("name", str(user, "name"));
            userInfo.addProperty("profilePictureURL", str(user, "profilePictureURL"));
            row.add("userInfo", userInfo);
            data.add(row);
            total += p.get("userPayout").getAsDouble();
        }
        int calls = 0;
        for (JsonObject s : services.values()) {
            if (mentorId.equals(str(s, "selectedMentorId")) && "closed".equals(str(s, "state"))) {
                calls++;
            }
        }
        JsonObject o = ok();
        o.addProperty("totalPayout", (int) Math.round(total));
        o.addProperty("totalCalls", String.valueOf(calls));
        JsonObject profile = new JsonObject();
        profile.add("rating", mentor.get("rating"));
        o.add("mentorProfile", profile);
        o.add("data", data);
        return o;
    }

    // ---- notifications ----

    private void notify(String to, String category, JsonObject s, JsonObject from, String title, String desc) {
        JsonObject n = new JsonObject();
        n.addProperty("notificationId", newId());
        n.addProperty("to", to);
        n.addProperty("category", category);
        n.addProperty("serviceId", str(s, "_id"));
        n.addProperty("title", title);
        n.addProperty("desc", desc);
        n.addProperty("notifiedAtUnixTime", System.currentTimeMillis());
        n.addProperty("read", "false");
        n.addProperty("name", str(from, "name"));
        n.addProperty("profilePictureURL", str(from, "profilePictureURL"));
        notifications.add(n);
    }

    private static boolean onTab(JsonObject n, boolean mentorTab) {
        return str(n, "category").startsWith("MENTOR_") == mentorTab;
    }

    public synchronized JsonObject notificationList(String userId, boolean mentorTab) {
        JsonArray data = new JsonArray();
        for (int i = notifications.size() - 1; i >= 0; i--) {
            JsonObject n = notifications.get(i);
            if (str(n, "to").equals(userId) && onTab(n, mentorTab)) {
                JsonObject copy = n.deepCopy();
                copy.remove("to");
                data.add(copy);
            }
        }
        JsonObject o = ok();
        o.add("data", data);
        return o;
    }

    public synchronized JsonObject markRead(String userId, String notificationId) {
        for (JsonObject n : notifications) {
            if (str(n, "to").equals(userId) && str(n, "notificationId").equals(notificationId)) {
                n.addProperty("read", "true");
                return ok();
            }
        }
        return error("No such notification");
    }

    public synchronized JsonObject markAllRead(String userId, boolean mentorTab) {
        int count = 0;
        for (JsonObject n : notifications) {
            if (str(n, "to").equals(userId) && onTab(n, mentorTab)) {
                n.addProperty("read", "true");
                count++;
            }
        }
        JsonObject o = ok();
        o.addProperty("count", count);
        return o;
    }

    public synchronized JsonObject delete(String userId, String notificationId) {
        for (JsonObject n : notifications) {
            if (str(n, "to").equals(userId) && str(n, "notificationId").equals(notificationId)) {
                notifications.remove(n);
                return ok();
            }
        }
        return error("No such notification");
    }

    public synchronized JsonObject deleteAll(String userId, boolean mentorTab) {
        int before = notifications.size();
        List<JsonObject> keep = new ArrayList<>();
        for (JsonObject n : notifications) {
            if (!(str(n, "to").equals(userId) && onTab(n, mentorTab))) {
                keep.add(n);
            }
        }
        notifications.clear();
        notifications.addAll(keep);
        JsonObject o = ok();
        o.addProperty("count", before - keep.size());
        return o;
    }

    // ---- ratings ----

    private void refreshRating(String userId) {
        double sum = 0;
        int count = 0;
        for (JsonObject r : ratings.values()) {
            if (str(r, "targetId").equals(userId)) {
                sum += r.get("rating").getAsDouble();
                count++;
            }
        }
        users.get(userId).addProperty("rating", count == 0 ? 0 : Math.round(sum / count * 100) / 100.0);
    }

    /** A mentor's feedback ("mentorFeedback": "Y") rates the user; a user's rates the chosen mentor. */
    public synchronized JsonObject createRating(String serviceId, String authorId, JsonObject body) {
        JsonObject s = services.get(serviceId);
        if (s == null) {
            return error("No such meeting");
        }
        boolean byMentor = "Y".equals(str(body, "mentorFeedback"));
        String target = byMentor ? str(s, "userId") : str(s, "selectedMentorId");
        boolean party = byMentor ? authorId.equals(str(s, "selectedMentorId")) : authorId.equals(str(s, "userId"));
        if (!party || target.isEmpty()) {
            return error("You can't rate this meeting");
        }
        double value = money(str(body, "rating"));
        if (value < 0 || value > 5) {
            return error("A rating is from 0 to 5");
        }
        String idField = byMentor ? "mentorRatingId" : "userRatingId";
        if (s.has(idField)) {
            return error("You already rated this meeting");
        }
        String id = newId();
        JsonObject r = new JsonObject();
        r.addProperty("ratingId", id);
        r.addProperty("serviceId", serviceId);
        r.addProperty("authorId", authorId);
        r.addProperty("targetId", target);
        r.addProperty("mentorFeedback", byMentor ? "Y" : "N");
        r.addProperty("rating", value);
        if (body.has("info") && body.get("info").isJsonObject()) {
            r.add("info", body.get("info").deepCopy());
        }
        r.addProperty("createdAtUnixTime", System.currentTimeMillis());
        ratings.put(id, r);
        s.addProperty(idField, id);
        refreshRating(target);
        JsonObject o = ok();
        o.addProperty("rating", value);
        o.addProperty("ratingId", id);
        return o;
    }

    public synchronized JsonObject updateRating(String ratingId, String serviceId, String authorId, JsonObject body) {
        JsonObject r = ratings.get(ratingId);
        if (r == null || !str(r, "serviceId").equals(serviceId) || !str(r, "authorId").equals(authorId)) {
            return error("No such rating");
        }
        double value = money(str(body, "rating"));
        if (value < 0 || value > 5) {
            return error("A rating is from 0 to 5");
        }
        r.addProperty("rating", value);
        if (body.has("info") && body.get("info").isJsonObject()) {
            r.add("info", body.get("info").deepCopy());
        }
        refreshRating(str(r, "targetId"));
        JsonObject o = ok();
        o.addProperty("rating", value);
        o.addProperty("ratingId", ratingId);
        return o;
    }

    public synchronized JsonObject ratingsFor(String serviceId, String authorId) {
        JsonArray data = new JsonArray();
        for (JsonObject r : ratings.values()) {
            if (str(r, "serviceId").equals(serviceId) && str(r, "authorId").equals(authorId)) {
                data.add(r.deepCopy());
            }
        }
        JsonObject o = ok();
        o.add("data", data);
        return o;
    }

    /** Reviews a mentor got from users (asMentor), or a user got from mentors. */
    public synchronized JsonObject reviews(String userId, boolean asMentor) {
        JsonArray data = new JsonArray();
        for (JsonObject r : ratings.values()) {
            if (!str(r, "targetId").equals(userId) || "Y".equals(str(r, "mentorFeedback")) == asMentor) {
                continue;
            }
            JsonObject s = services.get(str(r, "serviceId"));
            JsonObject item = r.deepCopy();
            item.add("userInfo", person(users.get(str(r, "authorId"))));
            for (String key : new String[]{"skills", "companies", "roles", "requestTime", "meetingType"}) {
                item.add(key, s.get(key).deepCopy());
            }
            data.add(item);
        }
        JsonObject o = ok();
        o.add("data", data);
        return o;
    }
}
