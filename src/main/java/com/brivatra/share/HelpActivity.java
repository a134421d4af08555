/*
 * Shows a web page in a WebView, with the title and URL taken from the launching intent's extras;
 * the defaults point at the help page on ConstantsApp.UP_LOADIMAGE_HOST. JavaScript and DOM
 * storage are enabled, and the activity object is exposed to page scripts as "javatojs" only while
 * the URL starts with that host; each link navigation adds or removes it. A load error swaps the
 * WebView for an error panel, whose reload button retries Url. When the title ends with a certain
 * string, a delayed runnable reports a task record after five seconds, and onDestroy removes that
 * runnable so that leaving early skips the report.
 */
package com.brivatra.share;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivatra.share.app.ConstantsApp;
import com.brivatra.share.http.RequestMoneyList;
import com.brivatra.share.tool.ToolUtil;

@SuppressLint( {"SetJavaScriptEnabled", "JavascriptInterface"})
public class HelpActivity extends Activity
{
    private WebView wView;
    private ProgressBar bar;
    private Button Reload;
    private TextView TitleTv;
    private RelativeLayout errorRl;
    // Default title and URL; they stay in use only when the intent carries no extras bundle.
    private String Title = "帮助";
    private String Url = ConstantsApp.UP_LOADIMAGE_HOST + "Public/html/helpmy.html";
    
    private String sid;
    private Handler mHandler = new Handler();
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_layout);
        sid = ToolUtil.getSharpValue("ssid", HelpActivity.this);
        receiveMessage();
        initControl();
    }
    
    @Override
    public void onResume()
    {
        super.onResume();
    }
    
    @Override
    public void onPause()
    {
        super.onPause();
    }
    
    @Override
    protected void onDestroy()
    {
        // 取消定时请求...
        mHandler.removeCallbacks(run);
        super.onDestroy();
    }
    
    private void receiveMessage()
    {
        try
        {
            Intent intent = getIntent();
            if (intent != null)
            {
                Bundle infod = intent.getExtras();
                if (infod != null)
                {
                    // Any extras bundle replaces both defaults, and getString returns null for a
                    // key that is missing.
                    Title = infod.getString("Title");
                    Url = infod.getString("url");
                    ToolUtil.log("-----  Title =" + Title);
                    ToolUtil.log("-----  Url =" + Url);
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
    }
    
    public void initControl()
    {
        TitleTv = (TextView) findViewById(R.id.title);
        
        TitleTv.setText(Title);
        ImageView back = (ImageView) findViewById(R.id.btn_back);
        back.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        
        // 推客学堂页面停留5秒后上报任务记录
        if (Title.endsWith("推客学堂"))
        {
            // Posts after a 5000 ms delay. The same Runnable instance is removed in onDestroy, so
            // closing the page within five seconds cancels the report.
            mHandler.postDelayed(run, 5000);
        }
        
        errorRl = (RelativeLayout) findViewById(R.id.network_error_rl);
        Reload = (Button) findViewById(R.id.network_error_reload_btn);
        
        wView = (WebView) findViewById(R.id.discover_wv);
        WebSettings webSettings = wView.getSettings();
        // 如果访问的页面中要与Javascript交互，则webview必须设置支持Javascript
        webSettings.setJavaScriptEnabled(true);
        // The first load gets the interface only for pages on the app host;
        // shouldOverrideUrlLoading keeps this in step on later link navigations.
        if (isAppPage(Url))
        {
            wView.addJavascriptInterface(this, "javatojs");
        }
        webSettings.setDomStorageEnabled(true);
        
        wView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        wView.loadUrl(Url);
        bar = (ProgressBar) findViewById(R.id.progress_wv);
        
        wView.setWebViewClient(new WebViewClient()
        {
            // 返回false，由WebView自身加载链接
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                if (isAppPage(url))
                {
                    view.addJavascriptInterface(HelpActivity.this, "javatojs");
                }
                else
                {
                    view.removeJavascriptInterface("javatojs");
                }
                // Returning false lets the WebView load the URL itself, after the interface has
                // been set or removed for that URL.
                return false;
            }
            
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
            {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Hides both the WebView and the progress bar so that only the error panel shows;
                // the Reload click reverses all three.
                errorRl.setVisibility(View.VISIBLE);
                wView.setVisibility(View.GONE);
                bar.setVisibility(View.GONE);
                
            }
        });
        
        wView.setWebChromeClient(new WebChromeClient()
        {
            @Override
            public void onProgressChanged(WebView view, int progress)
            {
                // The bar is hidden only once progress reaches 100, and it is shown again by
                // Reload.
                if (progress == 100)
                {
                    bar.setVisibility(View.GONE);
                }
                super.onProgressChanged(view, progress);
            }
        });
        
        Reload.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                wView.loadUrl(Url);
                wView.setVisibility(View.VISIBLE);
                errorRl.setVisibility(View.GONE);
                bar.setVisibility(View.VISIBLE);
            }
        });
        
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (KeyEvent.KEYCODE_BACK == keyCode)
        {
            // Back steps through the WebView's history first and closes the activity only when
            // there is no history left.
            if (wView.canGoBack())
            {
                wView.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
    
    Runnable run = new Runnable()
    {
        
        @Override
        public void run()
        {
            
            getTaskIsComplete(sid);
            
        }
    };
    
    private void getTaskIsComplete(String sid)
    {
        // Reports the task with a fixed key and a null callback, so the result of the request is
        // not handled here.
        RequestMoneyList.doGetTaskCompleteRecord(sid, "xsrw_rstkz", true, null);
    }
    
    private boolean isAppPage(String url)
    {
        // A prefix check on the raw string. A null URL gives false, and
        // ConstantsApp.UP_LOADIMAGE_HOST + "Public/html/helpmy.html" gives true.
        return url != null && url.startsWith(ConstantsApp.UP_LOADIMAGE_HOST);
    }
    
}
