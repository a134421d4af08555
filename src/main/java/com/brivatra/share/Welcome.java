/*
 * Runs the launch screen: the layout fades in, the app asks the server about the install channel,
 * and for two channels it fetches a splash ad. Afterwards the shared `run` task sends the user to
 * the main page if a session id was stored, or otherwise shows the WeChat and phone login buttons.
 * The task is posted with a delay from one of three places: the channel check for non-ad channels,
 * the ad being dismissed, or no ad being available. WeChat login arrives as a broadcast carrying a
 * code. That code goes through three chained requests: token, bind info, then server login. The
 * login stores the session id and moves on to the main page or to phone binding. The progress
 * dialog `pd` is shared along that chain.
 */
package com.brivatra.share;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.brivatra.share.app.ConstantsApp;
import com.brivatra.share.base.BaseActivity;
import com.brivatra.share.bean.LoginInfo;
import com.brivatra.share.bean.ReqThirdPart;
import com.brivatra.share.bean.ResponseInfo;
import com.brivatra.share.db.SharedPreferencesHelper;
import com.brivatra.share.dialog.CustomProgressdialog;
import com.brivatra.share.http.RequestBeanThirdPart;
import com.brivatra.share.http.RequestMoneyList;
import com.brivatra.share.http.ResponseCallBack;
import com.brivatra.share.tool.DataParseComm;
import com.brivatra.share.tool.ToolUtil;
import com.brivatra.share.wxapi.WXEntryActivity;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 启动程序欢迎页面
 */
public class Welcome extends BaseActivity implements SplashADListener, IUiListener {
    /**
     * Format template for the skip button; onADTick fills the %d with the remaining time rounded
     * to whole seconds.
     */
    private static final String SKIP_TEXT = "点击跳过 %d";
    /**
     * Static, so it is shared by every instance; doComplete dereferences it to get the QQ token,
     * so it has to be assigned before a QQ auth callback reaches this class.
     */
    public static Tencent mTencent;
    private TextView skipView;
    private ViewGroup container;
    private Context mContext;
    private View view;
    private Receiver receiver;
    private AlphaAnimation start_anima;
    private ImageView Icon;
    private Button wechatBtn,phoneBtn;
    private TextView Tip;
    private Handler mHandler = new Handler();
    /**
     * Empty means no saved session. onCreate overwrites it from the "ssid" preference before any
     * routing task can run.
     */
    private String sid = "";
    private ImageView splashHolder;
    private SplashAD splashAD;
    /**
     * Routing decision shared by every launch path: a stored session goes straight to the main
     * page and closes this screen, otherwise the login controls are revealed in place. onDestroy
     * removes it so it cannot fire after the activity is gone.
     */
    Runnable run = new Runnable() {
        @Override
        public void run() {
            if (!TextUtils.isEmpty(sid)) {
                startActivity(new Intent(mContext, MainPageActivity.class));
                finish();
            } else {
                redirectTo();
            }

        }
    };
    /**
     * Created by LoginHandler messages 0 and 1 and dismissed by the request callbacks, so a
     * message that creates it has to be sent before the callback that dismisses it.
     */
    private CustomProgressdialog pd;
    /**
     * Built with the no-argument constructor while the activity is constructed on the main thread,
     * so messages sent from network callbacks are handled on the UI thread.
     */
    Handler LoginHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Message 0 shows the "fetching info" dialog before the first WeChat request;
                    // message 1 replaces it with the "logging in" dialog.
                    pd = new CustomProgressdialog(mContext, "获取信息中，请稍后...", true, true);
                    break;
                case 1:
                    pd = new CustomProgressdialog(mContext, "登陆中，请稍后...", true, true);
                    break;
                case 2:
                    // Message 2 is the failure path: toast, then dismiss the dialog if one was
                    // created.
                    ToolUtil.showToast(mContext, "登陆失败请重试...", false);

