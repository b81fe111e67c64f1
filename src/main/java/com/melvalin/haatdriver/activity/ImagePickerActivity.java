/*
 * onCreate launches the camera or the gallery picker according to the option extra.
 * onActivityResult turns whatever comes back into one Bitmap, which flows through crop, then
 * scale, then save, and finishWith then sets the result and closes. cameraFile is the only state
 * shared between the two callbacks. onCreate sets its path on every creation, so onActivityResult
 * still finds the capture when the activity was recreated while the camera was open. decode opens
 * the Uri twice, once for the size and once for the pixels, so the source must be readable more
 * than once.
 */
package com.melvalin.haatdriver.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Takes a photo (image_picker_option 0) or picks one from the gallery (1), crops it to
 * aspect_ratio_x:aspect_ratio_Y when lock_aspect_ratio is set, scales it to fit max_width x
 * max_height when set_bitmap_max_width_height is set, writes it as a JPEG in the cache dir and
 * returns RESULT_OK with its file: Uri in the Parcelable extra "path". Anything else returns
 * RESULT_CANCELED. The camera writes to a FileProvider Uri (authority package + ".provider",
 * paths in res/xml/image_picker_paths.xml); a camera that only returns the "data" thumbnail is
 * accepted too.
 */
public class ImagePickerActivity extends Activity {

    private static final String INTENT_IMAGE_PICKER_OPTION = "image_picker_option";
    /**
     * The option values 0 and 1 double as request codes, so onCreate compares the extra straight
     * against these and onActivityResult gets the same numbers back.
     */
    private static final int REQUEST_IMAGE_CAPTURE = 0;
    private static final int REQUEST_GALLERY_IMAGE = 1;

