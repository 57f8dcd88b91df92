// Stand-in for the Android support library's NotificationCompat: its Builder and BigTextStyle
// build a framework Notification on the given channel.
package android.support.v4.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;

public class NotificationCompat {

    public abstract static class Style {
        abstract void apply(Notification.Builder builder);
    }

    public static class BigTextStyle extends Style {
        private CharSequence bigText;
        private CharSequence title;

        public BigTextStyle() {
        }

        public BigTextStyle bigText(CharSequence text) {
            bigText = text;
            return this;
        }

        public BigTextStyle setBigContentTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        @Override
        void apply(Notification.Builder builder) {
            Notification.BigTextStyle style = new Notification.BigTextStyle().bigText(bigText);
            if (title != null) {
                style.setBigContentTitle(title);
            }
            builder.setStyle(style);
        }
    }

    public static class Builder {
        private final Notification.Builder builder;

        public Builder(Context context, String channelId) {
            // Unlike the library, which drops the channel below API 26, this calls the framework's
            // channel constructor, which exists only from API 26, whenever channelId is not null.
            builder = channelId != null ? new Notification.Builder(context, channelId) : new Notification.Builder(context);
        }

        public Builder(Context context) {
            this(context, null);
        }

        public Builder setContentTitle(CharSequence title) {
            builder.setContentTitle(title);
            return this;
        }

        public Builder setContentText(CharSequence text) {
            builder.setContentText(text);
            return this;
        }

        public Builder setTicker(CharSequence ticker) {
            builder.setTicker(ticker);
            return this;
        }

        public Builder setSmallIcon(int icon) {
            builder.setSmallIcon(icon);
            return this;
        }

        public Builder setLargeIcon(Bitmap icon) {
            builder.setLargeIcon(icon);
            return this;
        }

        public Builder setContentIntent(PendingIntent intent) {
            builder.setContentIntent(intent);
            return this;
        }

        public Builder setDeleteIntent(PendingIntent intent) {
            builder.setDeleteIntent(intent);
            return this;
        }

        public Builder setAutoCancel(boolean autoCancel) {
            builder.setAutoCancel(autoCancel);
            return this;
        }

        public Builder setDefaults(int defaults) {
            builder.setDefaults(defaults);
            return this;
        }

        public Builder setStyle(Style style) {
            if (style != null) {
                // The style is copied in at once, so later changes to it are lost; the library
                // applies it during build.
                style.apply(builder);
            }
            return this;
        }

        public Notification build() {
            return builder.build();
        }
    }
}
