package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Stand-in for the Skil backend (the app's REST server, which can't be had here): a small HTTP
 * server on 127.0.0.1 that serves the endpoints the app calls, with its state in {@link Backend}.
 * It takes any Authorization header, or none. Run it with
 * {@code mvn -q exec:java -Dexec.classpathScope=test -Dexec.mainClass=stubserver.SkilServer};
 * the settings skil.server.port (8585) and skil.waitlist.places (1) change it.
 */
public class SkilServer {

    private final HttpServer http;
    public final Backend backend;

    public SkilServer(int port, int places) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        backend = new Backend("http://127.0.0.1:" + http.getAddress().getPort(), places);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.start();
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("skil.server.port", "8585"));
        int places = Integer.parseInt(System.getProperty("skil.waitlist.places", "1"));
        SkilServer server = new SkilServer(port, places);
        System.out.println("Skil stand-in server on " + server.url());
    }

    /** One request: its method, path, form fields, JSON body and uploaded file. */
    static class Call {
        String method;
        String path;
        Map<String, String> form = new HashMap<>();
        JsonObject json = new JsonObject();
        byte[] file;
        String fileName;
        Matcher m;

        boolean is(String method, String regex) {
            Matcher matcher = Pattern.compile(regex).matcher(path);
            if (this.method.equals(method) && matcher.matches()) {
                m = matcher;
                return true;
            }
            return false;
        }

        String g(int i) {
            return m.group(i);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            Call c = read(exchange);
            if (c.is("GET", "/images/avatar/.*\\.png")) {
                send(exchange, 200, "image/png", avatar(c.path));
                return;
            }
            if (c.is("GET", "/files/(.+)") && backend.files.containsKey(c.g(1))) {
                send(exchange, 200, "application/octet-stream", backend.files.get(c.g(1)));
                return;
            }
            if (c.is("GET", "/(legal/terms|legal/privacy|join/\\w+)")) {
                String title = c.g(1).startsWith("join") ? "Join Skil" : c.g(1).endsWith("terms") ? "Terms of service" : "Privacy policy";
                send(exchange, 200, "text/html", ("<html><body><h1>" + title + "</h1></body></html>").getBytes(StandardCharsets.UTF_8));
                return;
            }
            JsonObject reply = route(c);
            if (reply == null) {
                send(exchange, 404, "application/json", Backend.error("Not found: " + c.method + " " + c.path).toString().getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 200, "application/json", reply.toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "application/json", Backend.error(String.valueOf(e)).toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private JsonObject route(Call c) {
        Backend b = backend;
        String id = "([^/]+)";
        if (c.is("POST", "/oauth/token")) {
            return "client_credentials".equals(c.form.get("grant_type")) ? b.token() : Backend.error("unsupported_grant_type");
        }
        if (c.is("GET", "/v1/skill/suggest/(.*)")) {
            return b.suggest("skills", "skills", c.g(1));
        }
        if (c.is("GET", "/v1/company/suggest/(.*)")) {
            return b.suggest("companies", "companies", c.g(1));
        }
        if (c.is("GET", "/v1/roles/suggest/(.*)")) {
            return b.suggest("roles", "roles", c.g(1));
        }
        if (c.is("POST", "/v1/onboard/user")) {
            return b.join(c.json);
        }
        if (c.is("POST", "/v1/onboard/waitlist/refresh/device/" + id)) {
            return b.refresh(c.g(1), c.json);
        }
        if (c.is("POST", "/v1/onboard/verify/invitecode/" + id)) {
            return b.verifyInvite(c.g(1), c.json);
        }
        if (c.is("POST", "/v1/user/signup")) {
            return b.signUp(c.json);
        }
        if (c.is("POST", "/v1/user/signin")) {
            return b.signIn(c.json);
        }
        if (c.is("POST", "/v1/user/signin/verify")) {
            return b.verifyCode(c.form);
        }
        if (c.is("POST", "/v1/user/signin/request_token")) {
            return b.resendCode(c.form);
        }
        if (c.is("GET", "/v1/user/info/" + id)) {
            return b.userInfo(c.g(1));
        }
        if (c.is("POST", "/v1/user/become-mentor/" + id)) {
            return b.becomeMentor(c.g(1));
        }
        if (c.is("GET", "/v1/user/find-all-meeting-types")) {
            return b.allMeetingTypes();
        }
        if (c.is("POST", "/v1/user/profile/update")) {
            return b.updateProfile(c.json);
        }
        if (c.is("POST", "/v1/service/find-meeting-types")) {
            return b.meetingTypesFor(c.json);
        }
        if (c.is("POST", "/v1/service/find-matching-mentors")) {
            return b.matchingMentors(c.json);
        }
        if (c.is("POST", "/v1/service/create")) {
            return b.createService(c.json);
        }
        if (c.is("GET", "/v1/service/all-user-services/" + id)) {
            return b.userServices(c.g(1));
        }
        if (c.is("GET", "/v1/service/all-mentor-services/" + id)) {
            return b.mentorServices(c.g(1));
        }
        if (c.is("GET", "/v1/service/" + id + "/user/" + id + "/allInfo")) {
            return b.allInfo(c.g(1), c.g(2));
        }
        if (c.is("POST", "/v1/service/" + id + "/user/" + id + "/cancel")) {
            return b.cancel(c.g(1), c.g(2));
        }
        if (c.is("POST", "/v1/service/" + id + "/user/" + id + "/update-mentor-state/mentor-reply/" + id)) {
            return b.mentorReply(c.g(1), c.g(2), c.g(3));
        }
        if (c.is("POST", "/v1/service/" + id + "/user/" + id + "/call-confirm")) {
            return b.callConfirm(c.g(1), c.g(2));
        }
        if (c.is("POST", "/v1/service/" + id + "/user/" + id + "/confirm")) {
            return b.confirm(c.g(1), c.g(2), c.form, c.file, c.fileName);
        }
        if (c.is("POST", "/v1/payment/stripe-submit-payment/service/" + id + "/user/" + id)) {
            return b.submitPayment(c.g(1), c.g(2), c.json);
        }
        if (c.is("POST", "/v1/payment/ephemeral-keys/" + id)) {
            return b.ephemeralKey(c.g(1), c.form);
        }
        if (c.is("GET", "/v1/payment/user/" + id + "/earnings")) {
            return b.earnings(c.g(1));
        }
        if (c.is("GET", "/v1/notification/(mentor|user)/" + id)) {
            return b.notificationList(c.g(2), c.g(1).equals("mentor"));
        }
        if (c.is("POST", "/v1/notification/mark-as-read/user/" + id + "/notification/" + id)) {
            return b.markRead(c.g(1), c.g(2));
        }
        if (c.is("POST", "/v1/notification/mark-all-as-read/user/" + id + "/is-mentor-tab/(Y|N)")) {
            return b.markAllRead(c.g(1), c.g(2).equals("Y"));
        }
        if (c.is("DELETE", "/v1/notification/user/" + id + "/notification/" + id)) {
            return b.delete(c.g(1), c.g(2));
        }
        if (c.is("DELETE", "/v1/notification/user/" + id + "/all/is-mentor-tab/(Y|N)")) {
            return b.deleteAll(c.g(1), c.g(2).equals("Y"));
        }
        if (c.is("POST", "/v1/rating/create/service/" + id + "/user/" + id)) {
            return b.createRating(c.g(1), c.g(2), c.json);
        }
        if (c.is("PUT", "/v1/rating/update/rating/" + id + "/service/" + id + "/user/" + id)) {
            return b.updateRating(c.g(1), c.g(2), c.g(3), c.json);
        }
        if (c.is("GET", "/v1/rating/service/" + id + "/user/" + id)) {
            return b.ratingsFor(c.g(1), c.g(2));
        }
        if (c.is("GET", "/v1/rating/mentor-reviews/mentor/" + id)) {
            return b.reviews(c.g(1), true);
        }
        if (c.is("GET", "/v1/rating/user-reviews/user/" + id)) {
            return b.reviews(c.g(1), false);
        }
        return null;
    }

    private static Call read(HttpExchange exchange) throws IOException {
        Call c = new Call();
        c.method = exchange.getRequestMethod();
        c.path = URLDecoder.decode(exchange.getRequestURI().getRawPath(), "UTF-8");
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        type = type == null ? "" : type;
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (type.startsWith("multipart/form-data")) {
            multipart(c, body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
        } else if (text.startsWith("{")) {
            c.json = new JsonParser().parse(text).getAsJsonObject();
        } else if (!text.isEmpty()) {
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    c.form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return c;
    }

    /** Splits a multipart body into its fields and its one file. */
    private static void multipart(Call c, byte[] body, String boundary) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            String value = part.substring(split + 4);
            if (value.endsWith("\r\n")) {
                value = value.substring(0, value.length() - 2);
            }
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            if (!name.find()) {
                continue;
            }
            if (file.find()) {
                c.file = value.getBytes(StandardCharsets.ISO_8859_1);
                c.fileName = file.group(1).replaceAll("[^A-Za-z0-9._-]", "_");
            } else {
                c.form.put(name.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The placeholder picture: a 64 by 64 PNG in one colour, taken from the path. */
    static byte[] avatar(String path) {
        int size = 64;
        int rgb = 0x404040 | (path.hashCode() & 0x7f7f7f);
        byte[] raw = new byte[size * (size * 3 + 1)];
        for (int y = 0; y < size; y++) {
            int row = y * (size * 3 + 1);
            for (int x = 0; x < size; x++) {
                raw[row + 1 + x * 3] = (byte) (rgb >> 16);
                raw[row + 2 + x * 3] = (byte) (rgb >> 8);
                raw[row + 3 + x * 3] = (byte) rgb;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        byte[] packed = new byte[raw.length + 64];
        int length = deflater.deflate(packed);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
        chunk(png, "IHDR", new byte[]{0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 2, 0, 0, 0});
        byte[] idat = new byte[length];
        System.arraycopy(packed, 0, idat, 0, length);
        chunk(png, "IDAT", idat);
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        writeInt(out, data.length);
        out.write(t, 0, 4);
        out.write(data, 0, data.length);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24);
        out.write(v >>> 16);
        out.write(v >>> 8);
        out.write(v);
    }
}
