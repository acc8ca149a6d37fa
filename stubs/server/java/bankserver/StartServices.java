// Part of the bank server stand-in (see BankServer), which replaces the bank's server.
package bankserver;

import com.google.gson.JsonObject;

import java.util.Arrays;

import static bankserver.BankServer.fail;
import static bankserver.BankServer.find;
import static bankserver.BankServer.ok;
import static bankserver.BankServer.params;
import static bankserver.BankServer.text;

/**
 * Registration of the app on a phone: the mobile number and customer id must be one customer's,
 * and the MPIN and Transaction PIN the customer sets must have one of the lengths the features
 * allow ("4|6"). They replace the customer's PINs.
 */
final class StartServices {

    static void register(BankServer server) {
        server.services.put("RegistrationService", body -> {
            JsonObject in = params(body);
            JsonObject customer = find(server.data.getAsJsonArray("customers"), "mobileNo", text(in, "mobileNo"));
            if (customer == null || !text(customer, "customerId").equals(text(in, "customerId"))) {
                return fail("01", "The mobile number and customer ID do not match the bank's records.");
            }
            JsonObject features = server.data.getAsJsonObject("features");
            String mpin = server.decrypt(text(in, "mpin")), tpin = server.decrypt(text(in, "tpin"));
            String error = pinError("MPIN", mpin, text(features, "mpinLength"));
            if (error == null) error = pinError("Transaction PIN", tpin, text(features, "tpinLength"));
            if (error != null) return fail("01", error);
            customer.addProperty("mpin", mpin);
            customer.addProperty("tpin", tpin);
            customer.addProperty("deviceId", text(in, "deviceId"));
            JsonObject reply = new JsonObject();
            reply.addProperty("mobileNo", text(customer, "mobileNo"));
            reply.addProperty("customerId", text(customer, "customerId"));
            reply.addProperty("customerName", text(customer, "name"));
            reply.addProperty("mpinLength", String.valueOf(mpin.length()));
            reply.addProperty("tpinLength", String.valueOf(tpin.length()));
            reply.addProperty("otpLength", text(features, "otpLength"));
            return ok("Registration successful", reply);
        });
    }

    /**
     * Null when the PIN is digits of one of the allowed lengths, else the error to show.
     */
    static String pinError(String name, String pin, String lengths) {
        return pin.matches("\\d+") && Arrays.asList(lengths.split("\\|")).contains(String.valueOf(pin.length())) ? null
                : "The " + name + " must have " + lengths.replace("|", " or ") + " digits.";
    }
}
