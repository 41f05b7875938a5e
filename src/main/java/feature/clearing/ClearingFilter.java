package feature.clearing;

import jalrotor.def.AccountSpec;

import java.util.function.BiFunction;

import jclient.ClientContext;
import jclient.Order;

import jutils.StringUtils;

//
// ClearingFilter decides whether an account spec passes the active order filters. The single-order
// constructor tests the order's own spec; the other constructor tests a caller-supplied spec
// for the given security type.
//

public class ClearingFilter {
    private static final BiFunction<String, String, Boolean> lenientMatch = ClearingFilter::isLenientMatch;
    private static final BiFunction<String, String, Boolean> strictMatch = ClearingFilter::isStrictMatch;
    private final AccountSpec accountSpec;

    public AccountSpec getAccountSpec() {
        return accountSpec;
    }

    private static ClientContext getContext() {
        return ClientContext.instance();
    }

    //
    // Single-order constructor. Retains the order's accountSpec on match, null otherwise.
    //
    public ClearingFilter(Order session) {
        // The order's spec is kept only when matchesSession passes. A null order leaves no spec
        // held, and then matchesName accepts every name.
        accountSpec = session != null && matchesSession(session)
                ? session.getAccountSpec()
                : null;
    }

    //
    // Two-arg constructor. Retains the caller-supplied spec on match, null otherwise.
    //
    public ClearingFilter(String security, AccountSpec itemSpec, Order session) {
        // A blank security, null spec or null order skips the filter check and leaves no spec
        // held.
        accountSpec = StringUtils.hasText(security) && itemSpec != null && session != null && matchesSpec(security, itemSpec, session)
                ? itemSpec
                : null;
    }

    private boolean matchesSession(Order session) {
        boolean lenient = evaluate(session.getSecurity().getSecType(), session.getAccount(), session, lenientMatch);
        boolean strict = evaluate(session.getSecurity().getSecType(), session.getAccount(), session, strictMatch);

        // Passes when the order filters match the equal-account predicate but not the
        // different-account predicate. Both are run against orders of the same security type.
        return lenient & !strict;
    }

    //
    // Spec-based sibling of matchesSession.
    //
    private boolean matchesSpec(String security, AccountSpec spec, Order session) {
        boolean lenient = evaluate(security, spec.getName(), session, lenientMatch);
        boolean strict = evaluate(security, spec.getName(), session, strictMatch);

        return lenient & !strict;
    }

    //
    // Runs the given account predicate through the context's order filters.
    //
    private boolean evaluate(String security, String name, Order session, BiFunction<String, String, Boolean> predicate) {
        // Called from the constructors before accountSpec is assigned, so the predicate receives
        // this filter while it still holds no spec.
        return getContext().getOrderFilters().matches(new ClearingPredicate(this, session, security, predicate, name));
    }

    // The security type of an order, matched by its code.
    private boolean evaluate(jfix.ColumnFilter secType, String name, Order session, BiFunction<String, String, Boolean> predicate) {
        return evaluate(secType == null ? null : secType.getCode(), name, session, predicate);
    }

    //
    // Name-only match: returns true if no spec is held or the held spec has no name;
    // otherwise whether the given name equals the held spec's name.
    //
    public boolean matchesName(String name) {
        if (accountSpec == null) {
            return true;
        }
        String specName = accountSpec.getName();
        if (specName == null) {
            return true;
        }
        return specName.equals(name);
    }

    //
    // Lenient predicate: TRUE if both strings are non-empty AND equal.
    //
    private static Boolean isLenientMatch(String value, String prefix) {
        return
                StringUtils.hasText(value) &&
                        StringUtils.hasText(prefix) &&
                        StringUtils.isSameText(value, prefix)
        ;
    }

    //
    // Strict predicate: TRUE if both strings are non-empty AND differ.
    //
    private static Boolean isStrictMatch(String value, String prefix) {
        // A blank value on either side gives false here too, so a blank account counts as neither
        // a match nor a mismatch.
        return
                StringUtils.hasText(value) &&
                        StringUtils.hasText(prefix) &&
                        !StringUtils.isSameText(value, prefix)
        ;
    }
}
