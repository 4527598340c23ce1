package com.dorrotro.FLOWERCHEFJP;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.ViewManager;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.VideoView;

import com.igaworks.adbrixtracersdk.interfaces.ADBrixManager;
import com.igaworks.adpopcorn.interfaces.AdPOPcornLauncher;
import com.igaworks.adpopcorn.interfaces.IAdPOPcornEventListener;
import com.dorrotro.FLOWERCHEFJP.kakao.common.MessageUtil;
import com.dorrotro.billing.util.IabHelper;
import com.dorrotro.billing.util.IabResult;
import com.dorrotro.billing.util.Inventory;
import com.dorrotro.billing.util.Purchase;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxEditText;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class FlowerChefJP extends Cocos2dxActivity implements IAdPOPcornEventListener{

    // Resumes rendering once the user unlocks the screen, then unregisters itself.
    private class ScreenUnlockReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_USER_PRESENT)) {
                mGLView.onResume();
                if (scrUnlockReceiver != null) {
                    unregisterReceiver(scrUnlockReceiver);
                    scrUnlockReceiver = null;
                }
            }
        }
    }

	// Notifications
	public static int NORIFY_ID_FIRST = 99;
	public static int NOTIFY_ID_LAST =  99;
	public static String PROJECT_ID = "YOUR_GCM_PROJECT_ID";
	public static Context mContext = null;
	
    public static final String TAG = "FlowerChefJP";
	public static FlowerChefJP activity = null;
	public static final String LOG_TAG = "FlowerChefJP";
	public static Handler handler;

    private static final int PICK_FROM_ALBUM = 1;
    static final int RC_REQUEST = 10001;

    String _videoFileName;
    private Cocos2dxGLSurfaceView mGLView;
    IabHelper mHelper;
    public Cocos2dxEditText name = null;

	private boolean billState = false;
  	private boolean newPhotoState = false;
    private boolean IsAlbumWork = false;
    private Uri mImageCaptureUri;

    private ScrollView agreeMentScroll1 = null;
    private ScrollView agreeMentScroll2 = null;
    private TextView agreeMentText1 = null;
    private TextView agreeMentText2 = null;

  	String deviceId = null;
    public final int REQUEST_PHONE_STATE = 1;

    VideoView _videoView = null;
    boolean videoPlaying = false;

    Dialog _popupDialog = null;
    ScreenUnlockReceiver scrUnlockReceiver = null;

	static {
		System.loadLibrary("game");	
    }
	public  static int g_startCount = 0;
	public  static int viewCount = 0;

    // Consumes every owned item whose payload verifies.
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        @Override
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            Log.d(TAG, "Query inventory finished. (result:" + result.getMessage() + "||| mResponse:" + result.getResponse() + ")");
            if (result.isFailure()) {
                return;
            }

            Log.d(TAG, "Query inventory was successful.");
            String[] skus = { "flowerchefjp.item.1", "flowerchefjp.item.2", "flowerchefjp.item.3",
                    "flowerchefjp.item.4", "flowerchefjp", "flowerchefjp.item.6" };
            for (int i = 0; i < skus.length; i++) {
                Purchase purchase = inventory.getPurchase(skus[i]);
                if (purchase != null) {
                    Log.d(TAG, "Purchase sku:" + purchase.getSku());
                }
                if (purchase != null && verifyDeveloperPayload(purchase)) {
                    mHelper.consumeAsync(inventory.getPurchase(skus[i]), mConsumeFinishedListener);
                }
            }
        }
    };

    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        @Override
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            Log.d(TAG, "Purchase finished: " + result + ", purchase: " + purchase);
            billState = false;

            if (result.isFailure()) {
                // -1005: the user cancelled the purchase
                if (result.getResponse() == -1005) {
                    Log.d(TAG, "사용자 구매 취소.");
                    JNIHspMgr.sharedJNIHspMgr().JNI_purchaseResult(1, null, null, null, null, null);
                    return;
                }
                Log.d(TAG, "구매실패-111111.");
                JNIHspMgr.sharedJNIHspMgr().JNI_purchaseResult(1, null, null, null, null, null);
                return;
            }

            Log.d(TAG, "-- Purchase successful.[[[" + purchase.getSku() + "].......[" + purchase.getSignature() + "]");
            mHelper.consumeAsync(purchase, mConsumeFinishedListener);
            JNIHspMgr.sharedJNIHspMgr().JNI_purchaseResult(0, purchase.getSku(), purchase.getDeveloperPayload(),
                    purchase.getOrderId(), purchase.getSignature(), purchase.getOriginalJson());
        }
    };

    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        @Override
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            Log.d(TAG, "Consumption finished. Purchase: " + purchase + ", result: " + result);
            result.isSuccess();
            Log.d(TAG, "End consumption flow.");
        }
    };

 	@Override
    protected void onCreate(final Bundle savedInstanceState) {
    	Log.d("cocos2d-x debug"," onCreate() ");
        super.onCreate(savedInstanceState);
		activity = this;
		mContext = getApplicationContext();
		super.setPackageName(this.getApplication().getPackageName());
		setContentView(R.layout.game_layout);
		mGLView = (Cocos2dxGLSurfaceView) findViewById(R.id.game_gl_surfaceview);


        if (Build.VERSION.SDK_INT >= 23) {
            if (this.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) initCreate();
            else this.requestPermissions(new String[] { Manifest.permission.READ_PHONE_STATE }, 1);
        } else {
            initCreate();
        }
	}

	@Override
	@SuppressLint("NewApi")
	public void onRequestPermissionsResult(final int requestCode, final String permissions[], final int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) {
			case REQUEST_PHONE_STATE:
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) initCreate();
				else closeApplication();
				break;
			default:

				break;
		}
	}


	public void initCreate() {
        /* init JNI */
        JNIHspMgr.sharedJNIHspMgr().JNIinit();

        /* kakao */
        KakaoJniMgr.sharedKakaoJniMgr();

        /* adbrix */
   		ADBrixManager.startSession(this);

		AdPOPcornLauncher.initAdPOPcorn(this);
		// Activity 방향 전환 허용 설정을 합니다.
		AdPOPcornLauncher.setSensorLandscapeEnable(this, true);
		// Activity에서 AdPOPcorn Activity로의 전환 시 연출을 제어 설정을 합니다.
		AdPOPcornLauncher.useBridgeDialogPage(this, true);
		// Event Listener를 설정합니다.
		AdPOPcornLauncher.setAdEventListener(this,this);


    /* google purchase check */
        /* base64EncodedPublicKey should be YOUR APPLICATION'S PUBLIC KEY
		 * (that you got from the Google Play developer console). This is not your
		 * developer public key, it's the *app-specific* public key.
		 *
		 * Instead of just storing the entire literal string here embedded in the
		 * program,  you should hide this key from programmatic access of your
		 * app's binary file. A good method of doing this is to construct the
		 * key here by concatenating various segments of the key together. */
        Intent intent = getIntent();
        if (intent != null && Intent.ACTION_VIEW.equals(intent.getAction())) {
            Log.i(TAG, "onNewIntent memberno="+intent.getData().getQueryParameter("memberno"));
        }
        String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

        // Create the helper, passing it our context and the public key to verify signatures with
        Log.d(TAG, "Creating IAB helper.");
        mHelper = new IabHelper(this, base64EncodedPublicKey);

        // enable debug logging (for a production application, you should set this to false).
        mHelper.enableDebugLogging(true);

        // Start setup. This is asynchronous and the specified listener
        // will be called once setup completes.
        Log.d(TAG, "Starting setup.");
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            @Override
            public void onIabSetupFinished(IabResult result) {
                Log.d(TAG, "Setup finished.");

                if (!result.isSuccess()) {
                    // Oh noes, there was a problem.
                    return;
                }

                // IAB is fully set up. Now, let's get an inventory of stuff we own.
                Log.d(TAG, "Setup successful. Querying inventory.");
                mHelper.queryInventoryAsync(mGotInventoryListener);
            }
        });

		// 디바이스 id
		TelephonyManager mgr = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
		deviceId = "" + mgr.getDeviceId();

		// ALLOW NETWORKS ON LOGIN
        if (Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if(newPhotoState) {
            try {
                File original_file = null;
                Bitmap photo;
                boolean cpoy_file = false;

                mImageCaptureUri = intent.getData();
                original_file = getImageFile(mImageCaptureUri);
                mImageCaptureUri = createSaveCropFile();
                File copy_file = new File(mImageCaptureUri.getPath());
                boolean bSuccessFlag = true;
                try {
                    cpoy_file = copyFile(original_file, copy_file);
                    if( original_file == null ) throw new IOException ("cpoy_file, original_file");
                    Log.d("onActivityResult", ""+cpoy_file);

                    AssetFileDescriptor fd = getContentResolver().openAssetFileDescriptor( intent.getData() , "r");
                    Log.d("onActivityResult", "-----1");

                    BitmapFactory.Options options = new BitmapFactory.Options();
                    Log.d("onActivityResult", "-----2");
                    options.inSampleSize = 2; //low resolution

                    photo = BitmapFactory.decodeFileDescriptor( fd.getFileDescriptor(), null, options );

                    if( photo == null ) throw new IOException ("Missing file Bitmap");

                    Log.d("onActivityResult", "-----3");

                    FileOutputStream fos = null;
                    Bitmap orgBitmap = null;
                    Bitmap squaredBitmap = null;

                    Log.d("onActivityResult", "-----4");

                    fos = new FileOutputStream( copy_file );

                    // 사각형으로 crop 하고 resize한 후 파일은 jpg로 생성합니다.
                    int width = photo.getWidth();
                    int height = photo.getHeight();

                    orgBitmap = photo;

                    if (width < height) {
                        squaredBitmap = Bitmap.createBitmap(orgBitmap, 0,
                                (height - width) / 2, width, width);
                    } else if (width > height) {
                        squaredBitmap = Bitmap.createBitmap(orgBitmap, (width - height) / 2,
                                0, height, height);
                    } else {
                        squaredBitmap = Bitmap.createBitmap(orgBitmap, 0, 0, height, height);
                    }

                    Bitmap resizedBitmap = Bitmap.createScaledBitmap(squaredBitmap, 110, 110, true);
                    resizedBitmap.compress(Bitmap.CompressFormat.JPEG, 70, fos); // 사진 하나가 아닌 사진이 저장되는 파일틀이 jpg라는 뜻
                } catch (IOException e) {
                    Log.d("onActivityResult", "err222");
                    bSuccessFlag = false;

                    SendOpenPhotoAlbum("");
                    MessageUtil.toast(getApplicationContext(),"사진을 불러 오는데 실패 했습니다!");
                }

                if( bSuccessFlag == true ) {
                    Log.d("onActivityResult", "SendOpenPhotoAlbum------");
                    SendOpenPhotoAlbum(copy_file.getPath());
                }

                Log.d("onActivityResult", "" + copy_file.getPath());
            }catch(Exception e) {
                Log.d("onActivityResult", "Exception");
            }
        }

		if ( !billState && !IsAlbumWork ) {
			// 카카오톡 앱에서 받은 활동결과를 Callback에 등록한다.
			KakaoJniMgr.sharedKakaoJniMgr().HHB_facebookOnActivityResult(requestCode, resultCode, intent);
		}
		IsAlbumWork = false;

        Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + intent);

        // Pass on the activity result to the helper for handling
        if (!mHelper.handleActivityResult(requestCode, resultCode, intent)) {
            // not handled, so handle it ourselves (here's where you'd
            // perform any handling of activity results not related to in-app
            // billing...
            super.onActivityResult(requestCode, resultCode, intent);
        }
        else {
            Log.d(TAG, "onActivityResult handled by IABUtil.");
        }
    }

	private Uri createSaveCropFile() {
        Uri uri;
        String url = "myPic.jpg";
        File dir = new File("/data/data/com.dorrotro.FLOWERCHEFJP/cache/userPhoto/", url);

        uri = Uri.fromFile(dir);
        return uri;
    }

    private File getImageFile(Uri uri) {
        String[] projection = { MediaStore.Images.Media.DATA };
        Cursor mImageCursor = null;

        Uri images = uri;

        if(images == null) {
            images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        }
        mImageCursor = getContentResolver().query(images, projection, null, null, MediaStore.Images.ImageColumns.DATE_MODIFIED + " desc");

        if (mImageCursor != null && mImageCursor.getCount() >= 1){

            String imagePath;

            int column_index_data = mImageCursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA);
            mImageCursor.moveToFirst();
            imagePath = mImageCursor.getString(column_index_data);
            if (mImageCursor != null) {
                mImageCursor.close();
                mImageCursor = null;
            }
            Log.d("onActivityResult", "---------" + imagePath);
            return new File(imagePath);
        }

        return null;

    }

    // copy file
    public static boolean copyFile(File src, File dst) {
        boolean result = true;
        try {
            InputStream in = new FileInputStream(src);
            try {
                result = copyToFile(in, dst);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            result = false;
        }
        return result;
    }

    private static boolean copyToFile(InputStream in, File dst) {
        try {
            OutputStream out = new FileOutputStream(dst);
            try {
                // Transfer bytes from in to out
                byte[] buf = new byte[4096];
                int len;
                while ((len = in.read(buf)) >= 0) {
                    out.write(buf, 0, len);
                }
            } finally {
                out.close();
            }
        } catch (IOException e) {
            return false;
        }
        return true;
    }

    @Override
    public void OnClosedOfferWallPage() {
        MessageUtil.toast(this, "네트워크 사정에 따라 보상이 지연될수 있습니다.\n감사합니다.");
        JNIHspMgr.sharedJNIHspMgr().JNI_refreshUI();
    }

    // 아이템 구매 로직
    public void purchaseItem( String itemName, String SKU, String extra ) {
        Log.d(TAG, "PurchaseItem: "+itemName +" / "+ SKU +" / "+ extra);

        billState = true;
		mHelper.launchPurchaseFlow(this, SKU, RC_REQUEST, mPurchaseFinishedListener, extra); 
	}

    /**
     * Called when the current device configuration changes.
     */
	@Override
    public void onConfigurationChanged(Configuration newConfig) {
        Log.d("cocos2d-x debug----tk", "onConfigurationChanged");
		super.onConfigurationChanged(newConfig);

        if( getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ){
	        if(_videoView != null && videoPlaying)
	        {
	        	playMove(_videoFileName); //재호출
	        }
        }
    }

    // Called when leaving the activity
    @Override
    protected void onPause() {
    	Log.d("cocos2d-x debug----tk", " onPause() ");
        super.onPause();

        ADBrixManager.endSession();

        mGLView.onPause();

		if(_videoView != null && videoPlaying)
		{
			_videoView.pause();		
		}
    }

    @Override
    protected void onResume() {
        Log.d("cocos2d-x debug----tk", " onResume() ");
        super.onResume();

        mGLView.onResume();

        ADBrixManager.startSession(getApplicationContext());

        KeyguardManager myKM = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        if( myKM.inKeyguardRestrictedInputMode() ) {

            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_USER_PRESENT);
            scrUnlockReceiver = new ScreenUnlockReceiver();
            registerReceiver(scrUnlockReceiver, filter);
        }

		if(_videoView != null && videoPlaying){
	        _videoView.stopPlayback();
	        _videoView.start();
		}
    }

    @Override
    protected void onStart() {
        Log.d("cocos2d-x debug----tk", " onStart() ");
        super.onStart();
		if(_videoView != null && videoPlaying){
			_videoView.stopPlayback();
			_videoView.start();
		}
    }

    @Override
    protected void onStop() {
        Log.d("--cocos2d-x debug----tk", " onStop() ");
        super.onStop();
		  
		if(_videoView != null && videoPlaying){
			Log.d("--cocos2d-x debug----tk", " _videoView.pause() ");
			_videoView.pause();		
		}
   }

    @Override
    protected void onDestroy() {
    	Log.d("cocos2d-x debug----tk", " onDestroy() ");
    	
        super.onDestroy();

        Log.d("cocos2d-x debug", "onDestroy");
        // dispose video
        if(_videoView != null)
        {
        	videoPlaying = false;
        	_videoView.stopPlayback();
            _videoView.setZOrderOnTop(false);
            ((ViewManager)_videoView.getParent()).removeView(_videoView);            
        	_videoView = null;

        }

        
        // destroy purchase routine
        // very important:
        Log.d(TAG, "Destroying helper.");
        if (mHelper != null) mHelper.dispose();
        mHelper = null;
    }

}
