/*
 * Gates app start-up behind a set of device checks, then fetches server settings and routes the
 * user to registration or login. Each entry point (onCreate, onActivityResult, a retry in
 * onErrorDialogConfirmed and a granted permission in onRequestPermissionsResult) runs the same
 * chain in order: the blocked-app probe, the AppUtils security and integrity checks, and
 * checkRootAccess. A device with no root signs and a network connection then needs
 * READ_PHONE_STATE before checkForUpdate sends its request, and the reply comes back to this
 * activity's Volley callbacks. onResponse stores server values in SessionManager and feature flags
 * in AppConfig, then shows the update dialog or runs the SIM checks that end in openNextScreen.
 * The registered field, read during checkRootAccess, steers the later SIM, update-dialog and
 * navigation branches.
 */
package com.misanor.kdcc;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.Settings;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.misanor.kdcc.common.services.BaseRequest;
import com.misanor.kdcc.common.services.ServiceRequest;
import com.misanor.kdcc.registration.LoginActivity;
import com.misanor.kdcc.registration.RegistrationActivity;
import com.misanor.kdcc.utils.AppUtils;
import com.misanor.kdcc.utils.Constants;
import com.misanor.kdcc.utils.DialogActionListener;
import com.misanor.kdcc.utils.ExitDialogListener;
import com.misanor.kdcc.utils.JnkApplication;
import com.misanor.kdcc.utils.SimChange.SimChangeDialogActivity;
import com.misanor.kdcc.utils.TelephonyInfo;
import com.infrasofttech.rajguru.R;
import com.scottyab.rootbeer.RootBeerNative;

import app.text.TextHolder;

import rootcheck.RootConstants;
import security.RootDetector;

import splash.AlertOkListener;
import splash.SimNotFoundListener;
import splash.UpdateCancelListener;
import splash.UpdateLaterListener;
import splash.UpdateNoListener;
import splash.UpdateYesListener;

import logging.Logger;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Scanner;

import org.json.JSONException;
import org.json.JSONObject;

import core.AppConfig;
import network.RequestManager;

import helpers.ExitClickListener;
import session.SessionManager;

/**
 * The activity is its own Volley success listener, error listener and DialogActionListener, so
 * every error dialog it shows with itself as listener sends Retry to onErrorDialogConfirmed, which
 * restarts the whole check chain, and sends Cancel to onErrorDialogCancelled.
 */
public class SplashActivity extends AppCompatActivity implements Response.Listener, Response.ErrorListener, DialogActionListener {

    /**
     * Holds this same instance, assigned in onCreate before any check can run; it is the listener
     * passed to showErrorDialog, so the retry and cancel callbacks land on this activity.
     */
    public SplashActivity activity;
    /**
     * Created only in checkForUpdate, and only while the activity is not finishing; both Volley
     * callbacks dismiss it only when it is non-null and showing, which covers the case where no
     * dialog was ever created.
     */
    public ProgressDialog progressDialog;
    /**
     * Set back to true each time checkSimState sees a ready SIM, and set to false when a
     * subscription mismatch clears the session and opens the SIM change screen; openNextScreen
     * runs at the end of that branch only while it is still true.
     */
    public boolean simCheckEnabled = true;
    /**
     * Loaded from the "NMPI" preference with a false default inside checkRootAccess; unregistered
     * users skip every SIM comparison and, unless an update dialog intervenes, go to
     * RegistrationActivity.
     */
    public boolean registered;
    /**
     * Created once in onCreate and only appended to by checkSimState; nothing in this class clears
     * it, so a second pass through checkSimState adds its ids after those of the first pass.
     */
    public ArrayList<TextHolder> simSubscriptions;
    public View splashLayout;
    public TextView versionText;
    /**
     * appVersion comes from the package versionName in onCreate and is sent as "appVersion" in the
     * update request; appUrl is set from the update reply's appUrl field before the update dialog
     * is shown.
     */
    public String appVersion, appUrl;
    /**
     * Obtained in checkForUpdate; onResponse reads the static RequestManager.currentRequest rather
     * than this field to decide which request a reply belongs to.
     */
    public RequestManager requestManager;

