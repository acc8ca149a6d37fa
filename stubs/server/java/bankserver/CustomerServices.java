// Part of the bank server stand-in (see BankServer), which replaces the bank's server.
package bankserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static bankserver.BankServer.fail;
import static bankserver.BankServer.ok;
import static bankserver.BankServer.params;
import static bankserver.BankServer.text;

/**
 * Sign-in and the PIN and OTP checks that every part of the app goes through.
 */
public final class CustomerServices {

    static void register(BankServer server) {
        server.services.put("LoginService", body -> login(server, body));
        server.services.put("validateTPinService", body -> {
            JsonObject customer = server.customer(body);
            if (!server.tpinMatches(customer, text(params(body), "credData"))) {
                return fail("01", "Invalid Transaction PIN");
            }
            JsonObject otp = new JsonObject();
            otp.addProperty("otp", server.sendOtp(customer));
            return ok("Transaction PIN verified. OTP sent to your registered mobile number.", otp);
        });
        server.services.put("validateOTPService", body -> server.otpMatches(server.customer(body), text(params(body), "otp"))
                ? ok("OTP verified", new JsonObject()) : fail("01", "Invalid OTP"));
        server.services.put("ResendService", body -> {
            JsonObject customer = server.customer(body);
            if (customer == null) return fail("01", "Customer not found");
            JsonObject otp = new JsonObject();
            otp.addProperty("otp", server.sendOtp(customer));
            otp.addProperty("transactionTime", BankServer.now());
            return ok("OTP sent to your registered mobile number.", otp);
        });
    }

    /**
     * Checks the MPIN and answers with the customer's accounts and payees.
     */
    static JsonObject login(BankServer server, JsonObject body) {
        JsonObject customer = server.customer(body);
        if (customer == null || !text(customer, "mpin").equals(server.decrypt(text(params(body), "credData")))) {
            return fail("01", "Invalid MPIN");
        }
        return ok("Login successful", loginData(server, customer));
    }

    public static JsonObject loginData(BankServer server, JsonObject customer) {
        JsonObject reply = new JsonObject();
        reply.addProperty("customerName", text(customer, "name"));
        reply.addProperty("lastLogin", text(customer, "lastLogin"));
        reply.addProperty("otpEnabled", text(server.data.getAsJsonObject("features"), "otpEnabled"));
        reply.addProperty("sessionId", String.valueOf(System.currentTimeMillis() % 1_000_000));
        reply.add("accounts", accounts(customer));
        reply.add("beneficiaries", customer.getAsJsonArray("beneficiaries").deepCopy());
        customer.addProperty("lastLogin", BankServer.now());
        return reply;
    }

    /**
     * The customer's accounts as the login gives them: without their details and statements.
     */
    static JsonArray accounts(JsonObject customer) {
        JsonArray accounts = new JsonArray();
        for (JsonElement element : customer.getAsJsonArray("accounts")) {
            JsonObject account = element.getAsJsonObject().deepCopy();
            account.remove("details");
            account.remove("statement");
            accounts.add(account);
        }
        return accounts;
    }
}
