/*
 * Stand-in for Google Play's buy screen, which the billing service's BUY_INTENT opens (the store can't
 * be had here). It answers as a user who cancels: RESULT_CANCELED with RESPONSE_CODE 1 (user cancelled).
 */
package standin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class StandInBuyActivity extends Activity {
    static final int RESPONSE_USER_CANCELED = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED, new Intent().putExtra("RESPONSE_CODE", RESPONSE_USER_CANCELED));
        finish();
    }
}
