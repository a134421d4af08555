package com.brivatra.share.base;

import android.app.Activity;

/**
 * Common superclass of the app's screens; it adds nothing to Activity.
 */
public class BaseActivity extends Activity {
}
