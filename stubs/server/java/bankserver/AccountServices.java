// Part of the bank server stand-in (see BankServer), which replaces the bank's server.
package bankserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Locale;

import static bankserver.BankServer.fail;
import static bankserver.BankServer.ok;
import static bankserver.BankServer.params;
import static bankserver.BankServer.text;

/**
 * Account details, statements, limits, MMID, primary account, the account list and term-deposit
 * closure.
 */
final class AccountServices {

    static void register(BankServer server) {
        server.services.put("AccountDetailsService", body -> withAccount(server, body, (customer, account) -> {
            JsonObject details = account.getAsJsonObject("details");
            JsonObject reply = new JsonObject();
            JsonArray list = new JsonArray();
            list.add(details);
            reply.add("accountDetails", list);
            reply.addProperty("AccountStatus", text(account, "accountStatus"));
            reply.addProperty("loanExpiryDate", text(details, "loanExpiryDate"));
            return ok("Account details", reply);
        }));
        server.services.put("MiniStatementService", body -> withAccount(server, body, (customer, account) -> {
            JsonObject reply = new JsonObject();
            reply.add("statement", account.getAsJsonArray("statement"));
            return ok("Mini statement", reply);
        }));
        server.services.put("GenerateMMIDService", body -> withAccount(server, body, (customer, account) -> {
            if (!text(account, "mmid").isEmpty()) return fail("01", "This account already has an MMID");
            String mmid = "9" + server.rrn().substring(0, 6);
            account.addProperty("mmid", mmid);
            JsonObject reply = new JsonObject();
            reply.addProperty("mmid", mmid);
            return ok("MMID " + mmid + " generated", reply);
        }));
        server.services.put("CancelMMIDService", body -> withAccount(server, body, (customer, account) -> {
            if (text(account, "mmid").isEmpty()) return fail("01", "This account has no MMID");
            account.addProperty("mmid", "");
            return ok("MMID cancelled", new JsonObject());
        }));
        server.services.put("SetPrimaryAccountForCustomer", body -> withAccount(server, body, (customer, account) -> {
            for (JsonElement other : customer.getAsJsonArray("accounts")) {
                other.getAsJsonObject().addProperty("primaryStatus", other == account ? "Y" : "N");
            }
            return ok("Account " + text(account, "accNum") + " is now your primary account", new JsonObject());
        }));
        server.services.put("FetchAllAccountsService", body -> {
            JsonObject customer = server.customer(body);
            if (customer == null) return fail("01", "Customer not found");
            JsonObject reply = new JsonObject();
            reply.add("accountList", CustomerServices.accounts(customer));
            return ok("Accounts", reply);
        });
        server.services.put("BalanceEnquiryService", body -> withAccount(server, body, (customer, account) -> {
            JsonObject details = account.getAsJsonObject("details");
            if (text(details, "sanctionLimit").isEmpty()) return fail("01", "This account has no limit");
            JsonObject reply = new JsonObject();
            reply.addProperty("availableLimit", text(details, "availableLimit"));
            reply.addProperty("sanctionLimit", text(details, "sanctionLimit"));
            return ok("Account limits", reply);
        }));
        server.services.put("PreCloseTDAccountService", body -> withDeposit(server, body, (customer, deposit) -> {
            JsonObject details = deposit.getAsJsonObject("details");
            JsonObject terms = new JsonObject();
            terms.addProperty("TD_ACC", text(deposit, "accNum"));
            terms.addProperty("Deposit_ACC", text(details, "linkedAccount"));
            terms.addProperty("Amount pay", String.format(Locale.ENGLISH, "%.2f", payout(deposit)));
            terms.addProperty("Receipt Number", text(details, "receiptNumber"));
            terms.addProperty("preMatDate", text(details, "preMatDate").replace("-", ""));
            terms.addProperty("Premature Closure", "Y");
            terms.addProperty("Product Name", text(details, "productName"));
            terms.addProperty("Contracted Month", text(details, "tenure"));
            terms.addProperty("transactionTime", BankServer.now());
            terms.addProperty("Contracted Days", text(details, "contractedDays"));
            terms.addProperty("CustNo", text(customer, "customerId"));
            terms.addProperty("rrn", server.rrn());
            terms.addProperty("Maturity Val", text(details, "maturityAmount"));
            terms.addProperty("Principle Amount", text(details, "principalAmount"));
            terms.addProperty("Premature ROI", text(details, "prematureROI"));
            terms.addProperty("Contracted ROI", text(details, "contractedROI"));
            terms.addProperty("Maturity Date", text(details, "maturityDate").replace("-", ""));
            return ok("Premature closure terms", terms);
        }));
        server.services.put("CloseTDAccountService", body -> withDeposit(server, body, (customer, deposit) -> {
            JsonObject in = params(body);
            if (!server.tpinMatches(customer, text(in, "credData"))) return fail("01", "Invalid Transaction PIN");
            JsonObject credited = server.account(customer, text(in, "depositAccNum"));
            if (credited == null || text(credited, "accTypeCode").matches("TDA|LAA")) {
                return fail("01", "The deposit cannot be paid into that account");
            }
            double amount = payout(deposit);
            credited.addProperty("balance", String.format(Locale.ENGLISH, "%.2f", Double.parseDouble(text(credited, "balance")) + amount));
            customer.getAsJsonArray("accounts").remove(deposit);
            JsonObject receipt = new JsonObject();
            receipt.addProperty("TD_ACC", text(deposit, "accNum"));
            receipt.addProperty("Deposit_ACC", text(credited, "accNum"));
            receipt.addProperty("Amount", String.format(Locale.ENGLISH, "%.2f", amount));
            receipt.addProperty("transactionTime", BankServer.now());
            receipt.addProperty("rrn", server.rrn());
            return ok("Your deposit has been closed and paid into your account", receipt);
        }));
    }

    /**
     * What an early closure pays: the principal and the interest accrued so far, cut to the
     * premature rate.
     */
    static double payout(JsonObject deposit) {
        JsonObject details = deposit.getAsJsonObject("details");
        return Double.parseDouble(text(details, "principalAmount")) + Double.parseDouble(text(details, "interestAccruedTillDate"))
                * Double.parseDouble(text(details, "prematureROI")) / Double.parseDouble(text(details, "contractedROI"));
    }

    interface AccountWork {
        JsonObject handle(JsonObject customer, JsonObject account);
    }

    /**
     * Runs the work on the customer's account named by accNum; a missing one gets status "01".
     */
    static JsonObject withAccount(BankServer server, JsonObject body, AccountWork work) {
        JsonObject customer = server.customer(body);
        JsonObject account = customer == null ? null : server.account(customer, text(params(body), "accNum"));
        return account == null ? fail("01", "Account not found") : work.handle(customer, account);
    }

    static JsonObject withDeposit(BankServer server, JsonObject body, AccountWork work) {
        return withAccount(server, body, (customer, account) -> "TDA".equals(text(account, "accTypeCode"))
                ? work.handle(customer, account) : fail("01", "Only a term deposit can be closed early"));
    }
}
