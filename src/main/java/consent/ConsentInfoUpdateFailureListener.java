/*
 * Callback that receives a FormError when updating consent information fails.
 */
package consent;

public interface ConsentInfoUpdateFailureListener {
    void onConsentInfoUpdateFailure(FormError formError);
}
