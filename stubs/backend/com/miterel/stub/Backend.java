/*
 * Stand-in for the takeaway's PHP backend at Constant.BASE_URL, which cannot be had here. It is a
 * small HTTP server on 127.0.0.1 answering every file the app posts to under /API/admin/, from a
 * state that starts from stubs/backend/seed.json and changes with each request: accounts,
 * customers, orders with their items, areas, availability days, timings per tag, one discount per
 * takeaway and the messages it was sent (kept, and printed). Every reply is a JSON object with
 * "code" (202 on success) and "msg".
 */
package com.miterel.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

public class Backend {

    private static final String PATH = "/API/admin/";
    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    public final JSONArray accounts, customers, orders, areas, days, times, discounts, messages;
    private final HttpServer server;
    private int nextId = 1000;

    /** Thrown to answer with a code other than 202. */
    private static class Refusal extends Exception {
        Refusal(String msg) {
            super(msg);
        }
    }

    /** Starts on 127.0.0.1 at the given port (0: any free one) with the seed data. */
    public static Backend start(int port) throws Exception {
        return new Backend(new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/backend/seed.json")),
                StandardCharsets.UTF_8)), port);
    }

    private Backend(JSONObject seed, int port) throws Exception {
        accounts = seed.getJSONArray("accounts");
        customers = seed.getJSONArray("customers");
        orders = seed.getJSONArray("orders");
        areas = seed.getJSONArray("areas");
        days = seed.getJSONArray("days");
        times = seed.getJSONArray("times");
        discounts = seed.getJSONArray("discounts");
        messages = seed.getJSONArray("messages");
        for (int i = 0; i < orders.length(); i++) {
            JSONObject order = orders.getJSONObject(i);
            LocalDate day = LocalDate.now().minusDays(order.getInt("days_ago"));
            order.put("datetime", day + " " + order.getString("time"));
            BigDecimal total = BigDecimal.ZERO;
            JSONArray items = order.getJSONArray("items");
            for (int j = 0; j < items.length(); j++) {
                JSONObject item = items.getJSONObject(j);
                total = total.add(new BigDecimal(item.getString("price")).multiply(BigDecimal.valueOf(item.getInt("qty"))));
            }
            order.put("price", total.setScale(2).toPlainString());
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(PATH, this::handle);
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + PATH;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String file = exchange.getRequestURI().getPath().substring(PATH.length());
        Map<String, String> form = parseForm(exchange.getRequestBody());
        JSONObject reply;
        synchronized (this) {
            try {
                reply = answer(file, form);
            } catch (Refusal refusal) {
                reply = refusal(refusal.getMessage());
            } catch (Exception e) {
                reply = refusal("Invalid request: " + e.getMessage());
            }
        }
        byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> parseForm(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        in.transferTo(bytes);
        Map<String, String> form = new HashMap<>();
        for (String pair : bytes.toString(StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private JSONObject answer(String file, Map<String, String> form) throws Exception {
        switch (file) {
            case "api_login.php": {
                JSONObject account = find(accounts, a -> a.getString("email").equalsIgnoreCase(need(form, "email")));
                if (account == null || !account.getString("password").equals(need(form, "password"))) {
                    throw new Refusal("Invalid email or password");
                }
                account.put("gcmid", form.getOrDefault("gcmid", "")).put("device", form.getOrDefault("device", ""));
                return ok("Login successful").put("response", profile(account));
            }
            case "api_signup.php": {
                String email = need(form, "email");
                if (find(accounts, a -> a.getString("email").equalsIgnoreCase(email)) != null) {
                    throw new Refusal("This email is already signed up");
                }
                accounts.put(new JSONObject().put("resid", newId()).put("name", need(form, "take_away_name"))
                        .put("owner_name", need(form, "owner_name")).put("email", email).put("phone", need(form, "phone"))
                        .put("password", need(form, "password")).put("address", "").put("image", "")
                        .put("res_status", "active").put("sales_person", ""));
                return ok("Sign up successful, you can log in now");
            }
            case "api_update_info.php": {
                JSONObject account = account(form);
                account.put("name", need(form, "take_away_name")).put("email", need(form, "email"))
                        .put("phone", need(form, "phone")).put("owner_name", need(form, "owner_name"));
                return ok("Profile updated").put("response", profile(account));
            }
            case "api_my_orders.php": {
                JSONArray list = orderList(account(form), "new");
                if (list.length() == 0) {
                    throw new Refusal("No new order");
                }
                return ok("New orders").put("response", list);
            }
            case "api_received_orders.php":
                return ok("Received orders").put("response", orderList(account(form), "accepted", "rejected"));
            case "receipt.php": {
                JSONObject order = order(need(form, "id"));
                JSONObject customer = find(customers, c -> c.getString("id").equals(order.getString("userid")));
                return ok("Receipt").put("name", customer.getString("name")).put("phone", customer.getString("phone"))
                        .put("status", order.getString("order_status")).put("response", receipt(order));
            }
            case "api_order_action.php": {
                String resid = account(form).getString("resid");
                JSONObject order = order(need(form, "order_id"));
                String status = need(form, "status");
                if (!order.getString("resid").equals(resid) || !(status.equals("accepted") || status.equals("rejected"))) {
                    throw new Refusal("This order can't be " + status);
                }
                order.put("order_status", status).put("reason", form.getOrDefault("msg", ""));
                return ok("Order " + status);
            }
            case "send_msg_to_customer.php": {
                JSONObject account = account(form);
                keep(file, form);
                return ok("Message sent to the customer").put("response", orderList(account, "accepted", "rejected"));
            }
            case "support.php":
            case "send_msg_to_all_customer.php":
                account(form);
                need(form, "message");
                keep(file, form);
                return ok(file.equals("support.php") ? "Your message reached support" : "Message sent to all customers");
            case "api_order_report.php": {
                String resid = account(form).getString("resid");
                LocalDate today = LocalDate.now();
                JSONObject daily = totals(resid, d -> d.equals(today));
                JSONObject monthly = totals(resid, d -> d.getYear() == today.getYear() && d.getMonth() == today.getMonth());
                return ok("Report").put("response", new JSONObject()
                        .put("total_daily_price", daily.get("total_price"))
                        .put("total_daily_price_by_card", daily.get("total_price_by_card"))
                        .put("total_daily_price_by_cash", daily.get("total_price_by_cash"))
                        .put("total_daily_user", daily.get("users"))
                        .put("total_montly_price", monthly.get("total_price"))
                        .put("total_montly_price_by_card", monthly.get("total_price_by_card"))
                        .put("total_montly_price_by_cash", monthly.get("total_price_by_cash"))
                        .put("total_montly_user", monthly.get("users")));
            }
            case "api_user_report.php": {
                String resid = account(form).getString("resid");
                LocalDate from = date(need(form, "start_date")), to = date(need(form, "end_date"));
                JSONObject range = totals(resid, d -> !d.isBefore(from) && !d.isAfter(to));
                range.remove("users");
                return ok("Report").put("response", range);
            }
            case "api_fetch_takeaway_discount.php":
                return discountReply(account(form).getString("resid"));
            case "api_add_discount.php": {
                String resid = account(form).getString("resid");
                removeAll(discounts, d -> d.getString("resid").equals(resid));
                discounts.put(new JSONObject().put("id", newId()).put("resid", resid).put("title", need(form, "type"))
                        .put("description", need(form, "desc")).put("discount", need(form, "discount_price"))
                        .put("order_limit", need(form, "order_limit")).put("start_date", date(need(form, "start_date")).toString())
                        .put("end_date", date(need(form, "end_date")).toString()));
                return discountReply(resid);
            }
            case "delete_discount.php": {
                JSONObject discount = find(discounts, d -> d.getString("id").equals(need(form, "id")));
                if (discount == null) {
                    throw new Refusal("No such discount");
                }
                removeAll(discounts, d -> d == discount);
                return discountReply(discount.getString("resid"));
            }
            case "api_area_codes.php":
            case "api_add_area.php":
            case "api_edit_area.php":
            case "api_delete_area.php": {
                String resid = account(form).getString("resid");
                if (!file.equals("api_area_codes.php")) {
                    changeArea(file, resid, form);
                }
                return ok("Areas").put("response", select(areas, a -> a.getString("resid").equals(resid)));
            }
            case "fetch_takeaway_status.php":
            case "add_takeaway_status.php": {
                String resid = account(form).getString("resid");
                if (file.equals("add_takeaway_status.php")) {
                    String day = need(form, "day");
                    removeAll(days, d -> d.getString("resid").equals(resid) && d.getString("day_name").equals(day));
                    days.put(new JSONObject().put("id", newId()).put("resid", resid).put("day_name", day)
                            .put("status", need(form, "status")).put("msg", form.getOrDefault("msg", "")).put("create_at", now()));
                }
                return ok("Availability").put("response", select(days, d -> d.getString("resid").equals(resid)));
            }
            case "api_time_status.php":
            case "add_takeaway_time.php": {
                String resid = account(form).getString("resid");
                String tag = need(form, "tag");
                if (file.equals("add_takeaway_time.php")) {
                    String day = need(form, "day");
                    String status = need(form, "status");
                    removeAll(times, t -> t.getString("resid").equals(resid) && t.getString("tag").equals(tag)
                            && t.getString("week_of_day").equals(day));
                    times.put(new JSONObject().put("id", newId()).put("resid", resid).put("tag", tag).put("week_of_day", day)
                            .put("open_time", time(need(form, "open_time"))).put("close_time", time(need(form, "close_time")))
                            .put("time_status", status).put("day_status", status));
                }
                return ok("Timing").put("response",
                        select(times, t -> t.getString("resid").equals(resid) && t.getString("tag").equals(tag)));
            }
            default:
                throw new Refusal("No such file: " + file);
        }
    }

    private static JSONObject refusal(String msg) {
        try {
            return new JSONObject().put("code", 400).put("msg", msg);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject ok(String msg) throws Exception {
        return new JSONObject().put("code", 202).put("msg", msg);
    }

    private static String need(Map<String, String> form, String key) throws Exception {
        String value = form.get(key);
        if (value == null || value.trim().isEmpty()) {
            throw new Refusal(key + " is required");
        }
        return value.trim();
    }

    private String newId() {
        return String.valueOf(++nextId);
    }

    private static String now() {
        return LocalDateTime.now().format(DATE_TIME);
    }

    private static LocalDate date(String text) {
        return LocalDate.parse(text);
    }

    /** "21:5" becomes "21:05:00". */
    private static String time(String text) {
        String[] parts = text.split(":");
        LocalTime time = LocalTime.of(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]));
        return String.format("%02d:%02d:00", time.getHour(), time.getMinute());
    }

    private interface Test {
        boolean test(JSONObject row) throws Exception;
    }

    private static JSONObject find(JSONArray rows, Test test) throws Exception {
        for (int i = 0; i < rows.length(); i++) {
            if (test.test(rows.getJSONObject(i))) {
                return rows.getJSONObject(i);
            }
        }
        return null;
    }

    private static JSONArray select(JSONArray rows, Test test) throws Exception {
        JSONArray out = new JSONArray();
        for (int i = 0; i < rows.length(); i++) {
            if (test.test(rows.getJSONObject(i))) {
                out.put(rows.getJSONObject(i));
            }
        }
        return out;
    }

    private static void removeAll(JSONArray rows, Test test) throws Exception {
        for (int i = rows.length() - 1; i >= 0; i--) {
            if (test.test(rows.getJSONObject(i))) {
                rows.remove(i);
            }
        }
    }

    private JSONObject account(Map<String, String> form) throws Exception {
        String resid = need(form, "resid");
        JSONObject account = find(accounts, a -> a.getString("resid").equals(resid));
        if (account == null) {
            throw new Refusal("Unknown takeaway");
        }
        return account;
    }

    private static JSONObject profile(JSONObject account) throws Exception {
        JSONObject profile = new JSONObject();
        for (String key : new String[]{"resid", "name", "owner_name", "address", "phone", "image", "email", "res_status", "sales_person"}) {
            profile.put(key, account.getString(key));
        }
        return profile;
    }

    private JSONObject order(String id) throws Exception {
        JSONObject order = find(orders, o -> o.getString("id").equals(id));
        if (order == null) {
            throw new Refusal("No such order");
        }
        return order;
    }

    private JSONArray orderList(JSONObject account, String... statuses) throws Exception {
        Set<String> wanted = new HashSet<>(Arrays.asList(statuses));
        JSONArray list = new JSONArray();
        JSONArray rows = select(orders, o -> o.getString("resid").equals(account.getString("resid"))
                && wanted.contains(o.getString("order_status")));
        for (int i = 0; i < rows.length(); i++) {
            JSONObject order = rows.getJSONObject(i);
            JSONObject entry = new JSONObject();
            for (String key : new String[]{"id", "userid", "price", "datetime", "order_status", "paymentmethod", "paymenttype"}) {
                entry.put(key, order.getString(key));
            }
            list.put(entry);
        }
        return list;
    }

    private static String receipt(JSONObject order) throws Exception {
        StringBuilder html = new StringBuilder("<h3>Order #" + order.getString("id") + "</h3><table>");
        JSONArray items = order.getJSONArray("items");
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            BigDecimal line = new BigDecimal(item.getString("price")).multiply(BigDecimal.valueOf(item.getInt("qty")));
            html.append("<tr><td>").append(item.getInt("qty")).append(" x ").append(item.getString("name"))
                    .append("</td><td>&pound;").append(line.setScale(2).toPlainString()).append("</td></tr>");
        }
        return html.append("<tr><th>Total</th><th>&pound;").append(order.getString("price")).append("</th></tr></table><p>")
                .append(order.getString("paymentmethod")).append(", paid by ").append(order.getString("paymenttype"))
                .append("</p>").toString();
    }

    /** Sums the accepted orders of the takeaway whose date passes the test. */
    private JSONObject totals(String resid, Predicate<LocalDate> when) throws Exception {
        BigDecimal all = BigDecimal.ZERO, card = BigDecimal.ZERO, cash = BigDecimal.ZERO;
        int collection = 0, delivery = 0;
        Set<String> users = new HashSet<>();
        JSONArray rows = select(orders, o -> o.getString("resid").equals(resid) && o.getString("order_status").equals("accepted")
                && when.test(LocalDate.parse(o.getString("datetime").substring(0, 10))));
        for (int i = 0; i < rows.length(); i++) {
            JSONObject order = rows.getJSONObject(i);
            BigDecimal price = new BigDecimal(order.getString("price"));
            all = all.add(price);
            if (order.getString("paymenttype").equalsIgnoreCase("Card")) {
                card = card.add(price);
            } else {
                cash = cash.add(price);
            }
            if (order.getString("paymentmethod").equalsIgnoreCase("Collection")) {
                collection++;
            } else {
                delivery++;
            }
            users.add(order.getString("userid"));
        }
        return new JSONObject().put("total_price", all.setScale(2).toPlainString())
                .put("total_price_by_card", card.setScale(2).toPlainString())
                .put("total_price_by_cash", cash.setScale(2).toPlainString())
                .put("total_collection", String.valueOf(collection)).put("total_delivery", String.valueOf(delivery))
                .put("users", String.valueOf(users.size()));
    }

    private JSONObject discountReply(String resid) throws Exception {
        JSONObject discount = find(discounts, d -> d.getString("resid").equals(resid));
        if (discount == null) {
            throw new Refusal("No discount yet");
        }
        return ok("Discount").put("response", discount);
    }

    private void changeArea(String file, String resid, Map<String, String> form) throws Exception {
        if (file.equals("api_add_area.php")) {
            areas.put(new JSONObject().put("id", newId()).put("resid", resid).put("name", need(form, "name"))
                    .put("price", new BigDecimal(need(form, "price")).setScale(2).toPlainString()).put("create_at", now()));
            return;
        }
        String id = need(form, "id");
        JSONObject area = find(areas, a -> a.getString("id").equals(id) && a.getString("resid").equals(resid));
        if (area == null) {
            throw new Refusal("No such area");
        }
        if (file.equals("api_delete_area.php")) {
            removeAll(areas, a -> a == area);
        } else {
            area.put("name", need(form, "name")).put("price", new BigDecimal(need(form, "price")).setScale(2).toPlainString());
        }
    }

    private void keep(String file, Map<String, String> form) throws Exception {
        JSONObject message = new JSONObject(form).put("file", file).put("at", now());
        messages.put(message);
        System.out.println("[backend] message kept: " + message);
    }

}
