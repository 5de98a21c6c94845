// Stand-in for android-pdfview (not served by the registry): shows a PDF asset's pages, rendered with
// the platform's PdfRenderer, one under the other, and reports the page count on load.
package com.joanzapata.pdfview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.joanzapata.pdfview.listener.OnLoadCompleteListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFView extends ScrollView {

    private final LinearLayout pages;
    private int pageCount;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pages = new LinearLayout(context);
        pages.setOrientation(LinearLayout.VERTICAL);
        addView(pages);
    }

    public Configurator fromAsset(String assetName) {
        return new Configurator(assetName);
    }

    public int getPageCount() {
        return pageCount;
    }

    public class Configurator {
        private final String assetName;
        private int defaultPage = 1;
        private OnLoadCompleteListener onLoadCompleteListener;

        private Configurator(String assetName) {
            this.assetName = assetName;
        }

        public Configurator defaultPage(int page) {
            defaultPage = page;
            return this;
        }

        /** Pages scroll; there is no swiping or minimap to turn on or off. */
        public Configurator enableSwipe(boolean enable) {
            return this;
        }

        public Configurator showMinimap(boolean show) {
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener listener) {
            onLoadCompleteListener = listener;
            return this;
        }

        public void load() {
            pages.removeAllViews();
            try {
                File file = new File(getContext().getCacheDir(), assetName);
                try (InputStream in = getContext().getAssets().open(assetName); FileOutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                }
                try {
                    render(file);
                } catch (IOException | RuntimeException | LinkageError e) {
                    // A host without the platform's PDF engine: count the page objects, show no picture.
                    String pdf = new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
                    Matcher page = Pattern.compile("/Type\\s*/Page(?![a-z])").matcher(pdf);
                    pageCount = 0;
                    while (page.find()) {
                        pageCount++;
                    }
                }
            } catch (IOException e) {
                pageCount = 0;
            }
            final int first = Math.max(defaultPage - 1, 0);
            post(new Runnable() {
                @Override
                public void run() {
                    if (first < pages.getChildCount()) {
                        scrollTo(0, pages.getChildAt(first).getTop());
                    }
                }
            });
            // The listener is called before load returns, because the copy and the rendering above
            // run on the calling thread; android-pdfview decodes in the background and reports
            // later.
            if (onLoadCompleteListener != null) {
                onLoadCompleteListener.loadComplete(pageCount);
            }
        }

        private void render(File file) throws IOException {
            try (PdfRenderer renderer = new PdfRenderer(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY))) {
                pageCount = renderer.getPageCount();
                // Every page is rendered at once to a bitmap as wide as the screen, with no zoom,
                // while android-pdfview renders the visible part on demand and lets the user zoom.
                int width = Math.max(getResources().getDisplayMetrics().widthPixels, 1);
                for (int i = 0; i < pageCount; i++) {
                    try (PdfRenderer.Page page = renderer.openPage(i)) {
                        Bitmap bitmap = Bitmap.createBitmap(width, Math.max(width * page.getHeight() / page.getWidth(), 1), Bitmap.Config.ARGB_8888);
                        bitmap.eraseColor(Color.WHITE);
                        page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                        ImageView image = new ImageView(getContext());
                        image.setAdjustViewBounds(true);
                        image.setImageBitmap(bitmap);
                        pages.addView(image);
                    }
                }
            }
        }
    }
}
