/*
 * Gathers static bridge methods for device details, URLs, media scanning, purchases, keyboard and
 * popup UI, analytics events and offer walls, and declares the methods implemented in native code.
 * The static methods that touch the activity reach it through the singleton. So sharedJNIHspMgr
 * must run first, after FlowerChefJP.activity is set, because the constructor copies that
 * reference. UI work is posted with runOnUiThread and the wrapper returns true at once, so true
 * only means the task was queued. Methods that return a value run on the caller's thread: device
 * IDs, version, free memory and text length.
 */
package com.dorrotro.FLOWERCHEFJP;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.igaworks.adbrixtracersdk.interfaces.ADBrixManager;
import com.igaworks.adpopcorn.interfaces.AdPOPcornLauncher;
import com.dorrotro.FLOWERCHEFJP.kakao.common.C;

import java.io.File;
import java.util.UUID;

public class JNIHspMgr {
	/**
	 * Created lazily by sharedJNIHspMgr; the static helpers dereference it, so calling them before
	 * that first call throws NullPointerException.
	 */
	private static JNIHspMgr _mySingleton;
	/**
	 * Copied once from FlowerChefJP.activity in the constructor; a later change to that static
	 * field is not seen here.
	 */
	private FlowerChefJP	_activity= null;
	
	private static String _JNIHspMgr_TAG = "HHBREAD_ JNIHspMgr";
	
	private boolean _init = false;
	
	private SingleMediaScanner _singleMediaScanner = null;
	
	private long		_KakaoInviter;
	
	private JNIHspMgr() {
		super();
		_KakaoInviter = 0;
		_activity = FlowerChefJP.activity;
	}
	
	/**
	 * The null check is not synchronized, so the first call should come from a single thread to
	 * get exactly one instance.
	 */
	static public JNIHspMgr sharedJNIHspMgr() {
		if (_mySingleton == null) {
			_mySingleton = new JNIHspMgr();
		}
		return _mySingleton;
	}
	
	public void JNIinit(){
		
		if(_init == true )
			return;
		
		 JNI_init();
		 
		 // The flag is set only after JNI_init returns, so if the native call throws, the next
		 // JNIinit tries again.
		 _init = true;
	}
	
	// Request Information
	public static String getModel() 
	{
		return  Build.MODEL;	
    }
	
	// 기기ID: ANDROID_ID, 단말기 ID, SIM 시리얼의 해시로 UUID를 만든다.
	public static String getDeviceID() 
	{
		TelephonyManager tm = (TelephonyManager) _mySingleton._activity.getSystemService(Context.TELEPHONY_SERVICE);

		final String tmDevice, tmSerial, androidId;

	    // Concatenating with "" turns a null result into the text "null", so a missing ID still
	    // hashes to a fixed number instead of throwing.
	    tmDevice = "" + tm.getDeviceId();

	    tmSerial = "" + tm.getSimSerialNumber();

	    androidId = "" + android.provider.Settings.Secure.getString(_mySingleton._activity.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);

	    // The int hashes widen to long: the ANDROID_ID hash fills the most-significant half, and
	    // the least-significant half ORs the device-ID hash shifted left 32 bits with the SIM
	    // serial hash.
	    UUID deviceUuid = new UUID(androidId.hashCode(), ((long)tmDevice.hashCode() << 32) | tmSerial.hashCode());

	    return deviceUuid.toString();
    }	
	
	/**
	 * 단말기 ID
	 * @return 단말기 ID, 없으면 ANDROID_ID
	 */
	public static String  getIMEI() {
		TelephonyManager tm = (TelephonyManager)_mySingleton._activity.getSystemService(Context.TELEPHONY_SERVICE);
	    String  imei      = tm.getDeviceId();
        
	    //단말기 ID가 없으면 ANDROID_ID를 쓴다.
	    if( null == imei )
	    {
	    	imei = Settings.Secure.getString(_mySingleton._activity.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID); 
	    	Log.d("IMEICHECK", "Secure.getString(thi =="+imei);
	    }
	    
	    return imei;
	}
	

	public static boolean openUrl(String  url){
		// startActivity runs on the caller's thread and is not caught, so a URI no app can open
		// throws instead of returning false.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		_mySingleton._activity.startActivity(intent);
		return true;
	}
	
