// Stand-in for aboutlibraries' LibsActivity: a plain screen showing the app's about header and the
// configured library list passed by LibsBuilder. Declared in the app manifest.
package com.mikepenz.aboutlibraries.ui;

import android.app.ActionBar;
import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * This is a plain platform Activity showing a ScrollView of text rows. Aboutlibraries'
 * LibsActivity is an AppCompat screen that shows each library as a card with links to its website
 * and licence.
 */
public class LibsActivity extends Activity {

    public static final String EXTRA_ICON_SHOWN = "aboutlibraries.icon_shown";
    public static final String EXTRA_VERSION_SHOWN = "aboutlibraries.version_shown";
    public static final String EXTRA_DESCRIPTION = "aboutlibraries.description";
    public static final String EXTRA_STYLE = "aboutlibraries.style";
    public static final String EXTRA_APP_BAR_COLOR = "aboutlibraries.app_bar_color";
    public static final String EXTRA_STATUS_BAR_COLOR = "aboutlibraries.status_bar_color";
    public static final String EXTRA_LIBRARIES = "aboutlibraries.libraries";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        String style = getIntent().getStringExtra(EXTRA_STYLE);
        if ("DARK".equals(style)) {
            setTheme(android.R.style.Theme_Material);
        } else if ("LIGHT".equals(style)) {
            setTheme(android.R.style.Theme_Material_Light);
        } else {
            setTheme(android.R.style.Theme_Material_Light_DarkActionBar);
        }
        super.onCreate(savedInstanceState);
        setTitle("Open Source Libraries");

        if (getIntent().hasExtra(EXTRA_APP_BAR_COLOR)) {
            ActionBar actionBar = getActionBar();
            if (actionBar != null) {
                actionBar.setBackgroundDrawable(new ColorDrawable(getIntent().getIntExtra(EXTRA_APP_BAR_COLOR, 0)));
            }
            getWindow().setStatusBarColor(getIntent().getIntExtra(EXTRA_STATUS_BAR_COLOR, 0));
        }

        float density = getResources().getDisplayMetrics().density;
        int pad = (int) (16 * density);
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setPadding(pad, pad, pad, pad);

        ApplicationInfo appInfo = getApplicationInfo();
        if (getIntent().getBooleanExtra(EXTRA_ICON_SHOWN, false)) {
            ImageView icon = new ImageView(this);
            icon.setImageDrawable(appInfo.loadIcon(getPackageManager()));
            list.addView(icon, new LinearLayout.LayoutParams((int) (64 * density), (int) (64 * density)));
            ((LinearLayout.LayoutParams) icon.getLayoutParams()).gravity = Gravity.CENTER_HORIZONTAL;
        }
        TextView appName = centered(String.valueOf(appInfo.loadLabel(getPackageManager())));
        appName.setTypeface(Typeface.DEFAULT_BOLD);
        list.addView(appName);
        if (getIntent().getBooleanExtra(EXTRA_VERSION_SHOWN, false)) {
            try {
                PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
                list.addView(centered("Version " + info.versionName));
            } catch (Exception ignored) {
                // No package info: the version line is left out.
            }
        }
        String description = getIntent().getStringExtra(EXTRA_DESCRIPTION);
        if (description != null) {
            list.addView(centered(description));
        }

        ArrayList<String> libraries = getIntent().getStringArrayListExtra(EXTRA_LIBRARIES);
        if (libraries != null) {
            for (String library : libraries) {
                TextView entry = new TextView(this);
                entry.setText(library);
                entry.setPadding(0, pad, 0, 0);
                list.addView(entry);
            }
        }

        ScrollView scroll = new ScrollView(this);
        scroll.addView(list);
        setContentView(scroll);
    }

    private TextView centered(String text) {
        TextView view = new TextView(this);
        view.setText(text);
        view.setGravity(Gravity.CENTER_HORIZONTAL);
        return view;
    }
}
