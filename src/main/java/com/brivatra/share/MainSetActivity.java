/*
 * Shows the signed-in user's profile (avatar, nickname, phone, master name and invite code), lets
 * a user with no master bind one by ID, and logs the user out. The profile comes from a serialized
 * UserInfo in the launching intent or, when that is absent, from a server request keyed by the
 * session id stored under "ssid"; both routes end in showLayout. A broadcast receiver, registered
 * in onCreate and unregistered in onDestroy, reloads the profile when a phone is bound or changed.
 * Logout clears the stored session, opens the welcome screen and broadcasts a logout action.
 */
package com.brivatra.share;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.brivatra.share.base.BaseActivity;
import com.brivatra.share.bean.ResponseInfo;
import com.brivatra.share.bean.UserInfo;
import com.brivatra.share.db.SharedPreferencesHelper;
import com.brivatra.share.dialog.CustomDialog;
import com.brivatra.share.dialog.CustomProgressdialog;
import com.brivatra.share.http.RequestMoneyList;
import com.brivatra.share.http.ResponseCallBack;
import com.brivatra.share.tool.DataParseComm;
import com.brivatra.share.tool.Options;
import com.brivatra.share.tool.ToolUtil;

public class MainSetActivity extends BaseActivity implements View.OnClickListener{
	private Context mContext;
	private Button LoginOutBtn;
	private ImageView searchIcon,UserHeadIcon;
	/**
	 * Shared loader instance; the display options it needs are set in onCreate before any
	 * showLayout call can use them.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	private TextView NickNameTv,PhoneTv,ShifuTv,tuigTv,version;
	private RelativeLayout ShiFRl;
	private Receiver receiver;
	/**
	 * Stays null until the intent supplies a profile or a profile request succeeds, which is why
	 * onClick and quitLogin test it for null.
	 */
	private UserInfo userInfo;
	/**
	 * Session id read from preferences in initControl and sent with the profile, binding and
	 * logout requests.
	 */
	private String sid;
	CustomProgressdialog pd;

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_message);
		mContext=this;
		// Must run before initControl, which decides from userInfo whether to show the passed
		// profile or fetch one.
		receiveMessage();
		// Set before initControl because showLayout, reachable from it, passes these options to
		// the image loader.
		options = Options.getListOptions();
		registerReceiver();
		initControl();
	}

	private void receiveMessage(){
		try{
			Intent intent=getIntent();
			if(intent!=null){
				Bundle infod=intent.getExtras();
				if(infod!=null){
					userInfo=(UserInfo)infod.getSerializable("userInfo");
				}
				
			}
		}catch(Exception e){
			e.printStackTrace();
		}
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
	public void onDestroy(){
		super.onDestroy();
		// Pairs with the registration in onCreate so the receiver is released with the screen.
		if(null!=receiver){
			unregisterReceiver(receiver);
		}
	}
	private void registerReceiver(){
		receiver=new Receiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("cn.dk.modify.phone");
		intentFilter.addAction("cn.dk.bind.phone");
		registerReceiver(receiver, intentFilter);
	}
	/**
	 * Listens only for the two phone actions added in registerReceiver and fetches the profile
	 * again with the current session id.
	 */
	private class Receiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				// Both the bind and the modify action reload the profile from the server.
				if(intent.getAction().equals("cn.dk.bind.phone")||intent.getAction().equals("cn.dk.modify.phone")){
					getUserInfo(sid);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		
	}


	private void initControl(){
		TextView title=(TextView) findViewById(R.id.title_name);
		title.setText("基本信息");
		searchIcon=(ImageView) findViewById(R.id.search_icon);
		searchIcon.setVisibility(View.VISIBLE);
		searchIcon.setBackgroundResource(R.drawable.button_activity_back);
		searchIcon.setOnClickListener(this);
		NickNameTv=(TextView) findViewById(R.id.set_nickname_tv);
		PhoneTv=(TextView) findViewById(R.id.set_phone_tv);
		ShifuTv=(TextView) findViewById(R.id.shifu_tv);
		tuigTv=(TextView) findViewById(R.id.tuig_tv);
		UserHeadIcon=(ImageView) findViewById(R.id.user_icon_bg);
		version=(TextView) findViewById(R.id.version);
		version.setText("v"+ToolUtil.getVersionName(mContext));
		// Read before the branch below because getUserInfo sends it with the request.
		sid=ToolUtil.getSharpValue("ssid", mContext);
		if(userInfo==null){
			getUserInfo(sid);
		}else{
			showLayout(userInfo);
		}
		ShiFRl=(RelativeLayout) findViewById(R.id.shifu_rl);
		ShiFRl.setOnClickListener(this);
		LoginOutBtn=(Button) findViewById(R.id.btn_login_out);
		LoginOutBtn.setOnClickListener(this);
	}
	public void showLayout(UserInfo userInfo){

		UserHeadIcon.setVisibility(View.VISIBLE);
		imageLoader.displayImage(userInfo.getUserIconUrl(), UserHeadIcon,options);
		// Concatenating with an empty string turns each value into text for setText.
		NickNameTv.setText(""+userInfo.getNickName());
		PhoneTv.setText(""+userInfo.getMyPhone());
		// The master field stays blank when isMaster is "no"; any other value shows the master's
		// nickname.
		ShifuTv.setText(userInfo.getIsMaster().equals("no")?"":""+userInfo.getMasterNickName());
		tuigTv.setText(""+userInfo.getInvcode());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_icon:
			finish();
			break;
		case R.id.shifu_rl:
			// The row does nothing while the first profile request is in flight and userInfo is null.
			if(userInfo!=null&&userInfo.getIsMaster().equals("no")){
				showBindDialog();
			}
			break;
		case R.id.btn_login_out:
			ComFirmDialog();
			break;
		default:
			break;
		}

	}
	private void getUserInfo(final String sid){
		RequestMoneyList.doPostGetMyMsg(sid, true, new ResponseCallBack() {
			@Override
			public void onSuccess(int nTaskId, final ResponseInfo responseInfo,
					Object objExtra) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						String response=responseInfo.getMessage();
						// A profile is parsed only when the reply has status 200 and a non-empty
						// message body; any other reply leaves the screen unchanged.
						if(!TextUtils.isEmpty(response)&&responseInfo.getStatus()==200){
							userInfo=DataParseComm.parseUserInfo(response);
							// Stores the request's session id on the parsed profile, where
							// quitLogin later reads it.
							userInfo.setSid(sid);
							showLayout(userInfo);
						}
					}
				});
			}

			@Override
			public void onFailed(int nTaskId, ResponseInfo responseInfo,
					Object objExtra) {
				// A failed profile request changes nothing on screen.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						
					}
				});
			}

			@Override
			public void onCanceled(int nTaskId) {
				
			}
		});
	}
	public void ComFirmDialog(){
		final CustomDialog dialog=new CustomDialog(mContext,true);
		// Touching outside does not close the exit confirmation; only its two buttons do.
		dialog.setCanceledOnTouchOutside(false);
		View view = View.inflate(mContext, R.layout.dialog_upg_layout, null);	
		TextView title = (TextView)view.findViewById(R.id.dialog_title);
		title.setText("是否确定退出？");
		Button b_space = (Button)view.findViewById(R.id.dialog_upg_layout_b_space);
		b_space.setText("退出");
		b_space.setTextColor(Color.WHITE);
		b_space.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// The logout request runs asynchronously, so this dialog closes at once while
				// quitLogin's progress dialog shows the wait.
				quitLogin();
				dialog.dismiss();
			}
		});		
		Button b_cancel = (Button)view.findViewById(R.id.dialog_upg_layout_b_cancel);
		b_cancel.setText("取消");
		b_cancel.setTextColor(Color.WHITE);
		b_cancel.setVisibility(View.VISIBLE);
		b_cancel.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				dialog.dismiss();				
			}
		});
		dialog.setView(view);
		dialog.show();
	}
	private void quitLogin(){
		pd=new CustomProgressdialog(mContext,"正在退出...",true,true);
		// Prefers the session id held by the loaded profile and falls back to the stored one when
		// no profile has loaded yet.
		RequestMoneyList.doGetQuitLogin(userInfo==null?sid:""+userInfo.getSid(), true, new ResponseCallBack() {
			@Override
			public void onSuccess(int nTaskId, final ResponseInfo responseInfo,
					Object objExtra) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						pd.dismiss();
						if(responseInfo.getStatus()==200){
							// Clears the stored session id, then opens the welcome screen, closes
							// this screen and broadcasts the logout action so receivers elsewhere
							// can react.
							SharedPreferencesHelper.getInstance(mContext).remove("ssid");
							startActivity(new Intent(mContext,Welcome.class));
							finish();
							Intent intent=new Intent();
							intent.setAction("com.deposer.login.out");
							mContext.sendBroadcast(intent);
						}else{
							// For any status other than 200 the server's message is shown and the
							// user stays on this screen.
							ToolUtil.showToast(mContext, ""+responseInfo.getMessage(), false);
						}
					}
				});
			}

			@Override
			public void onFailed(int nTaskId, ResponseInfo responseInfo,
					Object objExtra) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// A failed logout only closes the progress dialog, with no message.
						pd.dismiss();
					}
				});
			}

			@Override
			public void onCanceled(int nTaskId) {
				
			}
		});
	}
	public void showBindDialog(){
		final CustomDialog dialog=new CustomDialog(mContext,true);
		// Unlike the exit confirmation, this dialog can be dismissed by touching outside it.
		dialog.setCanceledOnTouchOutside(true);
		View view = View.inflate(mContext, R.layout.dialog_shifu_id_layout, null);	
		final EditText SF_id=(EditText) view.findViewById(R.id.shifu_id_edt);
		Button b_space = (Button)view.findViewById(R.id.dialog_confirm_btn);
		b_space.setText("确定");
		b_space.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				String Fsid=SF_id.getText().toString();
				// An empty ID shows a toast and keeps the dialog open for another try.
				if(TextUtils.isEmpty(Fsid)){
					ToolUtil.showToast(mContext, "师傅ID不能为空", false);
				}else{
					// A successful binding reloads the profile, which shows the master.
					getBindFsid(sid, Fsid);
					dialog.dismiss();
				}
			}
		});		
		dialog.setView(view);
		dialog.show();
	}

	private void getBindFsid(String sid,String FatherSid){
		RequestMoneyList.doPostBindFsid(sid, FatherSid, true, new ResponseCallBack() {
			@Override
			public void onSuccess(int nTaskId, final ResponseInfo responseInfo,
					Object objExtra) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Any status other than 200 counts as a rejected ID.
						if(responseInfo.getStatus()==200){
							ToolUtil.showToast(mContext, "绑定成功", false);
							getUserInfo(sid);
						}else{
							ToolUtil.showToast(mContext, "绑定失败,请确定ID是否正确", false);
						}
					}
				});
			}

			@Override
			public void onFailed(int nTaskId, ResponseInfo responseInfo,
					Object objExtra) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// A failed request gives the same check-the-ID hint as a rejected one.
						ToolUtil.showToast(mContext, "绑定师傅ID失败,请确定师傅ID是否正确", false);
					}
				});
			}

			@Override
			public void onCanceled(int nTaskId) {
				
			}
		});
	}
	
	
}
