// Part of the bank server stand-in (see BankServer), which replaces the bank's server.
package bankserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Locale;

import static bankserver.BankServer.fail;
import static bankserver.BankServer.find;
import static bankserver.BankServer.now;
import static bankserver.BankServer.ok;
import static bankserver.BankServer.params;
import static bankserver.BankServer.text;

/**
 * Transfers to other banks.
 */
final class TransferServices {

    static void register(BankServer server) {
        server.services.put("QuickPayOtherBank", body -> {
            JsonObject customer = server.customer(body), in = params(body);
            JsonObject account = customer == null ? null : server.account(customer, text(in, "accNum"));
            if (account == null) return fail("01", "Account not found");
            boolean knownIfsc = false;
            for (JsonElement bank : server.data.getAsJsonArray("banks")) {
                knownIfsc |= find(bank.getAsJsonObject().getAsJsonArray("branches"), "ifsccd", text(in, "beneIfsc")) != null;
            }
            if (!knownIfsc) return fail("01", "Invalid IFSC code");
            double amount = amount(text(in, "amount"));
            String refused = debit(account, amount);
            if (refused != null) return fail("01", refused);
            JsonObject receipt = new JsonObject();
            receipt.addProperty("rrn", server.rrn());
            receipt.addProperty("amount", money(amount));
            receipt.addProperty("transactionTime", now());
            return ok("Rs " + money(amount) + " sent to " + text(in, "beneName") + " from account " + text(in, "accNum") + ".", receipt);
        });
    }

    /**
     * The amount a request names; 0 when it names none or no number.
     */
    static double amount(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String money(double amount) {
        return String.format(Locale.US, "%.2f", amount);
    }

    /**
     * Takes the amount from the account's balance; the reason it can't, or null once done.
     */
    static String debit(JsonObject account, double amount) {
        double balance = Double.parseDouble(text(account, "balance"));
        if (amount <= 0) return "Please enter a valid amount";
        if (amount > balance) return "Insufficient balance in the account";
        account.addProperty("balance", money(balance - amount));
        return null;
    }
}
