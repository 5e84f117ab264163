/*
 * Callback with no arguments that signals a successful consent information update.
 */
package consent;

public interface ConsentInfoUpdateSuccessListener {
    void onConsentInfoUpdateSuccess();
}