	public static String getGCMRegistrationId()
	{
		// The token can be null before one has been issued; the log records only whether a token
		// exists, never its value.
		String firebaseToken = FirebaseInstanceId.getInstance().getToken();
		Log.d("Firebase", "token received: " + (firebaseToken != null));
		return firebaseToken;
	}
	
	public native void   JNI_init();
	
	public static boolean singleMediaScanner(String filePath){
		// Replaces any earlier scanner on every call and returns whatever scanFile reports.
		_mySingleton._singleMediaScanner = new SingleMediaScanner();

		return _mySingleton._singleMediaScanner.scanFile(filePath);
	}
	
	public static String  getAndroidVersion(){
		return Build.VERSION.RELEASE;
	}
	
	public static boolean refreshMediaStorage(){
		// API 19 and above broadcast ACTION_MEDIA_SCANNER_SCAN_FILE, older versions
		// ACTION_MEDIA_MOUNTED, both for the external storage root as a file URI; the result is
		// true whatever the broadcast does.
		_mySingleton._activity.sendBroadcast(
				new Intent(Build.VERSION.SDK_INT >= 19 ? Intent.ACTION_MEDIA_SCANNER_SCAN_FILE : Intent.ACTION_MEDIA_MOUNTED,
						   Uri.parse("file://" + Environment.getExternalStorageDirectory()))
		);
		 return true;
	}
	
	
	public static boolean buyCashItemInGoogleStore(String productId,String price ){
		Log.d("cocos2d-x debug", "buyCashItemInGoogleStore:"+productId+"::"+price);
		// The first argument is always the literal "item"; productId and price pass through
		// unchanged, and true is returned without waiting for the purchase.
		_mySingleton._activity.purchaseItem("item", productId, price);

		return true;
	}
	
	public static boolean showPopupMovieJNI(final String filename) {
		
		_mySingleton._activity.runOnUiThread(new Runnable() {
			public void run() {
					_mySingleton._activity.showPopupMovie(filename);
			}
		});
		return true;	
	}  
	
	public static boolean stopPopupMovieJNI() {
		
		_mySingleton._activity.runOnUiThread(new Runnable() {
			public void run() {
					_mySingleton._activity.stopPopupMovie();
			}
		});
		return true;	
	} 
	
	public static String getKakaoPartyId(){
		
		return C.CLIENT_ID;
	}
	
	/**
	 * Passes a result code and five strings to native code.
	 */
	public native void JNI_purchaseResult(int result, String item, String orderID, String marketPlayId, String imageUrl, String sig);
	public static int GetTextFieldLength(){
		// Calls the activity on the caller's thread instead of posting a Runnable, because a
		// posted task could not hand the int back as the return value.
		return _mySingleton._activity.GetTextFieldLength();
	}
	public static boolean kakaoSetNickName(){
		_mySingleton._activity.runOnUiThread(new Runnable() {
			public void run() {
					_mySingleton._activity.kakaoSetNickName();
			}
		});
		return true;
	}
	public static boolean SendSearchNickname(){
		_mySingleton._activity.runOnUiThread(new Runnable() {
			public void run() {
					_mySingleton._activity.SendSearchNickname();
			}
		});
		return true;
	}
	public static boolean SetNicknameWithCheck(){
		_mySingleton._activity.runOnUiThread(new Runnable() {
			public void run() {
					_mySingleton._activity.SetNicknameWithCheck();
			}
		});
		return true;
	}
	
	/**
	 * Each of these passes one string to native code.
	 */
	public native void JNI_retNickName(String nickname);
	public native void JNI_searchNickName(String nickname);
	public native void JNI_setNicknameWithCheck(String nickname);
	public native void JNI_retCouponNum(String couponName);
	public native void JNI_retSendRecommender(String recommender);
	public static boolean OpenKeyBoardRecommender(){
		_mySingleton._activity.runOnUiThread(new Runnable() {
			public void run() {
					// Text box kind 5; the sibling helpers use 1 for nickname, 2 for find-friend,
					// 3 for diary, 4 for coupon and 6 for guest book, and only kind 3 passes text.
					_mySingleton._activity.OpenKeyBoardTextBox(5,null);
			}
		});
		return true;
	}
	
