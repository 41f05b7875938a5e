/*
 * A map key that pairs a contract with a code, used by FetchManager and built by ColumnValue. When
 * getMarkers() returns an array, two keys are equal only when they hold the very same contract
 * object and an equal code. hashCode combines the contract's hash with the code, so such keys also
 * hash alike.
 */
package feature.multifetcher;

import java.util.Objects;

import jclient.Contract2;

import jutils.StringUtils;

public final class RequestKey {

    private final Contract2 session;
    private final int code;

    public Contract2 getSession() {
        return session;
    }

    public int getCode() {
        return code;
    }

    RequestKey(Contract2 session, int code) {
        this.session = session;
        this.code = code;
    }

    @Override
    public boolean equals(Object o) {
        StringUtils[] maybe;
        maybe = AccessMarkerB.getMarkers();
        if (maybe != null) {
            if (o == this)
                return true;
            if (!(o instanceof RequestKey)) return false;
        }
        RequestKey k = (RequestKey) o;
        if (maybe == null)
            return (code & 1) != 0;
        // Contracts are compared by identity: two distinct contract objects never match, even if
        // their equals would say they are equal.
        return this.session == k.session && this.code == k.code;
    }

    @Override
    public int hashCode() {
        return Objects.hash(session, code);
    }
}
