/*
 * Stand-in for the Facebook SDK 3 (not served here): the requests dialog. The web dialog can't be
 * had here: it shows the message and its recipient with Send and Cancel. Send completes with a new
 * request id and the recipient; Cancel, back or any other dismissal completes with a
 * FacebookOperationCanceledException.
 */
package com.facebook.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;

import java.util.UUID;

public class WebDialog extends Dialog {
    public interface OnCompleteListener {
        void onComplete(Bundle values, FacebookException error);
    }

    public static class RequestsDialogBuilder {
        private final Context context;
        private final Bundle parameters;
        private OnCompleteListener listener;

        /**
         * The session is ignored, so a null or closed session still builds a dialog; the SDK's
         * builder needs an open session for its access token.
         */
        public RequestsDialogBuilder(Context context, Session session, Bundle parameters) {
            this.context = context;
            this.parameters = parameters;
        }

        public RequestsDialogBuilder setOnCompleteListener(OnCompleteListener listener) {
            this.listener = listener;
            return this;
        }

        public WebDialog build() {
            return new WebDialog(context, parameters, listener);
        }
    }

    private boolean completed;

    private WebDialog(Context context, final Bundle parameters, final OnCompleteListener listener) {
        super(context);
        setTitle("Facebook");
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView text = new TextView(context);
        text.setText("To: " + parameters.getString("to") + "\n" + parameters.getString("message"));
        layout.addView(text);
        Button send = new Button(context);
        send.setText("Send");
        layout.addView(send);
        Button cancel = new Button(context);
        cancel.setText("Cancel");
        layout.addView(cancel);
        setContentView(layout);

        send.setOnClickListener(v -> {
            Bundle values = new Bundle();
            // The request id is a random UUID made on this device, not an id issued by Facebook.
            values.putString("request", UUID.randomUUID().toString());
            values.putString("to", parameters.getString("to"));
            complete(listener, values, null);
        });
        cancel.setOnClickListener(v -> dismiss());
        setOnDismissListener(d -> complete(listener, null, new FacebookOperationCanceledException("User canceled request")));
    }

    private void complete(OnCompleteListener listener, Bundle values, FacebookException error) {
        if (completed) {
            return;
        }
        completed = true;
        dismiss();
        if (listener != null) {
            listener.onComplete(values, error);
        }
    }
}
