/*
 * Receives GCM push messages and, only when this app's package is not the top task, shows the
 * message text as a toast (if the screen is on) and posts a status-bar notification that opens the
 * app. Registration, unregistration and errors are only logged. onMessage stores the text in
 * strGcmMsg before calling GET_GCM, because setNotification and showToast read that field rather
 * than taking it as a parameter. Notification ids come from the shared FlowerChefJP.NOTIFY_ID_LAST
 * counter.
 */
package com.dorrotro.FLOWERCHEFJP;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gcm.GCMBaseIntentService;

public class GCMIntentService extends GCMBaseIntentService {  
	   
	/**
	 * Last message text, read by the notification; each new message overwrites it. The toast gets
	 * its own copy in the handler's message.
	 */
	String strGcmMsg;
	/**
	 * Compared against the top task's package to decide whether the app is in the foreground, and
	 * used to build the notification's launch intent.
	 */
	String fashioncityPkgName = "com.dorrotro.FLOWERCHEFJP";
	
	public GCMIntentService() {
		// The project id is handed to the GCM base service as its sender id.
		super(FlowerChefJP.PROJECT_ID);
	}
	
	@Override
	protected void onRegistered(Context context, String registrationId) {
		Log.i("FlowerChefJP", "push test:"+registrationId);
	}

	@Override
	protected void onUnregistered(Context context, String registrationId) {
		Log.i("FlowerChefJP", "push test ID:"+registrationId);
	}

	@Override
	protected void onMessage(Context context, Intent data) {
		String topPkgName = null;
		
		ActivityManager activityManager = (ActivityManager) getApplicationContext()
		          .getSystemService (Context.ACTIVITY_SERVICE);
		
		// Takes the top activity of the most recent running task; get(0) assumes the list holds at
		// least one task.
		topPkgName = activityManager.getRunningTasks(1).get(0).topActivity.getPackageName();
		
		Log.i("FlowerChefJP", "push test on message-----------------------------------------------");
		
		Log.i("FlowerChefJP", "push test  top pkg"+topPkgName+",FCpkgName"+fashioncityPkgName);
		
		// Only surface the push when the app itself is not in the foreground
		if( fashioncityPkgName.equals(topPkgName)!=true  ){
				Log.i("FlowerChefJP", "push test Fashioncity_APP RUN: FALSE");
				
				if( strGcmMsg != null ) strGcmMsg = null;
				
				// Bundle.getString returns null when the payload has no "message" key.
				strGcmMsg = data.getExtras().getString("message");
				
				Log.i("FlowerChefJP", "push test message :"+strGcmMsg);
				
				GET_GCM(context, data);
				
		}
		else{
			Log.i("FlowerChefJP", "push test Fashioncity_APP RUN: TRUE");
		}
	}
	
    public void GET_GCM(Context context, Intent data){
    	
    	String topPkgName = null;
		
		ActivityManager activityManager = (ActivityManager) getApplicationContext()
		          .getSystemService (Context.ACTIVITY_SERVICE);
	
		// The foreground check is repeated here. The toast needs both another app on top and the
		// screen on, while the notification below is posted either way.
		topPkgName = activityManager.getRunningTasks(1).get(0).topActivity.getPackageName();
    	
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);

		if(fashioncityPkgName.equals(topPkgName) != true){
			if(pm.isScreenOn()) {
	    		showToast();
	    	}
    	}

    	setNotification();
    }
    
    private void setNotification() {
        NotificationManager notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
        int icon = R.drawable.icon_new;
        Notification notification = new Notification(icon, strGcmMsg, System.currentTimeMillis());
        
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        // The pattern waits 0 ms and then vibrates for 200 ms.
        long[] vibrate = {0, 200};
        notification.vibrate = vibrate;
        // The sound is the raw resource named "wonderful" in this package.
        Uri snd = Uri.parse("android.resource://" + getPackageName() + "/raw/" + "wonderful");
        notification.sound = snd;

        PackageManager pm = getBaseContext().getPackageManager();  
  
        Intent intent = pm.getLaunchIntentForPackage(fashioncityPkgName);
        
        // Request code 0 and flags 0 mean that matching intents resolve to the same PendingIntent
        // each time.
        PendingIntent contentIntent = PendingIntent.getActivity(GCMIntentService.this, 0, intent,0);
        
        String notiTitle = getResources().getString(R.string.app_name);
        notification.setLatestEventInfo(GCMIntentService.this, notiTitle, strGcmMsg,contentIntent);
        
        notification.number = 0;

        // Posting with the current counter and then incrementing it (id 5, then the counter
        // becomes 6) keeps each message as a separate notification instead of replacing the
        // previous one.
        notificationManager.notify(FlowerChefJP.NOTIFY_ID_LAST, notification);				     
        FlowerChefJP.NOTIFY_ID_LAST++;
        
    	
	}

    private void showToast() {
		final String text = strGcmMsg;
		// The worker thread only sends a message. The handler, created with the service on the
		// main thread, shows the toast there.
		Thread toastThread = new Thread(new Runnable() {
			public void run() {
				handler.sendMessage(handler.obtainMessage(0, text));
		    }
		});
		toastThread.start();
	}
	
	 private Handler handler = new Handler() {
	        @Override
	        public void handleMessage(Message msg) {
	            Toast toast = Toast.makeText(getApplicationContext(),
		            		(String) msg.obj, Toast.LENGTH_LONG);
		            toast.show();
		      
		       Log.i("FlowerChefJP", "push test message toast :"+msg.obj);
	        }
	    };
	    
	@Override
	protected void onError(Context context, String errorId) {
		Log.i("FlowerChefJP", "push test error :"+ errorId);
	}

}
