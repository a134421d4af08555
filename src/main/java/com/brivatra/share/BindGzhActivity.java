/*
 * Shows how to follow an account and offers a share button. The bracketed words at the end of the
 * first sentence become a larger, colored tappable link, and tapping it opens HelpActivity on a
 * fixed help URL. The share button decodes a bundled QR image and writes it as qcord.jpg under the
 * external storage root through ToolUtil.saveBitmapToSdcard. Only if that reports success does it
 * send the file with an ACTION_SEND intent aimed at one fixed external component, wrapped in a
 * chooser. The inner Clickable span relays taps to the listener it is given and paints its text in
 * menu_text.
 */
package com.brivatra.share;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivatra.share.app.ConstantsApp;
import com.brivatra.share.base.BaseActivity;
import com.brivatra.share.tool.ToolUtil;

import java.io.File;

/**
 * 绑定微信公众号
 *
 */
public class BindGzhActivity extends BaseActivity implements View.OnClickListener {
	private TextView FirstMethodTv, threeTv;
	private Button ShareBtn;
	private Context mContext;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.follow_layout);
		mContext = this;
		receiveMessage();
		initControl();
	}

	private void receiveMessage() {
		try {
			Intent intent = getIntent();
			if (intent != null) {
				intent.getExtras();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void initControl() {
		ImageView back = (ImageView) findViewById(R.id.widthdraw_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BindGzhActivity.this.finish();
			}
		});
		FirstMethodTv = (TextView) findViewById(R.id.tv_first_method);
		threeTv = (TextView) findViewById(R.id.tv_three_method);
		String firstMsg = "方法一：打开微信->添加好友-公众号 ，搜索关注推客赚提现公众(查看教程)";
		String threeMsg = "关注后，点击绑定账号，只需绑定一次。 （绑定手机号微信须与登录微信号一致）";
		// The span runs from length-5 to length-1. For firstMsg, which ends in "(查看教程)", that covers
		// the four characters "查看教程" and leaves both brackets plain. If the text changes, these
		// offsets must change with it.
		setHightClick(FirstMethodTv, firstMsg, 1.2f, firstMsg.length() - 5,
				firstMsg.length() - 1, clickListener);
		threeTv.setText(threeMsg);
		ShareBtn = (Button) findViewById(R.id.btn_share);
		ShareBtn.setOnClickListener(this);
	}

	/**
	 * Builds a Bundle with "url" set to ConstantsApp.UP_LOADIMAGE_HOST plus "/Userhelp/gzgzh" and
	 * a "Title" string, then starts HelpActivity from mContext.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(mContext, HelpActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("url", ConstantsApp.UP_LOADIMAGE_HOST
					+ "/Userhelp/gzgzh");
			bundle.putString("Title", "公众号关注");
			intent.putExtras(bundle);
			mContext.startActivity(intent);
		}
	};

	/**
	 * Spans [ProTextStart, ProTextEnd) with both the click relay and a RelativeSizeSpan, so the
	 * same characters are enlarged by size (1.2 here) and are tappable. EXCLUSIVE_EXCLUSIVE keeps
	 * text inserted at either edge out of the span. The highlight color matches the color the span
	 * draws.
	 */
	public void setHightClick(TextView textView, String protocolStr,
			float size, int ProTextStart, int ProTextEnd,
			View.OnClickListener listener) {
		textView.setHighlightColor(getResources().getColor(R.color.menu_text));
		SpannableString spanableInfo = new SpannableString(protocolStr);
		spanableInfo.setSpan(new Clickable(listener), ProTextStart,
				ProTextEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spanableInfo.setSpan(new RelativeSizeSpan(size), ProTextStart, ProTextEnd,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.setText(spanableInfo);

		// Without LinkMovementMethod the TextView does not route touches to a ClickableSpan, so
		// the link would be drawn but never fire.
		textView.setMovementMethod(LinkMovementMethod.getInstance());
	}

	class Clickable extends ClickableSpan {
		private final View.OnClickListener mListener;

		public Clickable(View.OnClickListener l) {
			mListener = l;
		}

		/**
		 * 重写父类点击事件
		 */
		@Override
		public void onClick(View v) {
			mListener.onClick(v);
		}

		/**
		 * 重写父类updateDrawState方法，设置字体颜色
		 */
		@Override
		public void updateDrawState(TextPaint ds) {
			// Only the color is set here. super.updateDrawState is not called, so the default
			// underline of a ClickableSpan is not applied.
			ds.setColor(getResources().getColor(R.color.menu_text));
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_share:
			Bitmap bmp = BitmapFactory.decodeResource(getResources(),
					R.drawable.qrcode_rwb);
			String fileDir = Environment.getExternalStorageDirectory()
					+ File.separator;
			// The same directory and file name are used again to build the share path, so the save
			// and the share refer to one file. A false result skips the share without any message.
			boolean saved = ToolUtil.saveBitmapToSdcard(fileDir, "qcord.jpg", bmp);
			if (saved) {
				shareSingleImage(fileDir + "qcord.jpg");
			}
			break;
		default:
			break;
		}
	}

	public void shareSingleImage(String imagePath) {
		Uri imageUri = Uri.fromFile(new File(imagePath)); // 获取文件的Uri
		Log.d("TAG", "uri:" + imageUri);
		Intent shareIntent = new Intent();
		// The intent is explicit, naming one package and one activity class, so it targets only
		// that component. The chooser wraps it under the title "分享".
		ComponentName comp = new ComponentName("com.tencent.mm",
				"com.tencent.mm.ui.tools.ShareImgUI");
		shareIntent.setComponent(comp);
		shareIntent.setAction(Intent.ACTION_SEND); // 设置分享行为
		shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri); // 添加分享内容
		shareIntent.setType("image/*"); // 设置分享内容的类型

		startActivity(Intent.createChooser(shareIntent, "分享"));

	}
}
