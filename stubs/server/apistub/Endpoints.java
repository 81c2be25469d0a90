/*
 * Part of the stand-in for the portal's MobileAPI server, which cannot be had. It runs beside the app and
 * is never packaged with it.
 */
package apistub;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static apistub.ApiStubServer.find;
import static apistub.ApiStubServer.list;
import static apistub.ApiStubServer.nextId;
import static apistub.ApiStubServer.now;
import static apistub.ApiStubServer.obj;
import static apistub.ApiStubServer.pick;
import static apistub.ApiStubServer.results;

/** The paths about the app, its reference lists, accounts, profiles and notifications. */
final class Endpoints {
    /** What get_user_all_details shows of a user. */
    private static final String[] PROFILE = {"name", "surname", "dob", "gender", "email", "mobile", "edu_qualification",
        "edu_detail", "state", "city", "pincode", "caste", "address1", "address12", "photo_location"};
    /** What sdmn_data tells about a candidate of the skill development scheme. */
    private static final String[] SDMS = {"center_candidate_id", "scheme_name", "cand_id", "salutation", "training_type",
        "education_attained", "candidate_district", "candidate_pincode", "category", "sector_name", "subsector_name", "job_role",
        "assessment_status", "certificate_status", "result", "partner_id", "partner_name", "location_id", "tc_name", "tc_state",
        "tc_district", "tc_address", "location_spoc", "location_spoc_mobile", "location_spoc_email", "smart_center_batch_id",
        "sdms_batch_id", "dob"};

    private final ApiStubServer s;

    Endpoints(ApiStubServer server) {
        this.s = server;
    }

    void register() {
        // Reference lists: {path, catalogue list, course key (only entries that some course uses), keys shown}.
        String[][] lists = {
            {"get_language_list", "languages", null}, {"get_sector_list", "sectors", null}, {"get_caste_list", "castes", null},
            {"get_educationqualification_list", "education", null}, {"get_qualification_list", "qualifications", null},
            {"get_feetype_list", "fee_types", null, "id", "fee_type"}, {"durationfilter_data", "durations", null, "id", "duration"},
            {"get_gender_list", "genders", null}, {"get_state_list", "states", null, "id", "name"},
            {"getcourselanguage_filterdata", "languages", "course_language"},
            {"prequalificationfilterdata", "education", "pre_qualification"},
            {"sectorfilterdata", "sectors", "category", "id", "short_sector_name"}};
        for (String[] l : lists) {
            s.api(l[0], r -> obj("results", referenceList(l)));
        }
        s.api("app_version_update", r -> obj("results", new JSONArray().put(s.data().getJSONObject("app_version"))));
        s.api("get_banner_images", r -> obj("results", s.catalogue("banners")));
        s.api("get_state_based_districtlist", r -> {
            JSONObject state = find(s.catalogue("states"), "id", r.p("state_id").trim());
            return obj("results", state == null ? new JSONArray() : state.getJSONArray("districts"));
        });
        s.api("get_sector_based_qp", r -> {
            JSONArray qps = s.catalogue().getJSONObject("qps").optJSONArray(r.p("sector_id"));
            return obj("results", qps == null ? new JSONArray() : qps);
        });
        account();
        profile();
        s.api("user_notification_details", r -> {
            JSONArray out = new JSONArray();
            for (JSONObject n : notifications(r.user())) {
                out.put(new JSONArray().put(pick(n, "notification_id", "title", "content", "created_at")));
            }
            return obj("getnotification1", out);
        });
        s.api("notification_single_mobile", r -> {
            JSONObject n = find(s.catalogue("notifications"), "notification_id", r.p("notification_id"));
            return obj("results", n == null ? new JSONArray() : new JSONArray().put(pick(n, "title", "content", "created_at")));
        });
    }

    private JSONArray referenceList(String[] l) throws JSONException {
        Set<String> used = new HashSet<>();
        for (JSONObject c : s.courses.all()) {
            used.add(l[2] == null ? "" : c.optString(l[2]));
        }
        JSONArray out = new JSONArray();
        for (JSONObject entry : list(s.catalogue(l[1]))) {
            if (l[2] == null || used.contains(entry.optString("id"))) {
                out.put(l.length > 3 ? pick(entry, Arrays.copyOfRange(l, 3, l.length)) : entry);
            }
        }
        return out;
    }