    /**
     * One fixed capture path reused for every photo, so the previous capture is deleted before the
     * camera starts.
     */
    private File cameraFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the saved-state check so that a recreated activity, coming back from the
        // camera, points at the same file.
        cameraFile = new File(new File(getCacheDir(), "camera"), "capture.jpg");
        // On recreation the camera or gallery was already launched, and launching again would open
        // a second one.
        if (savedInstanceState != null) return;
        if (getIntent().getIntExtra(INTENT_IMAGE_PICKER_OPTION, -1) == REQUEST_IMAGE_CAPTURE) {
            // mkdirs creates the camera subfolder in the cache on first use, before FileProvider
            // maps the file to a content Uri.
            cameraFile.getParentFile().mkdirs();
            // Deleting the old capture makes a zero length later mean that the camera wrote
            // nothing, so onActivityResult falls back to the thumbnail extra.
            cameraFile.delete();
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // A content Uri lets the camera app write into this app's private cache, and the flags
            // on the following lines grant it that access.
            intent.putExtra(MediaStore.EXTRA_OUTPUT,
                    FileProvider.getUriForFile(this, getPackageName() + ".provider", cameraFile));
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivityForResult(intent, REQUEST_IMAGE_CAPTURE);
        } else if (getIntent().getIntExtra(INTENT_IMAGE_PICKER_OPTION, -1) == REQUEST_GALLERY_IMAGE) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_GALLERY_IMAGE);
        } else {
            // Any other option, including a missing extra (which reads as -1), cancels at once
            // without opening a picker.
            finishWith(null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Stays null on a cancel, on an unknown request code or on any decode error, and a null
        // bitmap ends in RESULT_CANCELED.
        Bitmap bitmap = null;
        if (resultCode == RESULT_OK) {
            try {
                // A non-empty file means the camera wrote the full-size image to EXTRA_OUTPUT, and
                // that file wins over any thumbnail in the extras.
                if (requestCode == REQUEST_IMAGE_CAPTURE && cameraFile.length() > 0) {
                    bitmap = decode(Uri.fromFile(cameraFile));
                } else if (requestCode == REQUEST_IMAGE_CAPTURE && data != null && data.getExtras() != null) {
                    // Fallback for cameras that return only a small bitmap under "data". It skips
                    // decode, so no sampling is applied.
                    bitmap = (Bitmap) data.getExtras().get("data");
                } else if (requestCode == REQUEST_GALLERY_IMAGE && data != null && data.getData() != null) {
                    bitmap = decode(data.getData());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Cropping runs before scaling so the size limits apply to the final shape. save can still
        // return null on a write error, and that also cancels.
        finishWith(bitmap == null ? null : save(scale(crop(bitmap))));
    }

    /** Decodes the image, sampled down by powers of two while it stays at least twice the wanted size. */
    private Bitmap decode(Uri uri) throws Exception {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass fills only outWidth and outHeight and allocates no pixels.
        options.inJustDecodeBounds = true;
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        // The defaults here are 2000, while scale uses 1000 for the same two extras.
        int maxWidth = getIntent().getIntExtra("max_width", 2000);
        int maxHeight = getIntent().getIntExtra("max_height", 2000);
        int sample = 1;
        // Doubles the sample only while halving again keeps both sides at least the wanted size.
        // Example: 4000x3000 with 1000x1000 gives 2000 and 1500 (both fit), so sample is 2. At
        // sample 4 the height would be 750, below 1000, so it stops and decodes 2000x1500.
        while (options.outWidth / (sample * 2) >= maxWidth && options.outHeight / (sample * 2) >= maxHeight) {
            sample *= 2;
        }
        // A fresh Options clears inJustDecodeBounds, so this pass decodes pixels. decodeStream
        // returns null if the data cannot be decoded, which leads to a cancel.
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        // The stream is reopened because the bounds pass already read the first one.
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }

    /** Centre-crops to the locked aspect ratio. */
    private Bitmap crop(Bitmap bitmap) {
        int x = getIntent().getIntExtra("aspect_ratio_x", 1);
        int y = getIntent().getIntExtra("aspect_ratio_Y", 1);
        // A ratio part of zero or less would divide by zero or give a negative size, so it skips
        // the crop like an unlocked ratio.
        if (!getIntent().getBooleanExtra("lock_aspect_ratio", false) || x <= 0 || y <= 0) return bitmap;
        int width = bitmap.getWidth(), height = bitmap.getHeight();
        // Compares width/height with x/y by cross-multiplying in long, which avoids float error
        // and int overflow. Example: 1200x800 at 1:1 gives 1200 > 800, so the width becomes 800.
        if ((long) width * y > (long) height * x) {
            width = (int) ((long) height * x / y);
        } else {
            height = (int) ((long) width * y / x);
        }
        // The offsets split the removed pixels evenly. In the example the crop starts at x 200.
        // With an odd difference the extra pixel is dropped on the right or bottom.
        return Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) / 2, (bitmap.getHeight() - height) / 2, width, height);
    }

    /** Scales down, keeping the aspect ratio, to fit within max_width x max_height. */
    private Bitmap scale(Bitmap bitmap) {
        // Without the flag the size is limited only by the sampling in decode.
        if (!getIntent().getBooleanExtra("set_bitmap_max_width_height", false)) return bitmap;
        int maxWidth = getIntent().getIntExtra("max_width", 1000);
        int maxHeight = getIntent().getIntExtra("max_height", 1000);
        // The smaller factor makes both sides fit. Example: 2000x1500 into 1000x1000 gives
        // min(0.5, 0.667) = 0.5, so the result is 1000x750.
        float ratio = Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight());
        // A factor of 1 or more means the image already fits, and it is never enlarged.
        if (ratio >= 1) return bitmap;
        // max(1, ...) keeps each side at least one pixel, because createScaledBitmap rejects a
        // zero size.
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * ratio)),
                Math.max(1, Math.round(bitmap.getHeight() * ratio)), true);
    }

    private Uri save(Bitmap bitmap) {
        // The millisecond timestamp gives each result its own file name instead of overwriting the
        // previous one.
        File file = new File(getCacheDir(), "picked_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            // The Uri is built inside the try, so a failure to open or write the file returns null
            // instead.
            return Uri.fromFile(file);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Sole exit path: a null Uri gives RESULT_CANCELED, anything else gives RESULT_OK with the Uri
     * under "path", and both end with finish.
     */
    private void finishWith(Uri uri) {
        if (uri == null) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putExtra("path", uri));
        }
        finish();
    }
}
