/*
 * Stand-in for the bank's server, which can't be had here. It answers the app's requests (a POST of
 * the request's JSON body to /<service tag>) over HTTP on the address of the app's server_url
 * setting, from in-memory state seeded from bank.json, and a GET of a page link that bank.json names
 * (/pages/<name>) with a plain HTML page. It does the bank's work for real: PINs and
 * OTPs are checked, payees, limits and requests are stored, and wrong input gets the error status
 * the app handles. The services of each part of the app are registered by the classes named in
 * the constructor.
 */
package bankserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class BankServer {

    /**
     * One service: takes the request body, returns the reply.
     */
    public interface Service {
        JsonObject handle(JsonObject body) throws Exception;
    }

    private static BankServer running;
    public final Map<String, Service> services = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    public JsonObject data;
    /**
     * The OTP sent last, as the customer's phone would receive it by SMS.
     */
    public volatile String lastOtp;

    private BankServer() {
        reset();
        CustomerServices.register(this);
        SplashServices.register(this);
        StartServices.register(this);
        AccountServices.register(this);
        PayeeServices.register(this);
        CardServices.register(this);
        RequestServices.register(this);
        BillServices.register(this);
        TransferServices.register(this);
    }

    /**
     * Starts the server on the port once per process. When another process holds the port, it
     * waits until that one ends.
     */
    public static synchronized BankServer start(int port) throws Exception {
        if (running == null) {
            BankServer server = new BankServer();
            HttpServer http = null;
            for (long deadline = System.currentTimeMillis() + 1_800_000; http == null; ) {
                try {
                    http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
                } catch (BindException e) {
                    if (System.currentTimeMillis() > deadline) throw e;
                    Thread.sleep(500);
                }
            }
            http.createContext("/", server::serve);
            http.start();
            running = server;
        }
        return running;
    }

    /**
     * Back to the state of the data file.
     */
    public synchronized void reset() {
        data = JsonParser.parseReader(new InputStreamReader(BankServer.class.getResourceAsStream("/bank.json"),
                StandardCharsets.UTF_8)).getAsJsonObject();
        lastOtp = null;
    }

    private void serve(HttpExchange exchange) throws IOException {
        String tag = exchange.getRequestURI().getPath().substring(1);
        if ("GET".equals(exchange.getRequestMethod()) && linked(tag)) {
            String name = tag.substring("pages/".length());
            send(exchange, "text/html", "<!DOCTYPE html><html><head><title>" + name + "</title></head><body><h1>" + name + "</h1></body></html>");
            return;
        }
        JsonObject reply;
        try {
            JsonObject body = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
            Service service = services.get(tag);
            synchronized (this) {
                reply = service == null ? fail("99", "Unknown service " + tag) : service.handle(body);
            }
        } catch (Exception e) {
            reply = fail("99", "Request could not be processed: " + e.getMessage());
        }
        send(exchange, "application/json", new Gson().toJson(reply));
    }

    private static void send(HttpExchange exchange, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * True for a page (pages/<name>) that a link of the data file's app or settings leads to.
     */
    private synchronized boolean linked(String tag) {
        for (String part : new String[]{"app", "settings"}) {
            for (Map.Entry<String, JsonElement> entry : data.getAsJsonObject(part).entrySet()) {
                if (tag.startsWith("pages/") && entry.getValue().isJsonPrimitive() && entry.getValue().getAsString().endsWith("/" + tag)) {
                    return true;
                }
            }
        }
        return false;
    }

    // ---- replies

    public static JsonObject ok(String msg, JsonObject responseParameter) {
        JsonObject reply = fail("00", msg);
        if (responseParameter != null) reply.add("responseParameter", responseParameter);
        return reply;
    }

    public static JsonObject fail(String status, String msg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", status);
        reply.addProperty("msg", msg);
        return reply;
    }

    /**
     * The request's parameters: its inputParam, else the body itself.
     */
    public static JsonObject params(JsonObject body) {
        return body.has("inputParam") ? body.getAsJsonObject("inputParam") : body;
    }

    public static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    public static String now() {
        return new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date());
    }

    public String rrn() {
        return String.valueOf(100000000000L + (long) (random.nextDouble() * 899999999999L));
    }

    // ---- customers, accounts, PINs and OTPs

    /**
     * The customer a request is for, by its mobile number or customer id; null when none matches.
     */
    public JsonObject customer(JsonObject body) {
        JsonObject in = params(body);
        String mobile = text(in, "mobileNo").isEmpty() ? text(body, "mobileNo") : text(in, "mobileNo");
        String id = text(in, "customerId").isEmpty() ? text(body, "customerId") : text(in, "customerId");
        for (JsonElement element : data.getAsJsonArray("customers")) {
            JsonObject customer = element.getAsJsonObject();
            if (text(customer, "mobileNo").equals(mobile) || text(customer, "customerId").equals(id)) {
                return customer;
            }
        }
        return null;
    }

    public static JsonObject find(JsonArray list, String key, String value) {
        for (JsonElement element : list) {
            if (text(element.getAsJsonObject(), key).equals(value)) return element.getAsJsonObject();
        }
        return null;
    }

    public JsonObject account(JsonObject customer, String accNum) {
        return find(customer.getAsJsonArray("accounts"), "accNum", accNum);
    }

    /**
     * Reverses the app's PIN encryption (AES under the shared key of the data file).
     */
    public String decrypt(String credData) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(text(data, "cryptoKey").getBytes(StandardCharsets.UTF_8), "AES"));
            return new String(cipher.doFinal(Base64.getDecoder().decode(credData)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    public boolean tpinMatches(JsonObject customer, String credData) {
        return customer != null && text(customer, "tpin").equals(decrypt(credData));
    }

    /**
     * Sends a new OTP to the customer's phone.
     */
    public String sendOtp(JsonObject customer) {
        StringBuilder otp = new StringBuilder();
        int length = Integer.parseInt(text(data.getAsJsonObject("features"), "otpLength"));
        while (otp.length() < length) otp.append(random.nextInt(10));
        customer.addProperty("otp", otp.toString());
        return lastOtp = otp.toString();
    }

    /**
     * True once per OTP sent: a used OTP is spent.
     */
    public boolean otpMatches(JsonObject customer, String otp) {
        boolean matches = customer != null && !otp.isEmpty() && otp.equals(text(customer, "otp"));
        if (matches) customer.remove("otp");
        return matches;
    }
}
