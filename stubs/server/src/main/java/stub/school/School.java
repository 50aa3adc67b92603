/*
 * Stand-in for the school's web server: the school's data, held in memory and loaded from seed.json,
 * the tokens of logged-in users, and every answer of the api/... paths that the three apps call.
 * Every answer is computed from the data and the request; adds, updates and deletes change the data.
 */
package stub.school;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import static stub.school.Json.obj;

/**
 * Keeps all data as the maps and lists that Json.parse built from seed.json. Classes, sections and
 * subjects are also indexed by id, while every other list is searched inside seed and changed in
 * place. The synchronized methods answer and load hold the object's lock, so only one request or
 * reload runs at a time over this shared state.
 */
final class School {
    /** An answer: HTTP status, content type and body. */
    static final class Reply {
        final int status;
        final String type;
        /**
         * Holds already encoded bytes; both factories below encode with UTF-8 to match the charset
         * they put in type.
         */
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        static Reply json(int status, Object o) {
            return new Reply(status, "application/json; charset=utf-8", Json.write(o).getBytes(StandardCharsets.UTF_8));
        }

        static Reply html(int status, String html) {
            return new Reply(status, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** A refused request; its answer is {"success":0,"message":...}. */
    static final class Fail extends RuntimeException {
        /**
         * The HTTP status of the refused answer; answer catches the exception and sends this
         * status together with the message.
         */
        final int status;

        Fail(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /** A logged-in user: a student or a member of staff. */
    static final class User {
        final int id;
        final String role;
        /**
         * This is the record from seed itself, as byId returns it, so a change made through rec
         * changes the data.
         */
        final Map<String, Object> rec;

        User(int id, String role, Map<String, Object> rec) {
            this.id = id;
            this.role = role;
            this.rec = rec;
        }

        /**
         * Only this role counts, and teaches lets it through for every section and subject.
         */
        boolean admin() {
            return role.equals("Administrator");
        }
    }

    /**
     * The order serves as an index: attendanceReport counts PRESENT in slot 0, ABSENT in slot 1
     * and LEAVE in slot 2.
     */
    private static final String[] STATUSES = {"PRESENT", "ABSENT", "LEAVE"};
    /**
     * Source of both the login session values and the tokens.
     */
    private final SecureRandom random = new SecureRandom();
    /**
     * Replaced by each load. Adds, updates and deletes go into its lists, so they last until the
     * next load.
     */
    private Map<String, Object> seed;
    /**
     * These index maps hold the same map objects as seed, in seed order, and classList and
     * teacherClasses list them in that order.
     */
    private final Map<Integer, Map<String, Object>> classes = new LinkedHashMap<>();
    private final Map<Integer, Map<String, Object>> sections = new LinkedHashMap<>();
    private final Map<Integer, Map<String, Object>> subjects = new LinkedHashMap<>();
    /** date -> student id -> PRESENT / ABSENT / LEAVE */
    private final TreeMap<String, Map<Integer, String>> attendance = new TreeMap<>();
    /** token -> {user id, login session} */
    private final Map<String, String[]> tokens = new HashMap<>();

    School() {
        // A missing seed.json makes the constructor throw IllegalStateException, so no School
        // exists without data.
        load();
    }

    // ------------------------------------------------------------------ data

    @SuppressWarnings("unchecked")
    synchronized void load() {
        try (InputStream in = School.class.getResourceAsStream("/seed.json")) {
            if (in == null) throw new IllegalStateException("seed.json is not on the class path");
            // The top level of seed.json must be an object; any other value fails this cast.
            seed = (Map<String, Object>) Json.parse(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        classes.clear();
        sections.clear();
        subjects.clear();
        attendance.clear();
        tokens.clear();
        // Each section and subject is stamped with its class's id, so later code can go from a
        // section or subject to its class with one map lookup.
        for (Map<String, Object> c : list("classes")) {
            classes.put(n(c, "id"), c);
            for (Map<String, Object> s : L(c.get("sections"))) {
                s.put("class_id", c.get("id"));
                sections.put(n(s, "id"), s);
            }
            for (Map<String, Object> s : L(c.get("subjects"))) {
                s.put("class_id", c.get("id"));
                subjects.put(n(s, "id"), s);
            }
        }
        for (Map<String, Object> day : list("attendance")) {
            // Two seed entries for the same date merge into one day, and a student named in both
            // keeps the later status.
            Map<Integer, String> m = attendance.computeIfAbsent(s(day, "date"), k -> new TreeMap<>());
            ((Map<String, Object>) day.get("status")).forEach((sid, st) -> m.put(Integer.parseInt(sid), st.toString()));
        }
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> L(Object o) {
        // A missing key gives a new empty list, so loops over absent data simply see nothing.
        return o == null ? new ArrayList<>() : (List<Map<String, Object>>) o;
    }

    private List<Map<String, Object>> list(String key) {
        // Returns the list inside seed itself, so add and remove on it change the data.
        return L(seed.get(key));
    }

    static String s(Map<String, Object> m, String k) {
        Object v = m.get(k);
        // A missing or null value gives "", and any other value gives its toString(): 5L gives "5"
        // and 2.5 gives "2.5".
        return v == null ? "" : v.toString();
    }

    static int n(Map<String, Object> m, String k) {
        Object v = m.get(k);
        // Numbers are taken as they are and text is trimmed, so " 12 " gives 12. A missing key
        // becomes the text "null" and throws NumberFormatException.
        return v instanceof Number ? ((Number) v).intValue() : Integer.parseInt(String.valueOf(v).trim());
    }

    static double d(Object v) {
        if (v instanceof Number) return ((Number) v).doubleValue();
        // Null or blank counts as 0, and " 7.5" counts as 7.5. Other text that is not a number
        // throws NumberFormatException.
        return v == null || v.toString().isBlank() ? 0 : Double.parseDouble(v.toString().trim());
    }

    static String money(double v) {
        // Locale.ROOT keeps the decimal point a dot and adds no grouping, so 1234.5 gives
        // "1234.50".
        return String.format(Locale.ROOT, "%.2f", v);
    }

    private Map<String, Object> byId(String listKey, int id) {
        // A linear scan that returns the first record with this id, or null if there is none.
        for (Map<String, Object> m : list(listKey)) if (n(m, "id") == id) return m;
        return null;
    }

    private int nextId(String listKey) {
        int max = 0;
        // Returns one more than the largest id: an empty list gives 1, and ids 3 and 7 give 8.
        // Deleting the record with the largest id lets that id be handed out again.
        for (Map<String, Object> m : list(listKey)) max = Math.max(max, n(m, "id"));
        return max + 1;
    }

    private Map<String, Object> student(int id) {
        return byId("students", id);
    }

    private List<Map<String, Object>> studentsOf(int sectionId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> st : list("students")) if (n(st, "section_id") == sectionId) out.add(st);
        // List.sort is stable, so students with equal roll numbers keep their seed order.
        out.sort(Comparator.comparingInt(st -> n(st, "roll_no")));
        return out;
    }

    private String className(Map<String, Object> st) {
        // Goes from the student's section_id to the section's class_id to the class name, so the
        // student's section must be in sections.
        return s(classes.get(n(sections.get(n(st, "section_id")), "class_id")), "name");
    }

    private String sectionName(Map<String, Object> st) {
        return s(sections.get(n(st, "section_id")), "name");
    }

    private User userById(int id) {
        // Students are looked up before staff, so an id found in both lists means the student.
        Map<String, Object> st = student(id);
        if (st != null) return new User(id, "Student", st);
        Map<String, Object> sf = byId("staff", id);
        return sf == null ? null : new User(id, s(sf, "role"), sf);
    }

    private boolean teaches(User u, int sectionId, int subjectId) {
        // A negative subjectId asks about the section alone. If the teaches list holds only
        // section 3 with subject 5, then (3, -1) and (3, 5) give true, while (3, 6) and (4, -1)
        // give false.
        if (u.admin()) return true;
        for (Map<String, Object> t : L(u.rec.get("teaches")))
            if (n(t, "section_id") == sectionId && (subjectId < 0 || n(t, "subject_id") == subjectId)) return true;
        return false;
    }

    private static String day(String date) {
        // Gives the full English weekday name, such as Monday.
        return LocalDate.parse(date).getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.ENGLISH);
    }

    private static String date(Map<String, String> p, String key) {
        String v = p.getOrDefault(key, "").trim();
        try {
            // LocalDate.parse accepts only the ISO form yyyy-mm-dd, so the returned text can be
            // compared with other dates as a plain string.
            return LocalDate.parse(v).toString();
        } catch (Exception e) {
            throw new Fail(400, "Please give " + key + " as a date (yyyy-mm-dd)");
        }
    }

    private static int id(Map<String, String> p, String key) {
        try {
            // A missing key becomes "" and fails to parse, so a missing id gets the same 400 as a
            // bad one.
            return Integer.parseInt(p.getOrDefault(key, "").trim());
        } catch (NumberFormatException e) {
            throw new Fail(400, "Missing or bad " + key);
        }
    }

    private static String text(Map<String, String> p, String key) {
        String v = p.getOrDefault(key, "").trim();
        if (v.isEmpty()) throw new Fail(400, "Please enter " + key);
        return v;
    }

    private static boolean inMonth(String date, String month) {
        month = month.trim();
        // A month of one or two characters matches that month in any year: "3" becomes "03" and is
        // compared with the month digits of the date. Longer text is taken as a prefix, so a
        // "yyyy-mm" value matches one month of one year.
        if (month.length() <= 2) return date.substring(5, 7).equals(month.length() == 1 ? "0" + month : month);
        return date.startsWith(month);
    }

    // ------------------------------------------------------------------ requests

    /** Answers one request: path without the leading slash, query and form fields, bearer token. */
    synchronized Reply answer(String path, Map<String, String> p, String token) {
        // The paths are tried in this order, and only Fail is turned into an answer; any other
        // runtime exception goes out to the caller.
        try {
            // The api/ prefix is cut off here, so the names in api() have none.
            if (path.startsWith("api/")) return Reply.json(200, api(path.substring(4), p, token));
            if (path.equals("result/view")) return Reply.html(200, resultPage(p, token));
            if (path.equals("sms/index")) return Reply.html(200, smsPage());
            if (path.startsWith("uploads/")) return file(path);
            if (path.isEmpty()) return Reply.html(200, "<html><body><h1>" + esc(s(school(), "name"))
                    + "</h1><p>Stand-in for the school's web server; the apps call its api/... paths.</p></body></html>");
            return Reply.json(404, obj("success", 0, "message", "No such path: " + path));
        } catch (Fail f) {
            // API refusals carry both success 0 and status "error" in a JSON body; the pages
            // instead show the message as an HTML heading.
            if (path.startsWith("api/")) return Reply.json(f.status, obj("success", 0, "status", "error", "message", f.getMessage()));
            return Reply.html(f.status, "<html><body><h2>" + esc(f.getMessage()) + "</h2></body></html>");
        }
    }

    /**
     * With no roles given, any logged-in user passes; otherwise the user's role must be one of
     * them. A missing or unknown token, or a user removed from the data, gives 401, and a role
     * outside the list gives 403.
     */
    private User need(String token, String... roles) {
        if (token == null || token.isEmpty()) throw new Fail(401, "Authorization token missing; please log in");
        String[] t = tokens.get(token);
        if (t == null) throw new Fail(401, "Token is invalid or has ended; please log in again");
        // The user is looked up afresh on every request from the id stored with the token.
        User u = userById(Integer.parseInt(t[0]));
        if (u == null) throw new Fail(401, "User no longer exists");
        if (roles.length > 0 && !Arrays.asList(roles).contains(u.role))
            throw new Fail(403, "Not allowed for the role " + u.role);
        return u;
    }

    private Object api(String path, Map<String, String> p, String token) {
        // Each guarded case calls need before its handler runs, so handlers that take a User never
        // see a request without a valid token. login-check, home-images, page, the gallery paths,
        // staff/list and class-routine/list need no token. notice/list checks a token only if one
        // is given.
        switch (path) {
            case "login-check": return login(p);
            case "login-check/logout": return logout(token);
            case "notice/list": return notices(token);
            case "notice/designation": need(token, "Administrator");
                // Each designation string becomes an object with a name key.
                return obj("designation", map(seed.get("designations"), d -> obj("name", d)));
            case "notice/add": return addNotice(need(token, "Administrator"), p);
            case "home-images/list": return homeImages(p);
            case "page": return pages();
            case "gallery/list": return albums();
            case "gallery/images": return albumImages(p);
            case "staff/list": return staffList();
            case "class-routine/list": return routines(p);
            // exam/list is open to any logged-in user and exam/entry only to teachers and the
            // administrator, though both return the same list.
            case "exam/list": need(token); return exams();
            case "exam/entry": need(token, "Teacher", "Administrator"); return exams();
            case "result-check/list": return resultCheck(need(token, "Student"), p);
            case "attendance/list": return attendanceList(need(token, "Student"), p);
            case "homework/list": return homeworkList(need(token, "Student"), p);
            case "fee-details/list": return fees(need(token, "Student"));
            case "library/list": return library(need(token));
            case "teacher-details/list": return obj("teacher", teacherClasses(need(token, "Teacher", "Administrator")));
            case "homework-details/list": return obj("data", teacherClasses(need(token, "Teacher", "Administrator")));
            case "marks-entry/list": return marksList(need(token, "Teacher", "Administrator"), p);
            case "marks-entry/add": return marksAdd(need(token, "Teacher", "Administrator"), p);
            case "attendance-entry/list": return attendanceEntryList(need(token, "Teacher", "Administrator"), p);
            case "attendance-entry/add": return attendanceEntryAdd(need(token, "Teacher", "Administrator"), p);
            case "attendance-report/view": return attendanceReport(need(token, "Teacher", "Administrator"), p);
            case "attendance-report/detail": return attendanceDetail(need(token, "Teacher", "Administrator"), p);
            case "homework-entry/add": return homeworkAdd(need(token, "Teacher", "Administrator"), p);
            case "homework/load": return homeworkLoad(need(token, "Teacher", "Administrator"), p);
            case "homework/update": return homeworkUpdate(need(token, "Teacher", "Administrator"), p);
            case "homework/delete": return homeworkDelete(need(token, "Teacher", "Administrator"), p);
            case "salary-details/list": return salary(need(token, "Teacher", "Administrator"));
            case "student/list": return studentList(need(token, "Teacher", "Administrator"));
            case "class/list": need(token, "Teacher", "Administrator"); return classList();
            case "student/due-year": need(token, "Administrator"); return dues();
            case "daybook/list": need(token, "Administrator"); return daybook(p);
            default: throw new Fail(404, "No such api path: api/" + path);
        }
    }

    private static List<Object> map(Object list, java.util.function.Function<Object, Object> f) {
        List<Object> out = new ArrayList<>();
        // The input must be a List; each element goes through f, in order.
        for (Object o : (List<?>) list) out.add(f.apply(o));
        return out;
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> school() {
        return (Map<String, Object>) seed.get("school");
    }

    // ------------------------------------------------------------------ account

    private Object login(Map<String, String> p) {
        // The username is trimmed, but the password is compared exactly as sent. The first login
        // record where both match wins.
        String un = p.getOrDefault("username", "").trim(), pw = p.getOrDefault("password", "");
        for (Map<String, Object> login : list("logins")) {
            if (!s(login, "username").equals(un) || !s(login, "password").equals(pw)) continue;
            // One session value covers the whole login and is shared by every token made below.
            String session = Long.toHexString(random.nextLong());
            List<Object> data = new ArrayList<>();
            // A login record may name several user ids. Each one gets its own token and its own
            // entry in data.
            for (Object o : (List<?>) login.get("users")) {
                User u = userById(((Number) o).intValue());
                byte[] b = new byte[16];
                random.nextBytes(b);
                StringBuilder token = new StringBuilder();
                // Sixteen random bytes become a 32-character hex token.
                for (byte x : b) token.append(String.format("%02x", x));
                tokens.put(token.toString(), new String[]{String.valueOf(u.id), session, p.getOrDefault("device_id", "")});
                // Students are named by full_name and staff by name; only students get class,
                // section and roll added below.
                Map<String, Object> m = obj("user_id", String.valueOf(u.id),
                        "name", s(u.rec, u.role.equals("Student") ? "full_name" : "name"),
                        "token", token.toString(), "image", s(u.rec, "image"), "role", u.role);
                if (u.role.equals("Student")) {
                    m.put("class", className(u.rec));
                    m.put("section", sectionName(u.rec));
                    m.put("roll", s(u.rec, "roll_no"));
                }
                data.add(m);
            }
            return obj("success", 1, "message", "Login Successful", "data", data);
        }
        // A failed login is an ordinary answer with success 0 and status 200, not a Fail.
        return obj("success", 0, "message", "Username or Password Didn't Match !");
    }

    private Object logout(String token) {
        // need runs first, so an unknown token gives 401 before its entry is read.
        need(token);
        String session = tokens.get(token)[1];
        // Removes every token with this session, so one logout ends all the users opened by the
        // same login.
        tokens.values().removeIf(t -> t[1].equals(session));
        return obj("success", 1, "message", "Logged out");
    }

    // ------------------------------------------------------------------ public

    private Object notices(String token) {
        // Without a token, the answer holds only the notices for All. A token that is given but
        // not valid gives 401 instead of that public list.
        User u = token == null || token.isEmpty() ? null : need(token);
        List<Map<String, Object>> all = new ArrayList<>(list("notices"));
        // reversed() turns the whole comparison around, so the newest date comes first and, within
        // one date, the higher id.
        all.sort(Comparator.comparing((Map<String, Object> m) -> s(m, "date")).thenComparing(m -> n(m, "id")).reversed());
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> m : all) {
            String f = s(m, "for");
            // The administrator sees every notice; other users see those for All and those for
            // their own role.
            boolean shown = f.equals("All") || (u != null && (u.admin() || f.equals(u.role)));
            if (shown) out.add(obj("notice_id", s(m, "id"), "subject", s(m, "subject"), "description", s(m, "description"),
                    "date", s(m, "date"), "for", f));
        }
        return obj("notice", out);
    }

    private Object addNotice(User u, Map<String, String> p) {
        String f = text(p, "notice_for");
        // An unknown designation is refused with success 0 and status 200. Like the success
        // answer, its message is a list of msg_text objects.
        if (!((List<?>) seed.get("designations")).contains(f))
            return obj("success", 0, "message", List.of(obj("msg_text", "Unknown notice_for: " + f)));
        // All fields are checked while the record is built, so a bad date or an empty field throws
        // Fail before anything is added.
        Map<String, Object> m = obj("id", nextId("notices"), "date", date(p, "date"), "for", f,
                "subject", text(p, "subject"), "description", text(p, "description"), "by", u.id);
        list("notices").add(m);
        return obj("success", 1, "notice_id", s(m, "id"), "message", List.of(obj("msg_text", "Notice Added Successfully !")));
    }

    private Object homeImages(Map<String, String> p) {
        // An empty or missing type returns every image.
        String type = p.getOrDefault("type", "");
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> m : list("home_images"))
            if (type.isEmpty() || s(m, "type").equals(type)) out.add(obj("caption", s(m, "caption"), "url", s(m, "url")));
        return obj("home-images", out);
    }

    private Object pages() {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> m : list("pages"))
            out.add(obj("page_id", s(m, "id"), "title", s(m, "title"), "image_url", s(m, "image"), "description", s(m, "description")));
        return obj("data", out);
    }

    private Object albums() {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> m : list("gallery")) {
            List<Map<String, Object>> imgs = L(m.get("images"));
            // The first image of an album serves as its cover. An album with no images gets an
            // empty image and a count of "0".
            out.add(obj("gallery_id", s(m, "id"), "title", s(m, "title"), "image", imgs.isEmpty() ? "" : s(imgs.get(0), "image"),
                    "count", String.valueOf(imgs.size())));
        }
        return obj("gallery", out);
    }

    private Object albumImages(Map<String, String> p) {
        List<Object> out = new ArrayList<>();
        // A missing or bad gallery_id gives 400, while an unknown album gives an empty list.
        Map<String, Object> album = byId("gallery", id(p, "gallery_id"));
        if (album != null)
            for (Map<String, Object> m : L(album.get("images"))) out.add(obj("caption", s(m, "caption"), "image", s(m, "image")));
        return obj("galleryImages", out);
    }

    private Object staffList() {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> m : list("staff")) {
            out.add(obj("staff_id", s(m, "id"), "name", s(m, "name"), "address", s(m, "address"), "image", s(m, "image"),
                    "email", s(m, "email"), "mobile", s(m, "mobile"), "designation", s(m, "designation"), "gender", s(m, "gender"),
                    "dob", s(m, "dob"), "joined_date", s(m, "joined_date"), "qualification", s(m, "qualification")));
        }
        return obj("staff", out);
    }

    private Object routines(Map<String, String> p) {
        String type = p.getOrDefault("type", "");
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> m : list("routines"))
            if (type.isEmpty() || s(m, "type").equals(type))
                out.add(obj("class_routine_id", s(m, "id"), "caption", s(m, "caption"), "file", s(m, "file"), "type", s(m, "type")));
        return obj("Routine", out);
    }

