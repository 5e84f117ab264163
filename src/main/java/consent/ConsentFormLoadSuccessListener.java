/*
 * Callback that is handed the ready ConsentForm once loading succeeds, so it can be shown.
 */
package consent;

public interface ConsentFormLoadSuccessListener {
    void onConsentFormLoadSuccess(ConsentForm consentForm);
}
