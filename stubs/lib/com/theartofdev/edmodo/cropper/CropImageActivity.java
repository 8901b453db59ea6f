// Stand-in for Android-Image-Cropper's CropImageActivity (theartofdev, not served): picks an image and returns a copy of it in the cache as the crop.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CropImageActivity extends Activity {
    private static final int PICK_IMAGE_REQUEST_CODE = 200;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            pickImage();
        }
    }

    private void pickImage() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
        if (intent.resolveActivity(getPackageManager()) == null) {
            Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI).setType("image/*");
            if (pick.resolveActivity(getPackageManager()) != null) {
                intent = pick;
            }
        }
        try {
            startActivityForResult(intent, PICK_IMAGE_REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK_IMAGE_REQUEST_CODE) {
            return;
        }
        Uri picked = data != null ? data.getData() : null;
        Uri cropped = resultCode == RESULT_OK && picked != null ? copyToCache(picked) : null;
        if (cropped == null) {
            setResult(RESULT_CANCELED);
        } else {
            Intent result = new Intent();
            result.putExtras(getIntent());
            result.putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT, cropped);
            result.setData(cropped);
            setResult(RESULT_OK, result);
        }
        finish();
    }

    /** Copies the picked image to a file in the cache (the crop is the whole image); null if it cannot be read. */
    private Uri copyToCache(Uri picked) {
        String extension = null;
        String type = getContentResolver().getType(picked);
        if (type != null) {
            extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(type);
        }
        File file = null;
        try {
            file = File.createTempFile("cropped", "." + (extension != null ? extension : "jpg"), getCacheDir());
            try (InputStream in = getContentResolver().openInputStream(picked);
                 OutputStream out = new FileOutputStream(file)) {
                if (in == null) {
                    throw new IOException("cannot open " + picked);
                }
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            }
            return Uri.fromFile(file);
        } catch (IOException | SecurityException e) {
            if (file != null) {
                file.delete();
            }
            return null;
        }
    }
}
