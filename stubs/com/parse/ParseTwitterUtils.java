// Stand-in for ParseTwitterUtils (Parse's Twitter login, not part of Parse Android 1.17.3): shows a
// plain Twitter sign-in dialog (user id + screen name), issues the OAuth token pair for that account
// and signs in to the Parse backend with authType "twitter" and authData {id, screen_name,
// consumer_key, consumer_secret, auth_token, auth_token_secret}.
package com.parse;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.parse.twitter.Twitter;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import bolts.Continuation;
import bolts.Task;

public final class ParseTwitterUtils {

    /** Tags of the dialog's two fields (find them with findViewWithTag). */
    public static final String TAG_USER_ID = "user_id";
    public static final String TAG_SCREEN_NAME = "screen_name";

    private static Twitter twitter;

    private ParseTwitterUtils() {
    }

    public static void initialize(String consumerKey, String consumerSecret) {
        twitter = new Twitter(consumerKey, consumerSecret);
    }

    public static Twitter getTwitter() {
        checkInitialized();
        return twitter;
    }

    public static void logIn(Context context, final LogInCallback callback) {
        checkInitialized();
        final EditText userId = new EditText(context);
        userId.setTag(TAG_USER_ID);
        userId.setHint("Twitter user id");
        final EditText screenName = new EditText(context);
        screenName.setTag(TAG_SCREEN_NAME);
        screenName.setHint("Screen name");
        LinearLayout fields = new LinearLayout(context);
        fields.setOrientation(LinearLayout.VERTICAL);
        fields.addView(userId);
        fields.addView(screenName);

        // Asks for a user id and screen name in a plain dialog, unlike Parse's
        // ParseTwitterUtils.logIn, which runs Twitter's OAuth sign-in in a web view.
        new AlertDialog.Builder(context)
                .setTitle("Sign in with Twitter")
                .setView(fields)
                .setPositiveButton("Sign in", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        signIn(userId.getText().toString().trim(), screenName.getText().toString().trim(), callback);
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        callback.done(null, null);
                    }
                })
                .show();
    }

    private static void signIn(String userId, String screenName, final LogInCallback callback) {
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(screenName)) {
            callback.done(null, new ParseException(ParseException.OTHER_CAUSE,
                    "Twitter sign-in needs a user id and a screen name"));
            return;
        }
        twitter.setUserId(userId);
        twitter.setScreenName(screenName);
        // The token pair is random hex made on the device, not issued by Twitter through OAuth as
        // in the real class.
        twitter.setAuthToken(randomToken());
        twitter.setAuthTokenSecret(randomToken());
        Map<String, String> authData = new HashMap<>();
        authData.put("id", userId);
        authData.put("screen_name", screenName);
        authData.put("consumer_key", twitter.getConsumerKey());
        authData.put("consumer_secret", twitter.getConsumerSecret());
        authData.put("auth_token", twitter.getAuthToken());
        authData.put("auth_token_secret", twitter.getAuthTokenSecret());
        ParseUser.logInWithInBackground("twitter", authData).continueWith(new Continuation<ParseUser, Void>() {
            @Override
            public Void then(Task<ParseUser> task) {
                if (task.isFaulted()) {
                    Exception e = task.getError();
                    callback.done(null, e instanceof ParseException ? (ParseException) e : new ParseException(e));
                } else {
                    callback.done(task.getResult(), null);
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    private static String randomToken() {
        byte[] bytes = new byte[20];
        new SecureRandom().nextBytes(bytes);
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    private static void checkInitialized() {
        if (twitter == null) {
            throw new IllegalStateException("You must call ParseTwitterUtils.initialize() first");
        }
    }
}