    /**
     * Walks the block_apps_list string array and probes each package name with getPackageInfo. The
     * first installed name sets appExist, shows an error dialog quoting that package's label, and
     * ends the loop, so one call shows at most one dialog. Every caller stops the chain when the
     * result is false. An empty array, or one whose names are all absent, returns true without any
     * dialog.
     */
    public final boolean checkBlockedApps() {
        String[] blockAppsName = getResources().getStringArray(R.array.block_apps_list);
        boolean flag = false,appExist=false ;
        for (int i = 0; i < blockAppsName.length ; i++){
            {
                // Starts true and is cleared only by NameNotFoundException, which is how
                // PackageManager reports a package that is not installed.
                boolean installed = true;
                try {
                    getPackageManager().getPackageInfo(blockAppsName[i], 0);
                } catch (PackageManager.NameNotFoundException e) {
                    installed = false;
                }
                if (installed)
                {
                    appExist=true;
                    try {
                        // If the package disappears between the probe and these lookups, the
                        // NameNotFoundException is caught below and no dialog is shown, yet
                        // appExist is already true, so the method still returns false.
                        getPackageManager().getApplicationInfo(blockAppsName[i], 0).toString();
                        String applicationPackageName = null, applicationName;
                        applicationPackageName = blockAppsName[i];
                        // The label is read through the PackageManager of JnkApplication.instance
                        // with GET_META_DATA and cast to String before being put into the dialog
                        // text.
                        JnkApplication jnkApplication = JnkApplication.instance;
                        PackageManager packageManager = jnkApplication.getPackageManager();
                        ApplicationInfo applicationInfo = packageManager.getApplicationInfo(applicationPackageName, PackageManager.GET_META_DATA);
                        applicationName = (String) packageManager.getApplicationLabel(applicationInfo);
                        AppUtils.showErrorDialog(SplashActivity.this, new ExitDialogListener(SplashActivity.this), "Screen mirroring apps (" + applicationName + ") detected. " + "Please uninstall and proceed further.", null,"EXIT", "");
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    // The break runs whether or not the label lookup succeeded, so only the first
                    // installed blocked package in array order is ever reported.
                    break;
                }
            }
        }
        // For an array of three names where only the second is installed, the loop probes two
        // names, shows one dialog, and this test leaves flag false.
        if(!appExist)
        {
            flag=true;
        }
        return flag;
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1111) {
            final boolean noBlockedApp = checkBlockedApps();
            if (noBlockedApp) {
                if (!AppUtils.isSecurityCheckFailed(SplashActivity.this)) {
                    if (!AppUtils.isIntegrityCheckFailed(SplashActivity.this)) {
                        checkRootAccess();
                    }
                }
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        AppUtils.configureWindow(this);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        AppUtils.configureLayout(SplashActivity.this);
        // permitAll lifts StrictMode's main-thread limits, and the checks that follow start shell
        // processes, read files and scan packages synchronously on the UI thread from onCreate
        // onward.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        JnkApplication.getInstance();
        JnkApplication.currentActivity = this;
        // Created here, before any entry point can reach checkSimState, which appends to it.
        simSubscriptions = new ArrayList<>();
        AppUtils.configureActivity(SplashActivity.this);
        activity = this;
        splashLayout = findViewById(R.id.clSplashActivity);
        versionText = findViewById(R.id.txtVersionNumber);
        // If the package's own lookup fails, appVersion stays null: the label reads "Ver null",
        // and since JSONObject.put with a null value removes the key, the update request goes out
        // without an "appVersion" entry.
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            appVersion = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.getMessage();
        }
        versionText.setText("Ver " + appVersion);
        // checkBlockedApps returns true when no blocked app is installed, so noBlockedApp means "no
        // blocked app". Unlike the other entry points, this one also requires isDeviceCheckFailed
        // to be false.
        final boolean noBlockedApp = checkBlockedApps();
        // Each guard must pass before the next is evaluated; a false at any step simply ends
        // onCreate with the splash layout on screen and no request sent.
        if (noBlockedApp) {
            if (!AppUtils.isSecurityCheckFailed(SplashActivity.this)) {
                if (!AppUtils.isIntegrityCheckFailed(SplashActivity.this)
                        && !(AppUtils.isDeviceCheckFailed(SplashActivity.this))) {
                    checkRootAccess();
                }
            }
        }
    }

    /**
     * With READ_PHONE_STATE already granted it goes straight to checkForUpdate. Otherwise it
     * requests the permission with code 1000. A grant arrives in onRequestPermissionsResult, which
     * restarts the whole check chain instead of calling checkForUpdate directly, and the second
     * pass then takes the granted branch here.
     */
    public final void checkPhonePermission() {
        if (AppUtils.hasPermission(getApplicationContext(), Manifest.permission.READ_PHONE_STATE)) {
            checkForUpdate();
        } else {
            List<String> permissions = new ArrayList<>();
            if (!AppUtils.hasPermission(this, Manifest.permission.READ_PHONE_STATE)) {
                permissions.add(Manifest.permission.READ_PHONE_STATE);
            }
            int sizePermission = permissions.size();
            if (sizePermission > 0) {
                // have to request permission
                String[] each = permissions.toArray(new String[permissions.size()]);
                // Request code 1000 must match the case handled in onRequestPermissionsResult, or
                // the grant would never continue the flow.
                requestPermissions(each, 1000);
            } else {
                checkPhonePermission();
            }
        }
    }

    // Shows an exit dialog if the device looks rooted, otherwise continues with the permission check.
    public final void checkRootAccess() {
        //BeginSuperUserCheck
        boolean rootAccess1 = false, rootAccess3 = false, rootAccess4 = false, rootAccess5 = false;
        // Starting "su" throws IOException when no su binary can be run, which counts as not
        // rooted. When it starts, a test line and "exit" are written, and the exit code decides:
        // 255 clears rootAccess1, and any other value, such as 0, sets it. waitFor blocks the UI
        // thread until the su process ends.
        try {
            Process process = Runtime.getRuntime().exec("su");
            OutputStream os = process.getOutputStream();
            DataOutputStream dos = new DataOutputStream(os);
            dos.writeBytes("echo \"Do I have root?\" >/system/sd/temporary.txt\n");
            dos.writeBytes("exit\n");
            dos.flush();
            try {
                process.waitFor();
                if (process.exitValue() == 255) {
                    // Device not rooted
                    rootAccess1 = false;
                } else {
                    // Device rooted
                    rootAccess1 = true;
                }
            } catch (InterruptedException e) {
                // Device not rooted
                rootAccess1 = false;
            }
            // Ends su and closes its streams.
            process.destroy();
        } catch (IOException e) {
            // Device not rooted
            rootAccess1 = false;
        }
        //EndSuperUserCheck

        //BeginRootPackagesCheck
        boolean rootAccess3_2 = false;
        // The package probe runs only when the su check found nothing. Once a package is found,
        // the guard skips later probes while the loop still walks the array: with only the fourth
        // name installed, names one to three miss, the fourth sets rootAccess3_2, and five to
        // seven are not probed.
        String packagesName[] = {"de.robv.android.xposed.installer", "com.devadvance.rootcloak",
                "com.noshufou.android.su", "com.thirdparty.superuser",
                "eu.chainfire.supersu", "com.koushikdutta.superuser",
                "com.topjohnwu.magisk"};
        if (!rootAccess1) {
            for (int p = 0; p < packagesName.length; p++) {
                if (rootAccess3_2 == false) {
                    boolean installed = true;
                    try {
                        getPackageManager().getPackageInfo(packagesName[p], PackageManager.GET_ACTIVITIES);
                    } catch (PackageManager.NameNotFoundException e) {
                        installed = false;
                    }
                    if (installed) {
                        rootAccess3_2 = true;
                    } else rootAccess3_2 = false;
                }
            }
        }
        // Stays false when su already reported root, because the package loop was skipped in that
        // case; the final test ORs all four flags, so either one alone is enough.
        rootAccess3 = rootAccess3_2;
        //EndRootPackagesCheck

        if (!rootAccess1 && !rootAccess3) {
            //BeginRootApkCheck
            boolean rootAccess4_2 = false;
            // The deeper probes run only when neither su nor the package list found root, so on
            // the other path rootAccess4 and rootAccess5 stay false and the earlier flag decides.
            // The RootDetector steps run in order: detectAny on the primary indicators, then
            // detectAny on the secondary ones, then detectBinary with "su". A true result at any
            // step sets rootAccess4_2 and skips the steps after it.
            RootDetector rootDetector = new RootDetector(this);
            List<String> rootFiles = Arrays.asList(RootConstants.PRIMARY_INDICATORS);
            if (!rootDetector.detectAny(new ArrayList<>(rootFiles))) {
                List<String> path = new ArrayList<>();
                path.addAll(Arrays.asList(RootConstants.SECONDARY_INDICATORS));
                if (!rootDetector.detectAny(path)) {
                    rootAccess4_2 = rootDetector.detectBinary("su");
                } else {
                    rootAccess4_2 = true;
                }
            } else {
                rootAccess4_2 = true;
            }

            // When RootDetector found nothing, a chain of shell and native probes follows. Each
            // probe runs only if every probe before it was negative, and the first positive one
            // sets rootAccess4. When RootDetector did find something, rootAccess4 is set in the
            // matching else branch further down.
            if (!rootAccess4_2){
                // A getprop output line counts only if it contains both the property name and its
                // value in brackets. For example, "[ro.secure]: [0]" contains "ro.secure" and
                // "[0]" and so sets isPropFound. Because the match is on substrings, both keys are
                // tried against every line, and each hit is logged.
                HashMap<String, String> checkThis = new HashMap<>();
                checkThis.put("ro.debuggable", "1");
                checkThis.put("ro.secure", "0");
                boolean isPropFound = false;
                String[] lines = null;
                try {
                    Process propExecution = Runtime.getRuntime().exec("getprop");
                    InputStream stream = propExecution.getInputStream();
                    if (stream != null)
                    {
                        // The "\A" delimiter makes next() return the whole stream as one token.
                        // Empty output throws NoSuchElementException, which is caught below, so
                        // lines stays null and the property test finds nothing.
                        String response = new Scanner(stream).useDelimiter("\\A").next();
                        lines = response.split("\n");
                    }
                    propExecution.destroy();
                } catch (final IOException | NoSuchElementException e) {
                    e.printStackTrace();
                    lines = null;
                }
                if (lines != null)
                {
                    for (final String line : lines)
                    {
                        for (final String key : checkThis.keySet())
                        {
                            if (line.contains(key)) {
                                final String check = "[" + checkThis.get(key) + "]";
                                if (line.contains(check))
                                {
                                    isPropFound = true;
                                    final String result = key + " = " + check + " detected!";
                                    Logger.info(result);
                                }
                            }
                        }
                    }
                }
                if (isPropFound)
                {
                    rootAccess4= true;
                }
                else
                {
                    // Reached only when no property matched. Here a system path that the mount
                    // output shows as mounted read-write is taken as a root sign.
                    boolean isSRWPathFoundInOutput = false;
                    String[] propLines = null;
                    try {
                        Process mountExec = Runtime.getRuntime().exec("mount");
                        InputStream mountResult = mountExec.getInputStream();
                        if (mountResult != null)
                        {
                            String propOutput = new Scanner(mountResult).useDelimiter("\\A").next();
                            propLines = propOutput.split("\n");
                        }
                        mountExec.destroy();
                    } catch (final IOException | NoSuchElementException e) {
                        e.printStackTrace();
                        propLines = null;
                    }
                    if (propLines != null)
                    {
                        for (final String line : propLines)
                        {
                            // Split lines into parts
                            final String[] args = line.split(" ");
                            // Log the entire line if the format is unexpected
                            if (args.length < 6)
                            {
                                Logger.error("Error formatting mount line: " + line);
                                continue;
                            }
                            // Grab the filesystem and parameters
                            final String mountPoint = args[2];
                            // Fields come from a split on single spaces in the "device on
                            // mountpoint type fs (options)" layout. For "/dev/block/dm-0 on
                            // /system type ext4 (rw,seclabel)", args[2] is "/system", and args[5]
                            // is "(rw,seclabel)", which becomes the options "rw" and "seclabel"
                            // once the parentheses are stripped.
                            final String mountOptions = args[5];
                            final String[] systemFolders = RootConstants.SYSTEM_PATHS;
                            // The mount point is compared case-insensitively with each
                            // SYSTEM_PATHS entry. The break leaves only the options loop, so later
                            // lines and folders are still scanned, and a later read-only line
                            // never clears a flag that is already set.
                            for (final String systemFolder : systemFolders)
                            {
                                // Check if we're looking at the mount line for this system folder
                                if (mountPoint.equalsIgnoreCase(systemFolder))
                                {
                                    // Check each entry if they exactly match what we're looking for
                                    for (final String option : mountOptions.replace("(", "").replace(")", "").split(","))
                                    {
                                        // Current directory is read-write
                                        if (option.equalsIgnoreCase("rw")) {
                                            Logger.info(systemFolder + " path is mounted with rw permissions! "
                                                    + line);
                                            isSRWPathFoundInOutput = true;
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                    if (isSRWPathFoundInOutput)
                    {
                        rootAccess4= true;
                    }
                    else
                    {
                        // A Build.TAGS value containing "test-keys" marks a build signed with test
                        // keys and sets rootAccess4 through the else branch below. A null TAGS
                        // value is treated like a release build and goes on to the "which su"
                        // probe.
                        String buildDetails = Build.TAGS;
                        if (buildDetails == null || !buildDetails.contains("test-keys"))
                        {
                            boolean suFound = false;
                            Process process = null;
                            try {
                                // "which su" prints a path only when su is on the shell's PATH, so
                                // any first output line sets suFound. Any Throwable, including a
                                // missing which command, leaves suFound false, and the finally
                                // block destroys the process on both paths.
                                process = Runtime.getRuntime().exec(new String[] {
                                        "which",
                                        "su"
                                });
                                BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));
                                if (in.readLine() != null)
                                {
                                    suFound = true;
                                }
                            }
                            catch (final Throwable t)
                            {
                            }
                            finally
                            {
                                if (process != null)
                                {
                                    process.destroy();
                                }
                            }
                            if (suFound)
                            {
                                rootAccess4= true;
                            }
                            else
                            {
                                boolean isChecked = false;
                                boolean detectedBeer = false;
                                // When the native library was not loaded the native check is
                                // skipped and detectedBeer stays false.
                                if (!new RootBeerNative().wasNativeLibraryLoaded())
                                {
                                    Logger.error("We could not load the native library to test for root");
                                }
                                else {
                                    // Each search directory has "su" appended as-is, with no
                                    // separator added, so a directory such as "/sbin/" yields
                                    // "/sbin/su" only because it already ends in a slash.
                                    final String javaExecutableSuffix = "su";
                                    String[] directoriesVariable = RootConstants.getSearchPaths();
                                    final String[] pathsToCheck = new String[directoriesVariable.length];
                                    for (int i = 0; i < directoriesVariable.length; i++)
                                    {
                                        pathsToCheck[i] = (directoriesVariable[i] + javaExecutableSuffix);
                                    }

                                    // A fresh RootBeerNative instance runs the real check; the
                                    // earlier instance only reported whether the library loaded. A
                                    // return above zero counts as detection, so 1 sets
                                    // detectedBeer and 0 leaves it false, and UnsatisfiedLinkError
                                    // is caught so that a missing native method cannot crash the
                                    // splash screen.
                                    RootBeerNative rootBeerNative = new RootBeerNative();

                                    try
                                    {
                                        rootBeerNative.setLogDebugMessages(true);
                                        int returnValue = rootBeerNative.checkForRoot(pathsToCheck);
                                        detectedBeer = returnValue > 0;
                                    }
                                    catch (final UnsatisfiedLinkError e)
                                    {
                                        // native check unavailable, treated as not detected
                                    }
                                }
                                // In effect isChecked is detectedBeer OR detectBinary("magisk"),
                                // and that binary probe runs only when the native check was
                                // negative. For example, a native result of 0 followed by a found
                                // binary gives isChecked true, and rootAccess4 copies isChecked.
                                if (detectedBeer)
                                {
                                    isChecked = true;
                                }
                                else if (!rootDetector.detectBinary("magisk")) {
                                    isChecked = false;
                                }
                                else
                                {
                                    isChecked = true;
                                }
                                if(!isChecked)
                                {
                                    rootAccess4= false;
                                }
                                else
                                {
                                    rootAccess4= true;
                                }
                            }
                        }
                        else
                        {
                            // Test-keys branch: a build carrying those tags counts as rooted
                            // without running the su or native probes.
                            rootAccess4= true;
                        }
                    }
                }
            }
            else
            {
                // Branch for a RootDetector hit in the three steps above; none of the shell or
                // native probes run in this case.
                rootAccess4= true;
            }

            // This final pass over the secondary indicators can only turn rootAccess4 from false
            // to true. It repeats the detectAny call already made in the RootDetector step, on a
            // freshly built list.
            if (!rootAccess4) {
                List<String> dangerousList = new ArrayList<>();
                dangerousList.addAll(Arrays.asList(RootConstants.SECONDARY_INDICATORS));
                rootAccess4 = rootDetector.detectAny(dangerousList);
            }

            // A positive rootAccess4 is mirrored into rootAccess5. Otherwise the package scan
            // below decides it. getInstalledPackages(0) returns only the packages that platform
            // package-visibility rules let this app see, and the loop has no break, so every
            // visible package directory is logged.
            if (rootAccess4) {
                rootAccess5 = true;
            } else {
                File file;
                Boolean isMagisk = false;
                List<PackageInfo> packs = getPackageManager().getInstalledPackages(0);
                for (PackageInfo p : packs) {
                    // Every installed package is inspected for a libstub.so in its native library
                    // directory. An empty list leaves rootAccess5 false.
                    String dir = p.applicationInfo.nativeLibraryDir;
                    Log.i("Magisk Detection", "Checking App: " + dir);
                    file = new File(dir + "/libstub.so");
                    if(file.exists()){
                        isMagisk = true;
                    }
                }
                rootAccess5 = isMagisk;
            }
        }
        // If any of the four flags is set, the non-cancelable rooted-device dialog is shown and
        // its only button is given an ExitClickListener, so the flow goes no further. With no flag
        // set, the registration state is loaded and the flow continues only when a network is
        // available.
        if ((rootAccess1) || (rootAccess3) || (rootAccess4) || (rootAccess5)) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(SplashActivity.this, R.style.AppCompatAlertDialogStyle);
            alertDialogBuilder.setTitle(getString(R.string.title_rooted_device));
            alertDialogBuilder
                    .setMessage(getString(R.string.msg_rooted_device))
                    .setCancelable(false)
                    .setPositiveButton(getResources().getString(R.string.btn_ok),
                            new ExitClickListener(SplashActivity.this));
            alertDialogBuilder.show();
        } else {
            // Reading "NMPI" here, before checkPhonePermission, means registered is already set
            // when onResponse, showUpdateDialog and the SIM checks read it.
            registered = SessionManager.getInstance().preferences.getBoolean("NMPI", false);
            if (AppUtils.isNetworkAvailable(SplashActivity.this)) {
                checkPhonePermission();
            } else {
                // This activity is passed as the dialog listener; its onErrorDialogConfirmed reruns
                // the whole chain and its onErrorDialogCancelled finishes.
                AppUtils.showErrorDialog(SplashActivity.this, activity, getString(R.string.no_network), Constants.ErroDialogTag.NetworkError, getString(R.string.str_retry), getString(R.string.str_cancel));
            }
        }
    }

    /**
     * Reads the default SIM state through TelephonyManager. For a ready SIM of a registered user
     * who is not in airplane mode, it records the active subscription ids, stores them once on the
     * first run, and compares them with the stored ids, which leads either to openNextScreen or to
     * the SIM change screen. An unregistered user with a ready SIM goes straight to
     * openNextScreen.
     */
    public final void checkSimState() {
        TelephonyManager mTelManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        // Only SIM_STATE_READY can lead to the next screen. NOT_READY shows nothing and leaves the
        // splash screen as it is. Network locked, PIN, PUK, disabled, faulty, restricted and
        // unknown states show the retry dialog.
        switch (mTelManager.getSimState()) {
            case TelephonyManager.SIM_STATE_ABSENT: { // SimState = "No Sim Found!";
                showSimNotDetected(this);
                break;
            }
            case TelephonyManager.SIM_STATE_NETWORK_LOCKED: { // SimState = "Network Locked!";
                // The network-locked, PIN and PUK cases reuse the SIM-change message with the
                // NoSimCard tag. Retry reaches onErrorDialogConfirmed, which restarts from the
                // blocked-app check rather than from this method.
                AppUtils.showErrorDialog(SplashActivity.this, activity, getString(R.string.msg_sim_change_detected), Constants.ErroDialogTag.NoSimCard, "Retry", "Cancel");
                break;
            }
            case TelephonyManager.SIM_STATE_NOT_READY: { // SimState = "Not Ready";
                break;
            }
            case TelephonyManager.SIM_STATE_PIN_REQUIRED: { // SimState = "PIN Required to access SIM!";
                AppUtils.showErrorDialog(SplashActivity.this, activity, getString(R.string.msg_sim_change_detected), Constants.ErroDialogTag.NoSimCard, "Retry", "Cancel");
                break;
            }
            case TelephonyManager.SIM_STATE_PUK_REQUIRED: { // SimState = "PUK Required to access SIM!"; // Personal Unblocking Code
                AppUtils.showErrorDialog(SplashActivity.this, activity, getString(R.string.msg_sim_change_detected), Constants.ErroDialogTag.NoSimCard, "Retry", "Cancel");
                break;
            }
            case TelephonyManager.SIM_STATE_READY: { // SimState = "Ready";
                // Reset on every ready pass, so a pass whose ids match can proceed even after an
                // earlier pass cleared the flag.
                simCheckEnabled = true;
                if (registered) {
                    // The setting is read with a default of 0, so a value that cannot be read
                    // counts as airplane mode off. With airplane mode on, the SIM-not-detected
                    // dialog appears and its OK button finishes the activity.
                    boolean isAirPlaneModeOn = Settings.System.getInt(this.getContentResolver(),
                            Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
                    if (isAirPlaneModeOn) {
                        showSimNotDetected(this);
                    } else {
                        try {
                            // getActiveSubscriptionInfoList returns null when no subscription is
                            // active, and the for loop then throws NullPointerException. The outer
                            // catch absorbs it, so simSubscriptions stays as it was and the
                            // first-run storing is skipped.
                            List<SubscriptionInfo> simInfoList = SubscriptionManager.from(this)
                                    .getActiveSubscriptionInfoList();
                            for (SubscriptionInfo info : simInfoList) {
                                info.getSubscriptionId();
                                info.getCarrierName().toString();
                                // The subscription id is kept as decimal text, so id 3 becomes
                                // "3"; it is wrapped in a TextHolder whose text field is what the
                                // comparisons below read.
                                String id = String.valueOf(info.getSubscriptionId());
                                info.getSimSlotIndex();

                                TextHolder textHolder = new TextHolder(id);
                                simSubscriptions.add(textHolder);
                            }
                            // "HSS" is set to "Y" after the first store, so ids are copied from
                            // the raw subscription list only once. Each index has its own try, so
                            // with a single SIM get(1) throws, the catch absorbs it, and SimId2
                            // keeps whatever value it had.
                            String hss = SessionManager.getInstance().getString("HSS");
                            if (!"Y".equalsIgnoreCase(hss)) {

                                try {
                                    SessionManager.getInstance().setSimId1("" + simInfoList.get(0).getSubscriptionId());
                                } catch (Exception e) {
                                    e.getMessage();
                                }
                                try {
                                    SessionManager.getInstance().setSimId2("" + simInfoList.get(1).getSubscriptionId());
                                } catch (Exception e) {
                                    e.getMessage();
                                }

                                SessionManager.getInstance().putString("HSS", "Y");
                            }
                        } catch (Exception e) {
                            e.getMessage();
                        }
                        // Matching happens only when at least one subscription was collected. If
                        // both stored ids equal "blank", ignoring case, the current ids are stored
                        // instead of compared. Three or more subscriptions fall through both size
                        // branches, so nothing is stored or compared and the flow proceeds.
                        if (simSubscriptions != null && simSubscriptions.size() > 0) {
                            String simId1 = SessionManager.getInstance().getSimId1();
                            String simId2 = SessionManager.getInstance().getSimId2();

                            if (simId1.equalsIgnoreCase("blank") && simId2.equalsIgnoreCase("blank")) {
                                //register session
                                if (simSubscriptions.size() == 1) {

                                    SessionManager.getInstance().setSimId1(simSubscriptions.get(0).text);

                                } else if (simSubscriptions.size() == 2) {
                                    SessionManager.getInstance().setSimId1(simSubscriptions.get(0).text);

                                    SessionManager.getInstance().setSimId2(simSubscriptions.get(1).text);

                                }

                            } else {
                                //matching
                                if (simSubscriptions.size() == 2) {

                                    if (!SessionManager.getInstance().getSimId1().equals(simSubscriptions.get(0).text) || !SessionManager.getInstance().getSimId2().equals(simSubscriptions.get(1).text)) {
                                        SessionManager.getInstance().clearRegistration();
                                        SessionManager.getInstance().clearSession();
                                        openSimChangeDialog(this);
                                        simCheckEnabled = false;
                                    }
                                } else if (simSubscriptions.size() == 1) {
                                    // With one subscription and a SimOnly flag of "Y", a change is
                                    // reported only when the first id differs and the stored
                                    // second id is not "blank". For example, stored "3" and
                                    // "blank" with current "7" still proceeds. Without the flag,
                                    // any difference in the first id counts as a change.
                                    String SIMOnly = SessionManager.getInstance().getSimOnlyFlag();
                                    if (SIMOnly.equalsIgnoreCase("Y")) {

                                        if (!SessionManager.getInstance().getSimId1().equals(simSubscriptions.get(0).text) && !SessionManager.getInstance().getSimId2().equals("blank")) {
                                            SessionManager.getInstance().clearRegistration();
                                            SessionManager.getInstance().clearSession();
                                            simCheckEnabled = false;

                                            openSimChangeDialog(this);

                                        }
                                    } else {
                                        if (!SessionManager.getInstance().getSimId1().equals(simSubscriptions.get(0).text)) {
                                            SessionManager.getInstance().clearRegistration();
                                            SessionManager.getInstance().clearSession();
                                            simCheckEnabled = false;
                                            openSimChangeDialog(this);
                                        }
                                    }
                                }
                            }

                        }
                        // Also reached when simSubscriptions is empty, for example after a null
                        // subscription list, so such a device skips matching and goes to login
                        // with simCheckEnabled still true.
                        if (simCheckEnabled) {
                            openNextScreen();
                        }
                    }
                } else {
                    openNextScreen();
                }

                break;
            }
            // Permanently disabled, card I/O error, restricted and unknown states all show the
            // same retry dialog as the locked states above.
            case TelephonyManager.SIM_STATE_PERM_DISABLED:
            case TelephonyManager.SIM_STATE_CARD_IO_ERROR:
            case TelephonyManager.SIM_STATE_CARD_RESTRICTED:
            case TelephonyManager.SIM_STATE_UNKNOWN: // SimState = "Unknown";
                AppUtils.showErrorDialog(SplashActivity.this, activity, getString(R.string.msg_sim_change_detected), Constants.ErroDialogTag.NoSimCard, "Retry", "Cancel");
                break;
        }
    }

    /**
     * Builds the update request with fixed entity, language and OS values plus appVersion, nests
     * inputParams under "inputParam", and sends it through RequestManager with this activity
     * filling three arguments, so the reply arrives in onResponse or onErrorResponse. The network
     * is checked again here, and without one only a snackbar appears and the flow stops.
     */
    public final void checkForUpdate() {
        ServiceRequest request = new ServiceRequest(BaseRequest.SubAction.CheckUpdateService, BaseRequest.Action.CheckUpdateService);
        request.inputParams = new JSONObject();
        try {
            request.inputParams.put("entityId", "RAJ");
            request.inputParams.put("language", "en_US");
            request.inputParams.put("mobileOS", "Android");
            request.inputParams.put("appVersion", appVersion);
            request.requestBody.put("inputParam", request.inputParams);
            request.requestBody.put("entityId", "RAJ");
        } catch (JSONException e) {
            e.getMessage();
        }
        String message = getString(R.string.please_wait);

        if (AppUtils.isNetworkAvailable(SplashActivity.this)) {

            String title = getString(R.string.str_check_update);
            // When the activity is finishing, no dialog is created and progressDialog keeps its
            // earlier value, which the callbacks then check before dismissing.
            if (!isFinishing()) {
                progressDialog = ProgressDialog.show(SplashActivity.this, title, message, true);
                progressDialog.setCancelable(false);
            }
            requestManager = RequestManager.getInstance(SplashActivity.this);
            requestManager.sendRequest("CheckUpdateService", request.requestBody, this, this, this, splashLayout);
        } else {
            AppUtils.showSnackbar(splashLayout, SplashActivity.this, getString(R.string.no_network));
        }
    }

    /**
     * Reads the "Feature_Master" object nested inside the object passed in, which both callers
     * take from the reply's responseParameter. Flags are compared case-sensitively with "Y" and
     * can only be set to true here, so a flag turned off in a later reply stays on in the same
     * AppConfig instance. A missing key gives "" and leaves its flag unchanged. Any exception is
     * swallowed, keeping every field set before the point of failure.
     */
    public final void applyFeatureMaster(JSONObject feature) {
        try {
            if (feature.has("Feature_Master")) {
                JSONObject featureObj = feature.getJSONObject("Feature_Master");
                featureObj.optString("publicKey");
                AppConfig.getInstance().getClass();
                if (featureObj.optString("biometricEnable").equals("Y")) {
                    AppConfig.getInstance().biometricEnabled = true;
                }

                if (featureObj.optString("odccEnable").equals("Y")) {
                    AppConfig.getInstance().odccEnabled = true;
                }

                if (featureObj.optString("downladStmt").equals("Y")) {
                    AppConfig.getInstance().downloadStatementEnabled = true;
                }
                if (featureObj.optString("debitCardcontrol").equals("Y")) {
                    AppConfig.getInstance().debitCardControlEnabled = true;
                }
                if (featureObj.optString("greenPin").equals("Y")) {
                    AppConfig.getInstance().greenPinEnabled = true;
                }
                if (featureObj.optString("mmidEnable").equals("Y")) {
                    AppConfig.getInstance().mmidEnabled = true;
                }
                // Stored as the raw string, unlike the boolean flags, so a missing key stores "".
                final String billdesk = featureObj.optString("billdeskEnable");
                AppConfig.getInstance().billdeskEnabled = billdesk;
                if (featureObj.optString("hotlistdebitcardEnable").equals("Y")) {
                    AppConfig.getInstance().hotlistDebitCardEnabled = true;
                }
                if (featureObj.optString("atmEnable").equals("Y")) {
                    AppConfig.getInstance().atmEnabled = true;
                }
                if (featureObj.optString("loanEnable").equals("Y")) {
                    AppConfig.getInstance().loanEnabled = true;
                }
                if (featureObj.optString("depositEnable").equals("Y")) {
                    AppConfig.getInstance().depositEnabled = true;
                }
                if (featureObj.optString("chequebookEnable").equals("Y")) {
                    AppConfig.getInstance().chequeBookEnabled = true;
                }
                if (featureObj.optString("impsEnable").equals("Y")) {
                    AppConfig.getInstance().impsEnabled = true;
                }
                if (featureObj.optString("neftEnable").equals("Y")) {
                    AppConfig.getInstance().neftEnabled = true;
                }
                if (featureObj.optString("rtgsEnable").equals("Y")) {
                    AppConfig.getInstance().rtgsEnabled = true;
                }
                if (featureObj.optString("rdPayment").equals("Y")) {
                    AppConfig.getInstance().rdPaymentEnabled = true;
                }
                if (featureObj.optString("loanPayment").equals("Y")) {
                    AppConfig.getInstance().loanPaymentEnabled = true;
                }
                if (featureObj.optString("openTD").equals("Y")) {
                    AppConfig.getInstance().openTdEnabled = true;
                }

                if (featureObj.optString("tdClosure").equals("Y")) {
                    AppConfig.getInstance().tdClosureEnabled = true;
                }

                if (featureObj.optString("fundTransferOtp").equals("Y")) {
                    AppConfig.getInstance().fundTransferOtpEnabled = true;

                }
                if (featureObj.optString("positivePay").equals("Y")) {
                    AppConfig.getInstance().positivePayEnabled = true;
                }
                if (featureObj.optString("interestCertificate").equals("Y")) {
                    AppConfig.getInstance().interestCertificateEnabled = true;
                }
                if (featureObj.optString("quickPay").equals("Y")) {
                    AppConfig.getInstance().quickPayEnabled = true;
                }
                if (featureObj.optString("si").equals("Y")) {
                    AppConfig.getInstance().siEnabled = true;
                }
                if (featureObj.optString("loanStatement").equals("Y")) {
                    AppConfig.getInstance().getClass();
                }
                if (featureObj.optString("form15GH").equals("Y")) {
                    AppConfig.getInstance().form15ghEnabled = true;
                }
                if (featureObj.optString("requestNominee").equals("Y")) {
                    AppConfig.getInstance().requestNomineeEnabled = true;
                }
                // optString renders a JSON null as the text "null", which selects the fixed
                // fallback number, while a missing key yields "" and stores "" as vmnNo.
                final String vmn = featureObj.optString("vmnNo");
                if (!vmn.equals("null")) {
                    AppConfig.getInstance().vmnNo = vmn;
                } else {
                    AppConfig.getInstance().vmnNo = "+910000000000";
                }
                final String svmn = featureObj.optString("secondryVmnNo");
                if (!svmn.equals("null")) {
                    AppConfig.getInstance().getClass();
                } else {
                    AppConfig.getInstance().getClass();
                }
                if (featureObj.optString("quickPay").equals("Y")) {
                    AppConfig.getInstance().getClass();
                }


                // Stored as the raw string, so a missing otpLength key stores "".
                final String otpLenth = featureObj.optString("otpLength");
                AppConfig.getInstance().otpLength = otpLenth;
                String tpin = featureObj.optString("tpinLength");
                String[] stringTpin = tpin.split("\\|");
                // tpinLength is expected as two values joined by "|". For "6|4", stringTpin[0] is
                // "6" and stringTpin[1] is "4", so when the stored TPIN length is not "4", "6" is
                // stored. A value without "|" is both, so "6" stores 6 unless it is stored already.
                if (!stringTpin[stringTpin.length - 1].equalsIgnoreCase(SessionManager.getInstance().getTpinLength())) {
                    SessionManager.getInstance().setTpinLength(stringTpin[0]);
                }
                AppConfig.getInstance().getClass();
                // Follows the same rule as the TPIN length above: for "4|6", the last part "6" is
                // compared with the stored MPIN length, and "4" is stored when they differ. A
                // missing key splits "" into one empty part, so "" is stored unless "" is stored
                // already.
                String mpin = featureObj.optString("mpinLength");
                String[] stringMpin = mpin.split("\\|");
                if (!stringMpin[stringMpin.length - 1].equalsIgnoreCase(SessionManager.getInstance().getMpinLength())) {
                    SessionManager.getInstance().setMpinLength(stringMpin[0]);
                }
                AppConfig.getInstance().getClass();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Only registered users reach the SIM checks; everyone else goes to openNextScreen. "FAE"
     * records which SIM slot was ready the first time: "1" when slot one was ready, otherwise "2"
     * when slot two was. Later runs check only that recorded slot, so a device first seen with
     * slot one ready and later with only slot two ready gets the SIM-not-found dialog. With
     * neither slot ready, fae stays null, neither branch matches, and the dialog path is taken.
     */
    public final void checkSimAndProceed() {
        if (registered) {
            TelephonyInfo telephonyInfo = TelephonyInfo.getInstance(SplashActivity.this);
            if (registered) {
                String fae = SessionManager.getInstance().getString("FAE");
                if (fae == null) {
                    if (telephonyInfo.sim1Ready) {
                        fae = "1";
                    } else if (telephonyInfo.sim2Ready) {
                        fae = "2";
                    }
                    SessionManager.getInstance().putString("FAE", fae);
                }
                if ("1".equalsIgnoreCase(fae)) {
                    if (telephonyInfo.sim1Ready) {
                        checkSimState();
                        return;
                    }
                } else if ("2".equalsIgnoreCase(fae)) {
                    if (telephonyInfo.sim2Ready) {
                        checkSimState();
                        return;
                    }
                }

                // The dialog is skipped when isSimDialogBlocked is true or the activity is
                // finishing; its OK button is given a SimNotFoundListener bound to this activity.
                boolean simDialogBlocked = AppUtils.isSimDialogBlocked(SplashActivity.this);
                if (!simDialogBlocked && !isFinishing()) {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(SplashActivity.this, R.style.AppCompatAlertDialogStyle);
                    alertDialogBuilder.setTitle(getString(R.string.msg_sim_not_detected));
                    alertDialogBuilder
                            .setMessage(getString(R.string.msg_sim_not_found))
                            .setCancelable(false)
                            .setPositiveButton(getResources().getString(R.string.btn_ok),
                                    new SimNotFoundListener(SplashActivity.this));
                    alertDialogBuilder.show();
                }

            } else if (telephonyInfo.sim2Ready || telephonyInfo.sim1Ready) {
                checkSimState();
            } else {
                showSimNotDetected(this);
            }
        } else {
            openNextScreen();
        }
    }

    /**
     * The context is cast to Activity to test isFinishing, so callers must pass an Activity, and
     * every caller here passes this. The OK button finishes this activity, and the dialog is
     * skipped when isSimDialogBlocked is true.
     */
    public final void showSimNotDetected(final Context context) {
        boolean simDialogBlocked = AppUtils.isSimDialogBlocked(context);
        if (!simDialogBlocked && !((Activity) context).isFinishing()) {

            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(SplashActivity.this, R.style.AppCompatAlertDialogStyle);
            alertDialogBuilder.setTitle(getString(R.string.msg_sim_not_detected));
            alertDialogBuilder
                    .setMessage(getString(R.string.msg_sim_not_found))
                    .setCancelable(false)
                    .setPositiveButton(getResources().getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                            finish();
                        }
                    });
            alertDialogBuilder.show();
        }
    }

    /**
     * Starts SimChangeDialogActivity with NEW_TASK and CLEAR_TASK, so it opens in a fresh task in
     * place of this one. When isSimDialogBlocked is true nothing starts, yet checkSimState has
     * already cleared registration and session, and since simCheckEnabled is false the splash
     * screen stays as it is.
     */
    public final void openSimChangeDialog(Context context) {
        boolean simDialogBlocked = AppUtils.isSimDialogBlocked(context);
        if (!simDialogBlocked) {
            Intent alrt = new Intent(context, SimChangeDialogActivity.class);
            alrt.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(alrt);
        }
    }


    /**
     * Yes is always given an UpdateYesListener, and the No listener depends on two flags. An
     * unregistered user with a forced update gets UpdateLaterListener, a registered user with a
     * forced update gets UpdateNoListener, and any optional update gets UpdateCancelListener. The
     * dialog is not cancelable, so one of these two buttons decides what happens next.
     */
    public final void showUpdateDialog(String message, boolean forceUpdate) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(SplashActivity.this, R.style.AppCompatAlertDialogStyle);
        alertDialogBuilder.setTitle(getString(R.string.msg_update_available));
        // set dialog message
        alertDialogBuilder
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(getString(R.string.btn_yes),
                        new UpdateYesListener(SplashActivity.this));
        if (!registered && forceUpdate) {
            alertDialogBuilder
                    .setNegativeButton(getString(R.string.btn_no),
                            new UpdateLaterListener(SplashActivity.this));
        } else if (forceUpdate) {
            alertDialogBuilder
                    .setNegativeButton(getString(R.string.btn_no),
                            new UpdateNoListener(SplashActivity.this));
        } else {
            alertDialogBuilder
                    .setNegativeButton(getString(R.string.btn_no),
                            new UpdateCancelListener(SplashActivity.this));
        }
        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Unregistered users go to RegistrationActivity with a "parent_activity" extra, and registered
     * users go to LoginActivity. Both branches call finish, so the splash screen is not left on
     * the back stack.
     */
    public final void openNextScreen() {
        if (!registered) {
            Intent regIntent = new Intent(SplashActivity.this, RegistrationActivity.class);
            regIntent.putExtra("parent_activity", "com.misanor.kdcc.SplashActivity");
            startActivity(regIntent);
            finish();
        } else {
            Intent loginIntent = new Intent(SplashActivity.this, LoginActivity.class);
            startActivity(loginIntent);
            finish();
        }
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        if ((progressDialog != null) && (progressDialog.isShowing()))
            progressDialog.dismiss();

        error.getMessage();
        // Retry goes to onErrorDialogConfirmed, so the root checks run again before the next
        // update request.
        AppUtils.showErrorDialog(SplashActivity.this, activity, getResources().getString(R.string.str_connection_failed), Constants.ErroDialogTag.NetworkError, "Retry", "Cancel");

    }

    @Override
    public final void onResponse(Object response) {
        JSONObject respObj = (JSONObject) response;
        if ((progressDialog != null) && (progressDialog.isShowing()))
            progressDialog.dismiss();
        try {
            if (respObj.has("data")) {
                respObj = respObj.getJSONObject("data");
            }

            String requestType = RequestManager.currentRequest.action.toString();
            if (requestType.equalsIgnoreCase("CheckUpdateService")) {

                // Status "00" together with a responseParameter stores the values, applies the
                // feature flags, and ends in the update dialog or the SIM path before returning. A
                // "00" reply without responseParameter falls through to the status test below and
                // then to its else branch.
                if ((respObj.has("status")) && (respObj.getString("status").equals("00"))) {

                    String message = respObj.getString("msg");
                    if (respObj.has("responseParameter")) {
                        JSONObject jsonObject = respObj.getJSONObject("responseParameter");
                        final String kbc = jsonObject.getString("bankCode");
                        SessionManager.getInstance().putString("kbc", kbc);
                        final String knowMoreUrl = jsonObject.optString("knowMoreURL");
                        final String infraMail = jsonObject.optString("infraMail");
                        final String whatsnewUrl = jsonObject.optString("whatsNewURL");
                        final String infraWebLink = jsonObject.optString("infraWebLink");
                        final String accountType = jsonObject.optString("accountType");
                        final String rewardsUrl = jsonObject.optString("rewardsLink");
                        final String stmtMsg = jsonObject.optString("stmtCountMsg");
                        final String BBPSRegOTP = jsonObject.optString("registerOTP");
                        final String BBPSresetMpinOTP = jsonObject.optString("resetMpinOTP");
                        final String BBPSresetTpinOTP = jsonObject.optString("resetTpinOTP");
                        final String complaintServiceUrl = jsonObject.optString("complaintServiceURL");
                        if (jsonObject.has("chqLeafOD")) {
                            final String str = jsonObject.optString("chqLeafOD");
                            SessionManager.getInstance().putString("od", str);
                        }
                        if (jsonObject.has("chqLeafSaving")) {
                            final String str = jsonObject.optString("chqLeafSaving");
                            SessionManager.getInstance().putString("sav", str);
                        }
                        if (jsonObject.has("chqLeafCurrent")) {
                            final String str = jsonObject.optString("chqLeafCurrent");
                            SessionManager.getInstance().putString("current", str);
                        }
                        if (jsonObject.has("chqLeafCashC")) {
                            final String str = jsonObject.optString("chqLeafCashC");
                            SessionManager.getInstance().putString("cc", str);
                        }
                        SessionManager.getInstance().putString("more", knowMoreUrl);
                        SessionManager.getInstance().putString("mail", infraMail);
                        SessionManager.getInstance().putString("web", infraWebLink);
                        SessionManager.getInstance().putString("abc", whatsnewUrl);
                        SessionManager.getInstance().putString("xyz", accountType);
                        SessionManager.getInstance().putString("ghe", rewardsUrl);
                        SessionManager.getInstance().putString("msg", stmtMsg);
                        SessionManager.getInstance().putString("kro", BBPSRegOTP);
                        SessionManager.getInstance().putString("krmo", BBPSresetMpinOTP);
                        SessionManager.getInstance().putString("krto", BBPSresetTpinOTP);
                        SessionManager.getInstance().putString("kcsu", complaintServiceUrl);

                        // getString throws JSONException when a key is missing, so a "00" reply
                        // without, for example, latestVersion ends in the catch after the session
                        // values were stored but before the feature flags are applied or any
                        // screen is chosen.
                        String forceUpdateFlag = jsonObject.getString("forceUpdateFlag");
                        String latestVersion = jsonObject.getString("latestVersion");
                        appUrl = jsonObject.getString("appUrl");
                        String updateAvailable = jsonObject.getString("updateAvailable");

                        applyFeatureMaster(jsonObject);

                        if (updateAvailable.equals("Y")) {
                            // Only an exact "Y" marks the update as forced; "y", "N" or any other
                            // value gives the optional dialog.
                            boolean forceUpdate = (forceUpdateFlag != null && forceUpdateFlag.equals("Y"));
                            showUpdateDialog(message, forceUpdate);
                        } else {
                            checkSimAndProceed();
                        }
                        return;
                    }

                }
                // Each of the statuses G1, G2, G3, E1 and E2 shows its "msg" in a non-cancelable
                // alert whose OK button gets an AlertOkListener, and the flow stops there. Any
                // other status, or none at all, takes the else branch: for example, "99" without
                // responseParameter goes straight to checkSimAndProceed.
                if ((respObj.has("status")) && (respObj.getString("status").equals("G1"))
                        || (respObj.has("status")) && (respObj.getString("status").equals("G2"))
                        || (respObj.has("status")) && (respObj.getString("status").equals("G3"))
                        || (respObj.has("status")) && (respObj.getString("status").equals("E1"))
                        || (respObj.has("status")) && (respObj.getString("status").equals("E2"))) {

                    final String message = respObj.getString("msg");
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(SplashActivity.this, R.style.AppCompatAlertDialogStyle);
                    alertDialogBuilder.setTitle("Alert");
                    alertDialogBuilder
                            .setMessage(message)
                            .setCancelable(false)
                            .setPositiveButton(getResources().getString(R.string.btn_ok),
                                    new AlertOkListener(SplashActivity.this));
                    alertDialogBuilder.show();
                } else {

                    if (respObj.has("responseParameter")) {
                        JSONObject jsonObject = respObj.getJSONObject("responseParameter");

                        // bankCode is read with getString, so a missing key throws into the outer
                        // catch and skips both the feature flags and checkSimAndProceed; the other
                        // fields default to "" through optString.
                        final String kbc = jsonObject.getString("bankCode");
                        SessionManager.getInstance().putString("kbc", kbc);
                        final String knowMoreUrl = jsonObject.optString("knowMoreURL");
                        final String infraMail = jsonObject.optString("infraMail");
                        final String whatsnewUrl = jsonObject.optString("whatsNewURL");
                        final String infraWebLink = jsonObject.optString("infraWebLink");
                        final String accountType = jsonObject.optString("accountType");
                        final String rewardsUrl = jsonObject.optString("rewardsLink");
                        final String stmtMsg = jsonObject.optString("stmtCountMsg");
                        final String BBPSRegOTP = jsonObject.optString("registerOTP");
                        final String BBPSresetMpinOTP = jsonObject.optString("resetMpinOTP");
                        final String BBPSresetTpinOTP = jsonObject.optString("resetTpinOTP");
                        final String complaintServiceUrl = jsonObject.optString("complaintServiceURL");
                        if (jsonObject.has("chqLeafOD")) {
                            final String str = jsonObject.optString("chqLeafOD");
                            SessionManager.getInstance().putString("od", str);
                        }
                        if (jsonObject.has("chqLeafSaving")) {
                            final String str = jsonObject.optString("chqLeafSaving");
                            SessionManager.getInstance().putString("sav", str);
                        }
                        if (jsonObject.has("chqLeafCurrent")) {
                            final String str = jsonObject.getString("chqLeafCurrent");
                            SessionManager.getInstance().putString("current", str);
                        }
                        if (jsonObject.has("chqLeafCashC")) {
                            final String str = jsonObject.getString("chqLeafCashC");
                            SessionManager.getInstance().putString("cc", str);
                        }
                        SessionManager.getInstance().putString("more", knowMoreUrl);
                        SessionManager.getInstance().putString("mail", infraMail);
                        SessionManager.getInstance().putString("web", infraWebLink);
                        SessionManager.getInstance().putString("abc", whatsnewUrl);
                        SessionManager.getInstance().putString("xyz", accountType);
                        SessionManager.getInstance().putString("ghe", rewardsUrl);
                        SessionManager.getInstance().putString("msg", stmtMsg);
                        SessionManager.getInstance().putString("kro", BBPSRegOTP);
                        SessionManager.getInstance().putString("krmo", BBPSresetMpinOTP);
                        SessionManager.getInstance().putString("krto", BBPSresetTpinOTP);
                        SessionManager.getInstance().putString("kcsu", complaintServiceUrl);

                        applyFeatureMaster(jsonObject);

                    }
                    // Runs whether or not a responseParameter was present, so this fallback path
                    // always continues to the SIM checks unless the block above threw.
                    checkSimAndProceed();
                }
            }
        } catch (JSONException e) {
            e.getMessage();
        }
    }

    @Override
    public final void onErrorDialogCancelled(Constants.ErroDialogTag erroDialogTag) {
        finish();
    }

    @Override
    public final void onErrorDialogConfirmed(Constants.ErroDialogTag erroDialogTag) {
        final boolean noBlockedApp = checkBlockedApps();
        if (noBlockedApp) {
            if (!AppUtils.isSecurityCheckFailed(SplashActivity.this)) {
                if (!AppUtils.isIntegrityCheckFailed(SplashActivity.this)) {
                    checkRootAccess();
                }
            }
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1000:
                if ((grantResults.length > 0)
                        && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    final boolean noBlockedApp = checkBlockedApps();
                    if (noBlockedApp) {
                        if (!AppUtils.isSecurityCheckFailed(SplashActivity.this)) {
                            if (!AppUtils.isIntegrityCheckFailed(SplashActivity.this)) {
                                checkRootAccess();
                            }
                        }
                    }

                } else {
                    for (int i = 0; i < permissions.length; i++) {
                        String permission = permissions[i];
                        if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                            if (!shouldShowRequestPermissionRationale(permission)) {
                                AppUtils.showErrorDialog(SplashActivity.this, new DialogActionListener() {
                                    @Override
                                    public final void onErrorDialogConfirmed(Constants.ErroDialogTag dialogTag) {
                                        // The Handler binds to the calling thread's looper, here
                                        // the main thread, and opens this app's details page in
                                        // system settings after 500 ms.
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public final void run() {
                                                Context context = SplashActivity.this;
                                                Uri uri = Uri.fromParts("package", JnkApplication.instance.getPackageName(), null);
                                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
                                                // NEW_TASK lets the settings screen start from a
                                                // plain Context reference; the activity itself stays
                                                // alive under it.
                                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                context.startActivity(intent);
                                            }
                                        }, 500);
                                    }

                                    @Override
                                    public final void onErrorDialogCancelled(Constants.ErroDialogTag dialogTag) {
                                        finish();
                                    }
                                }, getString(R.string.str_permission_msg), Constants.ErroDialogTag.NetworkError,
                                        getString(R.string.str_allow), getString(R.string.atr_exit));
                            } else if (Manifest.permission.READ_PHONE_STATE.equals(permission)) {
                                AppUtils.showSnackbar(splashLayout, SplashActivity.this, getString(R.string.str_permission_denied));
                                // The one-second delay leaves the denial snackbar on screen
                                // briefly before the activity finishes.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        finish();
                                    }
                                }, 1000);
                            }
                        }
                    }
                }
                break;
        }
    }
}
