package jclient;

import java.util.LinkedHashSet;
import java.util.Set;

import jfix.ColumnFilter;

/**
 * Which order attributes each security type supports, as the session's type source lists them
 * (e.g. "POSTONLY", "HID", "MKT2BBO" for stocks), and the session switches of order entry.
 */
public class OrderTypeSupport {

    private final ClientContext session;

    public OrderTypeSupport(ClientContext session) {
        this(session, null);
    }

    /** The support for the contract's security type; the contract may be null. */
    public OrderTypeSupport(ClientContext session, Contract2 contract) {
        this.session = session;
        this.contract = contract;
    }

    /** The contract whose security type supportsStop and supportsTrailing look at; may be null. */
    private final Contract2 contract;

    /** Whether the contract's security type takes stop orders. */
    public boolean supportsStop() {
        return supportsType(syvivio.OrderType.STOP.getCode());
    }

    /** Whether the contract's security type takes trailing stop orders. */
    public boolean supportsTrailing() {
        return supportsType(syvivio.OrderType.TRAILING.getCode());
    }

    private boolean supportsType(String code) {
        return contract != null && session != null && attributesFor(contract.getSecType()).contains(code);
    }

    /** The attributes and order types the security type supports; empty for none. */
    public Set<String> attributesFor(ColumnFilter type) {
        Set<String> set = type == null ? null : session.getIbTypeSource().typesFor(type);
        return set == null ? new LinkedHashSet<>() : set;
    }

    /** The names of the security types that support the attribute. */
    public Set<String> typesFor(String attribute) {
        Set<String> types = new LinkedHashSet<>();
        for (ColumnFilter type : ColumnFilter.values()) {
            if (type.isSecType() && attributesFor(type).contains(attribute)) {
                types.add(type.toString());
            }
        }
        return types;
    }

    /** Whether the session switch of the attribute is on. */
    public boolean isEnabled(String attribute) {
        return session.getFeatures().isEnabled(attribute);
    }

    /** Whether orders may use the price management algo. */
    public boolean priceManagementAllowed() {
        return session.getFeatures().isEnabled("priceManagement");
    }

    /** Whether the solicited flag is fixed by the reporting settings and cannot be changed. */
    public boolean isSolicitedLocked() {
        return session.getFeatures().isEnabled("solicitedLocked");
    }
}