    private List<JSONObject> notifications(String user) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject n : list(s.catalogue("notifications"))) {
            if (n.optString("user_id").isEmpty() || n.optString("user_id").equals(user)) {
                out.add(n);
            }
        }
        out.sort((a, b) -> b.optString("created_at").compareTo(a.optString("created_at")));
        return out;
    }

    JSONObject user(String id) throws JSONException {
        return find(s.data("users"), "user_id", id);
    }

    /** The user whose email (any case) or mobile is login, or null. */
    private JSONObject userByLogin(String login) throws JSONException {
        for (JSONObject u : list(s.data("users"))) {
            if (!login.isEmpty() && (login.equalsIgnoreCase(u.optString("email")) || login.equals(u.optString("mobile")))) {
                return u;
            }
        }
        return null;
    }

    /** Whether another user than except already has value as email or mobile. */
    private boolean taken(String field, String value, String except) throws JSONException {
        for (JSONObject u : list(s.data("users"))) {
            if (!value.isEmpty() && value.equalsIgnoreCase(u.optString(field)) && !u.optString("user_id").equals(except)) {
                return true;
            }
        }
        return false;
    }

    private JSONObject sendOtp(String to, String otp, String purpose) throws JSONException {
        boolean mail = to.contains("@");
        // Unlike a real OTP service, this stub sends no SMS or mail: it only stores the code in
        // otps and prints it to the console, yet the reply still says the OTP was sent.
        s.data("otps").put(obj("to", to, "otp", otp, "purpose", purpose, "at", now()));
        s.print((mail ? "Mail to " : "SMS to ") + to + ": " + otp + " is your one time password for " + purpose + ". Do not share it.");
        return results(true, "OTP sent to your " + (mail ? "email id " : "mobile number ") + to);
    }

    private JSONObject setPassword(String userId, String password) throws JSONException {
        JSONObject u = user(userId);
        if (u == null || password.isEmpty()) {
            return results(false, u == null ? "User not found" : "Please enter a password");
        }
        u.put("password", password);
        return results(true, "Password changed successfully");
    }

    private void account() {
        s.api("user_login", r -> {
            JSONObject u = userByLogin(r.p("username").trim());
            boolean ok = u != null && u.optString("password").equals(r.p("password"));
            JSONObject res = obj("status", ok, "message", ok ? "Login successful" : "Invalid username or password");
            if (ok) {
                s.data("logins").put(pick(new JSONObject(r.params), "devicetype", "deviceid", "deviceos", "osversion", "ipaddress")
                        .put("user_id", u.optString("user_id")).put("at", now()));
                res.put("userid", u.optString("user_id")).put("name", u.optString("name")).put("photo_location", u.optString("photo_location"))
                        .put("surname", u.optString("surname")).put("email", u.optString("email"))
                        .put("mobile_sso_submit", u.optString("mobile")).put("type", u.optString("type"));
            }
            return obj("results", res);
        });
        s.api("mobile_number_check", r -> taken("mobile", r.p("mobile").trim(), null)
                ? results(false, "Mobile number is already registered") : results(true, "Mobile number is available"));
        s.api("email_check", r -> taken("email", r.p("mail").trim(), null)
                ? results(false, "Email id is already registered") : results(true, "Email id is available"));
        s.api("signup_mobileotp", r -> sendOtp(r.p("mobile").trim(), r.p("otp"), "verification"));
        s.api("signup_mailotp", r -> sendOtp(r.p("mail").trim(), r.p("otp"), "verification"));
        s.api("mobileotp_afterverify", r -> verified(r.p("mobile").trim()));
        s.api("mailotp_afterverify", r -> verified(r.p("mail").trim()));
        s.api("user_signup", r -> {
            String mobile = r.p("mobile").trim();
            String mail = r.p("mail").trim();
            if ((mobile.isEmpty() && mail.isEmpty()) || r.p("password").isEmpty()) {
                return results(false, "Please enter a mobile number or an email id, and a password");
            }
            if (taken("mobile", mobile, null) || taken("email", mail, null)) {
                return results(false, "Mobile number or email id is already registered");
            }
            JSONObject u = obj("user_id", nextId(s.data("users"), "user_id"), "name", r.p("firstname").trim(),
                    "surname", r.p("lastname").trim(), "email", mail, "mobile", mobile, "password", r.p("password"), "type", "",
                    "gender", r.p("gender"), "dob", r.p("yob"), "state", r.p("state"), "city", "0", "pincode", "", "caste", "0",
                    "edu_qualification", "0", "edu_detail", "", "address1", "", "address12", "", "photo_location", "",
                    "registered_at", now());
            s.data("users").put(u);
            return results(true, "Registration successful. Please log in.");
        });
        s.api("getuser_detail_forget", r -> {
            String login = r.p("user_name").trim();
            JSONObject u = userByLogin(login);
            if (u == null) {
                return obj("results", obj("status", false, "user_id", "null", "Message", "User not found"));
            }
            JSONObject sent = sendOtp(login, r.p("otp"), "password reset").getJSONObject("results");
            return obj("results", sent.put("user_id", u.optString("user_id")));
        });
        s.api("forget_password_reset", r -> setPassword(r.p("user_id"), r.p("newpassword")));
        s.api("ca_oldpasswordck_mobile", r -> {
            JSONObject u = user(r.user());
            return obj("results", u != null && u.optString("password").equals(r.p("oldpassword")) ? "1" : "0");
        });
        s.api("ca_resetpassword_mobile", r -> setPassword(r.user(), r.p("newpassword")));
    }

    private JSONObject verified(String value) throws JSONException {
        s.data("verified").put(obj("value", value, "at", now()));
        return results(true, "Verified successfully");
    }

    private void profile() {
        s.api("get_user_all_details", r -> {
            JSONObject u = user(r.user());
            JSONArray details = new JSONArray();
            JSONArray interests = new JSONArray();
            if (u != null) {
                details.put(pick(u, PROFILE));
                for (JSONObject i : s.mine("interests", u.optString("user_id"))) {
                    interests.put(pick(i, "id", "sector_id", "qpcode", "qpname"));
                }
            }
            return obj("results", details, "results1", interests);
        });
        update("user_personaldetails_update", "Personal details updated", "firstname", "name", "lastname", "surname",
                "mobile", "mobile", "mail", "email", "gender", "gender", "yob", "dob");
        update("user_education_update", "Education details updated", "edu_qualification", "edu_qualification", "edu_detail", "edu_detail");
        update("user_demography_update", "Demographic details updated", "state", "state", "district", "city", "pincode", "pincode",
                "community", "caste");
        s.api("user_sector_qpcheck", r -> {
            boolean known = false;
            for (JSONObject i : s.mine("interests", r.user())) {
                known |= i.optString("sector_id").equals(r.p("sector_id")) && i.optString("qpcode").equals(r.p("qp"));
            }
            return r.p("qp").isEmpty() ? results(false, "Please select a job role")
                    : known ? results(false, "This job role is already in your interests") : results(true, "Job role can be added");
        });
        s.api("user_interest_add", r -> {
            JSONArray qps = s.catalogue().getJSONObject("qps").optJSONArray(r.p("sector"));
            JSONObject qp = qps == null ? null : find(qps, "qp", r.p("qp"));
            if (qp == null || user(r.user()) == null) {
                return results(false, "Unknown sector, job role or user");
            }
            s.data("interests").put(obj("id", nextId(s.data("interests"), "id"), "user_id", r.user(), "sector_id", r.p("sector"),
                    "qpcode", qp.optString("qp"), "qpname", qp.optString("qp_name")));
            return results(true, "Interest added");
        });
        s.api("user_interest_delete", r -> {
            JSONArray interests = s.data("interests");
            for (int i = 0; i < interests.length(); i++) {
                if (interests.getJSONObject(i).optString("id").equals(r.p("sno"))) {
                    interests.remove(i);
                    return results(true, "Interest deleted");
                }
            }
            return results(false, "Interest not found");
        });
        s.api("update_user_profile_image", r -> {
            JSONObject u = user(r.user());
            byte[] image = r.files.get("image");
            if (u == null || image == null || image.length == 0) {
                return obj("status", false, "message", "File not Uploaded");
            }
            String path = "uploads/photos/" + u.optString("user_id") + "-" + (s.uploads.size() + 1) + ".png";
            s.uploads.put(path, image);
            u.put("photo_location", path);
            s.data("photos").put(obj("user_id", u.optString("user_id"), "path", path, "bytes", image.length, "at", now()));
            return obj("status", true, "message", "File Uploaded", "photo_location", path);
        });
        s.api("get_user_course_count_details", r -> {
            int[] counts = new int[5];
            for (JSONObject e : s.mine("enrolments", r.user())) {
                counts[Math.min(4, Math.max(0, e.optInt("course_status")))]++;
            }
            int completed = counts[4];
            int enrolled = counts[0] + counts[1] + counts[2] + counts[3] + completed;
            return obj("results1", obj("enroll", String.valueOf(enrolled)), "results2", obj("ongoing", String.valueOf(enrolled - completed)),
                    "results3", obj("completed", String.valueOf(completed)),
                    "results4", obj("bookmarked", String.valueOf(s.mine("bookmarks", r.user()).size())));
        });
        s.api("sdmn_data", r -> {
            JSONObject u = user(r.user());
            JSONObject sdms = u == null ? null : u.optJSONObject("sdms");
            JSONObject out = pick(sdms == null ? new JSONObject() : sdms, SDMS);
            return obj("results", out.put("status", sdms != null).put("Message", sdms != null ? "Candidate found" : "No scheme details"));
        });
    }

    /** A profile update path: copies each sent parameter to its user field; mobile and email stay unique. */
    private void update(String path, String done, String... paramToField) {
        s.api(path, r -> {
            JSONObject u = user(r.user());
            if (u == null) {
                return results(false, "User not found");
            }
            for (int i = 0; i < paramToField.length; i += 2) {
                String field = paramToField[i + 1];
                if ((field.equals("mobile") || field.equals("email")) && taken(field, r.p(paramToField[i]).trim(), u.optString("user_id"))) {
                    return results(false, (field.equals("mobile") ? "Mobile number" : "Email id") + " is already registered");
                }
            }
            for (int i = 0; i < paramToField.length; i += 2) {
                if (r.has(paramToField[i])) {
                    u.put(paramToField[i + 1], r.p(paramToField[i]).trim());
                }
            }
            return results(true, done);
        });
    }
}
