/*
 * Runs the Cocos2d-x game screen on Android and connects it to platform services: Google Play
 * in-app billing through IabHelper, photo picking and cropping, on-screen text entry, a looping
 * popup video, an exit dialog, and ADBrix, AdPOPcorn, Kakao and EEAF calls. Results go to native
 * code through JNIHspMgr callbacks such as JNI_purchaseResult, JNI_retSavePhoto and
 * JNI_retNickName. Startup has two stages: onCreate inflates the layout, and initCreate sets up
 * billing and the SDKs only once READ_PHONE_STATE is held. The billState, IsAlbumWork and
 * newPhotoState flags let onActivityResult tell purchase, album and Kakao results apart. The
 * videoPlaying flag and the _videoView field tie the popup movie to the lifecycle callbacks.
 */
package com.dorrotro.FLOWERCHEFJP;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.MediaStore;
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
import com.igaworks.adpopcorn.interfaces.AdPOPcornLauncher;
import com.igaworks.adpopcorn.interfaces.IAdPOPcornEventListener;
import com.igaworks.adpopcorn.interfaces.IRequestGetPopiconResult;
import com.dorrotro.FLOWERCHEFJP.kakao.common.MessageUtil;
import com.dorrotro.billing.util.IabHelper;
import com.dorrotro.billing.util.IabResult;
import com.dorrotro.billing.util.Inventory;
import com.dorrotro.billing.util.Purchase;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

import jp.co.belvotor.eeafsdk.EeafSdkMain;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxEditText;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.ini4j.Ini;
import org.ini4j.InvalidFileFormatException;

/**
 * The activity also acts as the AdPOPcorn event listener, registered through setAdEventListener in
 * initCreate; of those callbacks only OnClosedOfferWallPage does any work.
 */
public class FlowerChefJP extends Cocos2dxActivity implements IAdPOPcornEventListener{

