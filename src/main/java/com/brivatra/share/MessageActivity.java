/*
 * Shows a web page inside a WebView under a title bar, taking the title and address from the
 * launching intent's "Title" and "Url" extras and otherwise keeping the defaults. JavaScript and
 * DOM storage are enabled and pages are scaled to the screen width. The progress bar hides once
 * loading reaches 100, a load error swaps the page for an error layout, and an SSL error cancels
 * that load. The back key walks back through the WebView's history before it closes the screen.
 */
package com.brivatra.share;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
public class MessageActivity extends Activity {
	private WebView wView;
	private ProgressBar bar;
	private RelativeLayout errorRl;
	private String Title="";
	private TextView TitleTv;
	// Default address, used only when the intent carries no extras.
	private String sid,Url="https://game.example/api/public/lottery/LOTTERY_ID_PLACEHOLDER";
	private Handler mHandler = new Handler();

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_layout);
		receiveMessage();
		initControl();
	}

	@Override
	public void onResume(){
		super.onResume();
	}

	@Override
	public void onPause(){
		super.onPause();

	}

	@Override
	protected void onDestroy(){
		super.onDestroy();
	}
	private void receiveMessage(){
		try{
			Intent intent=getIntent();
			if(intent!=null){
				Bundle infod=intent.getExtras();
				if(infod!=null){
					// When extras exist, both values are taken from them and replace the defaults.
					Title=infod.getString("Title");
					Url=infod.getString("Url");
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	@SuppressLint("NewApi")
	public void initControl(){
		TitleTv=(TextView) findViewById(R.id.title);
		TitleTv.setText(Title);
		ImageView back=(ImageView) findViewById(R.id.btn_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		errorRl=(RelativeLayout) findViewById(R.id.network_error_rl);
		wView=(WebView)findViewById(R.id.discover_wv);
		wView.getSettings().setJavaScriptEnabled(true);
		wView.getSettings().setDomStorageEnabled(true);
		wView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		// A wide viewport together with overview mode scales a page laid out for a wider screen
		// down to fit the view.
		wView.getSettings().setUseWideViewPort(true);
		wView.getSettings().setLoadWithOverviewMode(true);
		wView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		wView.loadUrl(Url);
		// Mixed content mode exists from Lollipop on; compatibility mode lets a secure page load
		// some insecure subresources.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			wView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}
		bar=(ProgressBar) findViewById(R.id.progress_wv);
		wView.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning false keeps every link navigation inside this WebView instead of
				// handing it to another app.
				return false;
			}
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// On a load error the error layout replaces both the page and the progress bar.
				errorRl.setVisibility(View.VISIBLE);
				wView.setVisibility(View.GONE);
				bar.setVisibility(View.GONE);			
			}
			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// Cancelling refuses any page whose certificate check failed, so it is not shown.
				handler.cancel();
			}
		});
		wView.setWebChromeClient(new WebChromeClient(){
			@Override
			public void onProgressChanged(WebView view, int progress) {
				// The bar is hidden only at 100; earlier progress values leave it visible.
				if(progress==100){
					bar.setVisibility(View.GONE);
				}
				super.onProgressChanged(view, progress);
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes to the previous page while the WebView has history; only with no history left
		// does the key close the screen.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && wView.canGoBack()) { 
			wView.goBack(); //goBack()表示返回WebView的上一页面  
			return true;  
		}  
		return super.onKeyDown(keyCode, event);
	}
}
