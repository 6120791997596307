/*
 * Stand-in for the hotel's report service (MobileServices.svc), which can't be had here: a small
 * HTTP server, JDK only, listening on 127.0.0.1, that computes every reply from a plain data file.
 * Run: java stubs/server/reportservice/ReportServer.java PORT stubs/server/reportservice/hotel.data
 */
package reportservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.xml.sax.InputSource;

public class ReportServer {
    private static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("dd-MM-yyyy");
    private static final String[] STATUSES = {"Available", "Occupied", "Reserved", "Maintenance", "Repair"};

    private final List<String[]> records = new ArrayList<>();
    private final HttpServer server;

    /** Port 0 takes a free one; see port(). */
    public ReportServer(int port, Path data) throws IOException {
        for (String line : Files.readAllLines(data, StandardCharsets.UTF_8)) {
            if (!line.isBlank() && !line.startsWith("#")) {
                records.add(line.split("\\|"));
            }
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/MobileServices.svc/GetAllReportsMethod", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        ReportServer server = new ReportServer(Integer.parseInt(args[0]), Paths.get(args[1]));
        System.out.println("Report service on 127.0.0.1:" + server.port());
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String body;
        try {
            Map<String, String> query = new HashMap<>();
            for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
                String[] nameValue = pair.split("=", 2);
                query.put(nameValue[0], URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8));
            }
            Element input = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new InputSource(new StringReader(query.get("inputxele"))))
                    .getDocumentElement();
            body = "<NewDataSet>" + reply(query.get("spName"), query.get("transType"), input)
                    + "</NewDataSet>";
        } catch (Exception e) {
            status = 400;
            body = String.valueOf(e);
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String reply(String spName, String transType, Element input) {
        if ("USP_MA_Helper".equals(spName) && "GetMobileLogin".equals(transType)) {
            boolean exists = records("user").stream().anyMatch(user ->
                    user[1].equals(input.getAttribute("UserName"))
                            && user[2].equals(input.getAttribute("UserPassword")));
            return row("UserExists", exists ? "1" : "0");
        }
        if ("USP_MA_Helper".equals(spName) && "GetRegInfoData".equals(transType)) {
            return ""; // the licence registry lists no ClientRegData: it always refuses
        }
        if (!"USP_MA_Hotel".equals(spName)) {
            throw new IllegalArgumentException("unknown spName " + spName + " or transType " + transType);
        }
        if ("GetRoomStatusReportData".equals(transType)) {
            String[] row = new String[STATUSES.length * 2];
            for (int i = 0; i < STATUSES.length; i++) {
                String status = STATUSES[i];
                row[2 * i] = status;
                row[2 * i + 1] = String.valueOf(records("room").stream().filter(r -> r[3].equals(status)).count());
            }
            return row(row);
        }
        LocalDate from = LocalDate.parse(input.getAttribute("FromDate"));
        LocalDate to = LocalDate.parse(input.getAttribute("ToDate"));
        StringBuilder rows = new StringBuilder();
        switch (transType) {
            case "GetCollectionBranchWiseData":
            case "GetCollectionDateWiseData":
                boolean byBranch = transType.equals("GetCollectionBranchWiseData");
                Map<Object, double[]> sums = new TreeMap<>();
                for (String[] receipt : inRange(records("receipt"), 2, from, to)) {
                    Object key = byBranch ? receipt[1] : LocalDate.parse(receipt[2]);
                    double[] sum = sums.computeIfAbsent(key, k -> new double[3]);
                    for (int i = 0; i < 3; i++) {
                        sum[i] += Double.parseDouble(receipt[3 + i]);
                    }
                }
                sums.forEach((key, sum) -> rows.append(row(byBranch ? "Branch" : "Date",
                        byBranch ? (String) key : SHOWN.format((LocalDate) key),
                        "Cash", String.valueOf(sum[0]), "Card", String.valueOf(sum[1]), "Refund", String.valueOf(sum[2]))));
                return rows.toString();
            case "GetRoomOccupancyReportData":
                Map<String, List<String[]>> byRoom = inRange(records("stay"), 2, from, to).stream()
                        .collect(Collectors.groupingBy(stay -> stay[1], TreeMap::new, Collectors.toList()));
                byRoom.forEach((room, stays) -> rows.append(row("RoomNo", room,
                        "NoofDays", String.valueOf(stays.stream().mapToLong(s ->
                                ChronoUnit.DAYS.between(LocalDate.parse(s[2]), LocalDate.parse(s[3]))).sum()),
                        "OccupancyCount", String.valueOf(stays.size()),
                        "Rent", rent(stays))));
                return rows.toString();
            case "GetRoomRevenueReportData":
                Map<String, List<String[]>> byType = inRange(records("stay"), 2, from, to).stream()
                        .collect(Collectors.groupingBy(this::roomType, TreeMap::new, Collectors.toList()));
                byType.forEach((type, stays) -> rows.append(row("Roomtype", type,
                        "NoofRooms", String.valueOf(stays.stream().map(s -> s[1]).distinct().count()),
                        "Rent", rent(stays))));
                return rows.toString();
            case "GetRoomReservationReportData":
                for (String[] r : inRange(records("reservation"), 4, from, to)) {
                    rows.append(row("CustomerName", r[1], "MobileNo", r[2], "RoomType", r[3],
                            "ReservedDate", SHOWN.format(LocalDate.parse(r[4]))));
                }
                return rows.toString();
            default:
                throw new IllegalArgumentException("unknown transType " + transType);
        }
    }

    private List<String[]> records(String kind) {
        return records.stream().filter(r -> r[0].equals(kind)).collect(Collectors.toList());
    }

    /** The records whose date in field dateField lies from from to to, both included. */
    private static List<String[]> inRange(List<String[]> list, int dateField, LocalDate from, LocalDate to) {
        return list.stream().filter(r -> {
            LocalDate date = LocalDate.parse(r[dateField]);
            return !date.isBefore(from) && !date.isAfter(to);
        }).collect(Collectors.toList());
    }

    private static String rent(List<String[]> stays) {
        return String.valueOf(stays.stream().mapToDouble(stay -> Double.parseDouble(stay[4])).sum());
    }

    private String roomType(String[] stay) {
        return records("room").stream().filter(r -> r[1].equals(stay[1])).findFirst()
                .orElseThrow(() -> new IllegalStateException("no room " + stay[1]))[2];
    }

    /** One Data element from attribute names and values in turn. */
    private static String row(String... attributes) {
        StringBuilder row = new StringBuilder("<Data");
        for (int i = 0; i < attributes.length; i += 2) {
            row.append(' ').append(attributes[i]).append("=\"").append(attributes[i + 1]
                    .replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;")).append('"');
        }
        return row.append("/>").toString();
    }
}
