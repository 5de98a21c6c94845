// Stand-in for android-pdfview (not served by the registry): told the page count once the document is loaded.
package com.joanzapata.pdfview.listener;

public interface OnLoadCompleteListener {
    void loadComplete(int nbPages);
}
