package com.ib.risknav.odm.briefmargin;

/**
 * Receives the outcome of a brief margin request.
 */
public interface BriefMarginCallbackIf {

    /** The server computed the margin report. */
    void onBriefMarginSuccess(BriefMarginReport report);

    /** The request failed; the text says why and can be shown to the user. */
    void onBriefMarginError(String message);
}
