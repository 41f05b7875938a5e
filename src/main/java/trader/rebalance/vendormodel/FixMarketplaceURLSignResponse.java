/*
 * Reads a URL-signing reply from FIX fields: a status, a digest id that matches the request id,
 * and either the signed digest and its signature or an error message. buildSignedQuery combines a
 * successful reply into a query fragment.
 */
package trader.rebalance.vendormodel;

import jfix.FixFieldReader;

import jutils.StringUtils;

public class FixMarketplaceURLSignResponse {
    private static final int SUCCESS_STATUS = 0;
    private final int digestId;
    private String digestInResponse;
    private String digestSignature;
    private final int status;
    private String errorMsg;

    public int getDigestId() {
        return this.digestId;
    }

    public String getErrorMsg() {
        return this.errorMsg;
    }

    public FixMarketplaceURLSignResponse(final FixFieldReader fieldReader) {
        // Status and digest id are read first; the status decides how field 6384 is read below.
        this.status = fieldReader.getInt(6385);
        this.digestId = fieldReader.getInt(6383);
        if (FixMarketplaceURLSignResponse.SUCCESS_STATUS == this.status) {
            this.digestInResponse = fieldReader.getString(6384);
            this.digestSignature = fieldReader.getString(6991);
            this.errorMsg = null;
        } else {
            this.digestInResponse = null;
            this.digestSignature = null;
            // When the status is not success, field 6384 holds the error text, and field 58 is
            // used if it is absent.
            this.errorMsg = fieldReader.getString(6384);
            if (this.errorMsg == null) {
                this.errorMsg = fieldReader.getString(58);
            }
        }
    }

    public String buildSignedQuery() {
        // Returns an empty string if there is an error or either part is empty; otherwise it gives
        // digest plus &s= plus signature, e.g. abc and xyz give abc&s=xyz.
        return StringUtils.isNotEmpty(errorMsg) ? "" : (StringUtils.isEmpty(this.digestInResponse) || StringUtils.isEmpty(this.digestSignature)) ? "" : (this.digestInResponse + "&s=" + this.digestSignature);
    }

    public String describe() {
        return String.format("FixMarketplaceURLSignResponse: digestId=%s, digestInResponse=%s, digestSignature=%s, errorMsg=%s", this.digestId, this.digestInResponse, this.digestSignature, this.errorMsg);
    }

    @Override
    public String toString() {
        return this.describe();
    }
}
