package jclient;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import jfix.ColumnFilter;

/**
 * The user's choice of where algo orders are offered: on for every security type unless turned
 * off for it.
 */
public class AlgoPreferences {

    private final Set<ColumnFilter> disabledTypes = ConcurrentHashMap.newKeySet();

    /** Turns algo orders on or off for a security type. */
    public void setEnabled( ColumnFilter secType, boolean enabled) {
        if ( secType == null) {
            return;
        }
        if ( enabled) {
            disabledTypes.remove( secType);
        } else {
            disabledTypes.add( secType);
        }
    }

    public boolean isEnabled( ColumnFilter secType) {
        return secType == null || !disabledTypes.contains( secType);
    }

    /** Whether algo orders are offered for the contract: its security type is not turned off. */
    public boolean isEnabledFor( Contract2 contract) {
        return contract != null && isEnabled( contract.getSecType());
    }
}
