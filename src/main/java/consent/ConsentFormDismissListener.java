/*
 * Callback contract for learning when a consent form has closed.
 */
package consent;

public interface ConsentFormDismissListener {
    /**
     * Called once the form is dismissed; formError is null when nothing went wrong.
     */
    void onConsentFormDismissed(FormError formError);
}
