/*
 * Shows a two-entry grid dialog where the user either picks images from the gallery through
 * Matisse or takes one photo through PhotoUtils, then returns the chosen paths to the caller and
 * closes. Tapping an entry sets isCamera and calls choicePhotoWrapper, which starts the matching
 * flow. Results come back in onActivityResult: Matisse results are passed through unchanged, and
 * PhotoUtils request codes are handed to photoUtils. A camera photo reaches the caller through the
 * listener built in ensurePhotoUtils, and maxCount from start limits how many gallery images can
 * be picked.
 */
package com.valsadex.supplier;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valsadex.supplier.base.BaseDialogActivity;
import com.valsadex.supplier.rongcloudim.utils.PhotoUtils;
import com.valsadex.supplier.utils.PermissionHelper;
import com.valsadex.supplier.utils.PermissionInterface;
import com.valsadex.supplier.view.MyGridView;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;

import java.util.ArrayList;

public class ImagePickerActivity extends BaseDialogActivity implements PermissionInterface {

    private static final String INTENT_PARAMS_MAX_COUNT = "maxCount";

    public static final String INTENT_RESULT_IMAGES = "android.intent.extra.RETURN_RESULT";

    private MyGridView gridView;

    /**
     * Grid labels; index 0 opens the gallery and index 1 the camera, matching the position test in
     * initViews.
     */
    private String[] list = { "相册", "拍照" };

    private PermissionHelper mPermissionHelper;

    private boolean isCamera;

    private PhotoUtils photoUtils;
    private static final int REQUEST_IMAGE = 0x2dc;
    private int maxCount;

    /**
     * Clamps maxCount to at least 1, so 0 or -3 both become 1; the caller gets the selection back
     * in its own onActivityResult under requestCode.
     */
    public static void start(Activity activity, int requestCode, int maxCount) {
        Intent it = new Intent(activity, ImagePickerActivity.class);
        it.putExtra(INTENT_PARAMS_MAX_COUNT, maxCount > 0 ? maxCount : 1);
        activity.startActivityForResult(it, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int contentViewResource() {
        return R.layout.activity_action_sheet_dialog;
    }

    @Override
    protected void initViews() {
        gridView = findViewById(R.id.gridView);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only position 1 counts as the camera; any other position opens the gallery.
                isCamera = position==1;
                choicePhotoWrapper();
            }
        });
    }

    /**
     * Text-only adapter over list; getView reuses convertView when the grid supplies one and only
     * rebinds the centered label.
     */
    class Adapter extends BaseAdapter {

        @Override
        public int getCount() {
            if(list!=null) return list.length;
            return 0;
        }

        @Override
        public Object getItem(int position) {
            return list[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if(convertView==null) {
                convertView = View.inflate(ImagePickerActivity.this, R.layout.ly_simple_list_item1, null);
            }

            TextView textView = convertView.findViewById(R.id.titleText);
            textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            textView.setText(list[position]);
            return convertView;
        }
    }

    @Override
    protected void initData() {
        gridView.setAdapter(new Adapter());
        mPermissionHelper = new PermissionHelper(this, this);
        // Falls back to 1 when the activity is launched without the extra instead of through
        // start.
        maxCount = getIntent().getIntExtra(INTENT_PARAMS_MAX_COUNT, 1);
    }

    private void choicePhotoWrapper() {
        if (isCamera) {
            // photoUtils is created on first use so its result listener exists before the capture
            // starts.
            ensurePhotoUtils();
            Uri src = photoUtils.buildUri(this);
            photoUtils.clearCropFile(src);
            photoUtils.takePicture(this);
        } else {
            // Gallery flow allows images only, with numbered selection up to maxCount and no
            // preview; the outcome arrives in onActivityResult under REQUEST_IMAGE.
            Matisse.from(this)
                    .choose(MimeType.ofImage())
                    .countable(true)
                    .maxSelectable(maxCount)
                    .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                    .thumbnailScale(0.85f)
                    .imageEngine(new GlideEngine())
                    .showPreview(false)
                    .forResult(REQUEST_IMAGE);
        }
    }

    /**
     * Creates photoUtils only once; later calls reuse the same instance and listener.
     */
    private void ensurePhotoUtils() {
        if(photoUtils==null)
            photoUtils = new PhotoUtils(new PhotoUtils.OnPhotoResultListener() {
                @Override
                public void onPhotoResult(Uri uri) {
                    // Packs the single captured uri into a one-element list under the extra key
                    // Matisse uses for selected paths, so callers read camera and gallery results
                    // the same way.
                    Intent data = new Intent();
                    ArrayList<String> paths = new ArrayList<>();
                    paths.add(uri.toString());
                    data.putStringArrayListExtra(Matisse.EXTRA_RESULT_SELECTION_PATH, paths);
                    setResult(RESULT_OK, data);
                    finish();
                }

                @Override
                public void onPhotoCancel() {
                }
            }, 0x1772);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancelBtn:
                finish();
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,  String[] permissions,  int[] grantResults) {
        if (mPermissionHelper.requestPermissionsResult(requestCode, permissions, grantResults)) {
            return;
        }

        if (onRequestPermissionsResultCallback != null)
            onRequestPermissionsResultCallback.onRequestPermissionsResult(requestCode,
                    permissions, grantResults);
        else super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public int getPermissionsRequestCode() {
        return 10000;
    }

    @Override
    public String[] getPermissions() {
        return new String[] {
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
        };
    }

    @Override
    public void requestPermissionsSuccess() {
    }

    @Override
    public void requestPermissionsFail() {
        showToast("图片选择需要以下权限:\n\n1.访问设备上的照片\n\n2.拍照");
        // On refusal the reason is shown and the same permissions are requested again.
        mPermissionHelper.requestPermissions();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled gallery pick, or one with no data, leaves the dialog open.
        if (resultCode == RESULT_OK && requestCode == REQUEST_IMAGE) {
            if (data != null) {
                setResult(RESULT_OK, data);
                finish();
            }
        } else if (requestCode == 2 ||
                requestCode == 3 ||
                requestCode == 4) {
            // gallery, capture and crop results from PhotoUtils
            ensurePhotoUtils();
            // ensurePhotoUtils runs again because photoUtils can still be null when this result
            // arrives, for example if the activity was recreated while the camera was open; these
            // codes are matched without checking resultCode, so photoUtils also sees
            // cancellations.
            photoUtils.onActivityResult(this, requestCode, resultCode, data);
        }
    }
}
