package jclient.record;

import jutils.StringUtils;

/**
 * Whether the server offers the full top of book for a contract: the best quote of every
 * exchange besides the consolidated one.
 */
public enum FullTopIndicator {
    /** No full top of book for the contract. */
    NONE,
    /** The full top of book may be subscribed. */
    AVAILABLE;

    /** The indicator the server's code stands for: a name, or any true value for AVAILABLE. */
    public static FullTopIndicator resolve( String code) {
        if ( code != null) {
            for ( FullTopIndicator indicator : values()) {
                if ( indicator.name().equalsIgnoreCase( code.trim())) {
                    return indicator;
                }
            }
        }
        return StringUtils.isTruthy( code) ? AVAILABLE : NONE;
    }
}
