/*
 * Downloads a file from a URL on a background thread, shows its progress in a status-bar
 * notification, and asks the installer to open the saved file when the download completes. run
 * first posts the progress notification. It then fetches the URL with a timed HTTP client, using
 * the device proxy when one is set, and writes the body into the Zhuan folder under the app root,
 * updating the notification and sending a broadcast as the percentage grows. Every notification
 * uses id 10000, so the start, finish and cancel calls replace or remove the same entry. On
 * success the saved path goes through a Handler to the thread that built this object, and
 * cancelDownLoad may be called from another thread to stop the loop.
 */
package com.brivatra.share.tool;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.widget.RemoteViews;

import com.brivatra.share.R;
import com.brivatra.share.app.ConstantsApp;
import com.brivatra.share.bean.NetworkInfo;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Locale;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class UpdateAppThread  extends Thread{  
	
	/**
	 * Used for system services, strings, broadcasts and the install; only the two-argument
	 * constructor sets it and the URL.
	 */
	private Context activity;
	private String downLoadUrl;
	private InputStream is;
	private BufferedInputStream bis;
	private Notification notification;
	private NotificationManager notificationManager;
	/**
	 * Last computed percentage, read by getProgress; progress_temp holds the percentage at the
	 * last notification update.
	 */
	private float progress;
	private float progress_temp = 0;
	private FileOutputStream out;
	private String installPath;
	/**
	 * Written by cancelDownLoad on another thread; volatile so the download loop sees the change
	 * on its next check.
	 */
	private volatile boolean cancelled;
	
	public UpdateAppThread(){
		
	}
	
	public UpdateAppThread(Context _activity,String _downLoadUrl){
		activity =  _activity;
		downLoadUrl = _downLoadUrl;
	}
	
	/**
	 * Also sets notificationManager, which downloadFinishedNotification and cancelDownLoad rely
	 * on, so this must run before either; FLAG_NO_CLEAR keeps the user from swiping the bar away
	 * mid-download.
	 */
	private void downloadStartNotification(){
		
		notification = new Notification(R.drawable.icon, "下载", System.currentTimeMillis());
		notificationManager = (NotificationManager)activity.getSystemService(Context.NOTIFICATION_SERVICE);
		
		notification.flags = Notification.FLAG_NO_CLEAR;
		notification.contentView = new RemoteViews(activity.getPackageName(),R.layout.notification_download_layout);
		
		notification.contentView.setProgressBar(R.id.pb, 100, 0, false);
		notification.contentView.setTextViewText(R.id.tv, "0%");
		notification.contentView.setImageViewResource(R.id.image, R.drawable.icon);
		
		// A content intent is attached only on API level 10 and below.
		if(Integer.parseInt(Build.VERSION.SDK) <= 10){   
			Intent intentItent = null;
			PendingIntent contentItent = PendingIntent.getActivity(activity, 0, intentItent, 0);    
			notification.contentIntent = contentItent;   
		}
		
		notificationManager.notify(10000, notification);
	}
	
	
	
	/**
	 * Cancels and reposts under the same id, so the progress bar is replaced by an auto-cancelling
	 * entry with the default sound, the given text and the current time.
	 */
	public void downloadFinishedNotification(String content){
		notificationManager.cancel(10000);
		Notification notificationFinished = new Notification(R.drawable.icon, content, System.currentTimeMillis());
		notificationFinished.icon = R.drawable.icon;
		notificationFinished.defaults = Notification.DEFAULT_SOUND;
		notificationFinished.flags = Notification.FLAG_AUTO_CANCEL;
		notificationFinished.contentView = new RemoteViews(activity.getPackageName(),R.layout.notification_download_finished);
		notificationFinished.contentView.setTextViewText(R.id.download_status, content);
		notificationFinished.contentView.setTextViewText(R.id.current_time, ToolUtil.getCurrentTime());
		
		if(Integer.parseInt(Build.VERSION.SDK) <= 10){   
			Intent intentItent = null;
			PendingIntent contentItent = PendingIntent.getActivity(activity, 0, intentItent, 0);    
			notificationFinished.contentIntent = contentItent; 
		}
		
		notificationManager.notify(10000, notificationFinished);
	}
	
	
    @Override  
    public void run() {
    		downloadStartNotification();
	    	HttpClient httpClient =  null ;
			try {
		    	int  length =  0 ;  
		        HttpParams httpParams = new BasicHttpParams();
		        // Both the connect and the read timeout are 20 seconds; a stalled read throws and
		        // lands in the catch, which posts the failure notification.
		        HttpConnectionParams.setConnectionTimeout(httpParams, 20*1000); 
		        HttpConnectionParams.setSoTimeout(httpParams, 20*1000); 
		        
		        httpClient = new DefaultHttpClient(httpParams);
		        
		        NetworkInfo mNetworkInfo = ToolUtil.getNetworkInfo();
    			if (mNetworkInfo.isProxy()) {
    				HttpHost proxy = new HttpHost(mNetworkInfo.getProxyHost(), mNetworkInfo.getProxyPort());
    				httpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
    			}
		        
		        HttpGet httpGet = new HttpGet(downLoadUrl);
		        
		       HttpResponse httpResponse = httpClient.execute(httpGet);
		       int statusCode = httpResponse.getStatusLine().getStatusCode();
		       // Any status other than 200 skips the download and reports failure.
		       if(statusCode == HttpStatus.SC_OK){
		    	   // The entity reports -1 when the length is unknown, and the loop then reads to
		    	   // the end of the stream.
		    	   length = (int) httpResponse.getEntity().getContentLength();
		    	   
		    	   is = httpResponse.getEntity().getContent();
		           
		           Header ceheader = httpResponse.getEntity().getContentEncoding();  
                   // a gzipped body's length is that of the compressed bytes, so it counts as unknown
                   if (ceheader != null && ceheader.getValue().toLowerCase(Locale.US).indexOf("gzip") != -1) {
                       is = new GZIPInputStream(is);  
                       length = -1;
                   }
		           
		           bis = new BufferedInputStream(is);  
		            
		           byte[] buffer = new byte[1024*50];
		           float downloadSize = 0;
		           
		           int size = 0;  
		           // The file name is the text after the last slash, e.g. ".../dl/app.apk" gives
		           // "app.apk"; with no slash, lastIndexOf gives -1, so the whole URL is used.
		           int index = downLoadUrl.lastIndexOf("/")+1;
				   String fileName = downLoadUrl.substring(index, downLoadUrl.length());
				   ToolUtil.log("---------------  fileName ="+fileName);
				   
				   String dirPath = ConstantsApp.getRootPath()+"/Zhuan/";
				   ToolUtil.log("---------------  dirPath ="+dirPath);
				   
				   File dir = new File(dirPath);
				   ToolUtil.log("---------------  dir.exists() ="+dir.exists());
				   if(!dir.exists()){
					   dir.mkdirs();
				   }
				   File file = new File(dir, fileName);
				   // If the file already exists, FileOutputStream truncates it, so a repeated
				   // download overwrites the old copy.
				   file.createNewFile();
				   out = new FileOutputStream(file);
		            
		           // an unknown length (-1) reads to the end of the stream
		           while (!cancelled && (length < 0 || downloadSize < length)) {   
		        	   // Reads up to 51,200 bytes; -1 ends the loop early, and with a known length
		        	   // the check after the loop reports that as a failure.
		        	   size = bis.read(buffer, 0, buffer.length);
		        	   if(size == -1){
		        		   break;
		        	   }
		        	   out.write(buffer, 0, size);
		        	   downloadSize = downloadSize + size;
		        	   // With length 1,000,000, one full buffer gives 51,200 / 1,000,000 * 100 =
		        	   // 5.12.
		        	   progress = downloadSize / length *100;
		 		           
		        	   // update the notification only when progress advanced by more than one percent
		        	   if((int)progress - (int)progress_temp > 1){
		        		   // From 0 to 5.12 the whole-percent difference is 5, so the bar updates;
		        		   // a later step from 5.12 to 6.9 gives 1 and is skipped.
		        		   progress_temp = progress;
		        		   
		        		   notification.contentView.setProgressBar(R.id.pb, 100, (int)progress, false);
		        		   notification.contentView.setTextViewText(R.id.tv, (int)progress+"%");
		        		   notificationManager.notify(10000, notification);
		        		   
		        		   ToolUtil.log("-----------  UpThread.getProgress()progress ="+progress);
		        		   // Tells listeners that progress changed; they can read the value
		        		   // through getProgress.
		        		   Intent intent = new Intent();
		        		   intent.setAction("com.dk.updata.upg");
		        		   activity.sendBroadcast(intent);
		        	   }
		           }  
		           
		           // Three outcomes: a cancel removes the notification silently; a known length
		           // not reached (e.g. 800,000 of 1,000,000 bytes) is reported as a failure;
		           // anything else counts as success.
		           if(cancelled){
		        	    notificationManager.cancel(10000);
		           }else if(length >= 0 && downloadSize != length){
		        	    downloadFinishedNotification(activity.getString(R.string.download_fail));
		           }else{
		        	    notificationManager.cancel(10000);
		        	    // installPath is set before the message is sent, so the handler reads the
		        	    // finished path.
		        	    installPath = dirPath+fileName;
		        	    handler.sendEmptyMessage(0);
		           }
		           
		       }else{
		    	   downloadFinishedNotification(activity.getString(R.string.download_fail));
		       }
			} catch (Exception e) {
				e.printStackTrace();
				ToolUtil.log("\u4e0b\u8f7d\u5931\u8d25\u7684\u539f\ufffd???  \ufffd???" + e.getMessage());
				downloadFinishedNotification(activity.getString(R.string.download_fail));
			}finally{
				// Runs on every path: it releases the connection and closes the streams, and
				// errors while closing are only printed.
				if (httpClient != null) {  
					httpClient.getConnectionManager().shutdown();   
	            }  
	            try {
					if (is != null) {  
						is.close();  
					}  
					if (bis != null) {  
						bis.close();  
					}  
					
					if (out != null) {
						out.close();
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}  
			}
    } 
    
    /**
     * Created in the field initializer, so it is bound to the Looper of the thread that constructs
     * this object, and the install runs there rather than on the download thread; that thread must
     * have a Looper.
     */
    private Handler handler = new Handler() {
    	@Override
        public void handleMessage(Message msg) {
    		ToolUtil.log("---------------  installPath ="+installPath);
    		ToolUtil.installApk(activity, installPath);
    	}
    };
    
    
    
    /**
     * The loop stops after the current read returns. This depends on run having started, because
     * notificationManager is set there.
     */
    public void  cancelDownLoad(){
    	cancelled = true;
    	notificationManager.cancel(10000);
    }
    /**
     * Truncates to a whole percent, e.g. 5.12 gives 5.
     */
    public int getProgress(){
    	return (int)progress;
    }
}
