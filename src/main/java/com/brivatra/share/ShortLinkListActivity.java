/*
 * Fetches a list of short links from the server for a stored session id, shows them, and lets the
 * user copy them to the clipboard in two formats. onCreate binds the views, wires the click
 * handlers, reads the "ssid" preference into sid and starts the first load through
 * getReplayRwList. That method posts the request and, in its callbacks, shows either the list or
 * the empty or failure panel. LinkInfoList is shared state: each successful load refills it, and
 * the copy buttons read whatever it holds at click time.
 */
package com.brivatra.share;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brivatra.share.adapter.ShortLinkListAdapter;
import com.brivatra.share.base.BaseActivity;
import com.brivatra.share.bean.ResponseInfo;
import com.brivatra.share.bean.ShortLinkInfo;
import com.brivatra.share.http.RequestMoneyList;
import com.brivatra.share.http.ResponseCallBack;
import com.brivatra.share.tool.DataParseComm;
import com.brivatra.share.tool.ToolUtil;

import java.util.ArrayList;
import java.util.List;

public class ShortLinkListActivity extends BaseActivity
{
   
private Context mContext;

	private ProgressBar bar;
	private LinearLayout NoDataLL;
	private ImageView NoDataIv;
	private TextView Tip;
	private  Button changBtn;
	private  Button CopyBtn;
	private Button shareBtn;
	private ListView mListView;
	public static final int SET_NEWSLIST = 0;
	private ShortLinkListAdapter mAdapter;
	/**
	 * The same instance is used for the whole life of the activity. It stays empty until the first
	 * successful load, so a copy before then puts an empty string on the clipboard.
	 */
	private List<ShortLinkInfo> LinkInfoList = new ArrayList<ShortLinkInfo>();
	/**
	 * Starts empty and is set from the "ssid" preference in onCreate before the first request. The
	 * retry and reload handlers reuse this stored value.
	 */
	private String sid="";
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.short_link_layout);
		mContext=this;
		bar = (ProgressBar) findViewById(R.id.progress_wv);
		NoDataLL=(LinearLayout) findViewById(R.id.get_data_no_result);
		NoDataIv=(ImageView) findViewById(R.id.get_data_fail);
		Tip=(TextView) findViewById(R.id.get_data_head_tip);
		// Tapping the no-data panel retries the load. The progress bar is shown and the panel
		// hidden before the request, so the user sees that a reload is running.
		NoDataLL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bar.setVisibility(View.VISIBLE);
				NoDataLL.setVisibility(View.GONE);
				getReplayRwList(sid,true);
			}
		});
		ImageView back = (ImageView) findViewById(R.id.btn_back);
		back.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		changBtn=(Button) findViewById(R.id.chang_btn);
		changBtn.setOnClickListener(new View.OnClickListener() 
		{
			
			@Override
			public void onClick(View v) 
			{
				ToolUtil.showToast(mContext, "\u52a0\u8f7d\ufffd??...", false);
				// Reloads with the same sid. A successful result replaces the current list
				// contents.
				getReplayRwList(sid,false);
			}
		});
		CopyBtn=(Button) findViewById(R.id.copy_btn);
		CopyBtn.setOnClickListener(new View.OnClickListener() 
		{
			
			@Override
			public void onClick(View v) 
			{
				// Builds a title line followed by a link line for each entry. For example, two
				// entries give "T1\nL1\nT2\nL2\n".
				String content="";
				for(int i=0;i<LinkInfoList.size();i++)
				{
					
							content=content+LinkInfoList.get(i).getTitle()+"\n"+LinkInfoList.get(i).getShortLink()+"\n";
					
					
				}
				ToolUtil.log("content   ="+content);
				// This is the text ClipboardManager from android.text, whose setText replaces the
				// current clipboard contents.
				ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);  
				cm.setText(content);
				ToolUtil.showToast(mContext, "\u590d\u5236QQ\u77ed\u63a5\u6210\u529f", false);
			}
		});
		
		shareBtn=(Button) findViewById(R.id.share_btn);;
		shareBtn.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				String content="";
				for(int i=0;i<LinkInfoList.size();i++)
				{
					
							// Uses the same layout as the copy button, but with getWechatShortLink
							// in place of getShortLink.
							content=content+LinkInfoList.get(i).getTitle()+"\n"+LinkInfoList.get(i).getWechatShortLink()+"\n";
					
					
				}
				ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);  
				cm.setText(content);
				ToolUtil.showToast(mContext, "\u590d\u5236\u5fae\u4fe1\u77ed\u63a5\u6210\u529f", false);
			}
		});
		
		mListView = (ListView) findViewById(R.id.mListView);
		sid= ToolUtil.getSharpValue("ssid", mContext);
		getReplayRwList(sid,false);
	}
	@Override
	public void onDestroy() 
	{
		super.onDestroy();
	}
	
	/**
	 * Opens the system share chooser with the given link as plain text.
	 */
	 public void shareWenZhang(String url)
	   {
	         // ACTION_SEND with type text/plain offers the text to any app that accepts plain
	         // text. The chooser makes the picker appear even when a default handler is set.
	         Intent intent=new Intent(Intent.ACTION_SEND);   
	         intent.setType("text/plain");
	         String uri="";
	         uri+=url;
	         intent.putExtra(Intent.EXTRA_TEXT, uri);
	         startActivity(Intent.createChooser(intent, "\u77ed\u94fe\u6279\u91cf\u5206\u4eab"));   
	   }

	/**
	 * Posts the short-link request for sid. Every view change in the callbacks goes through
	 * runOnUiThread, so it runs on the main thread whatever thread the callback comes from. A
	 * cancellation changes no views.
	 */
	public void getReplayRwList(String sid,final boolean isShowHead)
	{
		RequestMoneyList.doPostGetShortLinkList(sid, true, new ResponseCallBack()
		{
			@Override
			public void onCanceled(int nTaskId)
			{
				
			}
			@Override
			public void onFailed(int nTaskId, final ResponseInfo responseInfo,
					Object objExtra)
			{
				runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						
						// On failure, the list and progress bar are hidden and the panel shows the
						// failure image. Tapping the panel then retries.
						mListView.setVisibility(View.GONE);
						bar.setVisibility(View.GONE);
						NoDataLL.setVisibility(View.VISIBLE);
						NoDataIv.setBackgroundResource(R.drawable.get_data_fail);
						Tip.setText("\u83b7\u53d6\u6570\u636e\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5");
					}
				});
			}
			@Override
			public void onSuccess(int nTaskId, final ResponseInfo responseInfo,
					Object objExtra)
			{
				runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						// A null or empty result string is handled like an empty list. It shows
						// the panel with the empty image instead of the list.
						if(!TextUtils.isEmpty(responseInfo.getResult()))
						{
							bar.setVisibility(View.GONE);
							NoDataLL.setVisibility(View.GONE);
							mListView.setVisibility(View.VISIBLE);
							//解析数据
							List<ShortLinkInfo> list=DataParseComm.parseShortLinkInfoList(responseInfo.getResult());
							// If the parser returns null, the activity also shows the empty state.
							// The list was made visible just above, so this branch hides it again.
							if(list!=null)
							{
								// Clearing and refilling in place keeps LinkInfoList as the same
								// object the click handlers read; a fresh adapter is then set on
								// every successful load.
								LinkInfoList.clear();
								LinkInfoList.addAll(list);
								mAdapter = new ShortLinkListAdapter(mContext,LinkInfoList);
								mListView.setAdapter(mAdapter);
							}
							else
							{
								mListView.setVisibility(View.GONE);
								bar.setVisibility(View.GONE);
								NoDataLL.setVisibility(View.VISIBLE);
								NoDataIv.setBackgroundResource(R.drawable.get_data_empty);
								Tip.setText("\u65e0\u6570\ufffd??");
							}
						}
						else
						{
							mListView.setVisibility(View.GONE);
							bar.setVisibility(View.GONE);
							NoDataLL.setVisibility(View.VISIBLE);
							NoDataIv.setBackgroundResource(R.drawable.get_data_empty);
							Tip.setText("\u65e0\u6570\ufffd??");
						}
					}
				});
				
			}

		});
	}
}