                    if (pd != null) {
                        pd.dismiss();
                    }
                    break;
            }
            super.handleMessage(msg);
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The inflated view is kept in a field because initData starts the fade animation on it.
        view = View.inflate(this, R.layout.welcome, null);
        setContentView(view);
        mContext = this;
        // Has to follow setContentView, since initData looks up views in the layout.
        initData();
        //注册一个广播，用于界面的关闭
        registerReceiver();
        // Read here, before the channel check or the ad callbacks can post `run`, which is the
        // only reader.
        sid = ToolUtil.getSharpValue("ssid", mContext);
        container = (ViewGroup) this.findViewById(R.id.splash_container);
        skipView = (TextView) findViewById(R.id.skip_view);
        splashHolder = (ImageView) findViewById(R.id.splash_holder);

        // Runs on every launch. For channels without ads, its success callback is what schedules
        // `run`; its failure callback closes the screen.
        CheckMarket();
        //只有这两个渠道拉取开屏广告
        if (ToolUtil.getAndroidMF(mContext).endsWith("yingyongbao") || ToolUtil.getAndroidMF(mContext).equals("nomal")) {
            this.fetchSplashAD(this, container, skipView, ConstantsApp.APPID, ConstantsApp.SplashPosID, this, 0);
        }

        // Return value is not used here.
        ToolUtil.getIPAddress(mContext);
        onClickCopy();

    }



    public void onClickCopy() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops a routing task that is still pending, so no activity is started from a destroyed
        // screen.
        mHandler.removeCallbacks(run);
        // Guarded because the receiver is only created in registerReceiver.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    private void initData() {
        /**
         * 欢迎界面渐变动画
         */
        start_anima = new AlphaAnimation(0.1f, 1.0f);
        start_anima.setDuration(2000L);
        view.startAnimation(start_anima);
        start_anima.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {


            }
        });
        // Looked up here but kept in their layout state until redirectTo makes them visible.
        Icon = (ImageView) findViewById(R.id.icon);
        wechatBtn = (Button) findViewById(R.id.wechat_login_btn);
        phoneBtn = (Button) findViewById(R.id.phone_login_btn);
        Tip = (TextView) findViewById(R.id.tip);


    }

    /**
     * Replaces the ad area with the login choices. The WeChat button only opens WXEntryActivity;
     * the result comes back to this screen as the login broadcast handled by Receiver.
     */
    private void redirectTo() {

        container.setVisibility(View.GONE);
        skipView.setVisibility(View.GONE);
        Icon.setVisibility(View.VISIBLE);
        wechatBtn.setVisibility(View.VISIBLE);
        wechatBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(mContext, WXEntryActivity.class));
                ToolUtil.showToast(mContext, "程序启动中...", false);
            }
        });
        phoneBtn.setVisibility(View.VISIBLE);
        phoneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(mContext, LoginByPhoneActivity.class));
            }
        });
        Tip.setVisibility(View.VISIBLE);
    }

    /**
     * Listens for two actions: the WeChat login code and a request to close this screen. From API
     * 33 the receiver is registered as not exported, so outside apps cannot deliver to it.
     */
    private void registerReceiver() {
        receiver = new Receiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.deposer.weichat.login");
        intentFilter.addAction("com.deposer.finish.welcome");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, intentFilter);
        }
    }

    /**
     * Invoked when the broadcast intent is received
     */
    private class Receiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Both actions are tested independently. Any exception here, including a null action,
            // is printed instead of crashing the app.
            try {
                Log.d("TAG", "--------  intent.getAction() :" + intent.getAction());
                if (intent.getAction().equals("com.deposer.weichat.login")) {
                    // The code extra is passed on unchecked; getWeiXinInfo exchanges it for an
                    // openid and access token.
                    String code = intent.getStringExtra("code");

                    getWeiXinInfo(code);
                }
                if (intent.getAction().equals("com.deposer.finish.welcome")) {
                    finish();

                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /*校验是不是主流市场*/
    private void CheckMarket() {
        // Sends the version code and channel name. On a non-empty result, status 200 stores
        // is_switch as true for 1 and false for 2, and any other value leaves the stored flag as
        // it was. Status 300 stores true. An empty result schedules nothing.
        RequestMoneyList.doGetMarket(ToolUtil.getVersionCode(mContext), ToolUtil.getAndroidMF(mContext), true,
                new ResponseCallBack() {
                    @Override
                    public void onSuccess(int nTaskId, final ResponseInfo responseInfo, Object objExtra) {
                        // Switches to the UI thread because the callback may arrive elsewhere, and
                        // this code writes preferences and posts to mHandler.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                String response = responseInfo.getResult();
                                if (!TextUtils.isEmpty(response)) {
                                    if (responseInfo.getStatus() == 200) {
                                        if (responseInfo.getIs_switch() == 1) {
                                            SharedPreferencesHelper.getInstance(mContext).saveBoolean("is_switch", true);
                                        } else if (responseInfo.getIs_switch() == 2) {
                                            SharedPreferencesHelper.getInstance(mContext).saveBoolean("is_switch", false);
                                        }
                                    } else if (responseInfo.getStatus() == 300) {
                                        SharedPreferencesHelper.getInstance(mContext).saveBoolean("is_switch", true);
                                    }
                                    // Example: for the channel "nomal" nothing is posted here,
                                    // because the splash ad callbacks post `run` instead; any
                                    // other channel waits 2000 ms.
                                    if (!ToolUtil.getAndroidMF(mContext).endsWith("yingyongbao") && !ToolUtil.getAndroidMF(mContext).equals("nomal")) {
                                        mHandler.postDelayed(run, 2000L);
                                    }
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailed(int nTaskId, final  ResponseInfo responseInfo, Object objExtra) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToolUtil.showToast(mContext, "网络连接失败，请重试", false);
                                // A failed channel check closes the welcome screen outright.
                                finish();
                            }});
                    }

                    @Override
                    public void onCanceled(int nTaskId) {
                    }
                });
    }

    /**
     * 获取用户信息
     */
    public void getWeiXinInfo(String code) {
        // Sent first so that `pd` exists before either nested callback dismisses it.
        LoginHandler.sendEmptyMessage(0);
        RequestBeanThirdPart.doGetWeiXinInfo(code, true, new ResponseCallBack() {
            @Override
            public void onSuccess(int nTaskId, final ResponseInfo responseInfo, Object objExtra) {
                try {
                    // The result must be JSON with "openid" and "access_token". If either is
                    // missing, JSONException is thrown and message 2 reports the failure.
                    JSONObject object = new JSONObject(responseInfo.getResult());
                    final String openId = object.getString("openid");
                    final String accessToken = object.getString("access_token");
                    Log.d("TAG", "WeiXinLogin,openId:" + openId);
                    // The openid and token from the first response are used to fetch the profile
                    // that the server login needs.
                    RequestBeanThirdPart.doGetThirdPartBindInfo(openId, accessToken, true, new ResponseCallBack() {
                        @Override
                        public void onSuccess(int nTaskId, ResponseInfo responseInfo, Object objExtra) {
                            Log.d("TAG", "responseInfo.getResult():" + responseInfo.getResult());
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    pd.dismiss();
                                    // The parsed nickname, unionid, gender and avatar from this
                                    // response become the arguments of getLoginByWeChat.
                                    ReqThirdPart thireInfo = DataParseComm.ParseReqThirdPartInfo(responseInfo.getResult());
                                    Log.d("TAG", "thireInfo.getNickName():" + thireInfo.getNickName());
                                    Log.d("TAG", "thireInfo.getAvatar():" + thireInfo.getAvatar());
                                    Log.d("TAG", "thireInfo.getGender():" + thireInfo.getGender());
                                    Log.d("TAG", "openId:" + openId);
                                    Log.d("TAG", "getGender:" + thireInfo.getUnionid());
                                    /*微信登陆*/
                                    getLoginByWeChat(thireInfo.getNickName(), thireInfo.getUnionid(), openId,
                                            thireInfo.getGender() + "", thireInfo.getAvatar());
                                }
                            });
                        }

                        @Override
                        public void onFailed(int nTaskId, final  ResponseInfo responseInfo, Object objExtra) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    pd.dismiss();
                                    ToolUtil.showToast(mContext, "获取信息失败,请重试...", false);
                                }
                            });
                        }

                        @Override
                        public void onCanceled(int nTaskId) {
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                    LoginHandler.sendEmptyMessage(2);
                }
            }

            @Override
            public void onFailed(int nTaskId, final  ResponseInfo responseInfo, Object objExtra) {
                Log.d("TAG", "get UserInfo fail =");
                LoginHandler.sendEmptyMessage(2);
            }

            @Override
            public void onCanceled(int nTaskId) {
            }
        });
    }

    /**
     * 微信登陆
     *
     * @param NickName
     * @param wx_unionid
     * @param openid
     * @param gender
     * @param wechat_portrait
     */
    private void getLoginByWeChat(String NickName, String wx_unionid, final String openid, String gender, String wechat_portrait) {
        // Replaces the dialog with the "logging in" one; the earlier dialog was already dismissed
        // just before this call.
        LoginHandler.sendEmptyMessage(1);
        RequestMoneyList.doPostLoginWechat(NickName, wx_unionid, openid,
                "", ToolUtil.getAndroidMF(mContext), gender, wechat_portrait, true,
                new ResponseCallBack() {
                    @Override
                    public void onSuccess(int nTaskId, final ResponseInfo responseInfo, Object objExtra) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                pd.dismiss();
                                // Only status 200 acts. Any other status on the success path just
                                // dismisses the dialog without a message.
                                if (responseInfo.getStatus() == 200) {
                                    LoginInfo info = DataParseComm.parseSid(responseInfo.getResult());
                                    // Saved under "ssid", the same key onCreate reads, so the next
                                    // launch routes straight to the main page.
                                    SharedPreferencesHelper.getInstance(mContext).saveString("ssid", info.getSid());
                                    // If the server requires a bound mobile and the account has
                                    // none, phone binding opens while this screen stays open
                                    // underneath. It can later be closed by the finish broadcast.
                                    if (info.getIsBindMobile() && !info.getHaveMobile()) {
                                        startActivity(new Intent(mContext, BindPhoneActivity.class));
                                    } else {
                                        startActivity(new Intent(mContext, MainPageActivity.class));
                                        finish();
                                    }
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailed(int nTaskId, final  ResponseInfo responseInfo, Object objExtra) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                pd.dismiss();
                                ToolUtil.showToast(mContext, "登录失败,请重试...", false);
                            }
                        });
                    }

                    @Override
                    public void onCanceled(int nTaskId) {
                    }
                });
    }






    @Override
    public void onComplete(Object response) {
        // QQ auth callback. A null response or an empty JSON object counts as a failed
        // authorization.
        if (null == response) {
            Toast.makeText(mContext, R.string.auth_failure, Toast.LENGTH_SHORT).show();
            return;
        }
        JSONObject jsonResponse = (JSONObject) response;
        if (null != jsonResponse && jsonResponse.length() == 0) {
            Toast.makeText(mContext, R.string.auth_failure, Toast.LENGTH_SHORT).show();
            return;
        }
        Toast.makeText(mContext, R.string.auth_success, Toast.LENGTH_SHORT).show();
        String openId = null;
        String accessToken = null;
        // A missing key leaves openId or accessToken null; the exception is printed and the flow
        // carries on.
        try {
            openId = ((JSONObject) response).getString("openid");
            accessToken = ((JSONObject) response).getString("access_token");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("TAG", "QQLogin,openId:" + openId
                + ",platform:qq");
          /*QQ登陆*/
        doComplete((JSONObject) response, openId);
    }

    /**
     * doComplete   获取qq用户信息
     *
     * @param values, openId
     */
    protected void doComplete(JSONObject values, final String openId) {

        // Builds a user-info request from the token held by the shared Tencent instance.
        QQToken qqToken = mTencent.getQQToken();

        UserInfo info = new UserInfo(mContext, qqToken);

        info.getUserInfo(new IUiListener() {

            @Override
            public void onError(UiError arg0) {

            }

            @Override
            public void onComplete(Object response) {

                // The profile response is parsed and logged only; nothing further is called from
                // here.
                ReqThirdPart thireInfo = DataParseComm.ParseReqThirdPartInfo(response.toString());
                Log.d("TAG", "thireInfo.getNickName() :" + thireInfo.getNickName());
                Log.d("TAG", "thireInfo.getAvatar() :" + thireInfo.getAvatar());
                Log.d("TAG", "thireInfo.openId :" + openId);


            }

            @Override
            public void onCancel() {

            }
        });
    }

    @Override
    public void onError(UiError e) {
        // Shared auth error and cancel handlers for the QQ flow; each only shows a toast.
        Toast.makeText(mContext, R.string.auth_failure, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void
    onCancel() {
        Toast.makeText(mContext, R.string.auth_cancel, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics session tracking: this call is paired with the one in onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    /**
     * 拉取开屏广告
     *
     * @param activity      展示广告的activity
     * @param adContainer   展示广告的大容器
     * @param skipContainer 自定义的跳过按钮
     * @param appId         应用ID
     * @param posId         广告位ID
     * @param adListener    广告状态监听器
     * @param fetchDelay    拉取广告的超时时长
     */
    private void fetchSplashAD(Activity activity, ViewGroup adContainer, View skipContainer,
                               String appId, String posId, SplashADListener adListener, int fetchDelay) {
        // The reference is kept in splashAD. Ad events are reported back through the listener
        // passed in, which is this activity, and the fetch timeout is the caller's value (0 from
        // onCreate).
        splashAD = new SplashAD(activity, adContainer, skipContainer, appId, posId, adListener, fetchDelay);
    }

    @Override
    public void onADPresent() {
        Log.i("AD_DEMO", "SplashADPresent");
        // The static placeholder image is hidden so that it does not cover the ad.
        splashHolder.setVisibility(View.INVISIBLE); // 广告展示后把预设的开屏图片隐藏起来
    }

    @Override
    public void onADClicked() {
        Log.i("AD_DEMO", "SplashADClicked");
    }

    /**
     * 倒计时回调，返回广告还将被展示的剩余时间。
     *
     * @param millisUntilFinished 剩余的时间，单位是ms
     */
    @Override
    public void onADTick(long millisUntilFinished) {
        Log.i("AD_DEMO", "SplashADTick " + millisUntilFinished + "ms");
        // Example: 4600 ms becomes 4.6f, which rounds to 5, so the text reads "点击跳过 5"; 4400 ms
        // rounds to 4.
        skipView.setText(String.format(SKIP_TEXT, Math.round(millisUntilFinished / 1000f)));
    }

    @Override
    public void onADDismissed() {
        Log.i("AD_DEMO", "SplashADDismissed");
        // After the ad closes, routing waits only 500 ms.
        mHandler.postDelayed(run, 500);
    }

    @Override
    public void onNoAD(AdError error) {
        Log.i(
                "AD_DEMO",
                String.format("LoadSplashADFail, eCode=%d, errorMsg=%s", error.getErrorCode(),
                        error.getErrorMsg()));
        // With no ad available, routing falls back to the same 2000 ms delay used for channels
        // without ads.
        mHandler.postDelayed(run, 2000);
    }
}
