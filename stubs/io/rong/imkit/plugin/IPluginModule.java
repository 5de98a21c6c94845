// Stand-in for the RongCloud IM SDK (not served by the registry; its cloud cannot be had): a button of the chat screen's extension bar.
package io.rong.imkit.plugin;

import android.app.Activity;

import io.rong.imkit.RongExtension;

public interface IPluginModule {

    String obtainTitle(android.content.Context context);

    void onClick(Activity activity, RongExtension extension);
}
