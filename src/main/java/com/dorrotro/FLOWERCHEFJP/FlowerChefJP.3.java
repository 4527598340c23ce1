package com.dorrotro.FLOWERCHEFJP;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.InputFilter;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewManager;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.VideoView;

import com.igaworks.adbrixtracersdk.interfaces.ADBrixManager;
import com.igaworks.adpopcorn.interfaces.IAdPOPcornEventListener;
import com.igaworks.adpopcorn.interfaces.IRequestGetPopiconResult;
import com.dorrotro.billing.util.Purchase;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import jp.co.belvotor.eeafsdk.EeafSdkMain;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxEditText;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.ini4j.Ini;
import org.ini4j.InvalidFileFormatException;

public class FlowerChefJP extends Cocos2dxActivity implements IAdPOPcornEventListener{
	
    private boolean newPhotoState = false;
    private boolean IsAlbumWork = false;
 
    private ScrollView agreeMentScroll1 = null;
    private ScrollView agreeMentScroll2 = null;
    
    private TextView agreeMentText1 = null;
    private TextView agreeMentText2 = null;

    private Cocos2dxGLSurfaceView mGLView;
	
	
    public Cocos2dxEditText name = null;

   
    VideoView _videoView;
    boolean  videoPlaying;
    Dialog _popupDialog;

    public void HideAgreeMent()
    {
    	FrameLayout fLayout = (FrameLayout)findViewById(R.id.gameLayout);
    	
    	agreeMentScroll1.removeView(agreeMentText1);
    	agreeMentText1 = null;
    	
    	agreeMentScroll2.removeView(agreeMentText2);
    	agreeMentText2 = null;
    	
    	fLayout.removeView(agreeMentScroll1);
    	agreeMentScroll1 = null;
    	fLayout.removeView(agreeMentScroll2);
    	agreeMentScroll2 = null;
    }
    
    public void closeApplication()
    {
    	ADBrixManager.endSession();
    	finish();
    	android.os.Process.killProcess(android.os.Process.myPid());
    }
    
    public void loadIni()
    {
    	InputStream is;

		try {
			is = getAssets().open("info.cfg");
		} catch (IOException e1) {
			e1.printStackTrace();
			return;
		}
    	
    	Ini ini = new Ini(); 
    	try { 
    		ini.load(is); 
    	} catch (InvalidFileFormatException e) { 
    		e.printStackTrace(); 
    	} catch (IOException e) { 
    		e.printStackTrace(); 
    	} 	

    }
    
	public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch(keyCode) {
        case KeyEvent.KEYCODE_BACK:
      
        	ADBrixManager.endSession();
        	RelativeLayout popupView = (RelativeLayout) View.inflate(this, R.layout.popup_exit, null);

			_popupDialog = new AlertDialog.Builder(FlowerChefJP.this).setView(popupView).create();

			// 팝업 다이얼로그 크기 지정하기
			WindowManager.LayoutParams params = new WindowManager.LayoutParams();
			params.copyFrom(_popupDialog.getWindow().getAttributes());
			params.width = WindowManager.LayoutParams.MATCH_PARENT;
			params.height = WindowManager.LayoutParams.MATCH_PARENT;

			// 팝업 다이얼로그 출력
			_popupDialog.show();

			// 팝업 다이얼로그 속성 변경하기
			Window window = _popupDialog.getWindow();
			window.setAttributes(params);
			window.setFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);

			String imgurl = JNIHspMgr.sharedJNIHspMgr().JNI_getCrossImg();
			Log.d("exitpopup", "crossimg"+imgurl);
			if (!imgurl.equals(""))
			{
				// 비트맵 리소스 등록
				Bitmap bmp = GetImageFromURL(imgurl);	
				if (bmp != null) {
					Log.d("exitpopup", "setImageBitmap");
					ImageButton imgView = (ImageButton)popupView.findViewById(R.id.imageView1);
					if (imgView != null) imgView.setImageBitmap(bmp);
					else Log.d("exitpopup", "imgView is NULL");
				}
			}
			
