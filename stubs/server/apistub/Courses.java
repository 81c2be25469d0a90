/*
 * Part of the stand-in for the portal's MobileAPI server, which cannot be had. It runs beside the app and
 * is never packaged with it.
 */
package apistub;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import static apistub.ApiStubServer.find;
import static apistub.ApiStubServer.list;
import static apistub.ApiStubServer.now;
import static apistub.ApiStubServer.obj;
import static apistub.ApiStubServer.pick;
import static apistub.ApiStubServer.results;

/** The course paths: lists, search, details, partners, bookmarks, enrolment, comments, ratings, coupons. */
final class Courses {
    /** Picks the courses a list path answers with. */
    interface Select {
        List<JSONObject> courses(ApiStubServer.Req req) throws Exception;
    }

    /** The keys every course row carries (course rows C, C+ and Cs of the app's lists). */
    private static final String[] ROW = {"course_id", "kp_course_id", "course_name", "category", "course_language",
        "coursefee", "course_month", "minutes", "image_location", "kp_id", "author_id", "approved_status", "created_at"};

    private final ApiStubServer s;

    Courses(ApiStubServer server) {
        this.s = server;
    }

    List<JSONObject> all() throws JSONException {
        return list(s.catalogue("courses"));
    }

    JSONObject course(String id) throws JSONException {
        return find(s.catalogue("courses"), "course_id", id);
    }

    /** The course whose course_link is path, or null. */
    JSONObject byLink(String path) throws JSONException {
        return find(s.catalogue("courses"), "course_link", path);
    }

    private JSONObject kp(String id) throws JSONException {
        JSONObject kp = find(s.catalogue("kps"), "kp_id", id);
        return kp == null ? new JSONObject() : kp;
    }

    /** The user's course_status for the course (0..4), or -1 when not enrolled. */
    int status(String user, String courseId) throws JSONException {
        for (JSONObject e : s.mine("enrolments", user)) {
            if (e.optString("course_id").equals(courseId)) {
                return e.optInt("course_status");
            }
        }
        return -1;
    }

    private double rating(String courseId) throws JSONException {
        double sum = 0;
        int count = 0;
        for (JSONObject r : list(s.data("ratings"))) {
            if (r.optString("course_id").equals(courseId)) {
                sum += r.optDouble("rating", 0);
                count++;
            }
        }
        return count == 0 ? 0 : sum / count;
    }

    /** A course as the lists read it, with the user's progress. */
    JSONObject row(JSONObject c, String user) throws JSONException {
        JSONObject kp = kp(c.optString("kp_id"));
        return pick(c, ROW)
                .put("image_location", s.abs(c.optString("image_location")))
                .put("tot_rating", String.format(Locale.ROOT, "%.1f", rating(c.optString("course_id"))))
                .put("number_of_views", c.optString("views"))
                .put("app_course_flag", kp.optString("app_course_flag", "0"))
                .put("kp_name", kp.optString("org_name"))
                .put("kp_status", kp.optString("kp_status", "1"))
                .put("course_status", Math.max(0, status(user, c.optString("course_id"))));
    }

