package com.evbemex.jctrans.ui.activity;

import android.app.Activity;

public class MainUtilCalculatorActivity extends Activity {
}