			ImageButton imgBtn1 = (ImageButton)popupView.findViewById(R.id.imageView1);
			 Button imgBtn2 = (Button)popupView.findViewById(R.id.popup_button_cancel);
             Button imgBtn3 = (Button)popupView.findViewById(R.id.popup_button_exit);
            
             imgBtn1.setOnClickListener(new View.OnClickListener() {
     			public void onClick(View view) {
     				
     				String returl = JNIHspMgr.sharedJNIHspMgr().JNI_getCrossUrl();
     				Log.d("exitpopup", "crossurl"+returl);
     				if (!returl.equals(""))
     				{
     					goStore(returl);
     				}
     				else
     				{
     					goStore("market://details?id=com.example.othergame");
     				}
     			}
     		});
             
             imgBtn2.setOnClickListener(new View.OnClickListener() {
      			public void onClick(View view) {
      				if (_popupDialog != null) {
    					_popupDialog.dismiss();
    					_popupDialog = null;
    				}
      				ADBrixManager.startSession(getApplicationContext());
      			}
      		});
             
             
             imgBtn3.setOnClickListener(new View.OnClickListener() {
       			public void onClick(View view) {
       				finish();
       		    	android.os.Process.killProcess(android.os.Process.myPid());
       			}
       		});
             
            return true;
            
