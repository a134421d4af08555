/*
 * Feedback screen: it reads the stored session id, takes a message and a contact string, and posts
 * them through RequestMoneyList.doPostFeedBack. The submit click checks the message, disables the
 * button and calls feedback. The request callbacks then re-enable the button on the UI thread and
 * either close the screen on status 200 or show a toast. Back, from the header row or the hardware
 * key, simply finishes the activity.
 */
package com.brivatra.share;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivatra.share.base.BaseActivity;
import com.brivatra.share.bean.ResponseInfo;
import com.brivatra.share.http.RequestMoneyList;
import com.brivatra.share.http.ResponseCallBack;
import com.brivatra.share.tool.ToolUtil;

public class FeedBackActivity extends BaseActivity
{
    private LinearLayout back;
    private Context mContext;
    private Button submitBtn;
    
    private EditText contentEdt;
    private EditText contactEdt;
    /**
     * Session id, read once in onCreate under the key "ssid", which is the key
     * LoginByPhoneActivity saves the login sid under; it is not re-read while this screen stays
     * open.
     */
    private String sid;
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.feedback_layout);
        mContext = FeedBackActivity.this;
        sid = ToolUtil.getSharpValue("ssid", mContext);
        contentEdt = (EditText) findViewById(R.id.feedback_content);
        contactEdt = (EditText) findViewById(R.id.feedback_contact);
        back = (LinearLayout) findViewById(R.id.feedback_ll);
        back.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        
        submitBtn = (Button) findViewById(R.id.feedback_submit);
        submitBtn.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                String contact = contactEdt.getText().toString();
                String content = contentEdt.getText().toString();
                // Rejects an empty message, and any message that ToolUtil.checkBlank flags, with a
                // toast. The contact field is not checked, so an empty contact is still sent.
                if (TextUtils.isEmpty(content) || ToolUtil.checkBlank(content))
                {
                    ToolUtil.showToast(mContext, "反馈内容不能为空!", false);
                }
                else
                {
                    // Disabling the button stops repeat submissions while the request is pending;
                    // onSuccess and onFailed turn it back on.
                    submitBtn.setClickable(false);
                    feedback(sid, ToolUtil.replaceBlank(content), ToolUtil.replaceBlank(contact));
                }
            }
        });
        
        // The add_qq link text is drawn underlined by setting the paint flag on the TextView
        // before its text is set.
        TextView tv = (TextView) findViewById(R.id.add_qq);
        // 设置下划线
        tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // 设置文字内容
        tv.setText(getString(R.string.add_qq));
        
        tv.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
            }
        });
    }
    
    /**
     * Sends the feedback with the given session id; the boolean true is passed to RequestMoneyList
     * as is. Both result paths wrap their work in runOnUiThread, because they touch the button and
     * show toasts, which must run on the UI thread whichever thread calls back.
     */
    public void feedback(String sid, String content, String contact)
    {
        
        RequestMoneyList.doPostFeedBack(sid, content, contact, true, new ResponseCallBack()
        {
            
            @Override
            public void onSuccess(int nTaskId, final ResponseInfo responseInfo, Object objExtra)
            {
                runOnUiThread(new Runnable()
                {
                    
                    @Override
                    public void run()
                    {
                        // Only status 200 counts as success. Any other status shows the server's
                        // message; the "" + prefix turns a null message into the text "null"
                        // instead of passing null to the toast.
                        if (responseInfo.getStatus() == 200)
                        {
                            submitBtn.setClickable(true);
                            ToolUtil.showToast(mContext, "反馈成功，谢谢使用...", false);
                            finish();
                        }
                        else
                        {
                            submitBtn.setClickable(true);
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
                        submitBtn.setClickable(true);
                        ToolUtil.showToast(mContext, "反馈失败，请检查你的网络...", false);
                    }
                });
            }
            
            @Override
            public void onCanceled(int nTaskId)
            {
            }
        });
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // The back key finishes the activity and consumes the event; all other keys get the
        // default handling.
        if (KeyEvent.KEYCODE_BACK == keyCode)
        {
            finish();
            return true;
        }
        
        return super.onKeyDown(keyCode, event);
    }
}
