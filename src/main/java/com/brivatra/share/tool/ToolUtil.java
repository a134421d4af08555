package com.brivatra.share.tool;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Proxy;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.widget.TextView;
import android.widget.Toast;

import com.brivatra.share.BuildConfig;
import com.brivatra.share.app.ConstantsApp;
import com.brivatra.share.bean.NetworkInfo;
import com.brivatra.share.db.SharedPreferencesHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;

/**
 * Static helpers. The application context is kept from the members that take a Context, and
 * the members without one use it.
 */
public class ToolUtil {

	private static final String TAG = "TAG";

	/** Key of the QQ groups joined by joinQQ1Group / joinQQ2Group (placeholders). */
	private static final String QQ_GROUP1_KEY = "qqgroup1key";
	private static final String QQ_GROUP2_KEY = "qqgroup2key";

	/**
	 * Set only by keep(). getNetworkInfo dereferences it directly, so calling it before any
	 * Context-taking member throws.
	 */
	private static Context appContext;

	private static void keep(Context ctx) {
		// The application context, not ctx itself, so an Activity passed in is not held by this
		// static field.
		appContext = ctx.getApplicationContext();
	}

	/**
	 * The application context kept so far, or null before any Context was passed.
	 */
	public static Context getContext() {
		return appContext;
	}

	public static String getHttpUrl() {
		return ConstantsApp.UP_HTTP_HOST;
	}

	public static void log(String msg) {
		log(TAG, msg);
	}

	/**
	 * Logs only in debug builds.
	 */
	public static void log(String tag, String msg) {
		if (BuildConfig.DEBUG) {
			Log.d(tag, msg);
		}
	}