    private JSONArray rows(List<JSONObject> courses, String user) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject c : courses) {
            out.put(row(c, user));
        }
        return out;
    }

    static <T> List<T> page(List<T> all, ApiStubServer.Req req) {
        int from = Math.min(req.offset(), all.size());
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + ApiStubServer.PAGE)));
    }

    /** Registers a list path: the selected courses as rows under each key, a page at a time if paged. */
    private void listPath(String path, boolean paged, Select select, String... keys) {
        s.api(path, r -> {
            List<JSONObject> found = select.courses(r);
            JSONArray rows = rows(paged ? page(found, r) : found, r.user());
            JSONObject out = new JSONObject();
            for (String key : keys) {
                out.put(key, rows);
            }
            return out;
        });
    }

    private List<JSONObject> where(String key, String value, String exceptCourse) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject c : all()) {
            if (c.optString(key).equals(value) && !c.optString("course_id").equals(exceptCourse)) {
                out.add(c);
            }
        }
        return out;
    }

    private List<JSONObject> sorted(List<JSONObject> courses, Comparator<JSONObject> order) {
        List<JSONObject> out = new ArrayList<>(courses);
        out.sort(order.thenComparing(Comparator.comparingInt((JSONObject c) -> c.optInt("views")).reversed()));
        return out;
    }

    /** The courses of the user's records in data[key] (enrolments, bookmarks, ...), newest first. */
    private List<JSONObject> mine(String key, String user, int minStatus, int maxStatus) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject record : s.mine(key, user)) {
            JSONObject c = course(record.optString("course_id"));
            int status = record.optInt("course_status");
            if (c != null && status >= minStatus && status <= maxStatus) {
                out.add(c);
            }
        }
        return out;
    }

    void register() {
        // Course lists: path, paged, which courses, keys. Every order ends with the most viewed first.
        listPath("get_popular_courses", true, r -> sorted(all(), (a, b) -> 0), "results");
        listPath("get_reted_courses", true, r -> sorted(all(), Comparator.comparingDouble((JSONObject c) -> -ratingOf(c))), "results");
        listPath("get_user_top_enrolled_course", true, r -> sorted(all(), Comparator.comparingInt((JSONObject c) -> -enrolled(c))),
                "top_enrolled_courses", "results");
        listPath("get_user_top_curated_course", true, r -> interesting(r.user()), "top_curated_courses", "results");
        listPath("get_user_top_search_course", true, r -> searched(r.user()), "top_search_courses", "results");
        listPath("get_sector_based_courselist", true, r -> where("category", r.p("sector_id"), null), "results");
        listPath("kp_related_courses_mobile", true, r -> where("kp_id", r.p("kp_id"), r.p("course_id")), "results");
        listPath("cp_related_courses_mobile", true, r -> where("author_id", r.p("cp_id"), r.p("course_id")), "results");
        listPath("get_pmam_courses", false, r -> where("pmam", "1", null), "results");
        listPath("get_user_enrolled_allcourse", false, r -> mine("enrolments", r.user(), 0, 4), "results");
        listPath("get_user_ongoing_allcourse", false, r -> mine("enrolments", r.user(), 0, 3), "results");
        listPath("get_user_completed_course", true, r -> mine("enrolments", r.user(), 4, 4), "results");
        listPath("get_user_intrest_nonapi_course", false, r -> mine("course_interests", r.user(), 0, 4), "results");
        listPath("get_user_bookmarked_course", true, r -> mine("bookmarks", r.user(), 0, 4), "results");
        listPath("courses_search", true, this::search, "allcourses");

        s.api("getkpandcpdatafilter", r -> obj("results1", providers("kps", "kp_id", "org_name", "kp"),
                "results", providers("cps", "author_id", "author_name", "cp")));
        s.api("get_single_course_details", r -> details(r.p("courseid")));
        s.api("kp_profile_details", r -> profile("kps", "kp_id", r.p("kp_id"), "profile_location", "kp_id", "org_name", "profile_location"));
        s.api("cp_profile_details", r -> profile("cps", "author_id", r.p("cp_id"), "logo", "author_id", "author_name", "logo"));
        s.api("course_scheme_kpallsso", r -> {
            JSONObject c = course(r.p("course_id"));
            JSONObject kp = kp(c == null ? "" : c.optString("kp_id"));
            JSONObject contest = c == null ? null : contestOf(c.optString("course_id"), null);
            return obj("results", obj("status", c != null, "message", c != null ? "Course found" : "Course not found",
                    "type", kp.optString("type"), "sso_type", kp.optString("sso_type"), "coupon_course", contest != null ? "1" : "0",
                    "contest_id", contest != null ? contest.optString("contest_id") : ""));
        });
        s.api("user_enroll_status", r -> {
            int status = status(r.user(), r.p("course_id"));
            return obj("results", status < 0 ? JSONObject.NULL : String.valueOf(status));
        });
        s.api("user_enroll_nonapi_status", r -> obj("results", mineFor("course_interests", r.user(), r.p("course_id")) != null ? "1" : "0"));
        s.api("nonapikp_enroll", this::interest);
        s.api("app_course_enroll", this::interest);
        s.api("user_bookmark_status", r -> obj("bookmark_status", mineFor("bookmarks", r.user(), r.p("courseid")) != null ? "1" : "0"));
        s.api("user_bookmark_course", r -> {
            if (mineFor("bookmarks", r.user(), r.p("courseid")) == null) {
                s.data("bookmarks").put(obj("user_id", r.user(), "course_id", r.p("courseid"), "at", now()));
            }
            return results(true, "Course bookmarked");
        });
        s.api("user_bookmark_remove_course", r -> {
            boolean removed = remove(s.data("bookmarks"), mineFor("bookmarks", r.user(), r.p("courseid")));
            return results(removed, removed ? "Bookmark removed" : "Course was not bookmarked");
        });
        s.api("user_course_feedback_mobile", this::comments);
        s.api("get_user_feedback", this::comments);
        s.api("user_rating_status", r -> {
            JSONArray due = new JSONArray();
            for (JSONObject c : mine("enrolments", r.user(), 4, 4)) {
                if (mineFor("ratings", r.user(), c.optString("course_id")) == null) {
                    due.put(obj("course_id", c.optString("course_id")));
                }
            }
            return obj("rating_status", due);
        });
        s.api("user_update_course_rating_mobile", r -> {
            remove(s.data("ratings"), mineFor("ratings", r.user(), r.p("course_id")));
            s.data("ratings").put(obj("user_id", r.user(), "course_id", r.p("course_id"), "rating", r.p("rating"),
                    "review", r.p("review"), "at", now()));
            return results(true, "Thank you for rating this course");
        });
        s.api("get_covid_training_courses", r -> {
            JSONObject tab = s.catalogue().getJSONObject("covid").optJSONObject(r.p("tabid"));
            List<JSONObject> courses = tab == null ? new ArrayList<>() : courses(tab.getJSONArray("courses"));
            JSONObject out = obj("status", !courses.isEmpty(), "Message", courses.isEmpty() ? "No record found" : "Courses found",
                    "available_course", rows(courses, r.user()));
            for (String link : new String[]{"STPlink", "RPLlink"}) {
                if (tab != null && tab.has(link)) {
                    out.put(link, tab.getString(link));
                }
            }
            return out;
        });
        s.api("get_valid_couponcode", this::redeem);
        s.api("get_britannia_couponcode", this::redeem);
        s.api("get_coupon_courses", this::contestCourses);
        s.api("get_britannia_courses", this::contestCourses);
    }

    private double ratingOf(JSONObject c) {
        try {
            return rating(c.optString("course_id"));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private int enrolled(JSONObject c) {
        try {
            int n = 0;
            for (JSONObject e : list(s.data("enrolments"))) {
                n += e.optString("course_id").equals(c.optString("course_id")) ? 1 : 0;
            }
            return n;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Courses in the sectors of the user's interests, those of the chosen job roles (QPs) first. */
    private List<JSONObject> interesting(String user) throws JSONException {
        Set<String> sectors = new HashSet<>();
        Set<String> qps = new HashSet<>();
        for (JSONObject i : s.mine("interests", user)) {
            sectors.add(i.optString("sector_id"));
            qps.add(i.optString("qpcode"));
        }
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject c : all()) {
            if (sectors.contains(c.optString("category"))) {
                out.add(c);
            }
        }
        return sorted(out, Comparator.comparingInt((JSONObject c) -> qps.contains(c.optString("qp")) ? 0 : 1));
    }

    /** Courses matching the user's earlier search words, the latest search first. */
    private List<JSONObject> searched(String user) throws JSONException {
        Set<JSONObject> out = new LinkedHashSet<>();
        for (JSONObject search : s.mine("searches", user)) {
            for (JSONObject c : all()) {
                if (matches(c, search.optString("word").toLowerCase(Locale.ROOT))) {
                    out.add(c);
                }
            }
        }
        return new ArrayList<>(out);
    }

    private boolean matches(JSONObject c, String word) throws JSONException {
        JSONObject sector = find(s.catalogue("sectors"), "id", c.optString("category"));
        JSONObject cp = find(s.catalogue("cps"), "author_id", c.optString("author_id"));
        String text = String.join(" ", c.optString("course_name"), c.optString("description"), c.optString("qp"),
                kp(c.optString("kp_id")).optString("org_name"), cp == null ? "" : cp.optString("author_name"),
                sector == null ? "" : sector.optString("sector") + " " + sector.optString("short_sector_name"));
        return text.toLowerCase(Locale.ROOT).contains(word);
    }

    /** courses_search: keyword, the filter lists (JSON arrays of ids, or names for durations) and the sort. */
    private List<JSONObject> search(ApiStubServer.Req r) throws JSONException {
        String word = r.p("nsdc_course_search").trim().toLowerCase(Locale.ROOT);
        if (!word.isEmpty() && !r.user().isEmpty() && r.offset() == 0) {
            s.data("searches").put(obj("user_id", r.user(), "word", word, "at", now()));
        }
        String[][] filters = {{"sector", "category"}, {"language", "course_language"}, {"kp", "kp_id"},
            {"author", "author_id"}, {"prequalification", "pre_qualification"}};
        Set<String> fees = ids(r.p("coursefee"));
        Set<String> durations = ids(r.p("courseduration"));
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject c : all()) {
            boolean keep = matches(c, word) && fee(fees, c) && duration(durations, c);
            for (String[] f : filters) {
                Set<String> wanted = ids(r.p(f[0]));
                keep &= wanted.isEmpty() || wanted.contains(c.optString(f[1]));
            }
            if (keep) {
                out.add(c);
            }
        }
        Comparator<JSONObject> order;
        switch (r.p("sortname")) {
            case "course_name":
                order = Comparator.comparing((JSONObject c) -> c.optString("course_name").toLowerCase(Locale.ROOT));
                break;
            case "number_of_views":
                order = Comparator.comparingInt((JSONObject c) -> c.optInt("views"));
                break;
            case "created_at":
                order = Comparator.comparing((JSONObject c) -> c.optString("created_at"));
                break;
            case "coursefee":
                order = Comparator.comparingDouble((JSONObject c) -> c.optDouble("coursefee", 0));
                break;
            default:
                return out;
        }
        out.sort("desc".equalsIgnoreCase(r.p("sortvalue")) ? order.reversed() : order);
        return out;
    }

    /** A filter value: "" (none), a JSON array such as ["2","5"], or a comma list. */
    private static Set<String> ids(String value) throws JSONException {
        Set<String> out = new HashSet<>();
        String v = value.trim();
        if (v.startsWith("[")) {
            JSONArray array = new JSONArray(v);
            for (int i = 0; i < array.length(); i++) {
                out.add(array.getString(i));
            }
        } else if (!v.isEmpty()) {
            for (String part : v.split(",")) {
                out.add(part.trim());
            }
        }
        return out;
    }

    /** Fee types are picked by id or name; a "free" type matches coursefee "0", the others the rest. */
    private boolean fee(Set<String> wanted, JSONObject c) throws JSONException {
        boolean keep = wanted.isEmpty();
        for (JSONObject type : list(s.catalogue("fee_types"))) {
            if (wanted.contains(type.optString("id")) || wanted.contains(type.optString("fee_type"))) {
                keep |= type.optBoolean("free") == c.optString("coursefee").equals("0");
            }
        }
        return keep;
    }

    /** Durations are picked by id or by name (the app's duration filter sends names). */
    private boolean duration(Set<String> wanted, JSONObject c) throws JSONException {
        boolean keep = wanted.isEmpty();
        int minutes = c.optInt("course_month") * 60 + c.optInt("minutes");
        for (JSONObject d : list(s.catalogue("durations"))) {
            if (wanted.contains(d.optString("id")) || wanted.contains(d.optString("duration"))) {
                keep |= minutes >= d.optInt("min_minutes") && minutes < d.optInt("max_minutes");
            }
        }
        return keep;
    }

    private JSONArray providers(String key, String id, String name, String tada) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject p : list(s.catalogue(key))) {
            int count = where(tada.equals("kp") ? "kp_id" : "author_id", p.optString(id), null).size();
            out.put(obj("providerid", p.optString(id), "providername", p.optString(name), "tada", tada, "count", String.valueOf(count)));
        }
        return out;
    }

    private JSONObject profile(String key, String idKey, String id, String image, String... keys) throws JSONException {
        JSONObject p = find(s.catalogue(key), idKey, id);
        JSONArray out = new JSONArray();
        if (p != null) {
            out.put(pick(p, keys).put(image, s.abs(p.optString(image))));
        }
        return obj("results", out);
    }

    private JSONObject details(String id) throws JSONException {
        JSONObject c = course(id);
        JSONArray results = new JSONArray();
        if (c == null) {
            return obj("nonapikp", "", "nonapikpemailid", "", "britannai", "", "couponcourse", "", "app_course_flag", "",
                    "app_course_url", "", "results", results);
        }
        JSONObject kp = kp(c.optString("kp_id"));
        JSONObject full = row(c, "");
        for (Iterator<String> keys = c.keys(); keys.hasNext(); ) {
            String key = keys.next();
            if (!full.has(key)) {
                full.put(key, c.get(key));
            }
        }
        results.put(full.put("course_link", s.abs(c.optString("course_link"))));
        JSONObject contest = contestOf(id, false);
        return obj("nonapikp", "1".equals(kp.optString("api")) ? "0" : "1", "nonapikpemailid", kp.optString("email"),
                "britannai", contestOf(id, true) != null ? "1" : "0", "couponcourse", contest != null ? contest.optString("strip") : "0",
                "app_course_flag", kp.optString("app_course_flag", "0"), "app_course_url", kp.optString("app_course_url"),
                "results", results);
    }

    /** The contest that offers the course (sponsor or not, or either when sponsor is null), or null. */
    private JSONObject contestOf(String courseId, Boolean sponsor) throws JSONException {
        for (JSONObject contest : list(s.catalogue("contests"))) {
            if ((sponsor == null || sponsor == contest.optBoolean("sponsor"))
                    && ids(contest.getJSONArray("courses").toString()).contains(courseId)) {
                return contest;
            }
        }
        return null;
    }

    private List<JSONObject> courses(JSONArray ids) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < ids.length(); i++) {
            JSONObject c = course(ids.getString(i));
            if (c != null) {
                out.add(c);
            }
        }
        return out;
    }

    /** The user's newest record in data[key] for the course, or null. */
    private JSONObject mineFor(String key, String user, String courseId) throws JSONException {
        for (JSONObject o : s.mine(key, user)) {
            if (o.optString("course_id").equals(courseId)) {
                return o;
            }
        }
        return null;
    }

    private static boolean remove(JSONArray array, JSONObject item) {
        for (int i = 0; item != null && i < array.length(); i++) {
            if (array.opt(i) == item) {
                array.remove(i);
                return true;
            }
        }
        return false;
    }

    /** nonapikp_enroll and app_course_enroll: records the interest and tells where the course is. */
    private JSONObject interest(ApiStubServer.Req r) throws JSONException {
        JSONObject c = course(r.p("course_id"));
        if (c == null) {
            return obj("results", obj("status", false, "message", "Course not found", "kp_email", "", "course_url", ""));
        }
        JSONObject kp = kp(c.optString("kp_id"));
        if (mineFor("course_interests", r.user(), r.p("course_id")) == null) {
            s.data("course_interests").put(obj("user_id", r.user(), "course_id", r.p("course_id"), "kp_id", r.p("kp_id"),
                    "enroll_status", r.p("enroll_status"), "at", now()));
        }
        return obj("results", obj("status", true, "message", "Thank you for your interest. " + kp.optString("org_name")
                + " will contact you.", "kp_email", kp.optString("email"), "course_url", s.abs(c.optString("course_link"))));
    }

    /** Both comment paths list a course's comments and, given course_feedback, add one first. */
    private JSONObject comments(ApiStubServer.Req r) throws JSONException {
        String courseId = r.p("course_id");
        String text = r.p("course_feedback").trim();
        JSONObject out = r.has("course_feedback")
                ? results(!text.isEmpty(), text.isEmpty() ? "Please write a comment" : "Comment posted")
                : results(true, "Comments");
        if (!text.isEmpty()) {
            s.data("comments").put(obj("user_id", r.user(), "course_id", courseId, "feedback", text, "created_at", now()));
        }
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject comment : list(s.data("comments"))) {
            if (comment.optString("course_id").equals(courseId)) {
                found.add(0, comment);
            }
        }
        JSONArray rows = new JSONArray();
        for (JSONObject comment : page(found, r)) {
            rows.put(pick(comment, "user_id", "feedback", "created_at"));
        }
        return out.put("get_user_feedback_mobile", rows);
    }

    /** The contest a coupon path is about: contest_id, or the sponsor contest when none is sent. */
    private JSONObject contest(ApiStubServer.Req r) throws JSONException {
        for (JSONObject c : list(s.catalogue("contests"))) {
            if (r.p("contest_id").isEmpty() ? c.optBoolean("sponsor") : c.optString("contest_id").equals(r.p("contest_id"))) {
                return c;
            }
        }
        return null;
    }

    private JSONObject redemption(JSONObject contest, String user) throws JSONException {
        for (JSONObject red : s.mine("redeemed_coupons", user)) {
            if (contest != null && red.optString("contest_id").equals(contest.optString("contest_id"))) {
                return red;
            }
        }
        return null;
    }

    /** get_valid_couponcode and get_britannia_couponcode: top-level status, Message, Course_count. */
    private JSONObject redeem(ApiStubServer.Req r) throws JSONException {
        JSONObject contest = contest(r);
        JSONObject coupon = null;
        for (JSONObject c : contest == null ? new ArrayList<JSONObject>() : list(contest.getJSONArray("coupons"))) {
            coupon = c.optString("coupon_code").equalsIgnoreCase(r.p("coupon_code").trim()) ? c : coupon;
        }
        JSONObject taken = coupon == null ? null : find(s.data("redeemed_coupons"), "coupon_code_id", coupon.optString("coupon_code_id"));
        String message = coupon == null ? "Invalid coupon code"
                : taken != null && !taken.optString("user_id").equals(r.user()) ? "This coupon code has already been used" : null;
        if (message != null) {
            return obj("status", false, "Message", message, "Course_count", "0");
        }
        if (taken == null) {
            s.data("redeemed_coupons").put(obj("user_id", r.user(), "contest_id", contest.optString("contest_id"),
                    "coupon_code", coupon.optString("coupon_code"), "coupon_code_id", coupon.optString("coupon_code_id"), "at", now()));
        }
        return obj("status", true, "Message", "Coupon code applied", "Course_count", String.valueOf(contest.getJSONArray("courses").length()));
    }

    /** get_coupon_courses and get_britannia_courses: the contest's courses once the user redeemed a coupon. */
    private JSONObject contestCourses(ApiStubServer.Req r) throws JSONException {
        JSONObject contest = contest(r);
        JSONObject red = redemption(contest, r.user());
        List<JSONObject> courses = contest == null ? new ArrayList<>() : courses(contest.getJSONArray("courses"));
        JSONArray enrolled = new JSONArray();
        for (JSONObject c : courses) {
            if (status(r.user(), c.optString("course_id")) >= 0) {
                enrolled.put(row(c, r.user()));
            }
        }
        return obj("status", red != null, "Message", red != null ? "Coupon code applied" : "No coupon code applied for this programme",
                "Coupon_code", red != null ? red.optString("coupon_code") : "",
                "Coupon_code_id", red != null ? red.optString("coupon_code_id") : "",
                "enrolled_course", enrolled, "available_course", rows(red != null ? page(courses, r) : new ArrayList<>(), r.user()));
    }
}
