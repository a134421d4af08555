// Stand-in for the Umeng share SDK: the Activity its WeChat callback (wxapi.WXEntryActivity) extends.
package com.umeng.weixin.callback;

import android.app.Activity;

/** A plain Activity: the subclass does all the WeChat handling itself. */
public class WXCallbackActivity extends Activity {
}
