package talrenex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jalrotor.def.AccountSpec;

import jutils.Quantity;

/**
 * Collects the position of one contract across the accounts of an account, group or model:
 * one segment per account, with long, short and net totals.
 */
public class AllocationTracker {

    private final AccountSpec account;
    /** Position per account, in the order the accounts were first seen. */
    private final Map<AccountSpec, Double> positions = new LinkedHashMap<>();

    public AllocationTracker(AccountSpec account) {
        this.account = account;
    }

    /** The account, group or model the allocations are collected for. */
    public AccountSpec getAccount() {
        return account;
    }

    /** Adds the position held in an account; unset quantities are skipped. */
    public synchronized void accumulate(AccountSpec accountSpec, Quantity position) {
        if (accountSpec == null || !Quantity.isValid(position)) {
            return;
        }
        positions.merge(accountSpec, position.doubleValue(), Double::sum);
    }

    /** One entry per account with its position, in the order the accounts were added. */
    public synchronized List<AllocationEntry> getSegments() {
        List<AllocationEntry> segments = new ArrayList<>(positions.size());
        for (Map.Entry<AccountSpec, Double> e : positions.entrySet()) {
            segments.add(new AllocationEntry(e.getKey(), e.getValue()));
        }
        return segments;
    }

    /** Ids of the accounts holding a non-zero position. */
    public synchronized Set<String> getDescriptions() {
        Set<String> ids = new LinkedHashSet<>();
        for (Map.Entry<AccountSpec, Double> e : positions.entrySet()) {
            if (e.getValue() != 0.0D && e.getKey().getAccountId() != null) {
                ids.add(e.getKey().getAccountId());
            }
        }
        return Collections.unmodifiableSet(ids);
    }

    /** Sum of the long positions. */
    public synchronized Quantity getLongTotal() {
        double total = 0.0D;
        for (double q : positions.values()) {
            if (q > 0.0D) {
                total += q;
            }
        }
        return Quantity.valueOf(total);
    }

    /** Sum of the short positions, as a negative quantity. */
    public synchronized Quantity getShortTotal() {
        double total = 0.0D;
        for (double q : positions.values()) {
            if (q < 0.0D) {
                total += q;
            }
        }
        return Quantity.valueOf(total);
    }

    /** Net position over all accounts. */
    public synchronized Quantity getGrandTotal() {
        double total = 0.0D;
        for (double q : positions.values()) {
            total += q;
        }
        return Quantity.valueOf(total);
    }

    public synchronized boolean isEmpty() {
        return positions.isEmpty();
    }
}
