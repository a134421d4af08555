/*
 * Shows a share sheet from an Intent: onCreate reads the title, description, link, image and
 * platform extras and maps the platform name to a Umeng SHARE_MEDIA value. The first time the
 * window gains focus, the share is launched. A later focus gain, such as returning from the target
 * app, finishes the activity. For the two WeChat media, a helper package must be installed first,
 * or an install dialog is shown. Results reach umShareListener only because onActivityResult
 * forwards them to UMShareAPI.
 */
package com.galvitro.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareActivity extends Activity  {

    /**
     * Stays null when onCreate finishes early; otherwise it holds one of the six mapped platforms,
     * and the listener checks it rather than its own argument.
     */
    private SHARE_MEDIA media;
    private String text = "";
    private String title = "";
    private String url = "";
    private String imageUrl = "";
    private String sharePlatform = "";
    /**
     * Nothing shown here sets this to true, so the later-focus branch in onWindowFocusChanged
     * always finishes.
     */
    private boolean isclick = false;
    /**
     * Ensures the share starts only once; it is set to true before any launch and also on invalid
     * input.
     */
    private boolean isOpen = false;


    /**
     * onError and onCancel close the activity, while onResult only logs, leaving the close to the
     * next focus gain.
     */
    UMShareListener umShareListener = new UMShareListener() {

        @Override
        public void onResult(SHARE_MEDIA share_media) {

            Log.d("sharelog", "platform" + share_media);
            Log.d("sharelog", "success");
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {

            // Checks whether the platform's package is installed, so the toast can say "not
            // installed" instead of a generic failure.
            if (media == SHARE_MEDIA.WEIXIN_CIRCLE || media  == SHARE_MEDIA.WEIXIN) {
                try {
                    getPackageManager().getPackageInfo("com.tencent.mm", 0);
                    Toast.makeText(ShareActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
                } catch (PackageManager.NameNotFoundException e) {
                    Toast.makeText(ShareActivity.this, "分享失败,未安装微信", Toast.LENGTH_SHORT).show();
                }

            } else if (media  == SHARE_MEDIA.QQ || media == SHARE_MEDIA.QZONE) {
                try {
                    getPackageManager().getPackageInfo("com.tencent.mobileqq", 0);
                    Toast.makeText(ShareActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
                } catch (PackageManager.NameNotFoundException e) {
                    Toast.makeText(ShareActivity.this, "分享失败,未安装QQ", Toast.LENGTH_SHORT).show();
                }

            } else if (media  == SHARE_MEDIA.SINA) {
                try {
                    getPackageManager().getPackageInfo("com.sina.weibo", 0);
                    Toast.makeText(ShareActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
                } catch (PackageManager.NameNotFoundException e) {
                    Toast.makeText(ShareActivity.this, "分享失败,未安装微博", Toast.LENGTH_SHORT).show();
                }

            }
            Log.d("sharelog", "fail");
            // The isFinishing guard avoids calling finish twice if the activity is already
            // closing.
            if (!isFinishing()) {
                finish();
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {

            Log.d("sharelog", "cancel");
            if (!isFinishing()) {
                finish();
            }
        }

        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }
    };


    public static final int REQUEST_EXTERNAL_STORAGE = 1;






    /**
     * Parallel arrays: entry i of appids belongs to package i of pkgs, so both must keep the same
     * order and length.
     */
    private static String[] pkgs = new String[]{"com.tencent.mobileqq", "com.tencent.mtt", "com.UCMobile"};
    private static String[] appids = new String[]{"WECHAT_APP_ID_1","WECHAT_APP_ID_2","WECHAT_APP_ID_3"};
    /**
     * Static, so the chosen package and app id outlive this instance and stay visible to the whole
     * process.
     */
    public static String sharePkg = "";
    public static String shareAppid = "";
    /**
     * Starts at 0 to match the item preselected in the install dialog.
     */
    private int appIndex = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        Intent intent = getIntent();

        if (intent.hasExtra("platform")) {
            sharePlatform = intent.getStringExtra("platform");
        }
        if (intent.hasExtra("title")) {
            title = intent.getStringExtra("title");
        }
        if (intent.hasExtra("describe")) {
            text = intent.getStringExtra("describe");
        }
        if (intent.hasExtra("link")) {
            url = intent.getStringExtra("link");
        }
        if (intent.hasExtra("image")) {
            imageUrl = intent.getStringExtra("image");
        }



        // Without a link or a platform there is nothing to share. Setting isOpen keeps
        // onWindowFocusChanged from starting a share while finish is pending.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(sharePlatform)) {
            isOpen = true;
            finish();

            return ;
        }


        // Only these six names are accepted; any other value, for example "facebook", closes the
        // activity the same way as missing input.
        if (sharePlatform.equals("wechat_moments")) {
            media = SHARE_MEDIA.WEIXIN_CIRCLE;




        } else if (sharePlatform.equals("wechat_friend")) {
            media = SHARE_MEDIA.WEIXIN;

        } else if (sharePlatform.equals("qq_mobile")) {
            media = SHARE_MEDIA.QQ;

        } else if (sharePlatform.equals("qq_zone")) {
            media = SHARE_MEDIA.QZONE;
        } else if (sharePlatform.equals("sina_weibo")) {
            media = SHARE_MEDIA.SINA;
        } else if (sharePlatform.equals("alipay_friend")) {
            media = SHARE_MEDIA.ALIPAY;
        } else {
            isOpen = true;
            finish();

            return ;
        }


    }

    @Override
    protected void onPause() {
        super.onPause();

    }



     @Override
      @SuppressLint("NewApi")
     public void onWindowFocusChanged(boolean hasFocus) {
         super.onWindowFocusChanged(hasFocus);
         // Focus is used instead of onResume, so the share starts once the window is actually
         // shown.
         if (hasFocus) {
             if (!isOpen) {
                isOpen = true;

                 // Only the WeChat media need a helper package; the other platforms go straight to
                 // openUmengShare.
                 if (media == SHARE_MEDIA.WEIXIN_CIRCLE || media  == SHARE_MEDIA.WEIXIN) {
                     checkIfNoneShowIntall();
                     // When no helper is found, the share is skipped. isOpen is already true, so
                     // the install dialog's buttons decide what happens next.
                     if (TextUtils.isEmpty(sharePkg) || TextUtils.isEmpty(shareAppid)) {
                         return ;
                     }


                 }

                    openUmengShare();
                    isclick = false;

             } else {
                 // Reached on any focus gain after the first, for example when the user comes back
                 // from the target app.
                 if (!isclick ) {
                    finish();
                }
             }
         }

     }


    private void  openUmengShare() {


        // The shared card is a web page; the image string is passed to UMImage as is.
        UMWeb umWeb = new UMWeb(url);
        umWeb.setTitle(title);
        umWeb.setThumb(new UMImage(this, imageUrl));
        umWeb.setDescription(text);
        new ShareAction(this)
                .withText("")
                .withMedia(umWeb)
                .setPlatform(media)
                .setCallback(umShareListener)
                .share();


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forwarding, the Umeng SDK cannot deliver callbacks for platforms that
        // return through an activity result.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    // Picks the first installed helper app; if none is installed, offers to install one.
    private void checkIfNoneShowIntall() {

        // Example: if the first package is missing and the second is installed, index 1 is picked
        // and the loop returns.
        for(int i=0; i<pkgs.length; i++) {
            try {
                getPackageManager().getPackageInfo(pkgs[i], 0);
                sharePkg = pkgs[i];
                shareAppid = appids[i];
                return;
            } catch (PackageManager.NameNotFoundException e) {
                // The failing index is the last one only when no package matched, so the dialog
                // appears at most once per call.
                if (i==pkgs.length -1) {
                    sharePkg = "";
                    shareAppid = "";
                    showInstallDialog();
                }
            }
        }
    }

    private void showInstallDialog() {

        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        builder.setTitle("安装其中一款后即可快速分享(只需安装),您也可以自己去应用商店下一款");


        String[] strs = new String[]{"QQ(完整版)-推荐", "QQ浏览器", "UC浏览器",};

        // The three labels follow the order of pkgs, so which becomes the index used by the
        // install button.
        builder.setSingleChoiceItems(strs,0,new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                appIndex = which;
            }
        });
        builder.setNegativeButton("放弃分享", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                finish();

            }

        });
        builder.setPositiveButton("立即安装", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                String  url = "";
                // The download page is chosen by appIndex, which keeps its last value if the user
                // never taps an item.
                if (appIndex == 0) {
                    url = "http://im.qq.com/download/";
                } else if(appIndex == 1) {
                    url = "http://mdc.html5.qq.com/?channel_id=22579";
                } else if(appIndex == 2) {
                    url = "http://wap.uc.cn/packinfo/chinese_999/ucbrowser/pf/145?uc_param_str=vepffrbiupladsdnni&r=main&from=wap-atp-mobile&plang=";
                }

                // Opens the page in whatever app handles ACTION_VIEW, then closes this activity,
                // so the share is not retried.
                Intent push=new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(push);
                dialog.dismiss();
                finish();

            }
        });
        // The dialog cannot be cancelled, so it closes only through one of its two buttons, and
        // both finish the activity.
        builder.setCancelable(false);
        builder.show();
    }

}
