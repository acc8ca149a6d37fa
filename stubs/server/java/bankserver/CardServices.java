// Part of the bank server stand-in (see BankServer), which replaces the bank's server.
package bankserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static bankserver.BankServer.fail;
import static bankserver.BankServer.find;
import static bankserver.BankServer.ok;
import static bankserver.BankServer.params;
import static bankserver.BankServer.text;

/**
 * Debit cards of both card programmes: cards, limits and channels. A bank card (debitCards) is named
 * by its encAcardNumber and keeps its limits and channel flags ("ON"/"OFF") under "limits"; a
 * Sarvathra card (sarvathraCards) is named by its id and keeps them itself (flags "true"/"false").
 */
final class CardServices {

    /**
     * Each cap and the limits it holds, per programme: ATM alone, POS and E-commerce together,
     * contactless alone.
     */
    private static final String[][] BANK_CAPS = {{"cardLimit", "atmLocalLimit"},
            {"posLimit", "posLocalLimit", "ecomLocalLimit"}, {"contactlessMaxLimit", "contactlessLocalLimit"}};
    private static final String[][] SARVATHRA_CAPS = {{"atmDefault", "atmLimit"}, {"posDefault", "posLimit", "ecomLimit"}};
    private static final String[] BANK_LIMITS = {"atmLocalLimit", "posLocalLimit", "ecomLocalLimit", "contactlessLocalLimit"};
    private static final String[] SARVATHRA_LIMITS = {"atmLimit", "posLimit", "ecomLimit"};
    private static final String[] BANK_CHANNELS = {"atmLocal", "posLocal", "ecomLocal", "atmInt", "posInt", "ecomInt", "contactless"};
    private static final String[] SARVATHRA_CHANNELS = {"atmActive", "posActive", "ecomActive"};

    static void register(BankServer server) {
        // The two programmes read different parts of one reply.
        server.services.put("GetDebitCardNumberService", body -> {
            JsonObject customer = server.customer(body);
            if (customer == null) return fail("01", "No debit card is linked to your account");
            JsonArray cards = new JsonArray();
            for (JsonElement element : customer.getAsJsonArray("debitCards")) {
                JsonObject card = new JsonObject();
                for (String key : new String[]{"maskedDebitCard", "encAcardNumber", "cardStatus"}) {
                    card.add(key, element.getAsJsonObject().get(key));
                }
                cards.add(card);
            }
            JsonObject result = new JsonObject();
            result.add("CardDetails", cards);
            JsonObject reply = ok("Debit cards fetched", result);
            reply.add("cards", customer.getAsJsonArray("sarvathraCards").deepCopy());
            return reply;
        });
        server.services.put("DebitCardDetailsFetch", body -> withLimits(server, body, null));
        server.services.put("DebitCardchannelsFetch", body -> withLimits(server, body, BANK_CHANNELS));
        server.services.put("CardLimitUpdateService", body -> {
            JsonObject in = params(body);
            JsonObject limits = limits(server, body);
            if (limits == null) return fail("01", "Card not found");
            if (!server.tpinMatches(server.customer(body), text(in, "credData"))) {
                return fail("01", "Invalid Transaction PIN");
            }
            boolean bank = limits.has("cardLimit");
            for (String[] cap : bank ? BANK_CAPS : SARVATHRA_CAPS) {
                double sum = 0;
                for (int i = 1; i < cap.length; i++) {
                    String value = in.has(cap[i]) ? text(in, cap[i]) : text(limits, cap[i]);
                    if (!value.matches("\\d+(\\.\\d+)?")) return fail("01", "Please enter a valid limit");
                    sum += Double.parseDouble(value);
                }
                if (sum > Double.parseDouble(text(limits, cap[0]))) {
                    return fail("01", "The limit is more than the maximum of " + text(limits, cap[0]));
                }
            }
            store(in, limits, bank ? BANK_LIMITS : SARVATHRA_LIMITS);
            JsonObject reply = ok("Limit has been set successfully", receipt(server));
            if (bank) {
                for (String key : new String[]{"atmLocalLimit", "atmIntlLimit", "posLocalLimit", "posIntlLimit",
                        "ecomLocalLimit", "ecomIntlLimit", "contactlessLocalLimit"}) {
                    reply.add(key, limits.get(key));
                }
            }
            return reply;
        });
        server.services.put("DebitCardChannelUpdateService", body -> {
            JsonObject limits = limits(server, body);
            if (limits == null) return fail("01", "Card not found");
            store(params(body), limits, limits.has("cardLimit") ? BANK_CHANNELS : SARVATHRA_CHANNELS);
            return ok("Channel update successfully", receipt(server));
        });
    }

    /**
     * Where the card the request names keeps its limits and channels; null when there is no such
     * card. The channels fetch names no customer: the bank's encrypted card number is enough.
     */
    static JsonObject limits(BankServer server, JsonObject body) {
        JsonObject in = params(body), customer = server.customer(body);
        for (JsonElement element : server.data.getAsJsonArray("customers")) {
            JsonObject owner = element.getAsJsonObject();
            if (customer != null && owner != customer) continue;
            if (in.has("id")) return find(owner.getAsJsonArray("sarvathraCards"), "id", text(in, "id"));
            JsonObject card = find(owner.getAsJsonArray("debitCards"), "encAcardNumber", text(in, "encAcardNumber"));
            if (card != null) return card.getAsJsonObject("limits");
        }
        return null;
    }

    /**
     * A bank card's limits and channels, or just the given ones, at the top of the reply.
     */
    static JsonObject withLimits(BankServer server, JsonObject body, String[] keys) {
        JsonObject limits = limits(server, body);
        if (limits == null) return fail("01", "Card not found");
        JsonObject reply = ok("Card details fetched", null);
        for (String key : keys == null ? limits.keySet().toArray(new String[0]) : keys) {
            reply.add(key, limits.get(key));
        }
        return reply;
    }

    /**
     * Takes from the request the values it sends of the named keys.
     */
    static void store(JsonObject in, JsonObject limits, String[] keys) {
        for (String key : keys) {
            if (in.has(key)) limits.addProperty(key, text(in, key));
        }
    }

    static JsonObject receipt(BankServer server) {
        JsonObject result = new JsonObject();
        result.addProperty("rrn", server.rrn());
        result.addProperty("transactionTime", BankServer.now());
        return result;
    }
}
