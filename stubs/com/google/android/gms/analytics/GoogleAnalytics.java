// Stand-in for Google Analytics' GoogleAnalytics: one instance per process, making Trackers whose
// tracking id comes from the tracker XML resource (<string name="ga_trackingId">).
package com.google.android.gms.analytics;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;

import org.xmlpull.v1.XmlPullParser;

public class GoogleAnalytics {
    private static GoogleAnalytics instance;
    private final Context context;

    private GoogleAnalytics(Context context) {
        this.context = context;
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics(context.getApplicationContext());
        }
        return instance;
    }

    public Tracker newTracker(int configResId) {
        return new Tracker(readTrackingId(configResId));
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(trackingId);
    }

    /**
     * Only ga_trackingId is read. GoogleAnalytics also applies other tracker settings from this
     * file, such as ga_autoActivityTracking and ga_reportUncaughtExceptions.
     */
    private String readTrackingId(int configResId) {
        try {
            XmlResourceParser parser = context.getResources().getXml(configResId);
            try {
                for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                    if (event == XmlPullParser.START_TAG && "string".equals(parser.getName())
                            && "ga_trackingId".equals(parser.getAttributeValue(null, "name"))) {
                        return parser.nextText().trim();
                    }
                }
            } finally {
                parser.close();
            }
        } catch (Resources.NotFoundException | org.xmlpull.v1.XmlPullParserException | java.io.IOException e) {
            android.util.Log.w("GAv4", "Tracker config " + configResId + " unreadable: " + e);
        }
        return null;
    }
}