        case KeyEvent.KEYCODE_HOME:
            return false;        
        case KeyEvent.KEYCODE_MENU:
        	return false;
        }
        return false;        
	}
	
	public void goStore(String url)
	{
		startActivity(new Intent(Intent.ACTION_VIEW , Uri.parse(url)));
	}
    
    public void stopPopupMovie()
    {
    	if (videoPlaying)
    	{
    		videoPlaying = false;
    		_videoFileName = "";
    		_videoView.stopPlayback();
    		_videoView.setZOrderOnTop(false);
	    	((ViewManager)_videoView.getParent()).removeView(_videoView);
	    	
	    	_videoView = null;
    	}
    }
    
    String _videoFileName;
    public void showPopupMovie(final String fileName)
    {
    	videoPlaying = true;
    	
    	Log.d("-----tekyu----",	" ========_videoView===== \ufffd\ufffd\ufffd====");
    	_videoFileName = fileName;
    	
    	_videoView = new VideoView(getApplicationContext());
    	 
      	playMove(fileName);
        _videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				Log.d("-----tekyu----",	" ========_videoView====\u8adb\ufffd\ub0ac=\ufffd\u044a\ufffd====");
				// 반복 재생
				_videoView.start();
			}
		});

        
        _videoView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				Log.d("-----tekyu----",	" ========_videoView====\ufffd\uacd7\ufffd==\ufffd\u044a\ufffd====");
				playMove(fileName);
				return false;

			}
		});
 	            
      
    }
    
    void playMove(final String fileName)
    {
    	_videoView.stopPlayback ();
    	
    	if ((_videoView.getParent()) != null){
			Log.d("-----tekyu----",	" ======((_videoView.getParent())!=null)===");	
			 ((ViewManager)_videoView.getParent()).removeView(_videoView);
    	}
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		int height = dm.heightPixels;

		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				(int)(width*0.48),
				(int)(height*0.45));
		params.gravity=Gravity.CENTER;
		params.leftMargin = (int)(width*0);
		params.topMargin = -(int)(height*0);
		_videoView.setLayoutParams (params);	 
		addContentView(_videoView,params);
		
		
		StringBuilder sb = new StringBuilder();
		sb.append("android.resource://");
		sb.append(getPackageName());
		sb.append("/");
		sb.append("raw");
		sb.append("/");
		sb.append(fileName);
        
        Uri uri = Uri.parse(sb.toString()); 
        
        _videoView.setVideoURI(uri);
        _videoView.start();
        _videoView.setZOrderOnTop(true);
    }
    
    public void SendGuestBook()
    {
    	if (name != null)
    	{
    		if (!name.getText().toString().equals("") && !name.getText().toString().equals(null))
    			{
    				mGLView.closeIMEKeyboard();
    				mGLView.requestFocus();
	    			JNIHspMgr.sharedJNIHspMgr().JNI_retGuestBookMessage(name.getText().toString());
					name.setText("");
    			}
    	}
    }
    
    public void OpenPhotoAlbum()
    {
      		Intent intent;
      		newPhotoState = true;
      		IsAlbumWork = true;
      	
      		intent = new Intent(Intent.ACTION_PICK);
      		intent.setType(android.provider.MediaStore.Images.Media.CONTENT_TYPE);
      		this.startActivityForResult(intent, 1);  
      	
    }
    
    public void SendOpenPhotoAlbum(String s)
    {
    	Log.d("", "SendOpenPhotoAlbum "+s.toString());
    	JNIHspMgr.sharedJNIHspMgr().JNI_retSavePhoto(s.toString());
    	newPhotoState = false;
    }
    
    public void OpenKeyBoardTextBox(int mode, String msg) {

    	DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		int height = dm.heightPixels;	
		
    	FrameLayout fl = (FrameLayout)findViewById(R.id.gameLayout);

    	if (name != null)
    	{
    		fl.removeView(name);    		
    		name = null;
    	}
    	
    	name = new Cocos2dxEditText(this);
    	
    	if ( mode == 1 ) {
    		// 닉네임 입력
    		name.setWidth((int)(width*0.2435));
    		name.setFilters(new InputFilter[] {new InputFilter.LengthFilter(6)});	
    		name.setBackgroundColor(Color.TRANSPARENT);
    		name.setGravity(Gravity.CENTER);
    		
    	}
    	else if ( mode == 2 ) {
    		name.setWidth((int)(width*0.75));
    		name.setFilters(new InputFilter[] {new InputFilter.LengthFilter(6)});	
    		name.setBackgroundColor(Color.TRANSPARENT);
    		
    	} else if ( mode == 3 ) { 
    		name.setWidth(width);
    		name.setHeight(height);
    		name.setGravity(Gravity.TOP );
    		name.setFilters(new InputFilter[] {new InputFilter.LengthFilter(75)});	
    		name.setText(msg);
    		name.setBackgroundColor(Color.WHITE);
    		
    	}
    	else if ( mode == 4 ) {
    		// 쿠폰입력
    		name.setWidth((int)(width*0.42));
    		name.setHeight((int)(height*0.14));
    		name.setFilters(new InputFilter[] {new InputFilter.LengthFilter(16)});	
    		name.setBackgroundColor(Color.TRANSPARENT);
    	}
    	else if ( mode == 5 ) {
    		name.setWidth((int)(width*0.2435));
    		name.setFilters(new InputFilter[] {new InputFilter.LengthFilter(6)});	
    		name.setBackgroundColor(Color.TRANSPARENT);
    		name.setGravity(Gravity.CENTER);
    		
    	}
    	else if ( mode == 6 ) {
    		name.setWidth((int)(width*0.7));
    		name.setHeight((int)(height*0.148));
    		name.setFilters(new InputFilter[] {new InputFilter.LengthFilter(88)});	
    		name.setBackgroundColor(Color.TRANSPARENT);
    	}
    	
    	name.requestFocus();
    	name.setImeOptions(EditorInfo.IME_ACTION_DONE|EditorInfo.IME_FLAG_NO_EXTRACT_UI);
    	
    	FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
    	
    	if (mode == 1) flp.setMargins((int)(float)(width*0.374), (int)(float)(height*0.36), 0, 0);
    	else if ( mode == 2 ) flp.setMargins((int)(float)(width*0.02), (int)(float)(height*0.10), 0, 0);
    	else if ( mode == 3 ) flp.setMargins(0, 0, 0, 0);	
    	else if ( mode == 4 ) flp.setMargins((int)(float)(width*0.225), (int)(float)(height*0.30), 0, 0);
    	else if ( mode == 5 ) flp.setMargins((int)(float)(width*0.374), (int)(float)(height*0.36), 0, 0);
    	else if ( mode == 6 ) flp.setMargins((int)(float)(width*0.05), (int)(float)(height*0.01), 0, 0);
    	
    	flp.gravity=Gravity.TOP;
    	fl.addView(name, flp);
    	
    	mGLView.setTextField(name);
    	mGLView.openIMEKeyboard();
    	
    	name.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
 
 
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); 
                imm.hideSoftInputFromWindow(name.getWindowToken(), 0);

                if (mode == 1) {
	                if (name.getText().toString().equals("") || name.getText().toString().equals(null)) {
	                	
	    			}
	                else {
	                	JNIHspMgr.sharedJNIHspMgr().JNI_retNickName(name.getText().toString());
	                }
                } else if (mode == 3) {
                	if (name.getText().toString().equals("") || name.getText().toString().equals(null)) {
                		name.setText(" ");
	    			}
	                
	                JNIHspMgr.sharedJNIHspMgr().JNI_retMyDiaryMent(name.getText().toString());
                } else if (mode == 4) {
                	if (name.getText().toString().equals("") || name.getText().toString().equals(null)) {
	                	
	    			}
	                else {
	                	JNIHspMgr.sharedJNIHspMgr().JNI_retCouponNum(name.getText().toString());
	                }
                } else if (mode == 5) {
                	if (name.getText().toString().equals("") || name.getText().toString().equals(null)) {
	                	
	    			}
	                else {
	                	JNIHspMgr.sharedJNIHspMgr().JNI_retSendRecommender(name.getText().toString());
	                }
                }
 
               if (actionId == EditorInfo.IME_ACTION_DONE)             //when DONE pressed   
               {   
                  Log.d("IME_ACTION_DONE", "IME_ACTION_DONE"+v);
                  
               }else if (actionId == EditorInfo.IME_ACTION_NEXT) {    //when NEXT pressed
                  Log.d("IME_ACTION_NEXT", "IME_ACTION_NEXT"+v);
                  return true;
 
               } else {
            	   if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) { //when Enter key pressed
                   Log.d("KEYCODE_ENTER", "KEYCODE_ENTER");
                   if (mode == 1 || mode == 2 || mode == 5 || mode == 6) {
                   		
                   }	               
	               else if (mode == 4) {
	               		name.setText("");
	               }
                   return true;
               } else if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_BACK) { //when Back key pressed
                   Log.d("KEYCODE_BACK", "KEYCODE_ENTER");
               }
               }
 
                   return false;
            }
         });
        
    }
    
    public void CloseKeyBoard()
    {
		if (name != null)
		{
			
		   Log.d("name.getText().toString().length()", "name.getText().toString().length()"+name.getText().toString().length());
		   InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); 
		   imm.hideSoftInputFromWindow(name.getWindowToken(), 0);
		   FrameLayout fl = (FrameLayout)findViewById(R.id.gameLayout);
	    		fl.removeView(name);
	    		name = null;
			
		}
    }
    
    public int GetTextFieldLength()
    {

    	if (name != null)
    		return name.getText().toString().length();
    	else
    		return 0;
    }
    
    public void kakaoSetNickName()
    {
		// 카카오 닉네임 세팅
  		if (name != null) JNIHspMgr.sharedJNIHspMgr().JNI_retNickName(name.getText().toString());
    }
    

    public void SendSearchNickname()
    {
		// 닉네임 중복 체크
    	if (name != null)
    		if (name.getText().toString().length() > 1)
    			JNIHspMgr.sharedJNIHspMgr().JNI_searchNickName(name.getText().toString());
    }
    
    
    public void SetNicknameWithCheck()
    {
		// 닉네임 중복 체크
    	if (name != null)
    		if (name.getText().toString().length() > 1)
    			JNIHspMgr.sharedJNIHspMgr().JNI_setNicknameWithCheck(name.getText().toString());
    }
    
    
    public void SendCouponNum()
    {
    	if (name != null)
    	{
    		if (name.getText().toString().length() > 1) 
    		{
    			mGLView.closeIMEKeyboard();
    			mGLView.requestFocus();
    			
    			JNIHspMgr.sharedJNIHspMgr().JNI_retCouponNum(name.getText().toString());
    			name.setText("");
    		}
    	}
    }

    public void SendRecommender()
    {
    	if (name != null)
    	{
    		if (name.getText().toString().length() > 1) 
    		{
    			mGLView.closeIMEKeyboard();
    			mGLView.requestFocus();
    			
    			JNIHspMgr.sharedJNIHspMgr().JNI_retSendRecommender(name.getText().toString());
    			name.setText("");
    		}
    	}
    					
    }
    
	public void eeafAdInit()
	{
		Log.d("EEAF", "eeafAdInit");
		SharedPreferences pref = getSharedPreferences("pref", 0);
		boolean eeafAdIsOK = pref.getBoolean("EEAF_IS_OK", true);
		
		if(eeafAdIsOK){
			try {
				Log.d("EEAF", "getDeviceId");
				TelephonyManager mgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
				if ( mgr.getDeviceId() == null )
					Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
				
			} catch (Exception e) {
				Log.d("EEAF", "Failed getDeviceId");
			}
			
			SharedPreferences.Editor editor = pref.edit();
			editor.putBoolean("EEAF_IS_OK", false);
			editor.commit(); 
		}		
	}
	
	public void eeafSendConversion(int destination, int sales)
	{
		String uid = JNIHspMgr.sharedJNIHspMgr().JNI_retSocialId();
		Log.d("EEAF", "destination:"+destination+", sales:"+sales+", uid:"+uid);
		
		if (sales <= 0)
			EeafSdkMain.sendConversion(this, String.valueOf(destination), uid);
		else
			EeafSdkMain.sendConversion(this, String.valueOf(destination), uid, sales);
	}
	
	public void eeafWithdrawal()
	{
		Log.d("EEAF", "eeafWithdrawal");
		EeafSdkMain.sendWithdrawal(this);
	}
	
	@Override
    public void OnClickedPopicon() {
		
	}

	@Override
	public void OnClosedAdPage() {
		
	}

	@Override
	public void OnClosedCouponWindow() {
		
	}
	
	@Override
	public void OnCompletedEvent() {
		
	}

	@Override
	public void OnRequestedGetPopicon(IRequestGetPopiconResult result) {		
	}

	@Override
	public void Onpopicon_info(String s, Bitmap bitmap) {
	}

	boolean verifyDeveloperPayload(Purchase purchase) {
		return true;
	}
	
	private Bitmap GetImageFromURL(String strImageURL)
	{
		Log.d("exitpopup", "GetImageFromURL");
		Bitmap bmImg = null;
		URL myFileUrl =null;

		try
		{
			myFileUrl = new URL(strImageURL);
			URLConnection conn = myFileUrl.openConnection();
			
			conn.connect();
            int nSize = conn.getContentLength();
            // 길이를 알 수 없는 응답은 기본 버퍼 크기로 읽음
            BufferedInputStream bis = nSize > 0
            		? new BufferedInputStream(conn.getInputStream(), nSize)
            		: new BufferedInputStream(conn.getInputStream());
            bmImg = BitmapFactory.decodeStream(bis);
            bis.close();
		}
		catch( Exception e ) {
	           e.printStackTrace();
	       }
		
		return bmImg;
	}
	
	ScreenUnlockReceiver scrUnlockReceiver;

	private class ScreenUnlockReceiver extends BroadcastReceiver {
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("android.intent.action.USER_PRESENT")) {
				mGLView.onResume();
				if(scrUnlockReceiver != null){
		        	unregisterReceiver(scrUnlockReceiver);
		        	scrUnlockReceiver = null;
		        }
			}
		}
	}
	
}
