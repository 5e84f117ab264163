/*
 * Immutable record of whether ads may be requested; the final flag is set only in the constructor.
 */
package consent;

import request.ConsentRequestParameters;

public final class ConsentInfo {
    public final boolean canRequestAds;

    public ConsentInfo(boolean canRequestAds, ConsentRequestParameters params) {
        this.canRequestAds = canRequestAds;
    }
}
