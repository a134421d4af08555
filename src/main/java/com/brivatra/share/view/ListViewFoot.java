/*
 * Footer view for a list that shows one of three states: a normal prompt, loading with a spinner,
 * or no more data with default or caller text. It inflates its layout once at construction, and
 * setState switches the spinner's visibility and the text.
 */
package com.brivatra.share.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brivatra.share.R;

public class ListViewFoot extends LinearLayout{
	/**
	 * Codes accepted by setState; they are private, so callers pass the numbers 1, 2 and 3
	 * directly.
	 */
	private static final int state_normal = 1;
	private static final int state_loading = 2;
	private static final int state_no_data = 3;
	private View view;
	private ProgressBar mProgressBar;
	private TextView mStateTextView;
	private Context mContext;
	
	public ListViewFoot(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public ListViewFoot(Context context) {
        super(context);
        initView(context);
    }
	
    private void initView(Context context) {
    	mContext = context;
        // Inflated without a parent, so layout params are set explicitly to fill the width.
        view = LayoutInflater.from(mContext).inflate(R.layout.listview_foot_layout, null);
        view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(view);
        
        mProgressBar = (ProgressBar)view.findViewById(R.id.pb);
        mStateTextView = (TextView)view.findViewById(R.id.tv_state);
    }
    
    /**
     * Any other state value leaves the view unchanged; _text is read only in the no-data state,
     * where null or empty falls back to the default text.
     */
    public void setState(int state, String _text){
    	if(state == state_normal){
    		mProgressBar.setVisibility(View.GONE);
    		mStateTextView.setText("点击查看更多");
    	}else if(state == state_loading){
    		mProgressBar.setVisibility(View.VISIBLE);
    		mStateTextView.setText("加载中......");
    	}else if(state == state_no_data){
    		mProgressBar.setVisibility(View.GONE);
    		if(TextUtils.isEmpty(_text)){
    			mStateTextView.setText("～没有咯～");
    		}else{
    			mStateTextView.setText(_text);
    		}
    	}
    }
}
