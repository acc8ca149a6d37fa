// Part of the bank server stand-in (see BankServer), which replaces the bank's server.
package bankserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static bankserver.BankServer.fail;
import static bankserver.BankServer.ok;
import static bankserver.BankServer.params;
import static bankserver.BankServer.text;

/**
 * The splash's update check: the bank's settings and feature switches, and whether the app's
 * version (inputParam.appVersion) is refused, must be updated, or may be.
 */
final class SplashServices {

    static void register(BankServer server) {
        server.services.put("CheckUpdateService", body -> {
            JsonObject app = server.data.getAsJsonObject("app");
            String version = text(params(body), "appVersion");
            for (JsonElement refused : app.getAsJsonArray("refusedVersions")) {
                if (compare(version, refused.getAsString()) == 0) return fail(text(app, "refusedStatus"), text(app, "refusedMsg"));
            }
            String latest = text(app, "latestVersion");
            boolean update = compare(version, latest) < 0, forced = compare(version, text(app, "forceUpdateBelow")) < 0;
            JsonObject reply = server.data.getAsJsonObject("settings").deepCopy();
            reply.add("Feature_Master", server.data.getAsJsonObject("features").deepCopy());
            reply.addProperty("latestVersion", latest);
            reply.addProperty("appUrl", text(app, "appUrl"));
            reply.addProperty("updateAvailable", update ? "Y" : "N");
            reply.addProperty("forceUpdateFlag", forced ? "Y" : "N");
            return ok(!update ? "The app is up to date." : forced
                    ? "Version " + latest + " is out and this version can no longer be used. Please update the app."
                    : "Version " + latest + " is out. Would you like to update the app?", reply);
        });
    }

    /**
     * Compares two versions number by number: "1.10" is newer than "1.9".
     */
    static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int diff = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
            if (diff != 0) return diff;
        }
        return 0;
    }
}