    private Object exams() {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> m : list("exams")) out.add(obj("exam_id", s(m, "id"), "exam_name", s(m, "name")));
        return obj("exams", out);
    }

    // ------------------------------------------------------------------ student

    private List<Map<String, Object>> marksOf(int studentId, int examId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : list("marks"))
            if (n(m, "student_id") == studentId && n(m, "exam_id") == examId) out.add(m);
        return out;
    }

    private Object resultCheck(User u, Map<String, String> p) {
        int exam = id(p, "exam_id");
        boolean any = false;
        for (Map<String, Object> m : marksOf(u.id, exam)) any |= !s(m, "th").isEmpty() || !s(m, "pr").isEmpty();
        List<Object> out = new ArrayList<>();
        // A link is given only when the exam exists and at least one of the student's marks for it
        // has a theory or practical value. The student id comes from the token, so students are
        // only pointed at their own result page.
        if (any && byId("exams", exam) != null)
            out.add(obj("exam_id", String.valueOf(exam), "link", "result/view?exam_id=" + exam + "&student_id=" + u.id));
        return obj("result", out);
    }

    private Object attendanceList(User u, Map<String, String> p) {
        // Dates are compared here as plain strings, which works because date() returns the ISO
        // form. "0000" and "9999" leave the range open at whichever end is missing.
        String from = p.containsKey("start_date") ? date(p, "start_date") : "0000";
        String to = p.containsKey("end_date") ? date(p, "end_date") : "9999";
        List<Object> out = new ArrayList<>();
        // The TreeMap yields the days in ascending date order, and only days that hold a status
        // for this student are listed.
        attendance.forEach((date, m) -> {
            if (m.containsKey(u.id) && date.compareTo(from) >= 0 && date.compareTo(to) <= 0)
                out.add(obj("date", date, "day", day(date), "status", m.get(u.id)));
        });
        return obj("attendance", out);
    }

    private Object homeworkList(User u, Map<String, String> p) {
        String from = p.containsKey("start_date") ? date(p, "start_date") : "0000";
        String to = p.containsKey("end_date") ? date(p, "end_date") : "9999";
        List<Map<String, Object>> hw = new ArrayList<>(list("homework"));
        // Sorted newest first, with the higher id first within a date, as for notices.
        hw.sort(Comparator.comparing((Map<String, Object> m) -> s(m, "date")).thenComparing(m -> n(m, "id")).reversed());
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> m : hw) {
            String date = s(m, "date");
            // Only homework for the student's own section within the date range is listed.
            if (n(m, "section_id") == n(u.rec, "section_id") && date.compareTo(from) >= 0 && date.compareTo(to) <= 0)
                out.add(obj("homework_id", s(m, "id"), "date", date, "subject", s(subjects.get(n(m, "subject_id")), "name"),
                        "title", s(m, "title"), "description", s(m, "description")));
        }
        return obj("homework", out);
    }

    private Object fees(User u) {
        List<Map<String, Object>> rows = new ArrayList<>();
        // Takes only this student's rows, in date order. The sort is stable, so rows with the same
        // date keep their seed order.
        for (Map<String, Object> f : list("fees")) if (n(f, "student_id") == u.id) rows.add(f);
        rows.sort(Comparator.comparing(f -> s(f, "date")));
        List<Object> out = new ArrayList<>();
        double balance = 0;
        for (Map<String, Object> f : rows) {
            double billed = 0;
            // Each item is a pair of a label and an amount, and billed is the sum of the amounts.
            for (Object item : (List<?>) f.getOrDefault("items", List.of())) billed += d(((List<?>) item).get(1));
            double paid = d(f.get("paid"));
            // The balance runs over the rows in date order. A row billing 1000 with nothing paid
            // gives 1000.00. A next row billing nothing with 600 paid gives 400.00.
            balance += billed - paid;
            out.add(obj("date", s(f, "date"), "particulars", s(f, "particulars"), "billed_amount", money(billed),
                    "paid_amount", money(paid), "balance", money(balance), "content", billHtml(u, f, billed, paid, balance)));
        }
        return obj("data", out);
    }

    private Object library(User u) {
        List<Object> out = new ArrayList<>();
        // Rows are matched on user_id, so any logged-in user, student or staff, gets their own
        // rows.
        for (Map<String, Object> m : list("library"))
            if (n(m, "user_id") == u.id)
                out.add(obj("issue_no", s(m, "issue_no"), "book_id", s(m, "book_id"), "book_title", s(m, "book_title"),
                        "issue_date", s(m, "issue_date"), "due_date", s(m, "due_date"), "returned_on", s(m, "returned_on"),
                        "fine_amount", money(d(m.get("fine")))));
        return obj("data", out);
    }

    // ------------------------------------------------------------------ teacher

    /** The classes a teacher teaches in, with those sections and subjects (all of them for the administrator). */
    private List<Object> teacherClasses(User u) {
        // A class is listed only when the user teaches at least one of its sections. A subject is
        // listed when the user teaches it in any section of that class. For the administrator,
        // teaches is always true, so every class comes with all its sections and subjects; name
        // and class_name carry the same value.
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> c : classes.values()) {
            List<Object> secs = new ArrayList<>(), subs = new ArrayList<>();
            for (Map<String, Object> sec : L(c.get("sections")))
                if (teaches(u, n(sec, "id"), -1)) secs.add(obj("sec_id", n(sec, "id"), "sec_name", s(sec, "name")));
            for (Map<String, Object> sub : L(c.get("subjects"))) {
                boolean t = false;
                for (Map<String, Object> sec : L(c.get("sections"))) t |= teaches(u, n(sec, "id"), n(sub, "id"));
                if (t) subs.add(obj("sub_id", n(sub, "id"), "sub_name", s(sub, "name")));
            }
            if (!secs.isEmpty())
                out.add(obj("class_id", n(c, "id"), "name", s(c, "name"), "class_name", s(c, "name"), "sections", secs, "subjects", subs));
        }
        return out;
    }

    /** The section of the request, checked to be in its class and taught by the user. */
    private int section(User u, Map<String, String> p, String key) {
        // The class is checked only when the request has a class_id. A section that does not exist
        // gives 400, and that check comes before the 403 for a section the user does not teach.
        int sec = id(p, key);
        Map<String, Object> s = sections.get(sec);
        if (s == null || (p.containsKey("class_id") && n(s, "class_id") != id(p, "class_id")))
            throw new Fail(400, "No such section in that class");
        if (!teaches(u, sec, -1)) throw new Fail(403, "You do not teach this section");
        return sec;
    }

    private int subject(User u, int sec, Map<String, String> p) {
        int sub = id(p, "subject_id");
        Map<String, Object> s = subjects.get(sub);
        // The subject must belong to the section's own class, so a subject of another class gives
        // 400 even if the user teaches it there.
        if (s == null || n(s, "class_id") != n(sections.get(sec), "class_id")) throw new Fail(400, "No such subject in that class");
        if (!teaches(u, sec, sub)) throw new Fail(403, "You do not teach this subject in this section");
        return sub;
    }

    private Object marksList(User u, Map<String, String> p) {
        // Section, subject and exam are checked in that order.
        int sec = section(u, p, "section_id"), sub = subject(u, sec, p), exam = id(p, "exam_id");
        if (byId("exams", exam) == null) throw new Fail(400, "No such exam");
        Map<String, Object> subj = subjects.get(sub);
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> st : studentsOf(sec)) {
            Map<String, Object> mark = null;
            // If several marks match, the last one in the list is used.
            for (Map<String, Object> m : marksOf(n(st, "id"), exam)) if (n(m, "subject_id") == sub) mark = m;
            // A student with no mark for this exam and subject gets an empty mark added to the
            // data, so every row carries a mark_id that marks-entry/add can update. Listing marks
            // therefore changes the data. nextId reads the list again each time, so the new ids do
            // not collide.
            if (mark == null) {
                mark = obj("id", nextId("marks"), "student_id", st.get("id"), "exam_id", exam, "subject_id", sub, "th", "", "pr", "");
                list("marks").add(mark);
            }
            rows.add(obj("mark_id", s(mark, "id"), "student_id", s(st, "id"), "roll_no", s(st, "roll_no"), "name", s(st, "full_name"),
                    "marks_obtained", s(mark, "th"), "marks_obtained(pr)", s(mark, "pr")));
        }
        // The answer wraps the one subject in a one-element list.
        return obj("marks", List.of(obj("subject_id", String.valueOf(sub), "subject_name", s(subj, "name"),
                "full_mark", s(subj, "full_mark"), "pass_mark", s(subj, "pass_mark"),
                "full_mark(pr)", s(subj, "full_mark_pr"), "pass_mark(pr)", s(subj, "pass_mark_pr"), "data", rows)));
    }

    /** The records of a posted data field: {"key":[...]} or {"data":[...]} or a bare array. */
    private static List<Map<String, Object>> records(Map<String, String> p, String key) {
        Object o;
        try {
            // The JSON comes in the data form field. A missing field is the empty string, which
            // does not parse and gives 400.
            o = Json.parse(p.getOrDefault("data", ""));
        } catch (RuntimeException e) {
            throw new Fail(400, "data is not JSON");
        }
        // An object with neither the key nor a data member gives null, which the next check
        // refuses just like an empty list.
        if (o instanceof Map) o = ((Map<?, ?>) o).containsKey(key) ? ((Map<?, ?>) o).get(key) : ((Map<?, ?>) o).get("data");
        if (!(o instanceof List) || ((List<?>) o).isEmpty()) throw new Fail(400, "No records in data");
        return L(o);
    }

    private static String checkMark(String v, Object full, String what) {
        v = v.trim();
        // An empty value or the text null clears the mark, which is stored as "".
        if (v.isEmpty() || v.equals("null")) return "";
        double x;
        try {
            x = Double.parseDouble(v);
        } catch (NumberFormatException e) {
            throw new Fail(400, what + " is not a number: " + v);
        }
        // The mark must lie between 0 and the full mark. With a full mark of 100, "105" gives 400
        // and " 45.5" is stored as "45.5". A missing full mark counts as 0, so then only 0 passes.
        if (x < 0 || x > d(full)) throw new Fail(400, what + " " + v + " is outside 0 to " + full);
        return v;
    }

    private Object marksAdd(User u, Map<String, String> p) {
        try {
            List<Object[]> changes = new ArrayList<>();
            // Every record is checked before any mark changes, so one bad record leaves all marks
            // as they were.
            for (Map<String, Object> r : records(p, "data")) {
                Map<String, Object> mark = byId("marks", Integer.parseInt(s(r, "mark_id").trim()));
                if (mark == null) throw new Fail(400, "No such mark_id: " + s(r, "mark_id"));
                Map<String, Object> st = student(n(mark, "student_id")), subj = subjects.get(n(mark, "subject_id"));
                // The user must teach the mark's subject in the student's own section.
                if (!teaches(u, n(st, "section_id"), n(subj, "id"))) throw new Fail(403, "You do not teach " + s(subj, "name"));
                changes.add(new Object[]{mark, checkMark(s(r, "marks_obtained"), subj.get("full_mark"), "Theory mark"),
                        checkMark(s(r, "marks_obtained(pr)"), subj.get("full_mark_pr"), "Practical mark")});
            }
            for (Object[] c : changes) {
                @SuppressWarnings("unchecked") Map<String, Object> mark = (Map<String, Object>) c[0];
                mark.put("th", c[1]);
                mark.put("pr", c[2]);
            }
            return obj("success", 1, "message", "Marks Updated Successfully", "updated", changes.size());
        } catch (NumberFormatException e) {
            throw new Fail(400, "Bad mark_id");
        }
    }

    private Object attendanceEntryList(User u, Map<String, String> p) {
        int sec = section(u, p, "section_id");
        // A day with no entries gives an empty map, so every student shows PRESENT; listing stores
        // nothing.
        Map<Integer, String> day = attendance.getOrDefault(date(p, "attendance_date"), Map.of());
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> st : studentsOf(sec))
            out.add(obj("regd_number", s(st, "id"), "roll_number", s(st, "roll_no"), "name", s(st, "full_name"),
                    "attendance", day.getOrDefault(n(st, "id"), "PRESENT")));
        return obj("attendance", out);
    }

    private Object attendanceEntryAdd(User u, Map<String, String> p) {
        try {
            String date = date(p, "attendance_date");
            Map<Integer, String> changes = new LinkedHashMap<>();
            for (Map<String, Object> r : records(p, "attendance")) {
                Map<String, Object> st = student(Integer.parseInt(s(r, "regd_number").trim()));
                if (st == null) throw new Fail(400, "No such student: " + s(r, "regd_number"));
                if (!teaches(u, n(st, "section_id"), -1)) throw new Fail(403, "You do not teach " + s(st, "full_name"));
                // Statuses are trimmed and upper-cased, so " absent" is taken as ABSENT.
                String status = s(r, "attendance").trim().toUpperCase(Locale.ROOT);
                if (!Arrays.asList(STATUSES).contains(status)) throw new Fail(400, "Bad attendance: " + status);
                // A student named twice keeps the last status and is counted once.
                changes.put(n(st, "id"), status);
            }
            // Merges into the day's entries: students not named in this request keep the status
            // they had.
            attendance.computeIfAbsent(date, k -> new TreeMap<>()).putAll(changes);
            return obj("attendance", obj("success", 1, "message", "Attendance saved for " + changes.size() + " students"));
        } catch (Fail f) {
            return obj("attendance", obj("success", 0, "message", f.getMessage()));
        } catch (NumberFormatException e) {
            return obj("attendance", obj("success", 0, "message", "Bad regd_number"));
        }
    }

    private Object attendanceReport(User u, Map<String, String> p) {
        String month = text(p, "month");
        List<Integer> secs = new ArrayList<>();
        // The sections come from the first of three sources that applies. First is a section_id
        // that is given, checked by section(). Next, for a user who is not the administrator, is
        // the class_teacher_of section, taken without a teaching check. Last is every section the
        // user teaches, which for the administrator is all of them.
        if (p.containsKey("section_id") && !p.get("section_id").isBlank()) secs.add(section(u, p, "section_id"));
        else if (!u.admin() && u.rec.get("class_teacher_of") != null) secs.add(n(u.rec, "class_teacher_of"));
        else for (int sec : sections.keySet()) if (teaches(u, sec, -1)) secs.add(sec);
        List<Object> out = new ArrayList<>();
        for (int sec : secs)
            for (Map<String, Object> st : studentsOf(sec)) {
                int[] count = new int[3];
                attendance.forEach((date, m) -> {
                    String status = m.get(n(st, "id"));
                    // A month such as "3" counts the March days of every year in the data.
                    if (status != null && inMonth(date, month)) count[Arrays.asList(STATUSES).indexOf(status)]++;
                });
                out.add(obj("sid", s(st, "id"), "roll_no", s(st, "roll_no"), "name", s(st, "full_name"), "class", className(st),
                        "section", sectionName(st), "present", String.valueOf(count[0]), "absent", String.valueOf(count[1]),
                        "leave", String.valueOf(count[2])));
            }
        return obj("data", out);
    }

    private Object attendanceDetail(User u, Map<String, String> p) {
        String month = text(p, "month");
        Map<String, Object> st = student(id(p, "student_id"));
        if (st == null) throw new Fail(400, "No such student");
        if (!teaches(u, n(st, "section_id"), -1)) throw new Fail(403, "You do not teach this student");
        List<Object> out = new ArrayList<>();
        attendance.forEach((date, m) -> {
            // Only days in the month that hold a status for this student are listed, in date
            // order.
            if (m.containsKey(n(st, "id")) && inMonth(date, month))
                out.add(obj("date", date, "day", day(date), "status", m.get(n(st, "id"))));
        });
        return obj("data", out);
    }

    private Object homeworkAdd(User u, Map<String, String> p) {
        // This path names the section sec_id, whereas the marks and attendance paths use
        // section_id. The record is appended only after all of its fields pass.
        int sec = section(u, p, "sec_id"), sub = subject(u, sec, p);
        Map<String, Object> m = obj("id", nextId("homework"), "section_id", sec, "subject_id", sub, "date", date(p, "date"),
                "title", text(p, "homework_title"), "description", text(p, "homework_details"), "teacher_id", u.id);
        list("homework").add(m);
        return obj("success", 1, "homework_id", s(m, "id"), "message", "Homework Added Successfully");
    }

    private Object homeworkLoad(User u, Map<String, String> p) {
        int sec = section(u, p, "sec_id"), sub = subject(u, sec, p);
        String date = date(p, "date");
        Map<String, Object> found = null;
        for (Map<String, Object> m : list("homework"))
            if (n(m, "section_id") == sec && n(m, "subject_id") == sub && s(m, "date").equals(date)) found = m;
        // Finding nothing gives success 0 with status 200, not an error.
        if (found == null) return obj("success", 0, "message", "No homework for that class, subject and date");
        return obj("success", 1, "homework", obj("homework_id", s(found, "id"), "title", s(found, "title"),
                "description", s(found, "description"), "date", date, "subject", s(subjects.get(sub), "name")));
    }

    private Map<String, Object> ownHomework(User u, Map<String, String> p) {
        Map<String, Object> m = byId("homework", id(p, "homework_id"));
        if (m == null) throw new Fail(400, "No such homework");
        // Any teacher of the subject in that section may change or delete the homework, not only
        // the one recorded as teacher_id.
        if (!teaches(u, n(m, "section_id"), n(m, "subject_id"))) throw new Fail(403, "You do not teach this homework's subject");
        return m;
    }

    private Object homeworkUpdate(User u, Map<String, String> p) {
        Map<String, Object> m = ownHomework(u, p);
        m.put("title", text(p, "homework_title"));
        m.put("description", text(p, "homework_details"));
        return obj("success", 1, "message", "Homework Updated Successfully");
    }

    private Object homeworkDelete(User u, Map<String, String> p) {
        list("homework").remove(ownHomework(u, p));
        return obj("success", 1, "message", "Homework Deleted Successfully");
    }

    private Object salary(User u) {
        List<Map<String, Object>> rows = new ArrayList<>();
        // Takes only the rows whose staff_id is the user's id, in date order; a missing debit or
        // credit shows as 0.00.
        for (Map<String, Object> m : list("salary")) if (n(m, "staff_id") == u.id) rows.add(m);
        rows.sort(Comparator.comparing(m -> s(m, "date")));
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> m : rows)
            out.add(obj("date", s(m, "date"), "particulars", s(m, "particulars"), "debit", money(d(m.get("debit"))),
                    "credit", money(d(m.get("credit")))));
        return obj("salary", out);
    }

    private Object studentList(User u) {
        List<Object> out = new ArrayList<>();
        // Goes through the sections in seed order, each with its students by roll number; the
        // administrator gets every section. The student-cast key is filled from the caste field.
        for (int sec : sections.keySet()) {
            if (!teaches(u, sec, -1)) continue;
            for (Map<String, Object> st : studentsOf(sec))
                out.add(obj("student_id", s(st, "id"), "roll_no", s(st, "roll_no"), "full_name", s(st, "full_name"),
                        "class", className(st), "section", sectionName(st), "dob", s(st, "dob"), "email", s(st, "email"),
                        "temp_address", s(st, "temp_address"), "permanent_address", s(st, "permanent_address"),
                        "father_name", s(st, "father_name"), "mother_name", s(st, "mother_name"), "student-cast", s(st, "caste"),
                        "religion", s(st, "religion"), "phone", s(st, "phone"), "mobile", s(st, "mobile"),
                        "gender", s(st, "gender"), "image", s(st, "image")));
        }
        return obj("student_list", out);
    }

    // ------------------------------------------------------------------ administrator

    private Object classList() {
        // Lists every class and section in seed order, with no check of what the user teaches.
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> c : classes.values()) {
            List<Object> secs = new ArrayList<>();
            for (Map<String, Object> sec : L(c.get("sections"))) secs.add(obj("section_id", n(sec, "id"), "section_name", s(sec, "name")));
            out.add(obj("class_id", n(c, "id"), "class_name", s(c, "name"), "sections", secs));
        }
        return obj("data", out);
    }

    private Object dues() {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> st : list("students")) {
            // Sums every item less every payment over all the student's fee rows, which matches
            // the last balance that fees shows. A student with no rows shows 0.00.
            double due = 0;
            for (Map<String, Object> f : list("fees")) {
                if (n(f, "student_id") != n(st, "id")) continue;
                for (Object item : (List<?>) f.getOrDefault("items", List.of())) due += d(((List<?>) item).get(1));
                due -= d(f.get("paid"));
            }
            out.add(obj("student_id", s(st, "id"), "name", s(st, "full_name"), "due_amount", money(due),
                    "class", className(st), "section", sectionName(st)));
        }
        return obj("data", out);
    }

    private Object daybook(Map<String, String> p) {
        String from = date(p, "date_start");
        // Without date_end, the range is the single day date_start.
        String to = p.containsKey("date_end") ? date(p, "date_end") : from;
        // The DAYBOOK_TYPE_ prefix is cut off, so DAYBOOK_TYPE_X is matched against a record type
        // of X; a missing type means ALL.
        String type = p.getOrDefault("daybook_type", "DAYBOOK_TYPE_ALL").replace("DAYBOOK_TYPE_", "");
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> m : list("daybook")) {
            String date = s(m, "date");
            if (date.compareTo(from) >= 0 && date.compareTo(to) <= 0 && (type.equals("ALL") || type.equals(s(m, "type"))))
                out.add(obj("date", date, "voucher_number", s(m, "voucher_number"), "particulars", s(m, "particulars"),
                        "debit_amount", money(d(m.get("debit"))), "credit_amount", money(d(m.get("credit"))),
                        "narration", s(m, "narration"), "type", s(m, "type")));
        }
        return obj("data", out);
    }

    // ------------------------------------------------------------------ pages and files

    static String esc(String s) {
        // & is replaced first, so the & of the entities added after it is not escaped a second
        // time.
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private String page(String title, String body) {
        // The title and the school's name and address are escaped here, but body goes in
        // unchanged, so callers must escape their own text.
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + esc(title) + "</title><style>body{font-family:sans-serif;margin:12px}table{border-collapse:collapse;width:100%}"
                + "td,th{border:1px solid #999;padding:4px;text-align:left}th{background:#eee}</style></head><body>"
                + "<h2>" + esc(s(school(), "name")) + "</h2><p>" + esc(s(school(), "address")) + "</p><h3>" + esc(title) + "</h3>"
                + body + "</body></html>";
    }

    private static String table(List<List<String>> rows) {
        StringBuilder b = new StringBuilder("<table>");
        for (int i = 0; i < rows.size(); i++) {
            b.append("<tr>");
            // The first row becomes header cells and the rest become data cells; every cell is
            // escaped.
            for (String c : rows.get(i)) b.append(i == 0 ? "<th>" : "<td>").append(esc(c)).append(i == 0 ? "</th>" : "</td>");
            b.append("</tr>");
        }
        return b.append("</table>").toString();
    }

    private String billHtml(User u, Map<String, Object> f, double billed, double paid, double balance) {
        List<List<String>> rows = new ArrayList<>();
        rows.add(List.of("Particulars", "Amount (Rs.)"));
        for (Object item : (List<?>) f.getOrDefault("items", List.of()))
            rows.add(List.of(String.valueOf(((List<?>) item).get(0)), money(d(((List<?>) item).get(1)))));
        // The total and received lines appear only when above zero; the balance line always
        // appears.
        if (billed > 0) rows.add(List.of("Total billed", money(billed)));
        if (paid > 0) rows.add(List.of("Amount received", money(paid)));
        rows.add(List.of("Balance after this entry", money(balance)));
        return page(s(f, "particulars"), "<p>Student: " + esc(s(u.rec, "full_name")) + " &nbsp; Class: " + esc(className(u.rec))
                + " " + esc(sectionName(u.rec)) + " &nbsp; Roll: " + esc(s(u.rec, "roll_no")) + "<br>Date: " + esc(s(f, "date"))
                + "</p>" + table(rows));
    }

    private String resultPage(Map<String, String> p, String token) {
        User u;
        try {
            u = need(token);
        } catch (Fail f) {
            // Any refusal from need becomes a 401 page that keeps need's reason in brackets.
            throw new Fail(401, "Please log in to see the result (" + f.getMessage() + ")");
        }
        int exam = id(p, "exam_id"), sid = id(p, "student_id");
        Map<String, Object> st = student(sid), ex = byId("exams", exam);
        if (st == null || ex == null) throw new Fail(404, "No such student or exam");
        // Students may see only their own result. Staff must teach the student's section, which
        // the administrator always does.
        if (u.role.equals("Student") ? u.id != sid : !teaches(u, n(st, "section_id"), -1))
            throw new Fail(403, "This result belongs to another student");
        List<List<String>> rows = new ArrayList<>();
        rows.add(List.of("Subject", "Full Mark", "Pass Mark", "Theory", "Practical", "Total", "Remark"));
        double total = 0, full = 0;
        boolean passed = true;
        List<Map<String, Object>> marks = marksOf(sid, exam);
        marks.sort(Comparator.comparingInt(m -> n(m, "subject_id")));
        for (Map<String, Object> m : marks) {
            Map<String, Object> sub = subjects.get(n(m, "subject_id"));
            String th = s(m, "th"), pr = s(m, "pr");
            // A subject with neither mark is left out of the table, the totals and the pass check.
            if (th.isEmpty() && pr.isEmpty()) continue;
            boolean hasPr = d(sub.get("full_mark_pr")) > 0;
            // The practical mark is checked only when the subject has a practical full mark above
            // zero, and an empty mark counts as 0. Take full marks 75 and 25, pass marks 27 and
            // 10, theory 30 and practical 8. The theory passes but the practical does not, so the
            // row says Fail with a total of 38.00.
            boolean ok = d(th) >= d(sub.get("pass_mark")) && (!hasPr || d(pr) >= d(sub.get("pass_mark_pr")));
            passed &= ok;
            total += d(th) + d(pr);
            full += d(sub.get("full_mark")) + d(sub.get("full_mark_pr"));
            rows.add(List.of(s(sub, "name"), s(sub, "full_mark") + (hasPr ? " + " + s(sub, "full_mark_pr") : ""),
                    s(sub, "pass_mark") + (hasPr ? " + " + s(sub, "pass_mark_pr") : ""), th.isEmpty() ? "-" : th,
                    hasPr ? (pr.isEmpty() ? "-" : pr) : "", money(d(th) + d(pr)), ok ? "Pass" : "Fail"));
        }
        // If the table holds only the header row, no subject had a mark.
        if (rows.size() == 1) throw new Fail(404, "Sorry, result not found");
        rows.add(List.of("Grand total", money(full), "", "", "", money(total), passed ? "PASSED" : "FAILED"));
        return page(s(ex, "name") + " - Result", "<p>Name: " + esc(s(st, "full_name")) + "<br>Class: " + esc(className(st)) + " "
                + esc(sectionName(st)) + " &nbsp; Roll No.: " + esc(s(st, "roll_no")) + "</p>" + table(rows)
                + "<p>Percentage: " + money(full == 0 ? 0 : total * 100 / full) + "% &nbsp; Result: " + (passed ? "PASSED" : "FAILED") + "</p>");
    }

    private String smsPage() {
        List<List<String>> rows = new ArrayList<>();
        rows.add(List.of("Class", "Section", "Students", "Mobile numbers"));
        for (Map<String, Object> sec : sections.values()) {
            List<String> mobiles = new ArrayList<>();
            // Each distinct mobile number appears once, in roll order; students without a number
            // add a single empty entry.
            for (Map<String, Object> st : studentsOf(n(sec, "id"))) if (!mobiles.contains(s(st, "mobile"))) mobiles.add(s(st, "mobile"));
            rows.add(List.of(s(classes.get(n(sec, "class_id")), "name"), s(sec, "name"),
                    String.valueOf(studentsOf(n(sec, "id")).size()), String.join(", ", mobiles)));
        }
        return page("Bulk SMS", table(rows) + "<form><p><textarea name=\"message\" rows=\"4\" cols=\"40\"></textarea></p>"
                + "<p><button type=\"button\">Send to all</button></p></form>");
    }

    /** The files whose paths the answers hand out: routine files and placeholder images. */
    private Reply file(String path) {
        // Only a path that exactly equals a routine's file field is served, as an HTML page of
        // that routine's rows.
        for (Map<String, Object> r : list("routines")) {
            if (!s(r, "file").equals(path)) continue;
            List<List<String>> rows = new ArrayList<>();
            for (Object row : (List<?>) r.get("rows")) {
                List<String> cells = new ArrayList<>();
                for (Object c : (List<?>) row) cells.add(String.valueOf(c));
                rows.add(cells);
            }
            return Reply.html(200, page(s(r, "caption"), table(rows)));
        }
        // A .png path is served only when it appears as a whole quoted string somewhere in the
        // data, and then as a plain colored square. The whole seed is written out again on each
        // such request.
        if (path.endsWith(".png") && Json.write(seed).contains("\"" + path + "\"")) return new Reply(200, "image/png", png(path));
        return Reply.json(404, obj("success", 0, "message", "No such file: " + path));
    }

    /**
     * Shared by every School and kept across load; the static synchronized png guards it.
     */
    private static final Map<String, byte[]> PNGS = new HashMap<>();

    static synchronized byte[] png(String path) {
        return PNGS.computeIfAbsent(path, k -> {
            java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(96, 96, java.awt.image.BufferedImage.TYPE_INT_RGB);
            // The hue comes from the low 16 bits of the path's hash, with fixed saturation and
            // brightness, so one path always gets the same color. Low bits of 0 give hue 0, a
            // reddish tone.
            int rgb = java.awt.Color.HSBtoRGB((k.hashCode() & 0xffff) / 65535f, 0.45f, 0.85f);
            for (int x = 0; x < 96; x++) for (int y = 0; y < 96; y++) img.setRGB(x, y, rgb);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                javax.imageio.ImageIO.write(img, "png", out);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            return out.toByteArray();
        });
    }
}
