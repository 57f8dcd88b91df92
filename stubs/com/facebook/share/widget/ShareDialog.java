// Stand-in for the Facebook SDK's ShareDialog: hands the content to the Facebook share screen
// through startActivityForResult and reports that screen's result to the registered callback.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;

public class ShareDialog {

    /** Action of the intent sent to the Facebook share screen. */
    public static final String ACTION_SHARE = "com.facebook.stub.action.SHARE";
    public static final String EXTRA_CONTENT_URL = "content_url";
    public static final String EXTRA_QUOTE = "quote";
    /** Result extras the share screen sends back. */
    public static final String EXTRA_POST_ID = "post_id";
    public static final String EXTRA_ERROR = "error_message";
    public static final int REQUEST_CODE = 0xface + 1;

    private final Activity activity;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    /** Link content can always be shared (through the app or the web dialog). */
    public static boolean canShow(Class<? extends ShareContent> contentType) {
        return ShareLinkContent.class.isAssignableFrom(contentType);
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<Sharer.Result> callback) {
        callbackManager.registerCallback(REQUEST_CODE, new CallbackManager.ResultHandler() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                String error = data == null ? null : data.getStringExtra(EXTRA_ERROR);
                if (error != null) {
                    callback.onError(new FacebookException(error));
                } else if (resultCode == Activity.RESULT_OK) {
                    callback.onSuccess(new Sharer.Result(data == null ? null : data.getStringExtra(EXTRA_POST_ID)));
                } else {
                    callback.onCancel();
                }
            }
        });
    }

    public void show(ShareContent content) {
        Intent intent = new Intent(ACTION_SHARE);
        if (content.getContentUrl() != null) {
            intent.putExtra(EXTRA_CONTENT_URL, content.getContentUrl().toString());
        }
        if (content instanceof ShareLinkContent) {
            intent.putExtra(EXTRA_QUOTE, ((ShareLinkContent) content).getQuote());
        }
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
