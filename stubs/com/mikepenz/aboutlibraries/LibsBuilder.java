// Stand-in for aboutlibraries' LibsBuilder: collects the about-screen settings and opens LibsActivity,
// which lists the app's about info and the libraries described in the given string resource fields.
package com.mikepenz.aboutlibraries;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.mikepenz.aboutlibraries.ui.LibsActivity;
import com.mikepenz.aboutlibraries.util.Colors;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class LibsBuilder {

    private boolean aboutIconShown;
    private boolean aboutVersionShown;
    private String aboutDescription;
    private Libs.ActivityStyle activityStyle = Libs.ActivityStyle.LIGHT_DARK_TOOLBAR;
    private Colors activityColor;
    private Field[] fields = new Field[0];

    public LibsBuilder withAboutIconShown(boolean shown) {
        this.aboutIconShown = shown;
        return this;
    }

    public LibsBuilder withAboutVersionShown(boolean shown) {
        this.aboutVersionShown = shown;
        return this;
    }

    public LibsBuilder withAboutDescription(String description) {
        this.aboutDescription = description;
        return this;
    }

    public LibsBuilder withActivityStyle(Libs.ActivityStyle style) {
        this.activityStyle = style;
        return this;
    }

    public LibsBuilder withActivityColor(Colors colors) {
        this.activityColor = colors;
        return this;
    }

    /** The R.string fields; each define_ID field names a library, read from fields named library_ID_libraryName etc. */
    public LibsBuilder withFields(Field[] fields) {
        this.fields = fields != null ? fields : new Field[0];
        return this;
    }

    public void start(Context context) {
        Intent intent = new Intent(context, LibsActivity.class);
        intent.putExtra(LibsActivity.EXTRA_ICON_SHOWN, aboutIconShown);
        intent.putExtra(LibsActivity.EXTRA_VERSION_SHOWN, aboutVersionShown);
        intent.putExtra(LibsActivity.EXTRA_DESCRIPTION, aboutDescription);
        intent.putExtra(LibsActivity.EXTRA_STYLE, activityStyle.name());
        if (activityColor != null) {
            intent.putExtra(LibsActivity.EXTRA_APP_BAR_COLOR, activityColor.appBarColor);
            intent.putExtra(LibsActivity.EXTRA_STATUS_BAR_COLOR, activityColor.statusBarColor);
        }
        intent.putStringArrayListExtra(LibsActivity.EXTRA_LIBRARIES, readLibraries(context));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** One entry per library: name, then version, author, description and licence lines where given. */
    private ArrayList<String> readLibraries(Context context) {
        Map<String, String> strings = new HashMap<>();
        ArrayList<String> ids = new ArrayList<>();
        for (Field field : fields) {
            String name = field.getName();
            if (name.startsWith("define_")) {
                ids.add(name.substring("define_".length()));
            }
            if (!name.startsWith("library_")) continue;
            try {
                strings.put(name, context.getString(field.getInt(null)));
            } catch (Exception e) {
                continue;
            }
        }
        ids.removeIf(id -> !strings.containsKey("library_" + id + "_libraryName"));
        java.util.Collections.sort(ids);
        ArrayList<String> entries = new ArrayList<>();
        for (String id : ids) {
            StringBuilder entry = new StringBuilder(strings.get("library_" + id + "_libraryName"));
            appendLine(entry, strings.get("library_" + id + "_libraryVersion"));
            appendLine(entry, strings.get("library_" + id + "_author"));
            appendLine(entry, strings.get("library_" + id + "_libraryDescription"));
            appendLine(entry, strings.get("library_" + id + "_licenseVersion"));
            entries.add(entry.toString());
        }
        return entries;
    }

    private static void appendLine(StringBuilder entry, String line) {
        if (line != null && !line.isEmpty()) entry.append('\n').append(line);
    }
}
