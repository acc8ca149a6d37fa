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
 * Payees: banks and IFSCs, account holder and name checks, adding, deleting and favouring payees.
 */
final class PayeeServices {

    static void register(BankServer server) {
        server.services.put("GetDistinctBankList", body -> {
            JsonArray banks = new JsonArray();
            for (JsonElement bank : server.data.getAsJsonArray("banks")) {
                JsonObject name = new JsonObject();
                name.addProperty("bankName", text(bank.getAsJsonObject(), "bankName"));
                banks.add(name);
            }
            JsonObject reply = new JsonObject();
            reply.add("bankList", banks);
            return ok("Banks", reply);
        });
        server.services.put("GetDistinctBranchList", body -> {
            JsonObject bank = find(server.data.getAsJsonArray("banks"), "bankName", text(params(body), "bankName"));
            JsonObject reply = new JsonObject();
            reply.add("branchlist", bank == null ? new JsonArray() : bank.getAsJsonArray("branches"));
            return ok("Branches", reply);
        });
        server.services.put("accountHolderName", body -> {
            JsonObject holder = find(server.data.getAsJsonArray("accountHolders"), "accNum", text(params(body), "accNum"));
            return holder == null ? fail("01", "No account with this number at our bank") : ok("Account holder", holder);
        });
        server.services.put("validateIfscService", body -> {
            String ifsc = text(params(body), "ifsc").toUpperCase();
            for (JsonElement bank : server.data.getAsJsonArray("banks")) {
                JsonObject branch = find(bank.getAsJsonObject().getAsJsonArray("branches"), "ifsccd", ifsc);
                if (branch != null) {
                    JsonObject reply = new JsonObject();
                    reply.addProperty("address", text(branch, "addr1"));
                    reply.addProperty("city", text(branch, "city"));
                    reply.addProperty("branchName", text(branch, "branchName"));
                    reply.addProperty("state", text(branch, "state"));
                    reply.addProperty("BANK_NAME", text(bank.getAsJsonObject(), "bankName"));
                    reply.addProperty("rrn", server.rrn());
                    return ok("IFSC verified", reply);
                }
            }
            return fail("01", "Invalid IFSC code");
        });
        server.services.put("NameValidationIMPS", body -> {
            JsonObject payee = params(body).getAsJsonObject("payeeDetails");
            for (JsonElement element : server.data.getAsJsonArray("impsNames")) {
                JsonObject name = element.getAsJsonObject();
                boolean mobile = "MOBILE".equals(text(payee, "type"));
                if (mobile ? text(name, "mmid").equals(text(payee, "mmid")) && text(name, "mobile").equals(text(payee, "mobileNo"))
                        : text(name, "accNo").equals(text(payee, "accNo")) && text(name, "ifsc").equalsIgnoreCase(text(payee, "ifsc"))) {
                    JsonObject result = new JsonObject();
                    result.addProperty("MASKNAME", text(name, "name"));
                    JsonObject reply = new JsonObject();
                    reply.add("RESULT", result);
                    return ok("Beneficiary name found", reply);
                }
            }
            return fail("01", "The beneficiary's name could not be found");
        });
        server.services.put("ViewBeneficiary", body -> {
            JsonObject customer = server.customer(body);
            if (customer == null) return fail("01", "Customer not found");
            JsonObject reply = new JsonObject();
            reply.add("beneficiaries", customer.getAsJsonArray("beneficiaries"));
            return ok("Payees", reply);
        });
        server.services.put("UpdateBeneficiary", body -> {
            JsonObject customer = server.customer(body);
            JsonObject in = params(body);
            if (!server.tpinMatches(customer, text(in, "credData"))) return fail("01", "Invalid Transaction PIN");
            if (payee(customer, in) != null) return fail("01", "This payee is already added");
            JsonArray payees = customer.getAsJsonArray("beneficiaries");
            int id = 0;
            for (JsonElement other : payees) id = Math.max(id, other.getAsJsonObject().get("id").getAsInt());
            JsonObject added = new JsonObject();
            added.addProperty("id", id + 1);
            added.addProperty("entityId", "RAJ");
            added.addProperty("mobileNo", text(customer, "mobileNo"));
            added.addProperty("beneBankId", String.valueOf(id + 1));
            added.addProperty("isActive", "Y");
            added.addProperty("isValidated", "Y");
            for (String key : new String[]{"transactionType", "beneName", "beneNickName", "beneAccNo", "beneIfsc", "beneMmid",
                    "beneMobile", "isFavourite", "accountType"}) {
                added.addProperty(key, text(in, key).equals("null") ? "" : text(in, key));
            }
            // An own-bank payee gets the IFSC of its account's branch.
            JsonObject holder = find(server.data.getAsJsonArray("accountHolders"), "accNum", text(in, "beneAccNo"));
            if ("KOL".equals(text(in, "transactionType")) && holder != null) added.addProperty("beneIfsc", text(holder, "ifsc"));
            payees.add(added);
            JsonObject reply = new JsonObject();
            reply.addProperty("rrn", server.rrn());
            reply.addProperty("transactionTime", BankServer.now());
            reply.add("beneficiary", added);
            return ok("Payee " + text(added, "beneNickName") + " added", reply);
        });
        server.services.put("DeleteBeneficiary", body -> {
            JsonObject customer = server.customer(body);
            JsonObject in = params(body);
            if (!server.tpinMatches(customer, text(in, "credData"))) return fail("01", "Invalid Transaction PIN");
            JsonObject payee = payee(customer, in);
            if (payee == null) return fail("01", "Payee not found");
            customer.getAsJsonArray("beneficiaries").remove(payee);
            return ok("Payee " + text(payee, "beneNickName") + " deleted", new JsonObject());
        });
        server.services.put("UpdateFavourites", body -> {
            JsonObject customer = server.customer(body);
            JsonObject in = params(body);
            JsonObject payee = customer == null ? null : find(customer.getAsJsonArray("beneficiaries"), "beneBankId", text(in, "beneBankId"));
            if (payee == null) return fail("01", "Payee not found");
            payee.addProperty("isFavourite", text(in, "isFavourite"));
            return ok("Y".equals(text(in, "isFavourite")) ? "Payee marked favourite" : "Payee removed from favourites", new JsonObject());
        });
    }

    /**
     * The customer's payee of the request's type with its account number, or MMID and mobile.
     */
    static JsonObject payee(JsonObject customer, JsonObject in) {
        for (JsonElement element : customer.getAsJsonArray("beneficiaries")) {
            JsonObject payee = element.getAsJsonObject();
            if (text(payee, "transactionType").equals(text(in, "transactionType")) && ("MOBILE".equals(text(in, "transactionType"))
                    ? text(payee, "beneMmid").equals(text(in, "beneMmid")) && text(payee, "beneMobile").equals(text(in, "beneMobile"))
                    : text(payee, "beneAccNo").equals(text(in, "beneAccNo")))) {
                return payee;
            }
        }
        return null;
    }
}
