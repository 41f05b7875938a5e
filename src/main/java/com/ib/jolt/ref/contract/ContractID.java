/*
 * Wraps an integer contract id and treats only positive values as valid; the factories fold every
 * non-positive or unparsable input into the shared INVALID_CONID.
 */
package com.ib.jolt.ref.contract;

import java.io.Serializable;

import com.ib.jolt.util.DontObfuscate;

/**
 * The id (conid) of a contract. Ids are positive; INVALID_CONID stands for "no contract".
 */
@DontObfuscate
public final class ContractID implements Comparable<ContractID>, Serializable {

    private static final long serialVersionUID = 1L;

    public static final ContractID INVALID_CONID = new ContractID(0);

    private final int conid;

    /**
     * Unlike create, this keeps any value, so new ContractID(-5) is invalid yet not equal to
     * INVALID_CONID, which holds 0.
     */
    public ContractID(int conid) {
        this.conid = conid;
    }

    public static ContractID create(int conid) {
        return conid > 0 ? new ContractID(conid) : INVALID_CONID;
    }

    /** Parses a conid; blank or malformed text gives INVALID_CONID. */
    public static ContractID valueOf(String text) {
        if (text == null) {
            return INVALID_CONID;
        }
        try {
            // Surrounding spaces are trimmed first: " 42 " gives id 42, while "-3" or "abc" gives
            // INVALID_CONID.
            return create(Integer.parseInt(text.trim()));
        } catch (NumberFormatException e) {
            return INVALID_CONID;
        }
    }

    public static ContractID valueOf(int conid) {
        return create(conid);
    }

    public static boolean isValidConId(ContractID id) {
        return id != null && id.isValid();
    }

    public static boolean isValidConId(int conid) {
        return conid > 0;
    }

    public int getConid() {
        return conid;
    }

    public boolean isValid() {
        return conid > 0;
    }

    @Override
    public int compareTo(ContractID o) {
        return Integer.compare(conid, o.conid);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ContractID && ((ContractID) o).conid == conid;
    }

    @Override
    public int hashCode() {
        // The id itself serves as the hash, matching equals, which compares only the id.
        return conid;
    }

    @Override
    public String toString() {
        return Integer.toString(conid);
    }
}