    // Resumes rendering once the user unlocks the screen, then unregisters itself.
    private class ScreenUnlockReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the user-present broadcast resumes the GL view, and it arrives after the
            // keyguard is dismissed. onResume registers this receiver only while the keyguard
            // restricts input, so the GL view gets a second onResume at unlock.
            if (intent.getAction().equals(Intent.ACTION_USER_PRESENT)) {
                mGLView.onResume();
                if (scrUnlockReceiver != null) {
                    // Unregistering and clearing the field makes the receiver fire once; a later
                    // onResume under the keyguard registers a fresh instance.
                    unregisterReceiver(scrUnlockReceiver);
                    scrUnlockReceiver = null;
                }
            }
        }
    }

	// Notifications
	public static int NOTIFY_ID_FIRST = 99;
	public static int NOTIFY_ID_LAST =  99;
	public static String PROJECT_ID = "YOUR_GCM_PROJECT_ID";
	/**
	 * Set to the application context in onCreate, so it outlives any one activity instance; it
	 * stays null until the first onCreate runs.
	 */
	public static Context mContext = null;
	
    public static final String TAG = "FlowerChefJP";
	/**
	 * Set to the current instance in onCreate and never cleared, so after a recreate it points at
	 * the newest instance.
	 */
	public static FlowerChefJP activity = null;
	public static final String LOG_TAG = "FlowerChefJP";
	public static Handler handler;

    /**
     * Request code for the album picker. onActivityResult never compares against it and uses the
     * newPhotoState flag instead.
     */
    private static final int PICK_FROM_ALBUM = 1;
    /**
     * Request code passed to launchPurchaseFlow; IabHelper.handleActivityResult uses it to pick
     * out the purchase result in onActivityResult.
     */
    static final int RC_REQUEST = 10001;

    /**
     * Resource name under res/raw of the movie on screen; onConfigurationChanged replays it, and
     * stopPopupMovie resets it to an empty string.
     */
    String _videoFileName;
    private Cocos2dxGLSurfaceView mGLView;
    IabHelper mHelper;
    /**
     * The single on-screen text field made by OpenKeyBoardTextBox. It is null whenever no field is
     * open, so each helper that reads it checks for null first.
     */
    public Cocos2dxEditText name = null;

	/**
	 * True from purchaseItem until the purchase listener runs; while it is set, onActivityResult
	 * does not forward results to the Kakao handler.
	 */
	private boolean billState = false;
  	/**
  	 * Set by OpenPhotoAlbum and cleared by SendOpenPhotoAlbum; it alone selects the photo branch
  	 * of onActivityResult.
  	 */
  	private boolean newPhotoState = false;
    /**
     * Set together with newPhotoState but cleared after every onActivityResult, so it blocks Kakao
     * forwarding only for the first result after the picker opens.
     */
    private boolean IsAlbumWork = false;
    private Uri mImageCaptureUri;

    /**
     * The two agreement scroll views and their text views exist only between showAgreeMent and
     * HideAgreeMent.
     */
    private ScrollView agreeMentScroll1 = null;
    private ScrollView agreeMentScroll2 = null;
    private TextView agreeMentText1 = null;
    private TextView agreeMentText2 = null;

  	/**
  	 * Filled in initCreate by string concatenation, so a null device id becomes the text "null"
  	 * rather than a null reference.
  	 */
  	String deviceId = null;
    /**
     * Request code for the READ_PHONE_STATE prompt. It is a compile-time constant, which the case
     * label in onRequestPermissionsResult needs.
     */
    public final int REQUEST_PHONE_STATE = 1;

    /**
     * The popup movie view and whether it should play; the lifecycle callbacks touch the video
     * only when both are set.
     */
    VideoView _videoView = null;
    boolean videoPlaying = false;

    /**
     * Exit dialog built when the back key is released; the cancel button dismisses it and clears
     * this field.
     */
    Dialog _popupDialog = null;
    /**
     * Non-null only while a ScreenUnlockReceiver is registered.
     */
    ScreenUnlockReceiver scrUnlockReceiver = null;

	static {
		// Loads the native library libgame.so when the class is initialised, before any instance
		// exists, so native methods can bind before onCreate runs.
		System.loadLibrary("game");	
    }
	public  static int g_startCount = 0;
	public  static int viewCount = 0;

    // Consumes every owned item whose payload verifies.
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        @Override
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            Log.d(TAG, "Query inventory finished. (result:" + result.getMessage() + "||| mResponse:" + result.getResponse() + ")");
            // On a failed query nothing is consumed; owned items stay owned until the next
            // successful query, which starts only from initCreate's setup callback.
            if (result.isFailure()) {
                return;
            }

            Log.d(TAG, "Query inventory was successful.");
            // Fixed list of product ids checked after each query; an owned product whose id is
            // missing here is never consumed by this listener.
            String[] skus = { "flowerchefjp.item.1", "flowerchefjp.item.2", "flowerchefjp.item.3",
                    "flowerchefjp.item.4", "flowerchefjp", "flowerchefjp.item.6" };
            for (int i = 0; i < skus.length; i++) {
                // getPurchase returns null for a product that is not currently owned, and the null
                // checks below skip such ids.
                Purchase purchase = inventory.getPurchase(skus[i]);
                if (purchase != null) {
                    Log.d(TAG, "Purchase sku:" + purchase.getSku());
                }
                if (purchase != null && verifyDeveloperPayload(purchase)) {
                    // Consuming lets the product be bought again. The consume callback only logs,
                    // so this path reports nothing to native code.
                    mHelper.consumeAsync(inventory.getPurchase(skus[i]), mConsumeFinishedListener);
                }
            }
        }
    };

    /**
     * Receives the result of the flow started by purchaseItem and reports it to native code: code
     * 1 with every other argument null on failure, or code 0 with the purchase fields on success.
     */
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        @Override
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            Log.d(TAG, "Purchase finished: " + result + ", purchase: " + purchase);
            // Cleared before any branch, so Kakao forwarding in onActivityResult resumes whatever
            // the outcome.
            billState = false;

            // Cancellation and other failures both send code 1 and differ only in the log line, so
            // native code cannot tell them apart from this call.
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
            // Consumption starts before success is reported, and the report does not wait for it;
            // the consume result is only logged.
            mHelper.consumeAsync(purchase, mConsumeFinishedListener);
            // The arguments are 0, then the product id, the developer payload (the extra given to
            // purchaseItem), the order id, the signature and the raw purchase JSON.
            JNIHspMgr.sharedJNIHspMgr().JNI_purchaseResult(0, purchase.getSku(), purchase.getDeveloperPayload(),
                    purchase.getOrderId(), purchase.getSignature(), purchase.getOriginalJson());
        }
    };

    /**
     * Handles the end of each consume started by the inventory listener or the purchase listener;
     * it only logs.
     */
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
		// The static handles are set before the permission check, so they hold values even while
		// the permission prompt is showing.
		activity = this;
		mContext = getApplicationContext();
		super.setPackageName(this.getApplication().getPackageName());
		// The layout must contain game_gl_surfaceview and the gameLayout frame; showAgreeMent,
		// HideAgreeMent, OpenKeyBoardTextBox and CloseKeyBoard look gameLayout up by id.
		setContentView(R.layout.game_layout);
		mGLView = findViewById(R.id.game_gl_surfaceview);


        // From API 23 the phone-state permission is granted at runtime. initCreate runs now if it
        // is already granted, and otherwise after onRequestPermissionsResult; below API 23 the
        // install-time grant lets it run at once.
        if (Build.VERSION.SDK_INT >= 23) {
            if (this.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) initCreate();
            else this.requestPermissions(new String[] { Manifest.permission.READ_PHONE_STATE }, REQUEST_PHONE_STATE);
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
				// A grant runs initCreate. A denial, or an empty result when the prompt was
				// interrupted, closes the app, because initCreate reads the device id through
				// TelephonyManager.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) initCreate();
				else closeApplication();
				break;
			default:

				break;
		}
	}


	/**
	 * Second stage of startup, run once the permission is held: it starts the native bridge, the
	 * analytics and offer-wall SDKs, billing setup and the device id read, then relaxes
	 * StrictMode. Until it runs, mHelper is null.
	 */
	public void initCreate() {
        /* init JNI */
        JNIHspMgr.sharedJNIHspMgr().JNIinit();

        /* kakao */
        KakaoJniMgr.sharedKakaoJniMgr();

        /* adbrix */
   		ADBrixManager.startSession(this);

		// The launcher is initialised first; the orientation, bridge-page and listener settings
		// below apply to the initialised SDK.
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
        // A VIEW intent is a link that opened the app; only its memberno query parameter is
        // logged. For that action the code expects getData() to be non-null.
        if (intent != null && Intent.ACTION_VIEW.equals(intent.getAction())) {
            Log.i(TAG, "onNewIntent memberno="+intent.getData().getQueryParameter("memberno"));
        }
        // IabHelper uses this key to check the signatures of purchase data.
        String base64EncodedPublicKey = GameDataConstants.BASE64_PUBLIC_KEY;

        // Create the helper, passing it our context and the public key to verify signatures with
        Log.d(TAG, "Creating IAB helper.");
        // The helper exists from here on, but it can only be used for purchases once setup has
        // finished.
        mHelper = new IabHelper(this, base64EncodedPublicKey);

        // enable debug logging (for a production application, you should set this to false).
        mHelper.enableDebugLogging(true);

        // Start setup. This is asynchronous and the specified listener
        // will be called once setup completes.
        Log.d(TAG, "Starting setup.");
        // Setup finishes asynchronously; the inventory query, which consumes leftover owned items,
        // starts only inside this callback and only on success.
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            @Override
            public void onIabSetupFinished(IabResult result) {
                Log.d(TAG, "Setup finished.");

                // On failure the callback returns quietly: no inventory query runs and nothing is
                // reported to native code.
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
		// Read after the permission check, since getDeviceId needs READ_PHONE_STATE.
		deviceId = "" + mgr.getDeviceId();

		// ALLOW NETWORKS ON LOGIN
        if (Build.VERSION.SDK_INT > 9) {
            // permitAll removes every thread-policy check on the thread running this, so network
            // calls made there later, such as GetImageFromURL from the exit popup, are not
            // flagged.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
	}

	/**
	 * Handles results in a fixed order: the album photo if newPhotoState is set, then Kakao
	 * forwarding unless billing or album work is flagged, then the billing helper, with the
	 * activity default as the fallback.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // The flag, not the request code, selects this branch, so any result that arrives while it
        // is set is treated as a picked photo.
        if(newPhotoState) {
            try {
                File original_file = null;
                Bitmap photo;
                boolean copied = false;

                // The picked image's content URI is resolved to a file path; the same field is
                // then reused for the cache target.
                mImageCaptureUri = intent.getData();
                original_file = getImageFile(mImageCaptureUri);
                mImageCaptureUri = createSaveCropFile();
                File copy_file = new File(mImageCaptureUri.getPath());
                boolean bSuccessFlag = true;
                try {
                    // A URI with no file path behind it counts as a failure and goes to the
                    // IOException handler, which reports an empty path.
                    if( original_file == null ) throw new IOException ("cpoy_file, original_file");
                    // The copy result is only logged; success is decided by the decode and crop
                    // below.
                    copied = copyFile(original_file, copy_file);
                    Log.d("onActivityResult", ""+copied);

                    // The bitmap is decoded from the content URI itself, not from the resolved
                    // file.
                    AssetFileDescriptor fd = getContentResolver().openAssetFileDescriptor( intent.getData() , "r");
                    Log.d("onActivityResult", "-----1");

                    BitmapFactory.Options options = new BitmapFactory.Options();
                    Log.d("onActivityResult", "-----2");
                    // inSampleSize 2 halves each side: a 3000x2000 image decodes as 1500x1000, a
                    // quarter of the pixels.
                    options.inSampleSize = 2; //low resolution

                    photo = BitmapFactory.decodeFileDescriptor( fd.getFileDescriptor(), null, options );

                    // decodeFileDescriptor returns null for data it cannot decode; that is turned
                    // into an IOException so it takes the failure path.
                    if( photo == null ) throw new IOException ("Missing file Bitmap");

                    Log.d("onActivityResult", "-----3");

                    FileOutputStream fos = null;
                    Bitmap squaredBitmap = null;

                    Log.d("onActivityResult", "-----4");

                    // Opening this stream truncates copy_file, so the file ends up holding the
                    // JPEG written below, not the copied original.
                    fos = new FileOutputStream( copy_file );

                    // 사각형으로 crop 하고 resize한 후 파일은 jpg로 생성합니다.
                    int width = photo.getWidth();
                    int height = photo.getHeight();

                    // Centre crop to a square: for 1000x1500 (taller), the y offset is
                    // (1500-1000)/2 = 250 and the crop is 1000x1000; for 1500x1000 (wider), the x
                    // offset is 250.
                    if (width < height) {
                        squaredBitmap = Bitmap.createBitmap(photo, 0,
                                (height - width) / 2, width, width);
                    } else if (width > height) {
                        squaredBitmap = Bitmap.createBitmap(photo, (width - height) / 2,
                                0, height, height);
                    } else {
                        squaredBitmap = Bitmap.createBitmap(photo, 0, 0, height, height);
                    }

                    // On the success path every photo becomes a 110x110 image, whatever its
                    // original size.
                    Bitmap resizedBitmap = Bitmap.createScaledBitmap(squaredBitmap, 110, 110, true);
                    // Written as JPEG at quality 70 into the cache file opened above.
                    resizedBitmap.compress(Bitmap.CompressFormat.JPEG, 70, fos); // 사진 하나가 아닌 사진이 저장되는 파일틀이 jpg라는 뜻
                } catch (IOException e) {
                    // On failure native code gets an empty path and the user gets a toast;
                    // SendOpenPhotoAlbum also clears newPhotoState.
                    Log.d("onActivityResult", "err222");
                    bSuccessFlag = false;

                    SendOpenPhotoAlbum("");
                    MessageUtil.toast(getApplicationContext(),"사진을 불러 오는데 실패 했습니다!");
                }

                // On success native code receives the cache path of the cropped JPEG.
                if( bSuccessFlag == true ) {
                    Log.d("onActivityResult", "SendOpenPhotoAlbum------");
                    SendOpenPhotoAlbum(copy_file.getPath());
                }

                Log.d("onActivityResult", "" + copy_file.getPath());
            }catch(Exception e) {
                Log.d("onActivityResult", "Exception");
                SendOpenPhotoAlbum("");
            }
        }

		// Kakao receives results only when no purchase and no album pick is flagged.
		if ( !billState && !IsAlbumWork ) {
			// 카카오톡 앱에서 받은 활동결과를 Callback에 등록한다.
			KakaoJniMgr.sharedKakaoJniMgr().HHB_facebookOnActivityResult(requestCode, resultCode, intent);
		}
		// Cleared after each result, so it covers only one result.
		IsAlbumWork = false;

        // Every result then goes to the billing helper, which returns true when the result belongs
        // to its pending purchase flow. mHelper must already exist here, so this needs initCreate
        // to have run.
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

	/**
	 * Uses a fixed cache path, userPhoto/myPic.jpg, so each pick overwrites the last one.
	 */
	private Uri createSaveCropFile() {
        File file = new File(new File(getCacheDir(), "userPhoto"), "myPic.jpg");
        // mkdirs creates the userPhoto folder when it is missing and does nothing when it already
        // exists.
        file.getParentFile().mkdirs();

        return Uri.fromFile(file);
    }

    /**
     * Resolves a URI to a filesystem path through the MediaStore DATA column; returns null when
     * the query gives no row.
     */
    private File getImageFile(Uri uri) {
        String[] projection = { MediaStore.Images.Media.DATA };
        Cursor mImageCursor = null;

        Uri images = uri;

        // A null URI falls back to the whole external image table; with the descending sort below,
        // the first row is then the most recently modified image.
        if(images == null) {
            images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        }
        mImageCursor = getContentResolver().query(images, projection, null, null, MediaStore.Images.ImageColumns.DATE_MODIFIED + " desc");

        // A null cursor or zero rows gives null, which onActivityResult treats as a failed pick.
        if (mImageCursor != null && mImageCursor.getCount() >= 1){

            String imagePath;

            // getColumnIndexOrThrow throws IllegalArgumentException if DATA is missing;
            // onActivityResult's outer catch reports that as an empty path.
            int column_index_data = mImageCursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA);
            // Only the first row is used; for a single-item URI that is the item itself.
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
        // Returns false if the source cannot be opened or any step of the copy fails; the input
        // stream is closed in finally even when copyToFile fails.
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

    /**
     * Copies in 4096-byte chunks until read returns -1 at end of stream. A failure part way
     * through returns false and can leave a partial dst behind.
     */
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

    /**
     * After the offer wall closes, the user sees a toast about reward delay and native code is
     * asked to refresh its UI.
     */
    @Override
    public void OnClosedOfferWallPage() {
        MessageUtil.toast(this, "네트워크 사정에 따라 보상이 지연될수 있습니다.\n감사합니다.");
        JNIHspMgr.sharedJNIHspMgr().JNI_refreshUI();
    }

    // 아이템 구매 로직
    public void purchaseItem( String itemName, String SKU, String extra ) {
        // Expects billing setup to have finished; extra becomes the developer payload, which comes
        // back in JNI_purchaseResult on success.
        Log.d(TAG, "PurchaseItem: "+itemName +" / "+ SKU +" / "+ extra);

        // Set before the flow launches, so the result that comes back is not forwarded to Kakao.
        billState = true;
		mHelper.launchPurchaseFlow(this, SKU, RC_REQUEST, mPurchaseFinishedListener, extra); 
	}

    /**
     * Called when the current device configuration changes.
     */
	@Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Only a change to landscape while a movie plays triggers a replay. playMovie removes the
        // view and adds it again, so it is laid out for the new display size.
        Log.d("cocos2d-x debug----tk", "onConfigurationChanged");
		super.onConfigurationChanged(newConfig);

        if( getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ){
	        if(_videoView != null && videoPlaying)
	        {
	        	playMovie(_videoFileName); //재호출
	        }
        }
    }

    // Called when leaving the activity
    @Override
    protected void onPause() {
    	Log.d("cocos2d-x debug----tk", " onPause() ");
        super.onPause();

        // The ADBrix session is ended here and started again in onResume, so sessions follow the
        // activity's foreground time.
        ADBrixManager.endSession();

        // The GL view must be paused and resumed together with the activity; onResume and
        // ScreenUnlockReceiver resume it.
        mGLView.onPause();

		// The video is paused only when a movie is meant to be playing.
		if(_videoView != null && videoPlaying)
		{
			_videoView.pause();		
		}
    }

    @Override
    protected void onResume() {
        Log.d("cocos2d-x debug----tk", " onResume() ");
        super.onResume();

        // Resumed at once even under the keyguard; the receiver registered below resumes it again
        // at unlock.
        mGLView.onResume();

        ADBrixManager.startSession(getApplicationContext());

        KeyguardManager myKM = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        // Checks whether the keyguard is blocking input right now; the receiver is registered only
        // in that case.
        if( myKM.inKeyguardRestrictedInputMode() ) {

            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_USER_PRESENT);
            scrUnlockReceiver = new ScreenUnlockReceiver();
            registerReceiver(scrUnlockReceiver, filter);
        }

		// The same stop-then-start sequence as onStart, run only while a movie is meant to play.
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
		  
		// Pauses the movie when the activity is no longer visible, matching onPause.
		if(_videoView != null && videoPlaying){
			Log.d("--cocos2d-x debug----tk", " _videoView.pause() ");
			_videoView.pause();		
		}
   }

    @Override
    protected void onDestroy() {
    	Log.d("cocos2d-x debug----tk", " onDestroy() ");
    	
        // The superclass is destroyed first, then the video view and billing helper are released.
        super.onDestroy();

        Log.d("cocos2d-x debug", "onDestroy");
        // dispose video
        if(_videoView != null)
        {
        	// The flag is cleared before playback stops, so lifecycle callbacks that run
        	// afterwards leave the video alone.
        	videoPlaying = false;
        	_videoView.stopPlayback();
            // Removing the view from its parent leaves nothing attached to the window; the field
            // is then cleared.
            _videoView.setZOrderOnTop(false);
            ((ViewManager)_videoView.getParent()).removeView(_videoView);            
        	_videoView = null;

        }

        
        // destroy purchase routine
        // very important:
        Log.d(TAG, "Destroying helper.");
        // mHelper is null when initCreate never ran, for example after the permission was denied,
        // hence the check.
        if (mHelper != null) mHelper.dispose();
        mHelper = null;
    }


    // Builds the two scrollable views that display the user agreement and the
    // personal information policy text.
    public void showAgreeMent()
    {

        // Adds two side-by-side scroll views, terms of use on the left and privacy policy on the
        // right, sized and placed as fractions of the display.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;

        FrameLayout mFrameLayout = findViewById(R.id.gameLayout);

        //이용약관.
        agreeMentScroll1 = new ScrollView(this);

        //개인정보취급방침
        agreeMentScroll2 = new ScrollView(this);

        int scrollWidth = 0;
        int scrollHeight  = 0;
        FrameLayout.LayoutParams frameLayoutParams = null;

        // Each box is 0.357143 of the width and 0.548610 of the height; on 1280x720 that is
        // 457x394 after truncation.
        scrollWidth = (int) (float) (width * 0.357143);
        scrollHeight = (int) (float) (height * 0.548610);
        frameLayoutParams = new FrameLayout.LayoutParams(scrollWidth, scrollHeight);

        // Left box margins on 1280x720 are 150 from the left and 159 from the top; it ends at x
        // 607.
        frameLayoutParams.setMargins((int) (float) (width * 0.117695), (int) (float) (height * 0.222222), 0, 0);
        frameLayoutParams.gravity = Gravity.TOP;
        mFrameLayout.addView(agreeMentScroll1, frameLayoutParams);


        frameLayoutParams = new FrameLayout.LayoutParams(scrollWidth, scrollHeight);
        // The right box starts at 0.523439 of the width, x 670 on 1280x720, leaving a 63-pixel gap
        // after the left box, with the same top margin.
        frameLayoutParams.setMargins((int) (float) (width * 0.523439), (int) (float) (height * 0.222222), 0, 0);
        frameLayoutParams.gravity = Gravity.TOP;
        mFrameLayout.addView(agreeMentScroll2,frameLayoutParams);


        agreeMentText1 = new TextView(this);
        agreeMentText2 = new TextView(this);

        agreeMentText1.setTextColor(Color.BLACK);
        agreeMentText2.setTextColor(Color.BLACK);

        // Each text is built by concatenation and set on its own TextView; the scroll views let
        // long text scroll inside the fixed boxes.
        String strAgreeMent1 = "";
        String strAgreeMent2 = "";

        strAgreeMent1 += "샘플소프트 게임 서비스 이용약관\n\n";
        strAgreeMent1 += "제정 : 2013년 7월 30일\n";
        strAgreeMent1 += "제 1조 (목적)\n";
        strAgreeMent1 += "이 약관은 주식회사 샘플소프트(이하 \"회사\")가 제공하는 게임 서비스 이용(이하 \"서비스\")과 관련하여 회사와 이용자 간의 권리와 의무 및 필요한 제반 사항을 정하는데 그 목적이 있습니다.\n";
        strAgreeMent1 += "제2조 (용어의 정의\n";
        strAgreeMent1 += "① 이 약관에서 사용하는 용어의 정의는 다음과 같습니다.\n";
        strAgreeMent1 += "1. \"이용자\"란 회사가 제공하는 모든 게임 및 제반 서비스를 이용하는 고객을 의미합니다.\n";
        strAgreeMent1 += "2. \"서비스\"란 회사가 제공하는 모든 게임 서비스 일체를 의미합니다.\n";
        strAgreeMent1 += "3. \"단말기\"란 서비스를 다운로드 받거나 설치하여 사용할 수 있는 PC, 휴대폰, 스마트 폰, PDA, 태블릿, 휴대용 게임기, 콘솔 게임기 등의 기기를 말합니다.\n";
        strAgreeMent1 += "4. \"애플리케이션\"이란 회사가 제공하는 서비스를 이용하기 위하여 1항 3.에서 설명한 단말기를 통해 다운로드 받거나 설치하여 사용하는 프로그램 일체를 말합니다.\n";
        strAgreeMent1 += "5. \"앱스토어(오픈 마켓)사업자\"란 당사 게임을 설치하고 결제할 수 있도록 제공하는 오픈 마켓 등 전자상거래 제공자 일체(게임 내 결제를 제공하는 사업자 포함)를 제공하는 사업자를 말합니다.\n";
        strAgreeMent1 += "(예. 구글 플레이 앱스토어, 애플 앱스토어, 네이버 앱스토어, 티스토어, 올레마켓, 유플러스 앱마켓 등)\n";
        strAgreeMent1 += "6. \"플랫폼사업자\"란 당사 게임을 알리거나 이용함에 있어서 회사와 제휴하여 서비스를 제공하는 사업자 및 관련 서비스 일체를 말합니다. ";
        strAgreeMent1 += "(예. (주)SK커뮤니케이션즈의 싸이월드, NHN(주)의 네이버, Facebook Inc,의 페이스북, 주식회사 믹시의 mixi, (주)Com2US의 컴투스 허브, (주)카카오의 카카오톡 게임하기 등)\n";
        strAgreeMent1 += "7. \"이용자 계정\"이란 1항의 6.에서 설명한 플랫폼사업자가 제공하는 본인식별을 위한 아이디, 메일주소 등의 정보로서 플랫폼사업자가 직접적으로 명기 및 노출하여 제공받지 아니하고 고유식별번호(특별한 숫자 또는 문자로 이루어짐)를 제공 받아 사용합니다. (예. TID, UID, 앱센터ID 등)\n";
        strAgreeMent1 += "8. \"유료콘텐츠\"라 함은, 이용자가 서비스를 이용함에 있어 특정한 효과 또는 효능을 향유하기 위하여 1항 5.에서 설명한 \"앱스토어\"를 통해 구매하는 온라인 콘텐츠 일체를 의미합니다. (예. 캐시등)\n";
        strAgreeMent1 += "9. \"무료콘텐츠\"라 함은, 이용자가 게임 내에서 1항 8.에서 유료콘텐츠를 통해 구매하지 아니한 이용자 간 선물이나 게임 서비스를 이용하면서 취득할 수 있는 온라인 콘텐츠 일체를 의미합니다. (예. 게임 머니, 하트(소셜포인트) 등)\n";
        strAgreeMent1 += "10. \"In-App결제(In-App Purchase)\"란 애플리케이션 내에서 아이템, 기능, 유료콘텐츠 등을 구매하기 위한 결제 행위를 말합니다.\n";
        strAgreeMent1 += "11. \"In-App아이템\"이란 In-App결제를 통하여 이용자가 구매할 수 있는 아이템, 기능, 게임 머니 등을 말합니다.\n";
        strAgreeMent1 += "② 이 약관에서 사용하는 용어의 정의는 1항에서 정하는 것을 제외하고는 관계법령에서 정하는 바에 의합니다. 관계법령에서 정하지 않는 것은 일반적인 상관례에 의합니다.\n";
        strAgreeMent1 += "제3조 (약관의 효력과 변경)\n";
        strAgreeMent1 += "① 이 약관은 서비스 이용계약의 성격상 회사의 웹사이트 또는 서비스 이용을 위한 애플리케이션 내에 이 약관을 명시하고, 이용자가 어플리케이션을 설치 및 실행함과 동시에 효력이 발생하게 됩니다.\n";
        strAgreeMent1 += "② 회사는 관련 법령의 변경이나 이용자의 권리 및 의무사항을 개선하기 위해 이 약관을 변경할 수 있으며, 변경된 약관은 변경된 약관 적용일 전 7일간(다만, 이용자의 권리∙의무에 중대한 영향을 미치는 사항에 대하여는 30일간) 회사 홈페이지나 공식 카페, 제공하는 애플리케이션 등을 통해 이용자에게 고지하고 적용일부터 효력이 발생됩니다.\n";
        strAgreeMent1 += "③ 이용자는 변경된 약관에 대해 동의하지 않을 권리가 있으며, 변경된 약관에 동의하지 않을 경우에는 어플리케이션 로그아웃 및 삭제와 함께 서비스 이용을 중단하고 탈퇴할 수 있습니다. 다만, 이용자가 제2항의 방법 등으로 별도 고지한 바에 따라 변경된 약관의 적용일로부터 15일 이내에 회사에 대해 \"거부\"의 의사표시를 하지 아니하는 경우에는 변경된 약관에 동의한 것으로 간주합니다.\n";
        strAgreeMent1 += "제4조 (이용 계약의 성립)\n";
        strAgreeMent1 += "① 이용계약은 \"이용자\"의 애플리케이션 설치 등의 이용신청 및 약관 동의와, 그 이용신청에 대한 회사의 이용승낙으로 성립합니다.\n";
        strAgreeMent1 += "② 이 약관에 대한 동의는 서비스 이용을 위한 애플리케이션 설치 및 이용신청 당시, 회사의 홈페이지에 고시된 이용약관 확인 또는 애플리케이션 내에서 개인정보의 수집 및 이용에 대한 동의 이후 '샘플소프트 게임 서비스 이용약관에 동의합니다' 에 동의함으로써 이 약관에 동의하는 의사표시가 되며, 애플리케이션 구동과 동시에 계약은 성립됩니다. 만약 개정 및 시행일 이전에 해당 동의 절차 없이 실행한 경우에도 이 약관에 동의한 것으로 간주되며, 동의하지 않을 경우 애플리케이션 로그아웃 및 삭제와 함께 이용자는 이를 철회할 수 있습니다.\n";
        strAgreeMent1 += "제5조 (회사의 의무)\n";
        strAgreeMent1 += "① 회사는 이용자로부터 제기되는 의견이나 불만이 정당하다고 객관적으로 인정될 경우에는 합리적인 기간 내에 신속하게 처리하여야 합니다. 다만, 처리에 장기간이 소요되는 경우에는 이용자에게 그 사유와 처리일정을 서비스 홈페이지에 공지하여야 합니다.\n";
        strAgreeMent1 += "② 회사는 이용자의 계정정보를 포함한 일체의 개인정보가 회사가 관리하는 서비스 시스템으로부터 유출되지 않도록 하며, 제3자에게 공개 또는 제공되지 아니하도록 보호합니다.\n";
        strAgreeMent1 += "③ 회사는 계속적이고 안정적인 서비스의 제공을 위하여 서비스 개선을 하던 중 설비에 장애가 생기거나 데이터 등이 멸실된 때에는 천재지변, 비상사태, 해결이 곤란한 기술적 결함 등 부득이한 사유가 없는 한 지체 없이 이를 수리 또는 복구하도록 최선의 노력을 다합니다.\n";
        strAgreeMent1 += "④ 회사는 이용계약의 체결, 계약사항의 변경 및 해지 등 이용자와의 계약관련 절차 및 내용 등에 있어 이용자에게 편의를 제공하도록 노력합니다.\n";
        strAgreeMent1 += "⑤ 회사는 개인정보 보호를 위해 개인정보취급방침 공시하고 준수합니다.\n";
        strAgreeMent1 += "제6조 (이용자의 의무)\n";
        strAgreeMent1 += "① 이용자는 회사에서 제공하는 서비스를 게임 서비스 본래의 이용목적 이외의 용도로 사용하거나 다음 각 호에 해당하는 행위를 해서는 안됩니다.\n";
        strAgreeMent1 += "1. 고객 문의, 유료 콘텐츠 복구 및 환불요청, 이벤트 당첨 등으로 인해 회사에 개인정보 제공 시 실명이 아닌 정보 또는 다른 사람의 정보를 사용하거나, 허위 사실 기재하는 행위\n";
        strAgreeMent1 += "2. 타인으로 가장하거나 타인과의 관계를 허위로 명시하는 행위, 다른 이용자의 ID 및 비밀번호를 도용, 부정하게 사용하거나, 타인의 신용카드, 유/무선전화, 은행 계좌 등을 무단으로 도용하여 유료콘텐츠를 구매하는 행위\n";
        strAgreeMent1 += "3. 회사가 제공하지 않는 서비스를 통해 유료콘텐츠 등을 타인과 거래하거나 매매하는 행위\n";
        strAgreeMent1 += "4. 회사의 서비스 및 제공된 애플리케이션을 이용하여 얻은 정보를 회사의 사전 승낙 없이 복제, 유통, 조장하거나 상업적으로 이용, 또한 알려지거나 알려지지 않은 버그를 악용하여 서비스를 이용하는 행위.\n";
        strAgreeMent1 += "5. 회사의 서비스 및 제공된 애플리케이션을 이용하여 자기 또는 타인에게 재산상의 이익을 발생시키는 행위\n";
        strAgreeMent1 += "6. 타인의 명예를 훼손하거나 손해를 가하는 행위\n";
        strAgreeMent1 += "7. 회사의 지적재산권, 제3자의 지적재산권, 초상권 등 기타 권리를 침해하거나 회사의 승인을 받지 않고 다른 이용자의 개인정보를 수집, 저장, 유포, 게시하는 행위\n";
        strAgreeMent1 += "8. 제3자를 기망하여 이득을 취하거나 회사가 제공하는 서비스를 불건전하게 이용하거나 하여, 제3자에게 피해를 주는 행위\n";
        strAgreeMent1 += "9. 음란, 저속한 정보를 교류, 게재하거나 음란사이트를 연결(링크)하거나 승인되지 않은 광고 및 홍보물 게재하는 행위\n";
        strAgreeMent1 += "10. 재물을 걸고 도박하는 등 사행 행위를 유도하거나 참여하는 행위\n";
        strAgreeMent1 += "11. 수치심이나 혐오감 또는 공포심을 일으키는 말이나 음향, 글이나 화상 또는 영상을 상대방에게 전송, 도달, 유포하는 행위\n";
        strAgreeMent1 += "12. 관련 법령에 의하여 그 전송 또는 게시가 금지되는 정보(컴퓨터프로그램) 또는 컴퓨터소프트웨어, 하드웨어, 전기통신 장비의 정상적인 가동을 방해, 파괴할 목적으로 고안된 소프트웨어 바이러스, 기타 다른 컴퓨터 코드, 파일, 프로그램을 포함하고 있는 자료를 전송, 게시, 유포, 사용하는 행위\n";
        strAgreeMent1 += "13. 회사로부터 특별한 권리를 부여 받지 않고 애플리케이션을 변경하거나 애플리케이션에 다른 프로그램을 추가 또는 삽입하거나 서버를 해킹, 역설계하거나, 소스코드나 애플리케이션 데이터의 유출 및 변경, 별도의 서버를 구축하거나 웹사이트의 일부분을 임의로 변경 또는 도용하여 회사를 사칭하는 행위\n";
        strAgreeMent1 += "14. 회사의 직원이나 운영자를 가장하거나 사칭하여 또는 타인의 명의를 도용하여 글을 게시하거나 메일을 발송하는 행위\n";
        strAgreeMent1 += "15. 기타 공공질서 및 미풍양속을 위반하거나 불법적, 부당한 행위 및 관계법령에 위배되는 행위\n";
        strAgreeMent1 += "② 이용자는 회사 홈페이지 상의 공지 사항 및 이용약관의 수정사항을 수시로 확인하여야 합니다.\n";
        strAgreeMent1 += "제7조 (서비스의 제공 시간 및 중지)\n";
        strAgreeMent1 += "회사는 업무상 또는 기술상 특별한 지장이 없는 한 연중무휴 1일 24시간 서비스 제공을 원칙으로 합니다. 다만, 시스템 정기점검, 서버의 증설 및 교체, 새로운 게임 내용의 추가, 각종 버그 패치, 새로운 서비스로의 교체 등 운영상 필요한 경우, 일정기간 동안 서비스를 일시 중지시킬 수 있으며, 이러한 경우 회사는 그 내용 및 시간을 홈페이지나 애플리케이션 내에 공지합니다. 다만, 회사가 사전에 통지할 수 없는 부득이한 사유가 있는 경우 사후에 통지할 수 있습니다.\n";
        strAgreeMent1 += "제8조 (서비스 내용 및 변경)\n";
        strAgreeMent1 += "① 회사는 새로운 게임 내용, 각종 버그 패치 등 서비스의 운영상 또는 기술상의 필요한 경우, 제공하고 있는 서비스의 전부 또는 일부를 상시적으로 수정, 추가, 폐지 등 변경할 수 있습니다. 변경될 서비스의 내용 및 제공일자 등에 대해서는 운영하는 홈페이지에 게시하여 통지합니다.\n";
        strAgreeMent1 += "② 회사는 서비스의 기획이나 운영상 또는 회사의 긴박한 상황 등에 의해 서비스 전부를 중단할 필요가 있는 경우 홈페이지에 이를 공지하고 서비스의 제공을 중단할 수 있습니다. 이용자는 서비스 종료 시 사용 기간이 남아 있지 않은 유료 콘텐츠에 대하여 환불을 요청할 수 없습니다.\n";
        strAgreeMent1 += "③ 회사는 다음 각 호에 해당하는 경우 서비스의 전부 또는 일부를 제한하거나 중지할 수 있습니다.\n";
        strAgreeMent1 += "1. 전시, 사변, 천재지변 또는 국가비상사태 등 불가항력적인 사유가 있는 경우\n";
        strAgreeMent1 += "2. 정전, 제반 설비의 장애 또는 이용량의 폭주 등으로 정상적인 서비스 이용에 지장이 있는 경우\n";
        strAgreeMent1 += "3. 서비스용 설비의 보수 등 공사로 인한 부득이한 경우\n";
        strAgreeMent1 += "4. 회사의 제반 사정으로 서비스를 할 수 없는 경우\n";
        strAgreeMent1 += "④ 제3항에 의한 서비스 중단의 경우에는 회사가 운영하는 홈페이지나 애플리케이션 내에 게시하여 통지합니다. 다만, 회사가 통제할 수 없는 부득이한 사유로 인하여 사전 통지가 불가능한 경우에는 그러하지 아니합니다.\n";
        strAgreeMent1 += "⑤ 회사는 서비스가 변경되거나 중지된 원인이 회사의 고의 또는 중과실로 인한 경우를 제외하고는 서비스의 변경 및 중지로 발생하는 문제에 대해서는 책임을 지지 않습니다.\n";
        strAgreeMent1 += "제9조 (정보의 제공 및 게재)\n";
        strAgreeMent1 += "① 회사는 이용자 대상 게임 서비스에 대한 소개, 서비스 개선 등을 위한 목적으로 플랫폼사업자 및 앱스토어사업자를 통해 취득한 정보를 사용하거나 이용자 개인에 대한 추가정보를 요구할 수 있으며, 동 요청에 대해 이용자는 플랫폼사업자나 앱스토어사업자를 통해 해당 서비스에서 승낙하여 추가정보를 제공하거나 거부할 수 있습니다.\n";
        strAgreeMent1 += "② 회사는 본 서비스 등을 유지하기 위하여 광고를 게재할 수 있으며, 이용자는 서비스 이용 시 노출되는 광고게재에 대하여 동의합니다.\n";
        strAgreeMent1 += "③ 회사가 제공하는, 제3자가 주체인, 제2항의 광고에 이용자가 참여하거나 교신 또는 거래를 함으로써 발생하는 손실과 손해에 대해서 회사는 어떠한 책임도 부담하지 않습니다.\n";
        strAgreeMent1 += "④ 회사는 이용자의 사전 동의 하에 이용자로부터 수집한 개인정보를 활용하여 제1항의 정보제공 및 제2항의 광고 등을 제공하는 경우 SMS(LMS), 스마트 폰 알림(Push 알림), 메일주소 등을 활용하여 발송할 수 있으며, 이용자가 원하지 않는 경우에는 언제든지 수신을 거부할 수 있습니다\n";
        strAgreeMent1 += "⑤ 상기 정보제공과 광고와 관련해서는 정보를 회사에 제공하는 플랫폼사업자, 앱스토어사업자의 약관 및 회사의 약관에 준거하며 관련 법령 및 시행령에 따라 제공합니다.\n";
        strAgreeMent1 += "제10조 (유료 컨텐츠의 구매, 사용기간 및 이용)\n";
        strAgreeMent1 += "① 이용자는 서비스를 사용하고 있는 단말기의 종류에 따른 각 앱스토어사업자의 결제 운영정책에 따라 유료콘텐츠를 구매할 수 있으며, 해당 결제 정책의 차이로 인해 결제금액의 차이가 발생할 수 있습니다. 또한 유료콘텐츠의 구매 대금은 앱스토어사업자와 연계된 이동통신사나 플랫폼사업자 및 앱스토어사업자가 정하는 방법 및 정책에 따라 부과되며, 납부방식 역시 해당 사업자의 정책을 따릅니다.\n";
        strAgreeMent1 += "② 게임 서비스 내에서 이용자가 구매한 유료 콘텐츠는 해당 게임 서비스 애플리케이션을 다운로드 받거나 설치한 단말기에서만 이용할 수 있습니다.\n";
        strAgreeMent1 += "③ 이용자가 구매한 유료콘텐츠의 사용기간은 기본적으로 1년이며 이 기간이 경과한 후에는 이용자는 해당 유료콘텐츠에 대한 사용권을 상실합니다. 단, 사용기간이 별도로 명시된 유료콘텐츠의 경우는 구매 시 명시된 사용 기간에 따릅니다. 이용자는 회사가 정하여 별도로 고지한 방법 이외에는 유료 컨텐츠를 이용자 본인의 계정에서만 이용할 수 있으며, 제 3자에게 양도, 대여, 매매할 수 없습니다.\n";
        strAgreeMent1 += "제11조 (In-App 결제)\n";
        strAgreeMent1 += "① 회사의 애플리케이션은 In-App아이템 구매를 위한 In-App결제 기능을 포함하고 있습니다.\n";
        strAgreeMent1 += "② 이용자는 단말기의 비밀번호 설정 기능, 오픈마켓에서 제공하는 비밀번호 설정 기능 등을 이용하여 제3자의 In-App결제를 방지하여야 하며, 회사는 이를 위하여 방송통신위원회의 권고 및 \"오픈마켓 모바일콘텐츠 결제 가이드라인\"에 따라 오픈마켓이 제공하는 인증절차 등이 적용된 In-App결제를 위한 모듈, 라이브러리 등을 애플리케이션에 적용합니다.\n";
        strAgreeMent1 += "③ 이용자가 단말기 및 오픈마켓의 비밀번호 설정 기능 등을 이용하지 않거나 부주의하게 노출하여 발생하는 제3자의 In-App결제에 대하여는 회사가 어떠한 책임도 부담하지 않습니다.\n";
        strAgreeMent1 += "④ 이용자가 이동통신사의 청소년 요금제에 가입한 경우, 해당 단말기에서의 In-App결제를 하면 그 내용은 법정대리인의 동의가 있는 것으로 간주합니다.\n";
        strAgreeMent1 += "⑤ 이용자는 In-App결제 대금을 성실히 납부하여야 할 책임이 있습니다.\n";
        strAgreeMent1 += "제12조 (청약 철회 및 환불 등)\n";
        strAgreeMent1 += "① 이용자가 구매한 유료 유료콘텐츠의 경우에는 계약 체결일 또는 유료콘텐츠 이용가능일로부터 7일 이내에 별도의 수수료 없이 청약철회(구매취소)를 할 수 있습니다. 단, 선물 및 이벤트 등 회사나 제3자로부터 무상으로 제공받은 유료콘텐츠, 청약철회 요청 당시 이미 사용하였거나 사용한 것으로 간주되는 유료콘텐츠 등 이에 준하는 특성을 가진 일부 유료콘텐츠에 대하여는 전자상거래 등에서의 소비자보호에 관한 법률 제17조 제2항 제2호 내지 제3호 및 온라인 디지털콘텐츠산업 발전법 제16조의2에 따라 청약철회(구매취소)가 제한될 수 있습니다. 이 경우 회사는 이용자가 해당 유료콘텐츠 구매 시 고지하는 등 관련 법률에서 정한 바에 따른 조치를 취하기로 합니다.\n";
        strAgreeMent1 += "② 회사의 귀책사유로 인하여 구매한 유료 컨텐츠를 이용하지 못하는 경우, 동일한 유료 컨텐츠를 무상으로 제공하거나 해당 구매 금액을 계약체결일(구매일)에 관계없이 전액 환불합니다.\n";
        strAgreeMent1 += "③ 환불은 서비스를 사용하고 있는 단말기의 운영체제 종류에 따라 각 앱스토어사업자의 환불 운영정책에 따라 진행되며, 자세한 환불 신청 절차는 회사 홈페이지 상에 공지된 바에 따릅니다. 또한 환불이 된 대가에 따라 게임 내 유료콘텐츠는 해당 철회된 금액만큼 차감하여 반영합니다.\n";
        strAgreeMent1 += "④ 유료콘텐츠를 통해 무료콘텐츠로 전환한 경우에는 이용자가 사용 의사를 밝힌 것으로 판단할 수 있으며, 또한 전체 혹은 일부 사용으로 인하여 게임 서비스 내에서 구매할 수 있는 기본 단위가 훼손되었을 시에도 회사는 이용자가 사용 의사를 밝힌 것으로 판단합니다. 또한 메시지 함 및 선물함 등 유료콘텐츠의 송수신과 관련된 화면에서 수락 등의 동의 과정을 거친 경우 이는 이용자가 사용 의사를 밝힌 것으로 판단합니다. 해당 사항은 고객의 의도와 상이하게 타인을 통해 구매되었을 경우도 포함합니다.\n";
        strAgreeMent1 += "⑤ 이용자가 실제 정상적인 구매내역이 기록되는 이용대금의 결제를 통하지 않고 게임 서비스 중에 보상으로 취득하거나, 회사가 내부 이벤트 혹은 외부 제휴 이벤트 등을 통하여 지급한 유료 콘텐츠는 환불하지 않습니다.\n";
        strAgreeMent1 += "⑥ 청약철회 및 환불 등을 요구할 경우에는 회사 고객센터 및 회사가 지정한 위탁업체에 별도의 개인정보 취급에 대한 동의 과정을 거친 후 회사의 구매내역 확인에 의해 진행되며, 이 과정 중 플랫폼사업자 또는 앱스토어사업자를 통해 구매내역을 확인하는 절차를 거친 다음 진행됩니다. 회사는 이 과정 중에서 이용자의 정당한 철회 사유를 확인하기 위해 이용자에게서 제공받은 정보를 통해 이용자에게 연락하여 정확한 사실 확인을 할 수 있으며, 추가적으로 증빙을 요구할 수 있습니다. (예. 플랫폼사업자에 등록된 개인정보, 앱스토어의 구매 또는 결제내역, 고객의 의도와 상이하게 타인을 통해 구매되었다는 것을 확인할 수 있는 서류(가족관계 증명) 등)\n";
        strAgreeMent1 += "⑦ 다음과 같은 경우 In-App아이템의 청약철회가 제한되며 회사는 청약철회가 제한되는 In-App아이템에 대해서 In-App결제 전에 청약철회가 제한됨을 표시합니다.\n";
        strAgreeMent1 += "1. 구매 후 즉시 사용이 시작되거나 즉시 애플리케이션에 적용되는 In-App아이템의 경우\n";
        strAgreeMent1 += "2. 애플리케이션의 정상적인 이용과정에서 In-App결제 없이 획득한 In-App아이템의 경우\n";
        strAgreeMent1 += "3. 추가적인 혜택이 제공되는 In-App아이템에서 해당 추가 혜택이 사용된 경우\n";
        strAgreeMent1 += "4. 묶음 형으로 판매된 In-App아이템의 일부가 사용된 경우\n";
        strAgreeMent1 += "5. 개봉행위를 사용으로 볼 수 있거나 개봉 시 효용이 결정되는 캡슐 형/확률 형 In-App아이템의 경우\n";
        strAgreeMent1 += "⑧ 애플리케이션에서 판매되는 In-App아이템을 미성년자가 법정대리인의 동의 없이 In-App 결제한 경우, 미성년자 또는 법정대리인은 In-App결제를 취소할 수 있습니다. 단, 미성년자의 In-App결제가 법정대리인으로부터 처분을 허락 받은 재산의 범위 내인 경우 또는 미성년자가 사술 등을 사용하여 성년자로 믿게 한 때에는 취소가 제한됩니다. In-App아이템 구매자가 미성년자인지 여부는 In-App결제가 진행된 단말기 또는 신용카드 등 결제수단의 명의자를 기준으로 판단됩니다. 미성년자 결제취소를 요청하시는 경우 회사의 필요에 따라 미성년자 및 법정대리인을 증명할 수 있는 서류를 제출하여야 합니다.\n";
        strAgreeMent1 += "⑨ 애플리케이션의 In-App결제는 오픈마켓사업자가 제공하는 결제방식에 따릅니다. 따라서 In-App결제 과정에서 과오금이 발생하는 경우 원칙적으로 오픈마켓사업자에게 환급을 요청하여야 합니다. 단, 오픈마켓사업자의 정책, 시스템에 따라 가능한 경우 회사가 오픈마켓사업자에게 필요한 환급절차의 이행을 요청할 수도 있습니다.\n";
        strAgreeMent1 += "⑩ 선물하기 기능을 통하여 이루어진 In-App결제에 대하여는 구매한 In-App아이템에 하자가 있는 경우를 제외하고는 원칙적으로 결제 취소 및 환급이 불가하며, In-App아이템의 하자로 인한 환급은 선물을 보낸 이용자에 한하여 가능합니다.\n";
        strAgreeMent1 += "제 13조 (계약 해지 및 서비스 이용 중지 등)\n";
        strAgreeMent1 += "① 이용자가 다음 각 호의 사유에 해당하는 행위를 한 경우, 회사는 사전통보 없이 이용계약을 해지하거나 또는 기간을 정하여 서비스 이용을 중지 할 수 있습니다.\n";
        strAgreeMent1 += "1. 서비스 신청 시에 허위 내용을 등록하거나 타인의 서비스 아이디 및 비밀번호, 결제 정보 등을 도용한 경우\n";
        strAgreeMent1 += "2. 서비스 운영을 고의로 방해하거나 한 경우 또는 안정적 운영을 방해할 목적으로 다량의 정보를 전송하거나 광고 성 정보를 전송하는 경우\n";
        strAgreeMent1 += "3. 정보통신설비의 오작동이나 정보 등의 파괴를 유발시키는 컴퓨터 바이러스 프로그램 등을 유포하는 경우\n";
        strAgreeMent1 += "4. 타인의 명예를 손상시키거나 불이익을 주는 행위를 한 경우\n";
        strAgreeMent1 += "5. 회사 및 다른 회원 또는 타인의 지적재산권을 침해하는 경우\n";
        strAgreeMent1 += "6. 정보통신윤리위원회 등 회부기관의 시정요구가 있거나 불법선거 운동과 관련하여 선거관리위원회의 유권해석을 받은 경우\n";
        strAgreeMent1 += "7. 회사의 서비스 정보를 이용하여 얻은 정보를 회사의 사전 승낙 없이 복제 또는 유통시키거나 상업적으로 이용하는 경우 또는 회사의 서비스를 사칭하여 메시지 등을 발송한 경우\n";
        strAgreeMent1 += "8. 음란물을 게재하거나 음란사이트를 링크하는 경우\n";
        strAgreeMent1 += "9. 기타 제6조 이용자의 주요한 의무 항목을 위배하여 회사의 서비스에 지장을 초래한 경우\n";
        strAgreeMent1 += "② 전항의 규정에 따라 회사가 이용계약을 해지하거나 중단하는 경우 이용자는 게임 서비스 로그아웃 및 다운로드 받은 애플리케이션을 삭제하여야 합니다.\n";
        strAgreeMent1 += "제14조 (손해배상)\n";
        strAgreeMent1 += "① 이용자가 이 약관의 의무를 위반함으로 인하여 회사에 손해를 입힌 경우 또는 이용자가 서비스를 이용함에 있어 회사에 손해를 입힌 경우에 이용자는 회사에 대하여 그 손해를 배상하여야 합니다.\n";
        strAgreeMent1 += "② 이용자가 서비스를 이용함에 있어 행한 불법행위나 본 약관 위반행위로 인하여 회사가 당해 이용자 이외의 제3자로부터 손해배상 청구 또는 소송을 비롯한 각종 이의제기를 받는 경우, 당해 이용자는 자신의 책임과 비용으로 회사를 면책시켜야 하며, 회사가 면책되지 못한 경우 당해 이용자는 그로 인하여 회사에 발생한 모든 손해를 배상할 책임이 있습니다.\n";
        strAgreeMent1 += "제 15조 (면책)\n";
        strAgreeMent1 += "① 회사는 전시, 사변, 천재지변, 국가비상사태, 해결이 곤란한 기술적 결함 기타 불가항력적 사유로 서비스를 제공할 수 없는 경우에는 책임이 면제됩니다.\n";
        strAgreeMent1 += "② 회사는 이용자의 귀책사유로 인한 서비스의 중지/이용장애에 대하여 책임을 지지 아니하며, 회사는 기간 통신 사업자가 전기통신서비스를 중지하거나 정상적으로 제공하지 아니하여 이용자에게 손해가 발생한 경우에는 책임이 면제됩니다.\n";
        strAgreeMent1 += "③ 회사는 사전에 공지되거나 긴급하게 실시된 서비스용 설비의 보수, 교체, 정기점검, 공사 등 부득이한 사유로 서비스가 중지되거나 장애가 발생한 경우에 대해서는 책임이 면제됩니다.\n";
        strAgreeMent1 += "④ 회사는 이용자가 서비스를 이용하여 기대하는 점수, 순위 등을 얻지 못한 것에 대하여 책임을 지지 않으며 서비스에 대한 취사 선택 또는 이용으로 발생하는 손해 등에 대해서는 책임이 면제됩니다.\n";
        strAgreeMent1 += "⑤ 회사는 이용자가 본인의 개인정보 등(계정 포함)을 변경하여 얻는 불이익 및 정보상실에 대해서는 일체 책임을 지지 않습니다\n";
        strAgreeMent1 += "⑥ 회사는 이용자의 단말기 환경으로 인하여 발생하는 제반 문제 또는 회사의 귀책사유가 없는 네트워크 환경으로 인하여 발생하는 문제에 대해서 책임을 지지 않습니다.\n";
        strAgreeMent1 += "⑦ 회사는 이용자 상호간 또는 이용자와 제3자 간에 서비스를 매개로 발생한 분쟁에 대해 개입할 의무가 없으며 이로 인한 손해를 배상할 책임도 없습니다.\n";
        strAgreeMent1 += "⑧ 회사가 제공하는 서비스 중 무료 서비스 및 콘텐츠의 경우에는 손해 배상의 대상에서 제외됩니다. 다만, 회사의 고의 또는 중대한 과실로 인하여 발생한 손해의 경우는 제외합니다.\n";
        strAgreeMent1 += "제16조 (재판권 및 준거법)\n";
        strAgreeMent1 += "① 서비스 이용과 관련하여 회사와 이용자간에 발생한 분쟁에 관한 소송은 민사소송법 등 관련법률상의 관할법원에 제기합니다.\n";
        strAgreeMent1 += "② 회사와 이용자간에 제기된 소송에는 대한민국 법을 적용합니다.\n";
        strAgreeMent1 += "부칙 (2013. 7. 30)\n";
        strAgreeMent1 += "이 약관은 2013년 7월 30일부터 시행합니다.\n";
        strAgreeMent1 += "\n\n\nCopyright(c) 2013. SampleSoft Corporation. All Rights Reserved.\n";

        agreeMentText1.setText(strAgreeMent1);


        strAgreeMent2 += "\"주식회사 샘플소프트\"는 (이하 '회사'는) 회원님의 개인정보를 중요시하며, \"개인정보 보호법\" \"위치정보의 보호 및 이용 등에 관한 법률\", \"정보통신망 이용촉진 및 정보보호\"에 관한 법률 등 관련 법규들을 준수하고 있습니다. 회사는 개인정보취급방침을 통하여 회원님께서 제공하시는 개인정보가 어떠한 용도와 방식으로 이용되고 있으며, 개인정보보호를 위해 어떠한 조치가 취해지고 있는지 알려드립니다.\n";
        strAgreeMent2 += "개인정보취급방침은 다음과 같은 내용을 담고 있습니다.\n\n";
        strAgreeMent2 += "제1조 수집하는 개인정보 항목 및 수집방법\n";
        strAgreeMent2 += "회사는 원활한 서비스 제공 및 고객상담, 각종 데이터 통계 등을 위해 다음과 같이 회원님의 개인정보를 수집하고 있습니다.\n\n";
        strAgreeMent2 += "1. 수집항목\n";
        strAgreeMent2 += "- 카카오톡 게임 아이디, 사용자의 별명, 사용하는 프로필 사진, 게임 이용기록, 접속 로그, 결제기록(회원이 구매한 아이템 아이디, 아이템 가격, 마켓 주문 번호), 게임버전, 단말기 정보(모델명, OS 종류 및 버전 등), 서비스 이용정보, 이용자가 문의 시 사용한 E-mail(계정)\n\n";
        strAgreeMent2 += "2. 수집방법\n";
        strAgreeMent2 += "- 서면양식, 팩스, 전화, E-mail, 이벤트 응모, 배송요청 등\n";
        strAgreeMent2 += "- 협력회사로부터의 제공\n";
        strAgreeMent2 += "- 어플리케이션 내에서 사용자 동의 하에 수집\n\n";
        strAgreeMent2 += "제2조 개인정보의 수집 및 이용목적\n";
        strAgreeMent2 += "회사는 수집한 회원님의 개인정보를 다음의 목적과 같이 사용하며 이용자의 동의 없이는 해당 범위 밖으로 이용하거나 사용하지 않습니다.\n";
        strAgreeMent2 += "단, 이용자가 사전에 개인정보 공개에 대하여 동의한 경우나 관련 법규에 의한 경우 또는 수사기관의 정보제공 요청에 의한 경우에는 외부에 공개합니다.\n\n";
        strAgreeMent2 += "1. 어플리케이션 게임 이용 시 수집하는 개인정보의 종류 및 이용 목적\n";
        strAgreeMent2 += "- 종류 : 카카오 회원 아이디, 사용하고자 하는 닉네임, 사용하고자 하는 프로필 사진, 성별, 생년월일, 단말기 정보(모델명, OS종류 및 버전 등), 게임이용 및 접속로그, 게임버전, 위치기반정보 서비스이용기록\n";
        strAgreeMent2 += "- 목적 : 회원 중복가입, 게임 내 다른 사용자와 교류 활동, 고객상담 및 이벤트 안내, 고지사항, 불량회원 제재, 회원의 서비스 이용 내역 관리 및 위치정보를 통한 게임 내 시스템과의 연동, 신규서비스 개발, 통계학적 특성에 따른 서비스 제공 및 광고의 게재, 서비스 유효성 확인, 이벤트 참여기회 제공, 접속빈도 파악, 고객의 서비스 이용에 대한 통계, 불량이용자 이용제한 등.\n\n";
        strAgreeMent2 += "2. 유료서비스 이용 시 수집되는 개인정보의 종류 및 이용목적\n";
        strAgreeMent2 += "- 종류 : 결제기록(회원이 구매한 아이템 아이디, 아이템 가격, 마켓 주문 번호)\n";
        strAgreeMent2 += "- 결제 내역 관리 및 고객 문의 요청 대응.\n\n";
        strAgreeMent2 += "제3조 수집한 개인정보의 공유 및 제공\n\n";
        strAgreeMent2 += "회사는 회원의 개인정보를 본 정책에서 고지한 범위 내에서 사용하며, 외부에 제공하지 않습니다. 다만 아래의 경우는 예외로 합니다.\n\n";
        strAgreeMent2 += "1. 전기통신기본법, 전기통신사업법 등 관계 법령의 규정에 의거하거나, 수사목적으로 법령에 정해진 절차와 방법에 따라 수사기관의 요구가 있는 경우\n\n";
        strAgreeMent2 += "2. 통계작성, 학술 연구 또는 시장조사를 위하여 필요한 경우로서, 특정 개인을 알아볼 수 없는 형태로 가공하여 제공하는 경우\n\n";
        strAgreeMent2 += "제4조 개인정보 보유 및 이용기간\n\n";
        strAgreeMent2 += "회사는 이용자의 회원가입 후 탈퇴 전까지 이용자의 개인정보를 보관합니다. 다만 회사는 내부 정책에 따라 부정이용 방지 및 상담기록 보존을 위하여 회원탈퇴 후 3개월 동안 개인정보를 보관 한 뒤에 파기 하게 됩니다. 또한 관련법령 규정에 의하여 보존할 필요가 있는 개인정보에 대해서 다음과 같이 일정기간 보관합니다. 단, 관련법령에 규정되지 않은 정보에 대해서는 수집목적이 달성되는 즉시 파기합니다.\n\n";
        strAgreeMent2 += "1. 보유하는 개인정보 항목\n";
        strAgreeMent2 += "- 본 개인정보 취급방침 1조에 명시된 수집항목 전체를 보관합니다.\n\n";
        strAgreeMent2 += "2. 정보 보관 사유\n";
        strAgreeMent2 += "상법, 전자상거래 등에서의 소비자보호에 관한 법률 등 관계법령의 규정에 의하여 보존할 필요가 있는 경우 회사는 관계법령에서 정한 일정기간 동안 회원정보를 보관합니다.\n";
        strAgreeMent2 += "이러한 경우 보존기간은 아래와 같습니다.\n\n";
        strAgreeMent2 += "(1) 계약 또는 청약철회 등에 관한 기록\n";
        strAgreeMent2 += "- 전자상거래 등에서의 소비자보호에 관한 법률, 보존 기간 : 5년\n";
        strAgreeMent2 += "(2) 대금결제 및 재화 등의 공급에 관한 기록\n";
        strAgreeMent2 += "- 전자상거래 등에서의 소비자보호에 관한 법률, 보존 기간 : 5년\n";
        strAgreeMent2 += "(3) 소비자의 불만 또는 분쟁처리에 관한 기록\n";
        strAgreeMent2 += "- 전자상거래 등에서의 소비자보호에 관한 법률, 보존 기간 : 3년\n";
        strAgreeMent2 += "(4) 방문에 관한 기록\n";
        strAgreeMent2 += "- 통신비밀보호법, 보존 기간 : 3개월\n";
        strAgreeMent2 += "(5) 본인확인에 관한 기록\n";
        strAgreeMent2 += "- 정보통신 이용촉진 및 정보보호 등에 관한 법률, 보존 기간 : 6개월\n";
        strAgreeMent2 += "(6) 위치정보 이용•제공사실 확인자료 기록\n";
        strAgreeMent2 += "- 위치정보의 보호 및 이용 등에 관한 법률, 보존 기간 : 1년\n\n";
        strAgreeMent2 += "제5조 개인정보 파기절차 및 방법\n";
        strAgreeMent2 += "이용자의 개인정보는 원칙적으로 이용자가 회원탈퇴를 하거나 개인정보의 수집 및 이용목적이 달성되면 지체 없이 파기합니다. 회사의 개인정보 파기절차 및 방법은 다음과 같습니다.\n\n";
        strAgreeMent2 += "1. 파기절차\n\n";
        strAgreeMent2 += "(1) 이용자가 서비스 가입 등을 위해 입력한 정보는 목적이 달성된 후 별도의 DB로 옮겨져 내부 방침 및 기타 관련 법령에 의한 정보보호 사유에 따라(보유 및 이용기간 참조)일정 기간 저장된 후 파기됩니다.\n\n";
        strAgreeMent2 += "(2) 개인정보는 법률에 의한 경우가 아니고서는 보유되는 이외의 다른 목적으로 이용되지 않습니다.\n\n";
        strAgreeMent2 += "2. 파기방법\n";
        strAgreeMent2 += "(A) 종이에 출력된 개인정보는 분쇄기로 분쇄하거나 소각을 통하여 파기합니다.\n";
        strAgreeMent2 += "(B) 전자적 파일 형태로 저장된 개인정보는 기록을 재생할 수 없는 기술적 방법을 사용하여 삭제합니다.\n\n";
        strAgreeMent2 += "제6조 개인정보의 기술적/관리적 보호 대책\n\n";
        strAgreeMent2 += "1. 회사는 회원의 개인정보에 대한 접근권한을 최소한의 인원으로 제한하고 있으며, 해당인원들은 개인정보관리 관련 교육을 받고 있습니다. 그에 해당하는 자는 다음과 같습니다.\n";
        strAgreeMent2 += "- 회원을 직접 상대로 하여 마케팅업무를 수행하는 자\n";
        strAgreeMent2 += "- 개인정보문의 처리 부서 및 담당자 등 개인정보관리업무를 수행하는 자\n";
        strAgreeMent2 += "- 기타 업무상 개인정보의 취급이 불가피한 자\n\n";
        strAgreeMent2 += "2. 해킹 등에 대비한 관리 대책\n";
        strAgreeMent2 += "- 암호화 통신 등을 통하여 네트워크상에서 개인정보를 안전하게 전송 및 보관 할 수 있도록 기술적 시스템 보안에 최선을 다하고 있습니다.\n\n";
        strAgreeMent2 += "3. 회원의 개인정보 관리 및 책임\n";
        strAgreeMent2 += "- 회사는 회원에 과실로 및 부주의로 발생한 문제에 대해서 책임을 지지 않으며, 회원은 본인의 개인정보를 보호하기 위해서 자신의 개인정보를 안전하게 관리를 해야 하며, 그에 대한 책임을 져야 합니다.\n\n";
        strAgreeMent2 += "제7조 개인정보 관리책임자 및 개인정보 담당부서\n";
        strAgreeMent2 += "회사는 개인정보를 보호하는데 있어 회사의 귀책 사유로 회원님에게 고지한 사항들에 반하는 사고가 발생할 시에 개인정보관리부서가 모든 책임을 집니다. 그러나 기술적인 보완조치를 했음에도 불구하고, 해킹 등 네트워크상의 위험성에 의해 발생하는 예기치 못한 사고로 인한 정보훼손, 침해, 누설되는 경우나 이용자 과실로 발생된 개인 정보 유출로 인한 문제에 대해 회사는 일체의 책임을 지지 않습니다.\n";
        strAgreeMent2 += "회사는 고객님의 개인정보를 보호하고 개인정보와 관련된 불만을 처리하기 위하여 아래와 같이 개인정보관리책임자 및 개인정보관리담당자를 지정하고 있습니다.\n\n";
        strAgreeMent2 += "1. 개인정보 관리 책임자 및 담당자\n";
        strAgreeMent2 += "소속/직위 : 주식회사 샘플소프트 Live실 / PM\n";
        strAgreeMent2 += "성명 : 홍길동\n";
        strAgreeMent2 += "전화번호 : 02-1234-5678\n";
        strAgreeMent2 += "팩스번호 : 02-1234-5679\n";
        strAgreeMent2 += "E-mail : privacy@samplesoft.example\n\n";
        strAgreeMent2 += "제8조 청소년보호를 위한 활동\n";
        strAgreeMent2 += "회사는 각종 청소년 유해정보로부터 청소년을 보호하고자 관련법에 따라 19세미만의 청소년이 유해정보에 접근할 수 없도록 청소년보호정책을 마련하여 시행하고 있습니다. 또 회사는 청소년의 건전한 성장을 저해하는 음란, 불법 유해정보와 비윤리적, 반사회적 행위에 대해서는 엄격하게 제재하기 위하여 다음과 같이 활동하고 있습니다.\n\n";
        strAgreeMent2 += "1. 청소년유해정보로부터의 청소년보호계획의 수립\n";
        strAgreeMent2 += "- 회사는 청소년이 아무런 제한장치 없이 청소년 유해정보에 노출되지 않도록 청소년유해매체물에 대해서는 별도의 인증장치를 마련, 적용하며 청소년 유해정보가 노출되지 않기 위한 예방 차원의 조치를 강구합니다.\n\n";
        strAgreeMent2 += "2. 청소년유해정보에 대한 청소년 접근제한 및 관리조치\n";
        strAgreeMent2 += "- 회사는 정보통신업무 종사자를 대상으로 청소년보호 관련 법령 및 제재기준, 유해정보 발견 시 대처방법, 위반사항 처리에 대한 보고절차 등을 교육하고 있습니다.\n\n";
        strAgreeMent2 += "3. 정보통신업무 종사자에 대한 청소년유해정보로부터의 청소년보호를 위한 교육\n";
        strAgreeMent2 += "- 회사는 청소년보호담당자 및 각 서비스 담당자들을 대상으로 청소년 보호를 위한 각종 관련 법령 및 제재기준, 유해정보 발견 시 대처방법, 위반사항 처리에 대한 보고절차 등을 교육하고 있습니다.\n\n";
        strAgreeMent2 += "4. 청소년유해정보로 인한 피해상담 및 고충처리\n";
        strAgreeMent2 += "- 회사는 청소년 유해정보로 인한 피해상담 및 고충처리를 위한 전문인력을 배치하여 그 피해가 확산되지 않도록 하고 있습니다. 이용자 분들께서는 하단에 명시한 \"6. 청소년보호 책임자 및 담당자의 소속, 성명 및 연락처\" 항을 참고하여 전화나 메일을 통하여 피해상담 및 고충처리를 요청할 수 있습니다.\n\n";
        strAgreeMent2 += "5. 그 밖에 청소년유해정보로부터 청소년을 보호하기 위하여 필요한 사항\n";
        strAgreeMent2 += "- 이에 대해 회사는 청소년보호를 위한 인터넷기업의 공동노력에 동참합니다.\n";
        strAgreeMent2 += "(1) 청소년보호를 위한 인터넷기업 윤리강령\n";
        strAgreeMent2 += "(2) 청소년보호를 위한 인터넷기업 실천지침\n\n";
        strAgreeMent2 += "6. 청소년 보호정책 관련 관리책임자 및 담당자\n\n";
        strAgreeMent2 += "(1) 청소년 보호 관리책임자\n";
        strAgreeMent2 += "소속/직위 : 주식회사 샘플소프트 Live실 / PM\n";
        strAgreeMent2 += "성명 : 홍길동\n";
        strAgreeMent2 += "전화번호 : 02-1234-5678\n";
        strAgreeMent2 += "팩스번호 : 02-1234-5679\n";
        strAgreeMent2 += "E-mail : privacy@samplesoft.example\n\n";
        strAgreeMent2 += "제9조 고지의 의무\n";
        strAgreeMent2 += "회사는 개인정보취급방침의 내용 추가, 삭제 또는 수정이 있을 시에는 최소 7일 전에 공지사항을 통해 회원님께 고지합니다.\n";
        strAgreeMent2 += "본 개인정보취급방침은 2013년 7월 30일부터 시행됩니다.\n";


        agreeMentText2.setText(strAgreeMent2);

        // A ScrollView takes one direct child; adding a second would throw IllegalStateException.
        // A second showAgreeMent call adds a new pair of boxes and replaces the fields, so
        // HideAgreeMent removes only the newest pair.
        agreeMentScroll1.addView(agreeMentText1);
        agreeMentScroll2.addView(agreeMentText2);

    }

    /**
     * Must follow showAgreeMent; it removes the text views from their scroll views, then the
     * scroll views from the frame, and clears all four fields.
     */
    public void HideAgreeMent()
    {
    	FrameLayout fLayout = findViewById(R.id.gameLayout);
    	
    	agreeMentScroll1.removeView(agreeMentText1);
    	agreeMentText1 = null;
    	
    	agreeMentScroll2.removeView(agreeMentText2);
    	agreeMentText2 = null;
    	
    	fLayout.removeView(agreeMentScroll1);
    	agreeMentScroll1 = null;
    	fLayout.removeView(agreeMentScroll2);
    	agreeMentScroll2 = null;
    }
    
    /**
     * Ends the ADBrix session, finishes the activity and then kills the process, so nothing keeps
     * running afterwards; the permission denial path calls it.
     */
    public void closeApplication()
    {
    	ADBrixManager.endSession();
    	finish();
    	android.os.Process.killProcess(android.os.Process.myPid());
    }
    
    /**
     * Opens the asset info.cfg and parses it with ini4j.
     */
    public void loadIni()
    {
    	InputStream is;

		// If the asset cannot be opened the method returns early, so the stream close below never
		// sees an unopened stream.
		try {
			is = getAssets().open("info.cfg");
		} catch (IOException e1) {
			e1.printStackTrace();
			return;
		}
    	
    	Ini ini = new Ini(); 
    	try { 
    		// Format and read errors are only printed; the stream is closed in finally either way.
    		ini.load(is); 
    	} catch (InvalidFileFormatException e) { 
    		e.printStackTrace(); 
    	} catch (IOException e) { 
    		e.printStackTrace(); 
    	} finally {
    		try {
    			is.close();
    		} catch (IOException e) {
    			e.printStackTrace();
    		}
    	}

    }
    
	/**
	 * Releasing the back key builds and shows the exit popup and returns true so the key is
	 * consumed; home, menu and other keys return false and keep their default handling.
	 */
	public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch(keyCode) {
        case KeyEvent.KEYCODE_BACK:
      
        	// The ADBrix session ends when the popup opens and starts again only if the user
        	// cancels; exiting kills the process with the session already ended.
        	ADBrixManager.endSession();
        	RelativeLayout popupView = (RelativeLayout) View.inflate(this, R.layout.popup_exit, null);

			_popupDialog = new AlertDialog.Builder(FlowerChefJP.this).setView(popupView).create();

			// 팝업 다이얼로그 크기 지정하기
			WindowManager.LayoutParams params = new WindowManager.LayoutParams();
			// The window attributes are copied and given full width and height; they are applied
			// after show below.
			params.copyFrom(_popupDialog.getWindow().getAttributes());
			params.width = WindowManager.LayoutParams.MATCH_PARENT;
			params.height = WindowManager.LayoutParams.MATCH_PARENT;

			// 팝업 다이얼로그 출력
			_popupDialog.show();

			// 팝업 다이얼로그 속성 변경하기
			Window window = _popupDialog.getWindow();
			// Applied after show, on the dialog's window, so the popup covers the whole screen
			// without the status bar.
			window.setAttributes(params);
			window.setFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);

			// An empty string means there is no promo image, and the layout's own image stays.
			String imgurl = JNIHspMgr.sharedJNIHspMgr().JNI_getCrossImg();
			Log.d("exitpopup", "crossimg"+imgurl);
			if (!imgurl.equals(""))
			{
				// 비트맵 리소스 등록
				Bitmap bmp = GetImageFromURL(imgurl);	
				// The image is downloaded on the calling thread before the buttons are wired, so a
				// slow download delays the popup; a null bitmap keeps the default image.
				if (bmp != null) {
					Log.d("exitpopup", "setImageBitmap");
					ImageButton imgView = popupView.findViewById(R.id.imageView1);
					if (imgView != null) imgView.setImageBitmap(bmp);
					else Log.d("exitpopup", "imgView is NULL");
				}
			}
			
			// The same image button opens the store page when tapped.
			ImageButton crossButton = popupView.findViewById(R.id.imageView1);
			 Button cancelButton = popupView.findViewById(R.id.popup_button_cancel);
             Button exitButton = popupView.findViewById(R.id.popup_button_exit);
            
             crossButton.setOnClickListener(new View.OnClickListener() {
     			public void onClick(View view) {
     				
     				String returl = JNIHspMgr.sharedJNIHspMgr().JNI_getCrossUrl();
     				Log.d("exitpopup", "crossurl"+returl);
     				// An empty URL from native code falls back to a fixed store link.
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
             
             cancelButton.setOnClickListener(new View.OnClickListener() {
      			public void onClick(View view) {
      				// The null check and clearing let a repeated cancel pass safely.
      				if (_popupDialog != null) {
    					_popupDialog.dismiss();
    					_popupDialog = null;
    				}
      				// Starting the session again balances the endSession done when the popup
      				// opened.
      				ADBrixManager.startSession(getApplicationContext());
      			}
      		});
             
             
             exitButton.setOnClickListener(new View.OnClickListener() {
       			public void onClick(View view) {
       				// Exit finishes and kills the process directly, like closeApplication but
       				// without a second endSession.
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
		// Opens the URL with ACTION_VIEW; startActivity throws ActivityNotFoundException when no
		// installed app can handle it.
		startActivity(new Intent(Intent.ACTION_VIEW , Uri.parse(url)));
	}
    
    public void stopPopupMovie()
    {
    	// Does nothing unless a movie is playing; afterwards the view is detached, the field is
    	// cleared and the file name is empty.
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
    
    public void showPopupMovie(final String fileName)
    {
    	// Set before the view exists, so the lifecycle callbacks treat the movie as active from
    	// this point on.
    	videoPlaying = true;
    	
    	Log.d("-----tekyu----",	" ========_videoView===== \ufffd\ufffd\ufffd====");
    	_videoFileName = fileName;
    	
    	// A new VideoView is created on each call and placed by playMovie.
    	_videoView = new VideoView(getApplicationContext());
    	 
      	playMovie(fileName);
        // Starting again on completion makes the movie loop until stopPopupMovie or onDestroy.
        _videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				Log.d("-----tekyu----",	" ========_videoView====\u8adb\ufffd\ub0ac=\ufffd\u044a\ufffd====");
				// 반복 재생
				_videoView.start();
			}
		});

        
        // A touch replays the movie from the start through playMovie; returning false leaves the
        // touch event unconsumed.
        _videoView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				Log.d("-----tekyu----",	" ========_videoView====\ufffd\uacd7\ufffd==\ufffd\u044a\ufffd====");
				playMovie(fileName);
				return false;

			}
		});
 	            
      
    }
    
    /**
     * Expects _videoView to be non-null; it is placed centred over the game and plays
     * res/raw/fileName.
     */
    void playMovie(final String fileName)
    {
    	_videoView.stopPlayback ();
    	
    	// addContentView throws IllegalStateException for a view that already has a parent, so the
    	// view is detached before each replay.
    	if ((_videoView.getParent()) != null){
			Log.d("-----tekyu----",	" ======((_videoView.getParent())!=null)===");	
			 ((ViewManager)_videoView.getParent()).removeView(_videoView);
    	}
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		int height = dm.heightPixels;

		// The box is 48% of the width and 45% of the height: 614x324 on 1280x720.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				(int)(width*0.48),
				(int)(height*0.45));
		params.gravity=Gravity.CENTER;
		// Both margins work out to zero, so gravity CENTER alone places the view.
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
        // Raises the video surface above the window's other surfaces, so it draws over the GL game
        // view.
        _videoView.setZOrderOnTop(true);
    }
    
    /**
     * Sends non-empty text from the field as a guestbook message, hides the keyboard, gives focus
     * back to the GL view and clears the field, which stays on screen.
     */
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
      		// Both flags are set before the picker starts, so its result takes the photo branch
      		// and skips Kakao forwarding.
      		newPhotoState = true;
      		IsAlbumWork = true;
      	
      		intent = new Intent(Intent.ACTION_PICK);
      		intent.setType(android.provider.MediaStore.Images.Media.CONTENT_TYPE);
      		this.startActivityForResult(intent, PICK_FROM_ALBUM);  
      	
    }
    
    /**
     * An empty path tells native code the photo could not be loaded; the call also ends the photo
     * state.
     */
    public void SendOpenPhotoAlbum(String path)
    {
    	Log.d("", "SendOpenPhotoAlbum "+path);
    	JNIHspMgr.sharedJNIHspMgr().JNI_retSavePhoto(path);
    	newPhotoState = false;
    }
    
    /**
     * Replaces any open text field with a new one styled by mode: 1 and 5 nickname, 3 full-screen
     * diary text prefilled with msg, 4 coupon, and 2 and 6 wide single fields. Any other mode gets
     * default size and zero margins.
     */
    public void OpenKeyBoardTextBox(int mode, String msg) {

    	DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		int height = dm.heightPixels;	
		
    	FrameLayout fl = findViewById(R.id.gameLayout);

    	// Only one field exists at a time; the old one is removed before the new one is made.
    	if (name != null)
    	{
    		fl.removeView(name);    		
    		name = null;
    	}
    	
    	name = new Cocos2dxEditText(this);
    	
    	// Mode 1 on 1280x720: the field is 311 wide and centred text holds at most 6 characters.
    	if ( mode == 1 ) {
    		// 닉네임 입력
    		name.setWidth((int)(width*0.2435));
    		// LengthFilter blocks input beyond 6 characters, pasted text included.
    		name.setFilters(new InputFilter[] {new InputFilter.LengthFilter(6)});	
    		name.setBackgroundColor(Color.TRANSPARENT);
    		name.setGravity(Gravity.CENTER);
    		
    	}
    	else if ( mode == 2 ) {
    		name.setWidth((int)(width*0.75));
    		name.setFilters(new InputFilter[] {new InputFilter.LengthFilter(6)});	
    		name.setBackgroundColor(Color.TRANSPARENT);
    		
    	} else if ( mode == 3 ) { 
    		// Mode 3 fills the display with a white background, allows 75 characters and starts
    		// with msg; msg is used by no other mode.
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
    		// Mode 4 is 0.42 by 0.14 of the display, 537x100 on 1280x720, with up to 16
    		// characters.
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
    		// Mode 6 allows up to 88 characters in a field 0.7 of the width.
    		name.setWidth((int)(width*0.7));
    		name.setHeight((int)(height*0.148));
    		name.setFilters(new InputFilter[] {new InputFilter.LengthFilter(88)});	
    		name.setBackgroundColor(Color.TRANSPARENT);
    	}
    	
    	name.requestFocus();
    	// NO_EXTRACT_UI keeps the keyboard from opening a full-screen edit view in landscape, so
    	// the field stays visible over the game.
    	name.setImeOptions(EditorInfo.IME_ACTION_DONE|EditorInfo.IME_FLAG_NO_EXTRACT_UI);
    	
    	FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
    	
    	// Mode 1 and 5 margins on 1280x720 are 478 from the left and 259 from the top.
    	if (mode == 1) flp.setMargins((int)(float)(width*0.374), (int)(float)(height*0.36), 0, 0);
    	else if ( mode == 2 ) flp.setMargins((int)(float)(width*0.02), (int)(float)(height*0.10), 0, 0);
    	else if ( mode == 3 ) flp.setMargins(0, 0, 0, 0);	
    	else if ( mode == 4 ) flp.setMargins((int)(float)(width*0.225), (int)(float)(height*0.30), 0, 0);
    	else if ( mode == 5 ) flp.setMargins((int)(float)(width*0.374), (int)(float)(height*0.36), 0, 0);
    	else if ( mode == 6 ) flp.setMargins((int)(float)(width*0.05), (int)(float)(height*0.01), 0, 0);
    	
    	flp.gravity=Gravity.TOP;
    	fl.addView(name, flp);
    	
    	// The field is handed to the GL view before the keyboard opens.
    	mGLView.setTextField(name);
    	mGLView.openIMEKeyboard();
    	
    	// mode is captured by this listener, so it must stay unassigned in the method. Modes 1, 3,
    	// 4 and 5 send their text to native code here; modes 2 and 6 send nothing from this
    	// listener.
    	name.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
 
 
                // The keyboard is hidden on any editor action, before the text is read.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); 
                imm.hideSoftInputFromWindow(name.getWindowToken(), 0);

                if (mode == 1) {
	                if (name.getText().toString().equals("") || name.getText().toString().equals(null)) {
	                	
	    			}
	                else {
	                	JNIHspMgr.sharedJNIHspMgr().JNI_retNickName(name.getText().toString());
	                }
                } else if (mode == 3) {
                	// Empty diary text is replaced by one space, so native code always receives a
                	// non-empty string in mode 3.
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
 
               // NEXT and the Enter key return true and consume the action; DONE and other actions
               // fall through to false, leaving default handling to the framework.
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
	               		// In mode 4 Enter clears the field after the coupon was already sent
	               		// above.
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
    
    /**
     * Hides the keyboard and removes the field; afterwards the Send helpers and GetTextFieldLength
     * see no field.
     */
    public void CloseKeyBoard()
    {
		if (name != null)
		{
			
		   Log.d("name.getText().toString().length()", "name.getText().toString().length()"+name.getText().toString().length());
		   InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); 
		   imm.hideSoftInputFromWindow(name.getWindowToken(), 0);
		   FrameLayout fl = findViewById(R.id.gameLayout);
	    		fl.removeView(name);
	    		name = null;
			
		}
    }
    
    /**
     * Returns 0 when no field is open, the same as an empty field.
     */
    public int GetTextFieldLength()
    {

    	if (name != null)
    		return name.getText().toString().length();
    	else
    		return 0;
    }
    
    /**
     * Sends the field text as the nickname without checking its length, unlike SendSearchNickname.
     */
    public void kakaoSetNickName()
    {
		// 카카오 닉네임 세팅
  		if (name != null) JNIHspMgr.sharedJNIHspMgr().JNI_retNickName(name.getText().toString());
    }
    

    /**
     * Text must have at least two characters; one character or none sends nothing.
     */
    public void SendSearchNickname()
    {
		// 닉네임 중복 체크
    	if (name != null)
    		if (name.getText().toString().length() > 1)
    			JNIHspMgr.sharedJNIHspMgr().JNI_searchNickName(name.getText().toString());
    }
    
    
    /**
     * Same two-character minimum as SendSearchNickname, but it calls the native set-with-check
     * routine.
     */
    public void SetNicknameWithCheck()
    {
		// 닉네임 중복 체크
    	if (name != null)
    		if (name.getText().toString().length() > 1)
    			JNIHspMgr.sharedJNIHspMgr().JNI_setNicknameWithCheck(name.getText().toString());
    }
    
    
    /**
     * Needs at least two characters; then hides the keyboard, gives focus back to the GL view,
     * sends the code and clears the field.
     */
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

    /**
     * Same flow as SendCouponNum, sending the text as a recommender.
     */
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
    
	/**
	 * Runs its body once: the EEAF_IS_OK preference defaults to true and is set to false at the
	 * end, so later calls do nothing until app data is cleared.
	 */
	public void eeafAdInit()
	{
		Log.d("EEAF", "eeafAdInit");
		SharedPreferences pref = getSharedPreferences("pref", 0);
		boolean eeafAdIsOK = pref.getBoolean("EEAF_IS_OK", true);
		
		if(eeafAdIsOK){
			try {
				Log.d("EEAF", "getDeviceId");
				TelephonyManager mgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
				// A failing device-id lookup is caught and logged, so the flag is still written.
				if ( mgr.getDeviceId() == null )
					Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
				
			} catch (Exception e) {
				Log.d("EEAF", "Failed getDeviceId");
			}
			
			SharedPreferences.Editor editor = pref.edit();
			editor.putBoolean("EEAF_IS_OK", false);
			// commit writes the flag synchronously before the method returns.
			editor.commit(); 
		}		
	}
	
	/**
	 * Reports a conversion for destination with the user id from native code; sales of zero or
	 * less use the overload with no sales amount.
	 */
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
		// Sends a withdrawal event through EeafSdkMain.
		EeafSdkMain.sendWithdrawal(this);
	}
	
	/**
	 * The remaining AdPOPcorn callbacks do nothing.
	 */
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
	
	/**
	 * Downloads an image from the URL on the calling thread and decodes it; returns null if the
	 * URL is malformed, the connection fails or the data cannot be decoded.
	 */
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
            // getContentLength is -1 when the size is unknown; BufferedInputStream throws
            // IllegalArgumentException for a size of zero or less, so the default buffer is used
            // then. A 20480-byte image gets a 20480-byte buffer.
            int nSize = conn.getContentLength();
            // 길이를 알 수 없는 응답은 기본 버퍼 크기로 읽음
            BufferedInputStream bis = nSize > 0
            		? new BufferedInputStream(conn.getInputStream(), nSize)
            		: new BufferedInputStream(conn.getInputStream());
            // decodeStream returns null for data it cannot read as an image, and that null is
            // returned.
            bmImg = BitmapFactory.decodeStream(bis);
            bis.close();
		}
		catch( Exception e ) {
	           e.printStackTrace();
	       }
		
		// Any exception leaves bmImg null, so callers must handle null.
		return bmImg;
	}
}
