/*
 * Alert dialog asking to end an event, with OK and Cancel buttons that share one click listener.
 * OK sets eventExitEnable to true and Cancel sets it to false. Either choice logs the value
 * through APLog, notifies the dismiss listener in _listener when one is set, and closes the
 * dialog. Callers read the choice afterwards through GetEventExitEnable.
 */
package com.igaworks.adpopcorn.cores.popicon;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

import com.igaworks.adpopcorn.cores.common.APLog;

public class APBackPressDialog extends AlertDialog{
	
	private final String BACKPRESSDIALOG_TAG = "BACKPRESS_DIALOG";
	private Context mContext;
	private APLog adPOPcornLog;
	
	private StackTraceElement[] Trace;
	private String logMessage;
	
	
	/**
	 * Starts false; only the OK button sets it to true.
	 */
	private Boolean eventExitEnable = false;
	
	protected APBackPressDialog(Context context) {
		super(context);
		
		mContext = context;
		
		adPOPcornLog = new APLog();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTitle("Event 종료");
        TextView layout = new TextView(mContext); 
        layout.setText("Event를 종료합니다.");
        layout.setTextSize(20);
        layout.setTextColor(Color.WHITE);
        
        setButton(AlertDialog.BUTTON_POSITIVE, "OK", onClickListener);      
        setButton(AlertDialog.BUTTON_NEGATIVE, "Cancle", onClickListener);
	    setView(layout, 10, 10, 10, 10);
		
		// The view and buttons are set before super.onCreate so that AlertDialog builds them into
		// its layout.
		super.onCreate(savedInstanceState);
	}
	
	DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
		
		@Override
		public void onClick(DialogInterface dialog, int which) {
			
			switch(which)
			{
			  case AlertDialog.BUTTON_POSITIVE:
				  eventExitEnable = true;	
				  logMessage = "BackPress_Dialog Click Listener = "+String.valueOf(eventExitEnable);
				  Trace = new Throwable().getStackTrace();
				  adPOPcornLog.logging(BACKPRESSDIALOG_TAG,Trace,logMessage,3);
				  // Notified before dismiss, so the listener can already read eventExitEnable as
				  // true.
				  if(_listener!=null){
		        		_listener.onDismiss(APBackPressDialog.this);
		        }
				  dismiss(); 
				  break;
			  case AlertDialog.BUTTON_NEGATIVE:
				  eventExitEnable = false;
		
				  logMessage = "BackPress_Dialog Click Listener = "+String.valueOf(eventExitEnable);
				  Trace = new Throwable().getStackTrace();
				  adPOPcornLog.logging(BACKPRESSDIALOG_TAG,Trace,logMessage,3);
				  
				  if(_listener!=null){
			        	_listener.onDismiss(APBackPressDialog.this);
				  }
				  dismiss(); 
			  break;
			  
			}		
		} 
    };
    
    private DialogInterface.OnDismissListener _listener;
    
    public Boolean GetEventExitEnable(){
    	return eventExitEnable;
    }
}
