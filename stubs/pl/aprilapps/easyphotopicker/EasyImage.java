// Stand-in for EasyImage: starts the system gallery picker or camera, and on the result copies the
// picked image into a File in the cache dir and hands it to the Callbacks.
package pl.aprilapps.easyphotopicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.List;

public class EasyImage {

    public enum ImageSource {
        GALLERY,
        CAMERA
    }

    public interface Callbacks {
        void onImagePickerError(Exception e, ImageSource source, int type);

        void onImagesPicked(List<File> imageFiles, ImageSource source, int type);

        void onCanceled(ImageSource source, int type);
    }

    // Request codes of our own, apart from the small codes the app uses for its other screens.
    private static final int REQ_PICK_PICTURE_FROM_GALLERY = 0x3a41;
    private static final int REQ_TAKE_PICTURE = 0x3a42;

    private static final String PREFS = "pl.aprilapps.easyphotopicker";
    private static final String KEY_TYPE = "type";
    private static final String KEY_PHOTO = "last_photo";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static Intent galleryIntent() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        return intent;
    }

    public static boolean canDeviceHandleGallery(Context context) {
        return galleryIntent().resolveActivity(context.getPackageManager()) != null;
    }

    public static void openGallery(Activity activity, int type) {
        prefs(activity).edit().putInt(KEY_TYPE, type).apply();
        activity.startActivityForResult(galleryIntent(), REQ_PICK_PICTURE_FROM_GALLERY);
    }

    /**
     * Starts the camera app. The photo comes back in the result (as a content Uri or as the
     * returned bitmap) and is written to a file made now in the cache dir.
     */
    public static void openCamera(Activity activity, int type) {
        File file = newImageFile(activity);
        prefs(activity).edit().putInt(KEY_TYPE, type).putString(KEY_PHOTO, file.getAbsolutePath()).apply();
        // Unlike EasyImage, no EXTRA_OUTPUT Uri is passed, so the camera app does not write to the
        // prepared file; the image comes only from the result intent, which per Android's capture
        // contract is usually a small bitmap under the "data" extra.
        activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQ_TAKE_PICTURE);
    }

    /** The file made for the last camera request, if it exists. */
    public static File lastlyTakenButCanceledPhoto(Context context) {
        String path = prefs(context).getString(KEY_PHOTO, null);
        if (path == null) return null;
        File file = new File(path);
        return file.exists() ? file : null;
    }

    public static void handleActivityResult(int requestCode, int resultCode, Intent data, Activity activity, Callbacks callbacks) {
        if (requestCode != REQ_PICK_PICTURE_FROM_GALLERY && requestCode != REQ_TAKE_PICTURE) return;
        ImageSource source = requestCode == REQ_TAKE_PICTURE ? ImageSource.CAMERA : ImageSource.GALLERY;
        int type = prefs(activity).getInt(KEY_TYPE, 0);
        if (resultCode != Activity.RESULT_OK) {
            callbacks.onCanceled(source, type);
            return;
        }
        try {
            File file;
            if (source == ImageSource.GALLERY) {
                Uri uri = data != null ? data.getData() : null;
                if (uri == null) throw new IOException("No image returned by the gallery");
                file = newImageFile(activity);
                copy(activity, uri, file);
            } else {
                String path = prefs(activity).getString(KEY_PHOTO, null);
                file = path != null ? new File(path) : newImageFile(activity);
                Uri uri = data != null ? data.getData() : null;
                Object bitmap = data != null && data.getExtras() != null ? data.getExtras().get("data") : null;
                if (uri != null) {
                    copy(activity, uri, file);
                } else if (bitmap instanceof Bitmap) {
                    try (OutputStream out = new FileOutputStream(file)) {
                        ((Bitmap) bitmap).compress(Bitmap.CompressFormat.JPEG, 95, out);
                    }
                }
                if (!file.exists() || file.length() == 0) throw new IOException("No image returned by the camera");
                prefs(activity).edit().remove(KEY_PHOTO).apply();
            }
            callbacks.onImagesPicked(Collections.singletonList(file), source, type);
        } catch (Exception e) {
            callbacks.onImagePickerError(e, source, type);
        }
    }

    private static File newImageFile(Context context) {
        File dir = new File(context.getCacheDir(), "EasyImage");
        dir.mkdirs();
        return new File(dir, "image_" + System.currentTimeMillis() + ".jpg");
    }

    private static void copy(Context context, Uri uri, File file) throws IOException {
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) throw new IOException("Cannot open " + uri);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
    }
}
