/*
 * Popup sheet offering share targets. The constructor inflates the layout, shows a subset of four
 * target rows chosen by FxCate, and wires every button to the one caller-supplied listener. The
 * popup spans the full width and closes on a touch outside it or a release on its blank area.
 */
package com.brivatra.share.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.brivatra.share.R;

public class SharePopupWindow extends PopupWindow {
	private Button cancelBtn;
	private ImageButton WeiXinBtn, WeinCircleBtn, QQBtn, QQZoneBtn;
	private LinearLayout WeiXinLL, WeinCircleLL, QQLL, QQZoneLL;
	private View mMenuView;

	@SuppressLint("InflateParams")
	public SharePopupWindow(Context context, View.OnClickListener itemsOnClick,int FxCate, String QQShortLink, String weChatShortLink) {
		
		super(context);
		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.layout_share_dialog, null);

		WeiXinBtn = (ImageButton) mMenuView.findViewById(R.id.WEIXIN_Btn);
		WeinCircleBtn = (ImageButton) mMenuView.findViewById(R.id.WEIXIN_CIRCLE_Btn);
		QQBtn = (ImageButton) mMenuView.findViewById(R.id.QQ_Btn);
		QQZoneBtn = (ImageButton) mMenuView.findViewById(R.id.QQ_QZONE_Btn);
		
		WeiXinLL = (LinearLayout) mMenuView.findViewById(R.id.wecht_ll);
		WeinCircleLL = (LinearLayout) mMenuView.findViewById(R.id.wecht_circle_ll);
		QQLL = (LinearLayout) mMenuView.findViewById(R.id.qq_ll);
		QQZoneLL = (LinearLayout) mMenuView.findViewById(R.id.qq_zone_ll);
		cancelBtn = (Button) mMenuView.findViewById(R.id.cancel_Btn);
		
		if(FxCate == 1){
			WeiXinLL.setVisibility(View.VISIBLE);
			QQLL.setVisibility(View.VISIBLE);
			WeinCircleLL.setVisibility(View.VISIBLE);
			QQZoneLL.setVisibility(View.VISIBLE);
		}else if(FxCate == 2){
			WeiXinLL.setVisibility(View.VISIBLE);
			QQLL.setVisibility(View.GONE);
			WeinCircleLL.setVisibility(View.VISIBLE);
			QQZoneLL.setVisibility(View.GONE);
		}else if(FxCate == 3){
			WeiXinLL.setVisibility(View.GONE);
			QQLL.setVisibility(View.GONE);
			WeinCircleLL.setVisibility(View.VISIBLE);
			QQZoneLL.setVisibility(View.VISIBLE);
		}else {
			WeiXinLL.setVisibility(View.GONE);
			QQLL.setVisibility(View.VISIBLE);
			WeinCircleLL.setVisibility(View.GONE);
			QQZoneLL.setVisibility(View.VISIBLE);
		}
		// One listener serves all five buttons and receives the clicked view, so it must tell them
		// apart itself; nothing here dismisses the popup on cancel.
		cancelBtn.setOnClickListener(itemsOnClick);
		
		WeiXinBtn.setOnClickListener(itemsOnClick);
		WeinCircleBtn.setOnClickListener(itemsOnClick);
		QQBtn.setOnClickListener(itemsOnClick);
		QQZoneBtn.setOnClickListener(itemsOnClick);
		
		this.setContentView(mMenuView);
		this.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
		this.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		
		// A touch outside the popup dismisses it.
		this.setOutsideTouchable(true);
		this.setAnimationStyle(R.style.PopupAnimation);
		
		// Fully transparent; a non-null background is what lets a PopupWindow react to outside
		// touches and the back key on older Android releases.
		ColorDrawable dw = new ColorDrawable(0x00000000);
		this.setBackgroundDrawable(dw);
		
		// Only touches that no child consumed reach this listener, so the buttons still get their
		// clicks, while a release anywhere else in the sheet dismisses it; returning true consumes
		// the event.
		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_UP) {
					dismiss();
				}
				return true;
			}
		});
	}

}