	/**
	 * @param isLong true for a long toast, false for a short one
	 */
	public static void showToast(Context ctx, String text, boolean isLong) {
		keep(ctx);
		Toast.makeText(ctx, text, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}

	/**
	 * Whether the active network is connected, and the system proxy if one is set.
	 */
	public static NetworkInfo getNetworkInfo() {
		NetworkInfo info = new NetworkInfo();
		ConnectivityManager cm = (ConnectivityManager) appContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network this is null, which reads as not connected.
		android.net.NetworkInfo active = cm.getActiveNetworkInfo();
		info.setConnectToNetwork(active != null && active.isConnected());
		// An empty host means no proxy is set, and the port is then -1.
		String host = Proxy.getDefaultHost();
		info.setProxy(!TextUtils.isEmpty(host));
		info.setProxyHost(host);
		info.setProxyPort(Proxy.getDefaultPort());
		return info;
	}

	/**
	 * Stores the device's IP address under preference key "ip": the Wi-Fi address, else the first
	 * IPv4 address of a non-loopback interface.
	 */
	public static void getIPAddress(Context ctx) {
		keep(ctx);
		String ip = null;
		WifiManager wm = (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
		// The IPv4 address comes back with its first octet in the lowest byte: 0x0100A8C0 gives
		// 192.168.0.1. 0 means no Wi-Fi address.
		int addr = wm.getConnectionInfo().getIpAddress();
		if (addr != 0) {
			// >> keeps the sign, so & 0xff holds each octet in 0..255 even when the top byte is
			// 128 or more.
			ip = (addr & 0xff) + "." + (addr >> 8 & 0xff) + "." + (addr >> 16 & 0xff) + "."
					+ (addr >> 24 & 0xff);
		} else {
			try {
				for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
					for (InetAddress ia : Collections.list(ni.getInetAddresses())) {
						// ip == null keeps the first match. Later interfaces are still walked but
						// ignored.
						if (ip == null && !ia.isLoopbackAddress() && ia instanceof Inet4Address) {
							ip = ia.getHostAddress();
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Also runs when nothing was found, storing null under "ip".
		SharedPreferencesHelper.getInstance(appContext).saveString("ip", ip);
	}

	/**
	 * A string preference ("" when missing).
	 */
	public static String getSharpValue(String key) {
		return SharedPreferencesHelper.getInstance(appContext).getString(key);
	}

	public static String getSharpValue(String key, Context ctx) {
		keep(ctx);
		return getSharpValue(key);
	}

	/**
	 * A boolean preference (false when missing).
	 */
	public static boolean getSharpBooleanValue(String key, Context ctx) {
		keep(ctx);
		return SharedPreferencesHelper.getInstance(appContext).getBoolean(key);
	}

	/**
	 * The market channel: meta-data UMENG_CHANNEL of the application.
	 */
	public static String getAndroidMF(Context ctx) {
		keep(ctx);
		try {
			ApplicationInfo ai = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(),
					PackageManager.GET_META_DATA);
			// Only NameNotFoundException is caught. A missing UMENG_CHANNEL key returns null, not
			// "".
			return ai.metaData.getString("UMENG_CHANNEL");
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return "";
	}

	public static int getVersionCode(Context ctx) {
		keep(ctx);
		try {
			return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionCode;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return 0;
	}

	public static String getVersionName(Context ctx) {
		keep(ctx);
		try {
			return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return "";
	}

	public static String getPhoneModel() {
		return Build.MODEL;
	}

	/**
	 * The default user agent of the system WebView.
	 */
	public static String getUa() {
		return WebSettings.getDefaultUserAgent(appContext);
	}

	/**
	 * The 3DES key of a withdrawal: lowercase hex MD5 of sid + openid (32 characters).
	 */
	public static String getSecretKey(String sid, String openid) {
		try {
			// The charset is named so the key does not depend on the device default. A null sid or
			// openid is joined as the text "null".
			byte[] md5 = MessageDigest.getInstance("MD5").digest((sid + openid).getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : md5) {
				// %02x pads each byte to two digits, so 0x0a prints as 0a and the result is always
				// 32 characters.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Callers must handle null when MD5 or UTF-8 is unavailable.
		return null;
	}

	/**
	 * Current time as HH:mm.
	 */
	public static String getCurrentTime() {
		// A new format per call, so no SimpleDateFormat, which is not thread-safe, is shared. Uses
		// the device time zone.
		return new SimpleDateFormat("HH:mm").format(new Date());
	}

	/**
	 * Reads to end of stream. It does not close is, which stays with the caller.
	 */
	public static byte[] readBytes(InputStream is) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int len;
		while ((len = is.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		return out.toByteArray();
	}

	/**
	 * True when the text is empty or only whitespace.
	 */
	public static boolean checkBlank(String str) {
		// A null str throws NullPointerException.
		return replaceBlank(str).length() == 0;
	}

	/**
	 * Removes spaces, tabs and line breaks.
	 */
	public static String replaceBlank(String str) {
		// \s covers space, tab, \n, \r, \f and vertical tab. Non-breaking spaces stay.
		return str.replaceAll("\\s", "");
	}

	/**
	 * A mainland mobile number: 11 digits starting with 13 to 19.
	 */
	public static boolean isMobileNO(String mobile) {
		// matches() needs the whole string: "13800000000" passes, while "+8613800000000" and any
		// 10-digit number fail. A null mobile throws.
		return mobile.matches("1[3-9]\\d{9}");
	}

	/**
	 * Colours every occurrence of each keyword in text and scales it by textSize.
	 */
	public static CharSequence matcherSearchTitle(int color, float textSize, String text,
			String[] keyword) {
		SpannableString s = new SpannableString(text);
		for (String key : keyword) {
			// Keywords must be non-empty. For "" indexOf keeps returning the same index, and the
			// loop never ends.
			int start = text.indexOf(key);
			while (start >= 0) {
				int end = start + key.length();
				s.setSpan(new ForegroundColorSpan(color), start, end,
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				s.setSpan(new RelativeSizeSpan(textSize), start, end,
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				// Searching on from end gives non-overlapping matches, so "aa" is marked once in
				// "aaa".
				start = text.indexOf(key, end);
			}
		}
		return s;
	}

	/**
	 * Shows text with [start, end) in the given colour and relative size.
	 */
	public static void setTextViewColor(Context ctx, TextView tv, String text, int start, int end,
			int color, float size) {
		setTextViewSizeColor(ctx, tv, text, start, end, end, color, size);
	}

	/**
	 * Shows text with [start, colorEnd) in the given colour and [start, sizeEnd) in the given
	 * relative size.
	 */
	public static void setTextViewSizeColor(Context ctx, TextView tv, String text, int start,
			int colorEnd, int sizeEnd, int color, float size) {
		keep(ctx);
		SpannableString s = new SpannableString(text);
		// Needs 0 <= start <= colorEnd, sizeEnd <= text.length(), or setSpan throws
		// IndexOutOfBoundsException.
		s.setSpan(new ForegroundColorSpan(color), start, colorEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		s.setSpan(new RelativeSizeSpan(size), start, sizeEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv.setText(s);
	}

	public static void hideSoftInput(Activity activity) {
		keep(activity);
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses the decor view's token, so it works whichever view has focus.
		imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
	}

	/**
	 * Writes bmp as a JPEG file name in dir, creating dir if needed.
	 */
	public static boolean saveBitmapToSdcard(String dir, String name, Bitmap bmp) {
		try {
			File d = new File(dir);
			// The mkdirs result is not checked. If creating dir fails, opening the file throws
			// FileNotFoundException, which returns false.
			if (!d.exists()) {
				d.mkdirs();
			}
			FileOutputStream out = new FileOutputStream(new File(d, name));
			boolean ok = bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
			out.close();
			// false when compress failed, even though the file has been created.
			return ok;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Opens the package installer on the downloaded APK.
	 */
	public static void installApk(Context ctx, String path) {
		keep(ctx);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(path)),
				"application/vnd.android.package-archive");
		// NEW_TASK is required when ctx is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ctx.startActivity(intent);
	}

	/**
	 * Asks to download the share assistant unless versionCode or newer of packageName is
	 * installed; the download opens url in the browser.
	 */
	public static void showDownShareAssistantDialog(final Activity activity, final String url,
			String packageName, int versionCode) {
		keep(activity);
		try {
			// An older installed version still shows the dialog. A missing package throws and
			// falls through to it.
			if (activity.getPackageManager().getPackageInfo(packageName, 0).versionCode >= versionCode) {
				return;
			}
		} catch (NameNotFoundException e) {
			// not installed
		}
		new AlertDialog.Builder(activity).setTitle("分享助手")
				.setMessage("请先下载安装最新版分享助手")
				.setPositiveButton("下载", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					}
				}).setNegativeButton("取消", null).show();
	}

	public static void joinQQ1Group(Context ctx) {
		joinQQGroup(ctx, QQ_GROUP1_KEY);
	}

	public static void joinQQ2Group(Context ctx) {
		joinQQGroup(ctx, QQ_GROUP2_KEY);
	}

	/**
	 * Opens mobile QQ on the join page of the group with the given key.
	 */
	private static void joinQQGroup(Context ctx, String key) {
		keep(ctx);
		// key is appended after the already encoded "k=" parameter, so it must be URL-safe as
		// given.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url="
				+ "http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
		try {
			ctx.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// Thrown when no app handles the mqqopensdkapi scheme. The toast replaces the crash.
			showToast(ctx, "未安装手机QQ或版本不支持", false);
		}
	}
}