	public static boolean OpenKeyBoardNickName(){
		_mySingleton._activity.runOnUiThread(new Runnable() {
			public void run() {
					_mySingleton._activity.OpenKeyBoardTextBox(1,null);
			}
		});
		return true;
	}
	
	public static boolean OpenKeyBoardFindFriend(){
		_mySingleton._activity.runOnUiThread(new Runnable() {
			public void run() {
					_mySingleton._activity.OpenKeyBoardTextBox(2,null);
			}
		});
		return true;
	}
	
	public static boolean CloseKeyBoard(){
		_mySingleton._activity.runOnUiThread(new Runnable() {
			public void run() {
					_mySingleton._activity.CloseKeyBoard();
			}
		});
		return true;
	}
	
	public static boolean OpenKeyBoardMyDiary(final String IntorSay){
		_mySingleton._activity.runOnUiThread(new Runnable() {
			public void run() {
					// IntorSay is the initial text, captured as final so the Runnable can read it
					// when the UI thread runs it.
					_mySingleton._activity.OpenKeyBoardTextBox(3,IntorSay);
			}
		});
		return true;
	}
	
	public static boolean SendGuestBookMessage(){
		_mySingleton._activity.runOnUiThread(new Runnable() {
			public void run() {
					_mySingleton._activity.SendGuestBook();
			}			
		});			
		return true;
	}
	
	public static boolean OpenKeyBoardCoupon(){
		_mySingleton._activity.runOnUiThread(new Runnable() {
			public void run() {
					_mySingleton._activity.OpenKeyBoardTextBox(4,null);
			}
		});
		return true;
	}
	
	public static boolean OpenKeyBoardGuestBook(){
		_mySingleton._activity.runOnUiThread(new Runnable() {
			public void run() {
					_mySingleton._activity.OpenKeyBoardTextBox(6,null);
			}			
		});			
		return true;
	}
	
	public static boolean showAgreeMent(){
		_mySingleton._activity.runOnUiThread(new Runnable() {
			public void run() {
				_mySingleton._activity.showAgreeMent();				
			}			
		});			
		return true;
	}
	
	public static boolean HideAgreeMent(){
		_mySingleton._activity.runOnUiThread(new Runnable() {
			public void run() {
				_mySingleton._activity.HideAgreeMent();				
			}			
		});
		return true;
	} 
	
	public static boolean SendCouponNumJNI(){
		_mySingleton._activity.runOnUiThread(new Runnable() {
			public void run() {
					_mySingleton._activity.SendCouponNum();
			}
		});
		return true;
	}
	public static boolean SendRecommenderJNI(){
		_mySingleton._activity.runOnUiThread(new Runnable() {
			public void run() {
					_mySingleton._activity.SendRecommender();
			}
		});
		return true;
	}
	public native void JNI_retGuestBookMessage(String GuestBookMessage);
	
	public native int JNI_getTextFieldLength();
	
	public native void JNI_refreshUI();
	
	public native void JNI_retMyDiaryMent(String DiaryMent);
	
	public native void JNI_movieEnd();
	
	// 앱의 version name 반환.
	public static String getClientVersion()
	{
		// Stays null if the package lookup throws, so both the log line and the return value show
		// null.
		String version = null;
		 try {
			String pName = _mySingleton._activity.getPackageName();
			PackageInfo pInfo =  _mySingleton._activity.getPackageManager().
				        getPackageInfo(pName, 0);

			// versionName is the version name string, not the integer versionCode.
			version = pInfo.versionName;
				
		} catch (PackageManager.NameNotFoundException e) {
			// 버전을 못 구하면 null 반환.
		}
		
		 Log.d(_JNIHspMgr_TAG, "version-----[" + version);
		 return version;
		
	}
	
	public native void JNI_permissionCheckComplete();
	
	// 내부 저장소 남은 용량(MB).
	public static long getFree_InternalMemory()
	{
		 File path = Environment.getDataDirectory();
		 StatFs stat = new StatFs(path.getPath());
		 // getBlockSize and getAvailableBlocks return int; storing both in long variables makes
		 // the product a long multiplication, so large volumes do not overflow.
		 long blockSize = stat.getBlockSize();
		 long availableBlocks = stat.getAvailableBlocks();
		 // Integer division floors at each step: 1,000,000 available blocks of 4096 bytes are
		 // 4,096,000,000 bytes, then 4,000,000 KB, then 3906 MB.
		 return (availableBlocks * blockSize) / 1024 / 1024;
	}
    
