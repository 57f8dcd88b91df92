// Stand-in for ParseFacebookUtils (Parse's Facebook login, not part of Parse Android 1.17.3): asks
// the Facebook login screen for an account through startActivityForResult, then signs in to the
// Parse backend with authType "facebook" and authData {id, access_token, expiration_date}.
package com.parse;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import bolts.Continuation;
import bolts.Task;
import bolts.TaskCompletionSource;

public final class ParseFacebookUtils {

    /** Action of the intent sent to the Facebook login screen. */
    public static final String ACTION_LOGIN = "com.facebook.stub.action.LOGIN";
    /** Extra of the login intent: the read permissions asked for (string array list). */
    public static final String EXTRA_PERMISSIONS = "permissions";
    /** Result extras the login screen sends back with RESULT_OK. */
    public static final String EXTRA_USER_ID = "id";
    public static final String EXTRA_ACCESS_TOKEN = "access_token";
    /** Optional, ISO-8601 UTC like 2030-01-31T12:00:00.000Z; 60 days from now when absent. */
    public static final String EXTRA_EXPIRATION_DATE = "expiration_date";
    public static final int REQUEST_CODE = 0xface;

    private static LogInCallback pendingCallback;
    private static TaskCompletionSource<ParseUser> pendingTask;

    private ParseFacebookUtils() {
    }

    /**
     * Does nothing in this stub, whereas Parse's ParseFacebookUtils.initialize sets up the
     * Facebook SDK before any login.
     */
    public static void initialize(Context context) {
    }

    public static Task<ParseUser> logInWithReadPermissionsInBackground(Activity activity,
            Collection<String> permissions, LogInCallback callback) {
        if (pendingTask != null) {
            pendingTask.trySetCancelled();
        }
        pendingCallback = callback;
        pendingTask = new TaskCompletionSource<>();
        Task<ParseUser> task = pendingTask.getTask();
        Intent intent = new Intent(ACTION_LOGIN);
        intent.putStringArrayListExtra(EXTRA_PERMISSIONS,
                permissions == null ? new ArrayList<String>() : new ArrayList<>(permissions));
        // Login here goes through an intent to a screen that answers with result extras, unlike
        // Parse's ParseFacebookUtils, which logs in through the Facebook SDK; as there, the
        // activity must forward its results to onActivityResult.
        activity.startActivityForResult(intent, REQUEST_CODE);
        return task;
    }

    public static boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE || pendingTask == null) {
            return false;
        }
        final LogInCallback callback = pendingCallback;
        final TaskCompletionSource<ParseUser> source = pendingTask;
        pendingCallback = null;
        pendingTask = null;
        if (resultCode != Activity.RESULT_OK) {
            source.setCancelled();
            if (callback != null) {
                callback.done(null, null);
            }
            return true;
        }
        String id = data == null ? null : data.getStringExtra(EXTRA_USER_ID);
        String token = data == null ? null : data.getStringExtra(EXTRA_ACCESS_TOKEN);
        if (id == null || token == null) {
            ParseException error = new ParseException(ParseException.OTHER_CAUSE,
                    "Facebook login returned no user id or access token");
            source.setError(error);
            if (callback != null) {
                callback.done(null, error);
            }
            return true;
        }
        String expiration = data.getStringExtra(EXTRA_EXPIRATION_DATE);
        if (expiration == null) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            expiration = format.format(new Date(System.currentTimeMillis() + 60L * 24 * 60 * 60 * 1000));
        }
        Map<String, String> authData = new HashMap<>();
        authData.put("id", id);
        authData.put("access_token", token);
        authData.put("expiration_date", expiration);
        ParseUser.logInWithInBackground("facebook", authData).continueWith(new Continuation<ParseUser, Void>() {
            @Override
            public Void then(Task<ParseUser> task) {
                ParseException error = null;
                if (task.isFaulted()) {
                    Exception e = task.getError();
                    error = e instanceof ParseException ? (ParseException) e : new ParseException(e);
                    source.setError(error);
                } else {
                    source.setResult(task.getResult());
                }
                if (callback != null) {
                    callback.done(error == null ? task.getResult() : null, error);
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
        return true;
    }
}
