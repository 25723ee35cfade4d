// Stand-in for the engine's web-view helper: it only keeps the activity it is given.
package org.go3k.utilities;

import android.app.Activity;

public class ZYWebView {

    public static Activity activity;

    public static void setActivity(Activity act) {
        activity = act;
    }
}
