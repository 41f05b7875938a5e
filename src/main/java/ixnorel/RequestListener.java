package ixnorel;

import jfix.RequestBase;

/**
 * Waits on the answer to a request sent to the server; told when the request timed out without one.
 */
public interface RequestListener {

    /** The request got no answer in time. */
    void requestTimedOut(RequestBase request);
}
