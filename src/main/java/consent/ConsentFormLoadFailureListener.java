/*
 * Callback that receives a FormError when loading a consent form fails.
 */
package consent;

public interface ConsentFormLoadFailureListener {
    void onConsentFormLoadFailure(FormError formError);
}
