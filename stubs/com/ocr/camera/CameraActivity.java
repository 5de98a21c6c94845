// Stand-in for the VIN-recognition camera engine (outside code that no registry serves): it takes the
// picture with the system camera, or picks one from the album, and answers with the picture's path
// ("uploadPicPath") and no recognised text ("RecogResult" empty), so the app's own manual entry runs.
// Its "相册" button answers result code 1, the engine's "use the album" answer.
package com.ocr.camera;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CameraActivity extends Activity {

    public static final String EXTRA_ALBUM = "album";
    private static final int REQUEST_CAPTURE = 1;
    private static final int REQUEST_ALBUM = 2;
    private File picture;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        picture = new File(getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir(), "ocr_vin.jpg");
        if (getIntent().getBooleanExtra(EXTRA_ALBUM, false)) {
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_ALBUM);
            return;
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        Button capture = new Button(this);
        capture.setText("拍照");
        capture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                        .putExtra(MediaStore.EXTRA_OUTPUT, Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                                ? FileProvider.getUriForFile(CameraActivity.this, getPackageName() + ".fileprovider", picture)
                                : Uri.fromFile(picture)), REQUEST_CAPTURE);
            }
        });
        Button album = new Button(this);
        album.setText("相册");
        album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(1);
                finish();
            }
        });
        root.addView(capture);
        root.addView(album);
        setContentView(root);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == REQUEST_ALBUM && data != null && data.getData() != null) {
            try (InputStream in = getContentResolver().openInputStream(data.getData()); OutputStream out = new FileOutputStream(picture)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            } catch (IOException | NullPointerException e) {
                resultCode = RESULT_CANCELED;
            }
        }
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK, new Intent().putExtra("RecogResult", "").putExtra("uploadPicPath", picture.getAbsolutePath()));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
