/*
 * Dialog base that attaches itself to the topmost parent Activity of the given context and uses a
 * blank window background. It can swallow key presses so Back cannot close it. A view passed to
 * setView becomes its content when onCreate runs.
 */
package com.brivatra.share.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import com.brivatra.share.R;

public class CustomDialog extends Dialog {
	private View view = null;
	boolean isCanClose;

	// isCanClose：是否允许按键（如back键）关闭对话框,true--交给系统处理,false--不处理按键
	public CustomDialog(Context context, boolean isCanClose) {
		// The context must be an Activity, because getParent casts it. A nested child activity is
		// walked up to its root, so the dialog belongs to the top-level activity.
		super(getParent(context));
		this.isCanClose = isCanClose;
		getWindow().setBackgroundDrawableResource(R.color.blank);

	}

	/**
	 * get the top Activity for context
	 *
	 * @param context
	 * @return
	 */
	private static Context getParent(Context context) {
		Activity activity = (Activity) context;
		if (activity.isChild()) {
			return getParent(activity.getParent());
		} else {
			return activity;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return isCanClose?super.onKeyDown(keyCode, event):false;
	}

	public void setView(View view) {
		this.view = view;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// onCreate runs once per dialog, so setView must come before the first show. With a null
		// view, the content is left for subclasses to set.
		if (view != null)
			setContentView(view);
	}
}
