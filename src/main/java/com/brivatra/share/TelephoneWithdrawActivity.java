/*
 * Lets the user request a phone-credit withdrawal of 10, 30, 50 or 100. receiveMessage reads
 * balance, openid and name from the launching Intent's extras, and initControl then builds the
 * views, reading balance and prefilling the phone field from preferences. The four amount buttons
 * set value and highlight the chosen one. Submit checks the phone number, name and amount, shows a
 * progress dialog and posts the request with a key derived from sid and openid. On success the
 * name, type 4 and phone number are saved, so the next visit starts with that phone number filled
 * in.
 */
package com.brivatra.share;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivatra.share.base.BaseActivity;
import com.brivatra.share.bean.ResponseInfo;
import com.brivatra.share.db.SharedPreferencesHelper;
import com.brivatra.share.dialog.CustomProgressdialog;
import com.brivatra.share.http.RequestMoneyList;
import com.brivatra.share.http.ResponseCallBack;
import com.brivatra.share.tool.ToolUtil;

public class TelephoneWithdrawActivity extends BaseActivity implements View.OnClickListener{
	public Context mContext;
	private TextView balanceTv;
	private EditText PhoneEdt;
	private Button Value_10;
	private Button Value_30;
	private Button Value_50;
	private Button Value_100;
	private Button TXBtn;
	private String name;
	private String openid;
	private CustomProgressdialog dialog;
	private String balance;
	private String sid;
	/**
	 * Selected amount. 0 means nothing is chosen yet, which blocks submit.
	 */
	private int value = 0;
	private SharedPreferencesHelper helper;
	@Override
	public void onCreate(Bundle savedInstanceState) {
	
		super.onCreate(savedInstanceState);
		setContentView(R.layout.telephone_fare);
		mContext = this;
		// Must run before initControl, which calls balance.length().
		receiveMessage();
		helper = SharedPreferencesHelper.getInstance(mContext);
		sid = ToolUtil.getSharpValue("ssid", mContext);
		initControl();
	}
	
	private void receiveMessage()
    {
    	// An exception while reading extras is printed, and the fields it had not yet set stay
    	// null.
    	try {
    	Intent intent = getIntent();
    	if(intent !=null)
    	{
    		Bundle infod = intent.getExtras();
    		if(infod !=null)
    		{
    		 balance = infod.getString("balance");
    		 openid = infod.getString("openid");
    		 name = infod.getString("name");
    		 ToolUtil.log("------- balance ="+balance);
    		 ToolUtil.log("------- openid ="+openid);
    		}
    	}
		} catch (Exception e) {
			e.printStackTrace();
		}
	
    	
    }

