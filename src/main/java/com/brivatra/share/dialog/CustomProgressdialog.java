/*
 * Progress dialog showing a spinner and an optional message from dialog_progress_layout. It passes
 * true to CustomDialog, so keys get normal dialog handling. Whether Back cancels is then decided
 * only by the cancelable flag, and touching outside never dismisses it.
 */
package com.brivatra.share.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brivatra.share.R;

public class CustomProgressdialog extends CustomDialog {
	private String message = null;
	private boolean cancelable = false;

	private ProgressBar progress;

	// 构造方法
	public CustomProgressdialog(Context context, String message,
			boolean cancelable, boolean isshow) {
		super(context, true);
		this.message = message;
		this.cancelable = cancelable;
		if(isshow){
			// Showing from the constructor can create the dialog at once, so message and
			// cancelable are assigned above before this call.
			this.show();
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
				this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setCanceledOnTouchOutside(false);
		this.setCancelable(cancelable);
		setContentView(R.layout.dialog_progress_layout);
		TextView progressmessage = (TextView) findViewById(R.id.dialog_progress_message);
		progress = (ProgressBar) findViewById(R.id.dialog_progress_layout_progressBar);
		if (message != null || "" != message) {
			progressmessage.setText(message);
		}

	}


	// monitor the BACK key event
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		return super.onKeyDown(keyCode, event);
	}
}
