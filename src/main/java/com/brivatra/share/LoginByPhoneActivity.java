/*
 * Phone and password login screen. A login click checks, in order, that a phone number is present,
 * that ToolUtil.isMobileNO accepts it and that a password is present, then calls loginByPhone.
 * That method shows a progress dialog and posts the credentials together with
 * ToolUtil.getAndroidMF. On status 200 the parsed sid is saved under "ssid", a broadcast with
 * action com.deposer.finish.welcome is sent, MainPageActivity is started and this screen finishes;
 * otherwise a toast shows the server message or a retry prompt. Dismissing the dialog cancels the
 * request by its id.
 */
package com.brivatra.share;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivatra.share.base.BaseActivity;
import com.brivatra.share.bean.LoginInfo;
import com.brivatra.share.bean.ResponseInfo;
import com.brivatra.share.db.SharedPreferencesHelper;
import com.brivatra.share.dialog.CustomProgressdialog;
import com.brivatra.share.http.HttpRequestManager;
import com.brivatra.share.http.RequestMoneyList;
import com.brivatra.share.http.ResponseCallBack;
import com.brivatra.share.tool.DataParseComm;
import com.brivatra.share.tool.ToolUtil;

public class LoginByPhoneActivity extends BaseActivity implements View.OnClickListener
{
    private ImageView deletePhoneBtn;
    private Button LoginBtn;
    private Context mContext;
    private CharSequence temp;
    private EditText PhoneEdt;
    private EditText PassWordEdt;
    private String PhoneNum;
    private String passWordNum;
    private int isPhone;
    private CustomProgressdialog pd;
    /**
     * Id returned by doPostLoginPhone, kept so the dialog's dismiss listener can cancel that
     * request; it is -1 until the first login attempt.
     */
    private int nRequestId = -1;
    
    SharedPreferencesHelper helper;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_by_phone_layout);
        mContext = LoginByPhoneActivity.this;
        helper = SharedPreferencesHelper.getInstance(LoginByPhoneActivity.this);
        initview();
    }
    
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.login_btn:
                
                // The checks stop at the first failure, so only one toast shows, and the phone
                // format is checked only when the number is not empty.
                PhoneNum = PhoneEdt.getText().toString();
                passWordNum = PassWordEdt.getText().toString();
                if (TextUtils.isEmpty(PhoneNum))
                {
                    ToolUtil.showToast(mContext, "手机号码不能为空", false);
                }
                else if (!ToolUtil.isMobileNO(PhoneNum))
                {
                    ToolUtil.showToast(mContext, "请输入正确的手机号码", false);
                }
                else if (TextUtils.isEmpty(passWordNum))
                {
                    ToolUtil.showToast(mContext, "请输入密码", false);
                }
                else
                {
                    // The password is read again from the field; it holds the same text as
                    // passWordNum at this point.
                    loginByPhone(PhoneNum, PassWordEdt.getText().toString());
                    
                }
                break;
            
            default:
                break;
        }
    }
    
    private void initview()
    {
        ImageView back = (ImageView) findViewById(R.id.login_back);
        back.setVisibility(View.VISIBLE);
        back.setBackgroundResource(R.drawable.button_activity_back);
        back.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                finish();
                ToolUtil.hideSoftInput(LoginByPhoneActivity.this);
                
            }
        });
        
        ImageView mImageView = (ImageView) findViewById(R.id.ico_message);
        mImageView.setVisibility(View.INVISIBLE);
        
        LoginBtn = (Button) findViewById(R.id.login_btn);
        LoginBtn.setOnClickListener(this);
        
        PhoneEdt = (EditText) findViewById(R.id.phone_edt);
        PassWordEdt = (EditText) findViewById(R.id.password_edt);
        PhoneEdt.addTextChangedListener(new TextWatcher()
        {
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                temp = s;
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }
            
            @Override
            public void afterTextChanged(Editable s)
            {
            }
        });
        
        TextView title = (TextView) findViewById(R.id.title_name);
        title.setText("登录");
        
    }
    
    private void loginByPhone(String phoneNum, String password)
    {
        // A new dialog is created for each attempt and replaces pd. Its listener reads the
        // nRequestId field at dismiss time, so it cancels whichever request id is current at that
        // moment.
        pd = new CustomProgressdialog(LoginByPhoneActivity.this, "登录中,请稍后...", true, true);
        pd.setOnDismissListener(new DialogInterface.OnDismissListener()
        {
            
            @Override
            public void onDismiss(DialogInterface dialog)
            {
                // This runs on every dismiss, including the pd.dismiss() calls in both callbacks,
                // so the id of a request that has just finished is also passed to cancelRequest.
                HttpRequestManager.cancelRequest(nRequestId);
            }
        });
        
        nRequestId = RequestMoneyList.doPostLoginPhone(phoneNum, ToolUtil.getAndroidMF(mContext), password, true, new ResponseCallBack()
        {
            
            @Override
            public void onSuccess(int nTaskId, final ResponseInfo responseInfo, Object objExtra)
            {
                runOnUiThread(new Runnable()
                {
                    
                    @Override
                    public void run()
                    {
                        // The dialog is dismissed before the status is checked, so it closes on
                        // both outcomes.
                        pd.dismiss();
                        if (responseInfo.getStatus() == 200)
                        {
                            LoginInfo info = DataParseComm.parseSid(responseInfo.getResult());
                            // Stores the sid under "ssid", the key that other screens such as the
                            // feedback and help pages read the session id from.
                            SharedPreferencesHelper.getInstance(mContext).saveString("ssid", info.getSid());
                            Intent intent = new Intent();
                            intent.setAction("com.deposer.finish.welcome");
                            mContext.sendBroadcast(intent);
                            ToolUtil.showToast(mContext, "登录成功", false);
                            // The broadcast goes out before the main page starts and before this
                            // activity finishes.
                            startActivity(new Intent(mContext, MainPageActivity.class));
                            finish();
                        }
                        else
                        {
                            ToolUtil.showToast(mContext, "" + responseInfo.getMessage(), false);
                        }
                    }
                });
                
            }
            
            @Override
            public void onFailed(int nTaskId, ResponseInfo responseInfo, Object objExtra)
            {
                runOnUiThread(new Runnable()
                {
                    
                    @Override
                    public void run()
                    {
                        pd.dismiss();
                        // On failure a fixed message is shown; the ResponseInfo passed to onFailed
                        // is not read.
                        ToolUtil.showToast(mContext, "登录失败,请重试...", false);
                    }
                });
            }
            
            @Override
            public void onCanceled(int nTaskId)
            {
            }
        });
    }
}
