// Part of the bank server stand-in (see BankServer), which replaces the bank's server.
package bankserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static bankserver.BankServer.fail;
import static bankserver.BankServer.find;
import static bankserver.BankServer.now;
import static bankserver.BankServer.ok;
import static bankserver.BankServer.params;
import static bankserver.BankServer.text;

/**
 * Service requests, complaints and hotlisting a card.
 */
final class RequestServices {

    static void register(BankServer server) {
        server.services.put("FetchHotlistCards", body -> {
            JsonObject customer = server.customer(body);
            if (customer == null) return fail("01", "Customer not found");
            JsonArray cards = new JsonArray();
            for (JsonElement element : customer.getAsJsonArray("debitCards")) {
                JsonObject card = element.getAsJsonObject();
                if (!text(card, "cardStatus").equals("HOTLISTED")) {
                    JsonObject item = new JsonObject();
                    item.addProperty("cardNumber", text(card, "maskedDebitCard"));
                    item.addProperty("cardExpiryDate", text(card, "expiry"));
                    item.addProperty("accNum", text(card, "accNum"));
                    cards.add(item);
                }
            }
            JsonObject lists = new JsonObject();
            lists.add("cards", cards);
            lists.add("reasons", server.data.get("hotlistReasons"));
            return ok("Cards listed", lists);
        });
        server.services.put("HotlistDebitCard", body -> {
            JsonObject customer = server.customer(body), in = params(body);
            if (!server.tpinMatches(customer, text(in, "credData"))) return fail("01", "Invalid Transaction PIN");
            JsonObject card = find(customer.getAsJsonArray("debitCards"), "maskedDebitCard", text(in, "cardNumber"));
            if (card == null || text(card, "cardStatus").equals("HOTLISTED")) return fail("01", "This card cannot be hotlisted");
            card.addProperty("cardStatus", "HOTLISTED");
            card.addProperty("hotlistReason", text(in, "reason"));
            card.addProperty("hotlistRemarks", text(in, "remarks"));
            JsonObject reply = new JsonObject();
            reply.addProperty("rrn", server.rrn());
            reply.addProperty("transactionTime", now());
            return ok("Your debit card " + text(card, "maskedDebitCard") + " has been hotlisted.", reply);
        });
        records(server, "RaiseServiceRequest", "TrackServiceRequest", "requests", "SR", "Your service request has been raised.");
        records(server, "RaiseComplaint", "TrackComplaint", "complaints", "CMP", "Your complaint has been registered.");
    }

    /**
     * A service that adds a record (an account if given, a description, status "Open") to one of the
     * customer's lists, and one that answers with that list.
     */
    static void records(BankServer server, String raise, String track, String list, String prefix, String message) {
        server.services.put(raise, body -> {
            JsonObject customer = server.customer(body), in = params(body);
            if (customer == null) return fail("01", "Customer not found");
            String accNum = text(in, "accNum");
            if (!accNum.isEmpty() && server.account(customer, accNum) == null) return fail("01", "Account not found");
            if (text(in, "description").trim().isEmpty()) return fail("01", "Please describe it");
            JsonObject record = new JsonObject();
            record.addProperty("id", prefix + server.rrn().substring(4));
            record.addProperty("accNum", accNum);
            record.addProperty("description", text(in, "description").trim());
            record.addProperty("status", "Open");
            record.addProperty("date", now());
            customer.getAsJsonArray(list).add(record);
            return ok(message, record.deepCopy());
        });
        server.services.put(track, body -> {
            JsonObject customer = server.customer(body);
            if (customer == null) return fail("01", "Customer not found");
            JsonObject reply = new JsonObject();
            reply.add(list, customer.getAsJsonArray(list).deepCopy());
            return ok("", reply);
        });
    }
}
