// Stand-in for Matisse (not served by the registry): picks media through the system's own picker
// (MatisseActivity) and hands their file paths back under EXTRA_RESULT_SELECTION_PATH.
package com.zhihu.matisse;

import android.app.Activity;
import android.content.Intent;

import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.ui.MatisseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class Matisse {

    public static final String EXTRA_RESULT_SELECTION_PATH = "extra_result_selection_path";

    private final Activity activity;
    private Set<MimeType> mimeTypes;
    private int maxSelectable = 1;

    private Matisse(Activity activity) {
        this.activity = activity;
    }

    public static Matisse from(Activity activity) {
        return new Matisse(activity);
    }

    public static List<String> obtainPathResult(Intent data) {
        // A null intent or a missing path list gives an empty list in this stub, unlike Matisse,
        // which reads the extra straight off the intent, so there a null intent throws and a
        // missing list comes back as null.
        ArrayList<String> paths = data == null ? null : data.getStringArrayListExtra(EXTRA_RESULT_SELECTION_PATH);
        return paths == null ? new ArrayList<String>() : paths;
    }

    public Matisse choose(Set<MimeType> mimeTypes) {
        this.mimeTypes = mimeTypes;
        return this;
    }

    public Matisse maxSelectable(int maxSelectable) {
        this.maxSelectable = maxSelectable;
        return this;
    }

    /** The system picker draws its own grid: these look settings have no part to apply to. */
    public Matisse countable(boolean countable) {
        return this;
    }

    /**
     * The orientation is ignored here, unlike Matisse, which locks its picker screen to the given
     * orientation.
     */
    public Matisse restrictOrientation(int orientation) {
        return this;
    }

    public Matisse thumbnailScale(float scale) {
        return this;
    }

    public Matisse imageEngine(GlideEngine engine) {
        return this;
    }

    public Matisse showPreview(boolean showPreview) {
        return this;
    }

    public void forResult(int requestCode) {
        StringBuilder types = new StringBuilder();
        for (MimeType mimeType : mimeTypes == null ? MimeType.ofAll() : mimeTypes) {
            types.append(types.length() == 0 ? "" : ",").append(mimeType.type);
        }
        Intent intent = new Intent(activity, MatisseActivity.class);
        intent.putExtra(MatisseActivity.EXTRA_TYPES, types.toString());
        intent.putExtra(MatisseActivity.EXTRA_MAX, maxSelectable);
        activity.startActivityForResult(intent, requestCode);
    }
}
