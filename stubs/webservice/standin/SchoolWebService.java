// Stand-in for the school's web service (WebServiceAndroid.asmx on portal.example, school-app.example,
// results.example and schoolportal.example), which cannot be had here. It keeps a small school in
// stubs/webservice/school.json and works out every answer from that data and the query; the leave
// requests it receives are kept in memory and listed back. The app's https URLs stay as they are: start()
// points the JVM's https.proxyHost/https.proxyPort at a small proxy that passes each CONNECT on to this
// HTTPS server, which routes by path. Its certificate, made with keytool for the four hosts, becomes the
// JVM's trust store. Picture paths (/Schools/..., /assets/...) all answer with one placeholder picture, picture.png.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Each request reaches handle, which sends the picture for picture paths. Under /webservice/ it
 * takes the last path segment as the method name and the decoded query as arguments, and an
 * unknown method gives 404 with an empty object. answer passes each known method to a helper that
 * reads the parsed school tree, and most answers are one object holding a single named list built
 * with filter, list and object. Days in the data are kept as offsets from the current month and
 * become dd-MM-yyyy only when answered, so they move along with today. Only LeaveRequest_Form adds
 * to the tree, and GetLeave_Result lists what it added.
 */
public final class SchoolWebService {

    private static final Path DIR = Paths.get("stubs", "webservice");
    private static final String STORE_PASSWORD = "standin";
    private static final DateTimeFormatter ANSWER_DATE = DateTimeFormatter.ofPattern("dd-MM-yyyy");
    private static final DateTimeFormatter QUERY_DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    /** Co-curricular methods: the category they read and the name of the list they answer with. */
    private static final Map<String, String[]> CO_CURRICULAR = new HashMap<>();

    static {
        CO_CURRICULAR.put("GetCo_ActivityImage", new String[]{"activityImages", "Activity", "Activity_Image"});
        CO_CURRICULAR.put("GetDay_ActivityImage", new String[]{"activityImages", "Day", "Day_Image"});
        CO_CURRICULAR.put("Getmonth_ActivityImage", new String[]{"activityImages", "Month", "Month_Image"});
        CO_CURRICULAR.put("GetFestival_ActivityImage", new String[]{"activityImages", "Festival", "Festival_Image"});
        CO_CURRICULAR.put("GetNew_Activity", new String[]{"activities", "Activity", "New_Activity"});
        CO_CURRICULAR.put("GetNew_Day", new String[]{"activities", "Day", "New_Day"});
        CO_CURRICULAR.put("GetNew_Month", new String[]{"activities", "Month", "New_Month"});
        CO_CURRICULAR.put("GetNew_Festival", new String[]{"activities", "Festival", "New_Festival"});
    }

    private static SchoolWebService running;

    private final JsonObject school;
    private final byte[] picture;

    private SchoolWebService() throws IOException {
        try (Reader reader = Files.newBufferedReader(DIR.resolve("school.json"))) {
            school = JsonParser.parseReader(reader).getAsJsonObject();
        }
        picture = Files.readAllBytes(DIR.resolve("picture.png"));
    }

