/*
 * Part of the stand-in for the portal's MobileAPI server, which cannot be had. It runs beside the app and
 * is never packaged with it.
 */
package apistub;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Iterator;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * A course's course_link page. The app's SsoFragment posts encrypt_data: the candidate's JSON, encrypted
 * like crypto/AesCipher (AES/CBC/PKCS5Padding with the course's Base64 encrypt_key and iv) and Base64
 * encoded. The page decrypts it, records the enrolment and shows whom it enrolled in what.
 */
final class SsoPage {
    private SsoPage() {
    }

    /** Writes the page into html and returns the HTTP status. */
    static int answer(ApiStubServer server, JSONObject course, ApiStubServer.Req req, StringBuilder html) throws Exception {
        String title = course.getString("course_name");
        if (req.p("encrypt_data").isEmpty()) {
            html.append(html(title, "<p>No enrolment data was posted to this page.</p>"));
            return 200;
        }
        JSONObject payload;
        try {
            payload = new JSONObject(decrypt(req.p("encrypt_data"), course.getString("encrypt_key"), course.getString("iv")));
        } catch (Exception e) {
            html.append(html(title, "<p>The enrolment data could not be read with this course's key: " + escape(String.valueOf(e)) + "</p>"));
            return 400;
        }
        String user = payload.optString("candidate_id");
        String courseId = course.getString("course_id");
        JSONObject enrolment = null;
        for (JSONObject e : server.mine("enrolments", user)) {
            enrolment = e.optString("course_id").equals(courseId) ? e : enrolment;
        }
        boolean first = enrolment == null;
        if (first) {
            enrolment = ApiStubServer.obj("user_id", user, "course_id", courseId, "course_status", 0,
                    "enrolled_at", ApiStubServer.now(), "source", "sso");
            server.data("enrolments").put(enrolment);
        }
        enrolment.put("last_visit", ApiStubServer.now());
        enrolment.put("payload", payload);
        String who = payload.optString("candidate_name") + " " + payload.optString("last_name");
        StringBuilder rows = new StringBuilder();
        for (Iterator<String> keys = payload.keys(); keys.hasNext(); ) {
            String key = keys.next();
            rows.append("<tr><th>").append(escape(key)).append("</th><td>").append(escape(payload.optString(key))).append("</td></tr>");
        }
        html.append(html(title, "<p id=\"result\">" + (first ? "Enrolled " : "Welcome back, ") + escape(who.trim())
                + " (candidate " + escape(user) + ", " + escape(payload.optString("candidate_email")) + ")"
                + (first ? " in " : ": continue ") + escape(title) + " (course " + escape(courseId) + ", "
                + escape(course.optString("kp_course_id")) + ").</p><table>" + rows + "</table>"));
        return 200;
    }

    static String decrypt(String data, String key, String iv) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Base64.getMimeDecoder().decode(key), "AES"),
                new IvParameterSpec(Base64.getMimeDecoder().decode(iv)));
        return new String(cipher.doFinal(Base64.getMimeDecoder().decode(data)), StandardCharsets.UTF_8);
    }

    static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + escape(title) + "</title></head><body><h1>"
                + escape(title) + "</h1>" + body + "</body></html>";
    }

    static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
