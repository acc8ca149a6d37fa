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
import static bankserver.TransferServices.amount;
import static bankserver.TransferServices.money;

/**
 * Bill payments: billers, bills, payments and biller complaints. A fetched bill (or a priced quick
 * payment) waits under its reference until it is paid; payments are kept in the customer's
 * billPayments, complaints against them in billComplaints.
 */
final class BillServices {

    static void register(BankServer server) {
        server.services.put("GetBillers", body -> {
            JsonArray billers = new JsonArray();
            for (JsonElement element : server.data.getAsJsonArray("billers")) {
                JsonObject biller = element.getAsJsonObject().deepCopy();
                biller.remove("bills");
                billers.add(biller);
            }
            JsonObject lists = new JsonObject();
            lists.add("billers", billers);
            lists.add("complaintReasons", server.data.get("complaintReasons"));
            return ok("Billers listed", lists);
        });
        server.services.put("FetchBill", body -> fetch(server, params(body)));
        server.services.put("PayBill", body -> {
            JsonObject customer = server.customer(body), in = params(body);
            if (!server.tpinMatches(customer, text(in, "credData"))) return fail("01", "Invalid Transaction PIN");
            JsonObject pending = pending(server).getAsJsonObject(text(in, "refId"));
            JsonObject account = server.account(customer, text(in, "accNum"));
            if (pending == null || account == null) return fail("01", "Please fetch the bill again");
            double amount = amount(text(pending, "amount"));
            String refused = TransferServices.debit(account, amount);
            if (refused != null) return fail("01", refused);
            pending(server).remove(text(in, "refId"));
            JsonObject biller = find(server.data.getAsJsonArray("billers"), "billerId", text(pending, "billerId"));
            find(biller.getAsJsonArray("bills"), "consumerNo", text(pending, "consumerNo")).addProperty("paid", "Y");
            JsonObject payment = new JsonObject();
            payment.addProperty("txnRef", "BBPS" + server.rrn().substring(6));
            payment.addProperty("billerId", text(biller, "billerId"));
            payment.addProperty("billerName", text(biller, "billerName"));
            payment.addProperty("consumerNo", text(pending, "consumerNo"));
            payment.addProperty("amount", money(amount));
            payment.addProperty("transactionTime", now());
            customer.getAsJsonArray("billPayments").add(payment);
            return ok("Your bill has been paid.", payment.deepCopy());
        });
        server.services.put("RaiseBillerComplaint", body -> {
            JsonObject customer = server.customer(body), in = params(body);
            JsonObject payment = find(customer.getAsJsonArray("billPayments"), "txnRef", text(in, "txnRef"));
            if (payment == null) return fail("01", "No bill payment has this reference number");
            if (text(in, "description").isEmpty()) return fail("01", "Please describe the complaint");
            JsonObject complaint = new JsonObject();
            complaint.addProperty("complaintId", "CC" + server.rrn().substring(4));
            complaint.addProperty("refId", text(payment, "txnRef"));
            complaint.addProperty("billerId", text(payment, "billerId"));
            complaint.addProperty("billerName", text(payment, "billerName"));
            complaint.addProperty("disposition", text(in, "disposition"));
            complaint.addProperty("description", text(in, "description"));
            complaint.addProperty("status", "ASSIGNED");
            customer.getAsJsonArray("billComplaints").add(complaint);
            JsonObject reply = complaint.deepCopy();
            JsonArray details = new JsonArray();
            details.add(row("Complaint Id", text(complaint, "complaintId")));
            details.add(row("Complaint Status", text(complaint, "status")));
            reply.add("complaintDetails", details);
            return ok("Your complaint has been registered.", reply);
        });
        server.services.put("TrackBillerComplaint", body -> {
            JsonObject reply = new JsonObject();
            reply.add("complaints", server.customer(body).getAsJsonArray("billComplaints").deepCopy());
            return ok("", reply);
        });
    }

    /**
     * The bill due for the consumer number or, given an amount, a quick payment of it priced with
     * the biller's convenience fee (GST at 9% + 9% of it).
     */
    static JsonObject fetch(BankServer server, JsonObject in) {
        JsonObject biller = find(server.data.getAsJsonArray("billers"), "billerId", text(in, "billerId"));
        JsonObject bill = biller == null ? null : find(biller.getAsJsonArray("bills"), "consumerNo", text(in, "consumerNo"));
        if (bill == null) return fail("01", "No bill found for this consumer number");
        boolean quickPay = !text(in, "amount").isEmpty();
        if (!quickPay && text(bill, "paid").equals("Y")) return fail("01", "There is no bill due for this consumer number");
        double amount = quickPay ? amount(text(in, "amount")) : amount(text(bill, "billAmount"));
        if (amount <= 0) return fail("01", "Please enter a valid amount");
        double fee = quickPay ? amount(text(biller, "ccf")) : 0;
        String refId = server.rrn();
        JsonObject reply = new JsonObject();
        reply.addProperty("refId", refId);
        reply.addProperty("agentRefId", "AGT" + refId.substring(6));
        reply.addProperty("billerId", text(biller, "billerId"));
        reply.addProperty("billerName", text(biller, "billerName"));
        reply.addProperty("paramName", text(biller, "paramName"));
        reply.addProperty("consumerNo", text(bill, "consumerNo"));
        reply.addProperty("billAmount", money(amount));
        reply.addProperty("ccf", money(fee));
        reply.addProperty("sgst", money(fee * 0.09));
        reply.addProperty("cgst", money(fee * 0.09));
        reply.addProperty("exceptanceType", quickPay ? "ADHOC" : "EXACT");
        reply.addProperty("exceptanceSubType", "");
        JsonArray details = new JsonArray();
        details.add(row("Biller Name", text(biller, "billerName")));
        details.add(row("Customer Name", text(bill, "customerName")));
        if (!quickPay) {
            details.add(row("Bill Number", text(bill, "billNumber")));
            details.add(row("Due Date", text(bill, "dueDate")));
            details.add(row("Bill Amount", money(amount)));
        }
        reply.add("billDetails", details);
        JsonObject pending = new JsonObject();
        pending.addProperty("billerId", text(biller, "billerId"));
        pending.addProperty("consumerNo", text(bill, "consumerNo"));
        pending.addProperty("amount", money(amount + fee));
        pending(server).add(refId, pending);
        return ok("Bill fetched", reply);
    }

    static JsonObject row(String displayName, String value) {
        JsonObject row = new JsonObject();
        row.addProperty("displayName", displayName);
        row.addProperty("value", value);
        return row;
    }

    /**
     * The bills fetched and not yet paid, by reference.
     */
    static JsonObject pending(BankServer server) {
        if (!server.data.has("pendingBills")) server.data.add("pendingBills", new JsonObject());
        return server.data.getAsJsonObject("pendingBills");
    }
}
