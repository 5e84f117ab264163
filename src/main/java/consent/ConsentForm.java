/*
 * Shows a loaded consent form on an activity and reports its dismissal through a listener.
 */
package consent;

import android.app.Activity;

public interface ConsentForm {
    void show(Activity activity, ConsentFormDismissListener dismissListener);
}
