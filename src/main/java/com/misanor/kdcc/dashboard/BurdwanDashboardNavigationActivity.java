package com.misanor.kdcc.dashboard;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The dashboard the customer lands on after login. The screens also know it as
 * DashBoardNavigationActivity. While a session runs, sessionActive (also read as
 * retainCurrentActivity and keepCurrentActivity) is true.
 */
public class BurdwanDashboardNavigationActivity extends AppCompatActivity {

    public static boolean sessionActive, retainCurrentActivity, keepCurrentActivity;
}