	// 앱종료.
	public static boolean closeApplication(){
		_mySingleton._activity.runOnUiThread(new Runnable() {
			public void run() {
				_mySingleton._activity.closeApplication();
			}
		});
		 return true;
	}
	
	public native void JNI_retSavePhoto(String path);
	
	//앨범을 열어주는 함수
	public static boolean OpenPhotoAlbumJNI()
	{
		_mySingleton._activity.runOnUiThread(new Runnable() {
			public void run() {
				_mySingleton._activity.OpenPhotoAlbum();
			}
		});
		 return true;
	}

	//adbrix 관련 부분
	public static void AdbCheckStep(int index)
	{
		 // Every index is logged, but only 2 through 9 send a first-time-experience event; any
		 // other index, such as 0, 1 or 10, matches no case and sends nothing.
		 Log.d(_JNIHspMgr_TAG, "AdbCheckStep---사용안함.-131128-[" + index);
		 switch(index){
		 case 2:
			 ADBrixManager.firstTimeExperience("CharacterCreationSave");
		 break;
		 case 3:
			 ADBrixManager.firstTimeExperience("IntroMoveComplete");
		 break;
		 case 4:
			 ADBrixManager.firstTimeExperience("TutorialStepOneComplete");
				 break;
		 case 5:
			 ADBrixManager.firstTimeExperience("TutorialStepTwoComplete");
			 break;
		 case 6:
			 ADBrixManager.firstTimeExperience("TutorialStepThreeComplete");
			 break;
		 case 7:
			 ADBrixManager.firstTimeExperience("TutorialStepFourComplete");
			 break;
		 case 8:
			 ADBrixManager.firstTimeExperience("TutorialStepFiveComplete");
			 break;
		 case 9:
			 ADBrixManager.firstTimeExperience("TutorialStepSixComplete");
			 break;
		 }
	}
	
	public static boolean eeafAdInit() {
		_mySingleton._activity.runOnUiThread(new Runnable() {
			public void run() {
				_mySingleton._activity.eeafAdInit();
			}
		});
		return true;
	}
	
	/**
	 * Unlike its siblings this returns nothing, so there is no queued flag for the caller.
	 */
	public static void eeafSendConversion(final int _productId, final int price) {
		_mySingleton._activity.runOnUiThread(new Runnable() {
			public void run() {
				_mySingleton._activity.eeafSendConversion(_productId, price);
			}
		});
	}
	
	public static boolean eeafWithdrawal() {
		_mySingleton._activity.runOnUiThread(new Runnable() {
			public void run() {
				_mySingleton._activity.eeafWithdrawal();
			}
		});
		return true;
	}	
	
	/**
	 * Returns true without showing anything, so callers see success with no banner.
	 */
	public static boolean ShowAdmobBanner(){
		// 광고 없음.
		 return true;
	}
	
	public static boolean HideAdmobBanner(){
		// 광고 없음.
		 return true;
	}
	
	public static boolean ShowAdmobFull(){
		// 광고 없음.
		_mySingleton._activity.runOnUiThread(new Runnable() {
			public void run() {
			}
		});
		 return true;
	}
	
	public static boolean HideAdmobFull(){
		// 광고 없음.
		_mySingleton._activity.runOnUiThread(new Runnable() {
			public void run() {
			}
		});
		 return true;
	}
	
	public static boolean linkAdPOPcornLauncher(final String user_id){
		_mySingleton._activity.runOnUiThread(new Runnable() {
			// setUsn runs before openOfferWall in the same UI-thread task, so the user id is set
			// by the time the offer wall opens.
			public void run() {
				AdPOPcornLauncher.setUsn(_mySingleton._activity, user_id);
				AdPOPcornLauncher.openOfferWall(_mySingleton._activity);
			}
		});
		 return true;
	}
	
	public native String JNI_retSocialId();
	
	// 크로스 프로모션 아이콘 가져오기 
	public native String JNI_getCrossImg();
	
	// 크로스 프로모션 주소 가져오기 
	public native String JNI_getCrossUrl();
}