	public void initControl()
	{
		
		ImageView back =  (ImageView) findViewById(R.id.telephone_back);
		
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				 finish();
				
			}
		});
	
		balanceTv = (TextView)findViewById(R.id.balance_cash);
		// Styles the whole balance string, span 0 to balance.length(), in white with factor 1.5f.
		ToolUtil.setTextViewSizeColor(mContext, balanceTv, ""+balance, 0, 0+balance.length(), balance.length(), Color.WHITE, 1.5f);
		
		Value_10=  (Button) findViewById(R.id.rb1);
		Value_10.setOnClickListener(this);
		
		Value_30=  (Button) findViewById(R.id.rb2);
		Value_30.setOnClickListener(this);
		
		Value_50=  (Button) findViewById(R.id.rb3);
		Value_50.setOnClickListener(this);
		
		Value_100=  (Button) findViewById(R.id.rb4);
		Value_100.setOnClickListener(this);
		
		TXBtn = (Button) findViewById(R.id.btn_submit);
		TXBtn.setOnClickListener(this);
		
		PhoneEdt= (EditText)findViewById(R.id.phone_edt);
		
		 // Prefills the number saved under "thirduser" by the last successful withdrawal.
		 if (!TextUtils.isEmpty(helper.getString("thirduser", ""))) {
				PhoneEdt.setText(helper.getString("thirduser", ""));
			}
		
		String tipStr2 = "提现时间每天：9:00-21:00";
		// The keyword names the part of tipStr2 that is passed along with the red colour.
		String[] keyword2 = { "9:00-21:00" };
		TextView withdrawTime = (TextView) findViewById(R.id.withdraw_time);
		withdrawTime.setText(ToolUtil.matcherSearchTitle(
				getResources().getColor(R.color.red), 1F, tipStr2, keyword2));
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	public void initDialog()
	{
		// Each call creates a new dialog and replaces the field, and shutDialog dismisses
		// whichever one is stored.
		dialog=new CustomProgressdialog(mContext, "加载中...", true, true);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		
	}
	
	public void shutDialog()
	{
		// Guards the case where no dialog was ever created.
		if(dialog !=null)
		{
		  dialog.dismiss();
		}
	}

	

	@Override
	public void onClick(View v) {
	
		
		// Each amount case gives its own button tele_value_bg with black text and the other three
		// money_bg with grey 0xFFC2C3C4, then stores the amount; tapping rb3, for example, sets
		// value to 50.
		switch (v.getId()) {
		case R.id.rb1:
			
			Value_10.setBackgroundResource(R.drawable.tele_value_bg);
			Value_30.setBackgroundResource(R.drawable.money_bg);
			Value_50.setBackgroundResource(R.drawable.money_bg);
			Value_100.setBackgroundResource(R.drawable.money_bg);
			Value_10.setTextColor(Color.BLACK);
			Value_30.setTextColor(0xFFC2C3C4);
			Value_50.setTextColor(0xFFC2C3C4);
			Value_100.setTextColor(0xFFC2C3C4);
			
			value = 10;
			
			break;

		case R.id.rb2:
			
			Value_10.setBackgroundResource(R.drawable.money_bg);
			Value_30.setBackgroundResource(R.drawable.tele_value_bg);
			Value_50.setBackgroundResource(R.drawable.money_bg);
			Value_100.setBackgroundResource(R.drawable.money_bg);
			Value_10.setTextColor(0xFFC2C3C4);
			Value_30.setTextColor(Color.BLACK);
			Value_50.setTextColor(0xFFC2C3C4);
			Value_100.setTextColor(0xFFC2C3C4);
			value = 30;
			break;

		case R.id.rb3:
			
			Value_10.setBackgroundResource(R.drawable.money_bg);
			Value_30.setBackgroundResource(R.drawable.money_bg);
			Value_50.setBackgroundResource(R.drawable.tele_value_bg);
			Value_100.setBackgroundResource(R.drawable.money_bg);
			Value_10.setTextColor(0xFFC2C3C4);
			Value_30.setTextColor(0xFFC2C3C4);
			Value_50.setTextColor(Color.BLACK);
			Value_100.setTextColor(0xFFC2C3C4);
			value = 50;
			break;

		case R.id.rb4:

			Value_10.setBackgroundResource(R.drawable.money_bg);
			Value_30.setBackgroundResource(R.drawable.money_bg);
			Value_50.setBackgroundResource(R.drawable.money_bg);
			Value_100.setBackgroundResource(R.drawable.tele_value_bg);
			Value_10.setTextColor(0xFFC2C3C4);
			Value_30.setTextColor(0xFFC2C3C4);
			Value_50.setTextColor(0xFFC2C3C4);
			Value_100.setTextColor(Color.BLACK);
			value = 100;
			break;
			
		case R.id.btn_submit:
			
			
			// Checks run in order, phone format first, then name, then amount, and the first
			// failure shows its toast and stops the submit.
			String PhoneStr = PhoneEdt.getText().toString();
			
			if(!ToolUtil.isMobileNO(PhoneStr))
			{
				ToolUtil.showToast(mContext, "电话号不能为空", false);	
			}else
			{
				// name comes only from the Intent's "name" extra, so without it no request is
				// sent.
				if(TextUtils.isEmpty(name))
				{
					ToolUtil.showToast(mContext, "请联系客服", false);	
				}else
				{
					if(value <=0)
						ToolUtil.showToast(mContext, "请选择充值金额", false);	
					else
					{
					  initDialog();
					  // The amount goes as a string, so 50 becomes "50", and name is passed as
					  // alipayname.
					  SubmitBankMessage(sid, PhoneStr, value+"", name);
					}
					
				}
				
			}
			
			break;

		default:
			break;
		}
		
	}
	
	
	/**
	 *  提交话费提现信息
	 */
	private void SubmitBankMessage(String sid1,final String thirduser, String cashes, final String alipayname) {

		// The request key is derived from the session id and the openid taken from the Intent.
		String keyStr = ToolUtil.getSecretKey(sid1, openid);
		// Type 4 here matches the type saved to preferences on success.
		RequestMoneyList.doPostWithDrawData(keyStr, sid1, thirduser, cashes,
				alipayname, 4, true, new ResponseCallBack() {

					@Override
					public void onSuccess(int nTaskId,
							final ResponseInfo responseInfo, Object objExtra) {

						runOnUiThread(new Runnable() {

							@Override
							public void run() {

								// The dialog is closed first on both outcomes, before anything
								// else changes.
								shutDialog();
								// These saved values persist the last withdrawal, and "thirduser"
								// is what initControl reads to prefill the phone field.
								helper.saveString("name",alipayname);
								helper.saveInteger("type",4);
								helper.saveString("thirduser", thirduser);
								// Shows the server's message as returned, without checking its
								// status.
								ToolUtil.showToast(mContext,
										"" + responseInfo.getMessage(), false);
								
								
								
							}
						});

					}

					@Override
					public void onFailed(int nTaskId,
							final ResponseInfo responseInfo, Object objExtra) {

						runOnUiThread(new Runnable() {

							@Override
							public void run() {

								shutDialog();
								// A failed request shows a fixed toast and saves nothing to
								// preferences.
								ToolUtil.showToast(mContext, "提现失败", false);
							}
						});

					}

					@Override
					public void onCanceled(int nTaskId) {

					}
				});

	}


	

}
