// Stand-in for UserVoice's UserVoice entry point: init keeps the Config; launchUserVoice opens
// PortalActivity, which shows that configuration and the user's identity.
package com.uservoice.uservoicesdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.uservoice.uservoicesdk.activity.PortalActivity;

public class UserVoice {
    private static Config config;

    public static synchronized void init(Config config, Context context) {
        UserVoice.config = config;
    }

    public static synchronized Config getConfig() {
        return config;
    }

    public static void launchUserVoice(Context context) {
        if (getConfig() == null) {
            throw new IllegalStateException("UserVoice.init must be called before launching UserVoice");
        }
        Intent intent = new Intent(context, PortalActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
