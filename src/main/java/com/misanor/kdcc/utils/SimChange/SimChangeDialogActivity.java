package com.misanor.kdcc.utils.SimChange;

import androidx.appcompat.app.AppCompatActivity;

public class SimChangeDialogActivity extends AppCompatActivity {
}
