// Stand-in for the Baidu OCR SDK's camera screen. A camera is a device that cannot be had here:
// this plain stand-in writes a solid grey JPEG to the "outputFilePath" the caller passes and
// returns RESULT_OK, so the caller's upload and recognition paths run on a real image file.
package com.baidu.ocr.ui.camera;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;

import java.io.FileOutputStream;
import java.io.IOException;

public class CameraActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String path = getIntent().getStringExtra("outputFilePath");
        int result = RESULT_CANCELED;
        if (path != null) {
            Bitmap shot = Bitmap.createBitmap(64, 40, Bitmap.Config.ARGB_8888);
            shot.eraseColor(Color.GRAY);
            try (FileOutputStream out = new FileOutputStream(path)) {
                if (shot.compress(Bitmap.CompressFormat.JPEG, 80, out)) {
                    result = RESULT_OK;
                }
            } catch (IOException e) {
                result = RESULT_CANCELED;
            }
        }
        setResult(result, getIntent());
        finish();
    }
}