    /** Starts the service once on free loopback ports and sends the JVM's HTTPS traffic to it. */
    public static synchronized void start() throws IOException {
        if (running != null) {
            return;
        }
        running = new SchoolWebService();
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(serverContext()));
        server.createContext("/", running::handle);
        server.start();
        ServerSocket proxy = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        daemon(() -> accept(proxy, server.getAddress().getPort()));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(proxy.getLocalPort()));
    }

    /** The server's key, made once per JVM; its file is also the JVM's trust store, so the app's clients trust it. */
    private static SSLContext serverContext() throws IOException {
        // When javax.net.ssl.trustStore is already set, no key is made: that file is loaded below
        // as the server's PKCS12 key store with STORE_PASSWORD, so it must hold such a key under
        // that password.
        String store = System.getProperty("javax.net.ssl.trustStore");
        if (store == null) {
            store = Files.createTempDirectory("standin").resolve("school.p12").toString();
            try {
                int exit = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
                        "-genkeypair", "-keystore", store, "-storetype", "PKCS12", "-storepass", STORE_PASSWORD,
                        "-alias", "school", "-keyalg", "RSA", "-keysize", "2048", "-validity", "2",
                        "-dname", "CN=school web service stand-in",
                        "-ext", "SAN=dns:portal.example,dns:results.example,dns:school-app.example,dns:schoolportal.example")
                        .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start().waitFor();
                if (exit != 0) {
                    throw new IOException("keytool exited with " + exit);
                }
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            System.setProperty("javax.net.ssl.trustStore", store);
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
            System.setProperty("javax.net.ssl.trustStorePassword", STORE_PASSWORD);
        }
        try (InputStream in = Files.newInputStream(Paths.get(store))) {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, STORE_PASSWORD.toCharArray());
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(keys, STORE_PASSWORD.toCharArray());
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(keyManagers.getKeyManagers(), null, null);
            return context;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    private static void daemon(Runnable work) {
        Thread thread = new Thread(work);
        thread.setDaemon(true);
        thread.start();
    }

    /** The proxy: whatever host a CONNECT names, the tunnel leads to the HTTPS server. */
    private static void accept(ServerSocket proxy, int httpsPort) {
        while (true) {
            try {
                Socket client = proxy.accept();
                daemon(() -> tunnel(client, httpsPort));
            } catch (IOException e) {
                return;
            }
        }
    }

    private static void tunnel(Socket client, int httpsPort) {
        try {
            InputStream in = client.getInputStream();
            StringBuilder head = new StringBuilder();
            // This reads one byte at a time up to the blank line that ends the request head, so
            // none of the TLS bytes that follow the CONNECT are taken from the stream before the
            // tunnel starts.
            while (head.indexOf("\r\n\r\n") < 0) {
                int b = in.read();
                if (b < 0) {
                    throw new EOFException();
                }
                head.append((char) b);
            }
            if (!head.toString().startsWith("CONNECT ")) {
                throw new IOException("The proxy only tunnels: " + head);
            }
            Socket server = new Socket(InetAddress.getLoopbackAddress(), httpsPort);
            client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            daemon(() -> pipe(server, client));
            pipe(client, server);
        } catch (IOException e) {
            try {
                client.close();
            } catch (IOException ignored) {
                // already gone
            }
        }
    }

    private static void pipe(Socket from, Socket to) {
        try (from; to) {
            from.getInputStream().transferTo(to.getOutputStream());
        } catch (IOException e) {
            // one side closed: both are closed
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] body;
        if (path.startsWith("/webservice/")) {
            JsonObject answer;
            synchronized (this) {
                answer = answer(path.substring(path.lastIndexOf('/') + 1), query(exchange.getRequestURI().getRawQuery()));
            }
            if (answer == null) {
                status = 404;
                answer = new JsonObject();
            }
            body = answer.toString().getBytes(StandardCharsets.UTF_8);
        } else if (path.startsWith("/Schools/") || path.startsWith("/assets/")) {
            type = "image/png";
            body = picture;
        } else {
            status = 404;
            body = new byte[0];
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                query.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return query;
    }

    private JsonObject answer(String method, Map<String, String> q) {
        switch (method) {
            case "GetAttendance":
                return days("Attandance", "Attendance_Date", school.getAsJsonObject("absent").getAsJsonArray(q.get("Id")), q.get("date"));
            case "GetPresentDates":
                return days("PresentDates", "PresentDate", school.getAsJsonObject("present").getAsJsonArray(q.get("Id")), q.get("date"));
            case "GetHoliday_Master":
                return datedList("Holiday_Master", "holidays", "date");
            case "GetCalender_Events":
                return datedList("Calender_Events", "events", "Column1");
            case "AttendanceWithDetails":
                return attendanceWithDetails(q);
            case "Get_Result":
                return result(q.get("StudentID"), q.get("ExamCode"));
            case "GetFinalimage":
                return images("FinalImage", "celebrations", Map.of("Id", q.getOrDefault("Id", "")));
            case "UserDisplay_Gallery_detail":
                return images("DisplayList", "sectionGalleries", Map.of("Type", q.getOrDefault("Type", ""),
                        "CID", q.getOrDefault("CID", ""), "SectionId", q.getOrDefault("SectionId", "")));
            case "ImageDownloadPermission":
                return object("AllowDownload", school.get("allowDownload").getAsString());
            case "LeaveRequest_Form":
                return leaveRequest(q);
            case "GetLeave_Result":
                return list("Leave_Result", filter(school.getAsJsonArray("leaveRequests"), Map.of("StudentId", q.getOrDefault("StudentId", ""))));
            default:
                String[] co = CO_CURRICULAR.get(method);
                return co == null ? null : list(co[2], filter(school.getAsJsonArray(co[0]), Map.of("Category", co[1])));
        }
    }

    /** A data file day, "months from the current month:day of month", as dd-MM-yyyy. */
    private static String day(String relative) {
        String[] parts = relative.split(":");
        // The date moves to the first of the month before months are added, so the month change
        // never clamps the day; "-1:15" is the 15th of last month, and a day past the month's end
        // throws.
        return LocalDate.now().withDayOfMonth(1).plusMonths(Integer.parseInt(parts[0]))
                .withDayOfMonth(Integer.parseInt(parts[1])).format(ANSWER_DATE);
    }

    /** The student's days in the year of the asked date. */
    private static JsonObject days(String listName, String key, JsonArray relativeDays, String date) {
        JsonArray days = new JsonArray();
        // The year is the first four characters of the yyyy-MM-dd date and is matched against the
        // end of each dd-MM-yyyy day; a missing or short date gives an empty year, which every day
        // matches.
        String year = date == null || date.length() < 4 ? "" : date.substring(0, 4);
        for (int i = 0; relativeDays != null && i < relativeDays.size(); i++) {
            String day = day(relativeDays.get(i).getAsString());
            if (day.endsWith(year)) {
                days.add(object(key, day));
            }
        }
        return list(listName, days);
    }

    private JsonObject datedList(String listName, String dataName, String dateKey) {
        JsonArray rows = new JsonArray();
        for (JsonElement element : school.getAsJsonArray(dataName)) {
            JsonObject row = object(dateKey, day(element.getAsJsonObject().get("date").getAsString()));
            row.add("Name", element.getAsJsonObject().get("name"));
            rows.add(row);
        }
        return list(listName, rows);
    }

    private JsonObject attendanceWithDetails(Map<String, String> q) {
        JsonArray rows = new JsonArray();
        JsonObject student = student(q.get("StudentId"));
        if (student != null && student.get("StdId").getAsString().equals(q.get("StandardId"))
                && student.get("Div").getAsString().equals(q.get("Division"))) {
            String date = answerDate(q.get("Date"));
            for (JsonElement element : filter(school.getAsJsonArray("attendanceDetails"), Map.of("StudentId", q.get("StudentId")))) {
                JsonObject row = element.getAsJsonObject().deepCopy();
                row.addProperty("Date", day(row.get("Date").getAsString()));
                if (row.get("Date").getAsString().equals(date)) {
                    rows.add(row);
                }
            }
        }
        return list("AttendanceWithDetails", rows);
    }

    /** One row per subject, each carrying the student's totals, grade, rank and the class's highest marks. */
    private JsonObject result(String studentId, String examCode) {
        JsonArray rows = new JsonArray();
        JsonObject exam = school.getAsJsonObject("exams").getAsJsonObject(examCode);
        JsonObject student = student(studentId);
        if (exam == null || student == null || !exam.getAsJsonObject("Marks").has(studentId)) {
            return list("Result", rows);
        }
        JsonObject marks = exam.getAsJsonObject("Marks");
        JsonArray subjects = exam.getAsJsonArray("Subjects");
        int totalMax = 0;
        for (JsonElement subject : subjects) {
            totalMax += subject.getAsJsonObject().get("TotalTh").getAsInt();
        }
        int total = total(marks.getAsJsonArray(studentId));
        int classHighest = 0, overallHighest = 0, rank = 1;
        int[] subjectHighest = new int[subjects.size()];
        for (String otherId : marks.keySet()) {
            JsonObject other = student(otherId);
            if (other == null || !other.get("StdId").equals(student.get("StdId"))) {
                continue;
            }
            JsonArray otherMarks = marks.getAsJsonArray(otherId);
            int otherTotal = total(otherMarks);
            overallHighest = Math.max(overallHighest, otherTotal);
            if (other.get("Div").equals(student.get("Div"))) {
                classHighest = Math.max(classHighest, otherTotal);
                // Rank is one plus the number of students in the same standard and division with a
                // strictly higher total, so ties share a rank: totals 95, 95 and 90 rank 1, 1 and
                // 3.
                rank += otherTotal > total ? 1 : 0;
                for (int i = 0; i < subjectHighest.length; i++) {
                    subjectHighest[i] = Math.max(subjectHighest[i], otherMarks.get(i).getAsInt());
                }
            }
        }
        double percent = total * 100.0 / totalMax;
        for (int i = 0; i < subjects.size(); i++) {
            JsonObject row = object("TotalMax", String.valueOf(totalMax));
            row.addProperty("Total", String.valueOf(total));
            row.addProperty("PerGrade", grade(percent));
            row.add("Name", student.get("Name"));
            row.add("StdName", student.get("StdName"));
            row.add("CurrentDiv", student.get("Div"));
            row.add("Year", exam.get("Year"));
            row.add("Dob", student.get("Dob"));
            row.add("RollNo", student.get("RollNo"));
            row.add("StdGRNo", student.get("StdGRNo"));
            row.addProperty("Per", String.format(java.util.Locale.US, "%.2f", percent));
            row.addProperty("ClassHighest", String.valueOf(classHighest));
            row.addProperty("Rank", String.valueOf(rank));
            row.addProperty("OverAllClassHighest", String.valueOf(overallHighest));
            row.add("SubName", subjects.get(i).getAsJsonObject().get("SubName"));
            row.add("TotalTh", subjects.get(i).getAsJsonObject().get("TotalTh"));
            row.addProperty("ObtainedTh", marks.getAsJsonArray(studentId).get(i).getAsInt());
            row.addProperty("SubClassHighest", subjectHighest[i]);
            rows.add(row);
        }
        return list("Result", rows);
    }

    private static int total(JsonArray marks) {
        int total = 0;
        for (JsonElement mark : marks) {
            total += mark.getAsInt();
        }
        return total;
    }

    private static String grade(double percent) {
        String[] grades = {"A1", "A2", "B1", "B2", "C1", "C2", "D"};
        double[] from = {90, 80, 70, 60, 50, 40, 33};
        for (int i = 0; i < grades.length; i++) {
            if (percent >= from[i]) {
                return grades[i];
            }
        }
        return "E";
    }

    private JsonObject images(String listName, String dataName, Map<String, String> match) {
        JsonArray images = new JsonArray();
        for (JsonElement gallery : filter(school.getAsJsonArray(dataName), match)) {
            for (JsonElement image : gallery.getAsJsonObject().getAsJsonArray("Images")) {
                images.add(object("Image", image.getAsString()));
            }
        }
        return list(listName, images);
    }

    private JsonObject leaveRequest(Map<String, String> q) {
        String reason = q.getOrDefault("Reason", "").trim();
        JsonObject answer = object("Status", "Error");
        try {
            LocalDate from = LocalDate.parse(q.getOrDefault("FromDate", ""), QUERY_DATE);
            LocalDate to = LocalDate.parse(q.getOrDefault("ToDate", ""), QUERY_DATE);
            if (student(q.get("StudentId")) == null) {
                answer.addProperty("Message", "Unknown student");
            } else if (to.isBefore(from) || reason.isEmpty()) {
                answer.addProperty("Message", "The leave needs a reason and must not end before it starts");
            } else {
                JsonObject leave = object("StudentId", q.get("StudentId"));
                leave.addProperty("FromDate", from.format(ANSWER_DATE));
                leave.addProperty("ToDate", to.format(ANSWER_DATE));
                leave.addProperty("Reason", reason);
                leave.addProperty("Status", "Pending");
                school.getAsJsonArray("leaveRequests").add(leave);
                answer = object("Status", "Success");
                answer.addProperty("Message", "Leave request sent");
            }
        } catch (DateTimeParseException e) {
            answer.addProperty("Message", "Dates must be given as yyyy-MM-dd");
        }
        return answer;
    }

    private static String answerDate(String queryDate) {
        try {
            return LocalDate.parse(queryDate, QUERY_DATE).format(ANSWER_DATE);
        } catch (DateTimeParseException | NullPointerException e) {
            return "";
        }
    }

    private JsonObject student(String id) {
        List<JsonElement> found = filter(school.getAsJsonArray("students"), Map.of("Id", id == null ? "" : id));
        return found.isEmpty() ? null : found.get(0).getAsJsonObject();
    }

    private static List<JsonElement> filter(JsonArray rows, Map<String, String> match) {
        List<JsonElement> found = new ArrayList<>();
        for (JsonElement row : rows) {
            boolean matches = true;
            for (Map.Entry<String, String> entry : match.entrySet()) {
                // A row matches only if every given key equals its value; an empty map matches
                // every row, and a row that lacks a key throws.
                matches &= entry.getValue().equals(row.getAsJsonObject().get(entry.getKey()).getAsString());
            }
            if (matches) {
                found.add(row);
            }
        }
        return found;
    }

    private static JsonObject list(String name, Iterable<JsonElement> rows) {
        JsonArray array = new JsonArray();
        for (JsonElement row : rows) {
            array.add(row);
        }
        JsonObject answer = new JsonObject();
        answer.add(name, array);
        return answer;
    }

    private static JsonObject object(String key, String value) {
        JsonObject object = new JsonObject();
        object.addProperty(key, value);
        return object;
    }
}
