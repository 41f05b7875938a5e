package com.ib.jolt.ref.contract;

import java.io.Serializable;
import java.util.Objects;

import com.ib.jolt.util.DontObfuscate;

/**
 * A contract id together with the combo it is held in: the same contract held alone and as the
 * leg of a combo are told apart by the combo key (empty for a contract held alone). Immutable.
 */
@DontObfuscate
public final class ComboConID implements Comparable<ComboConID>, Serializable {

    private static final long serialVersionUID = 1L;

    private final ContractID conid;
    private final String comboKey;

    private ComboConID(ContractID conid, String comboKey) {
        this.conid = conid != null ? conid : ContractID.INVALID_CONID;
        this.comboKey = comboKey == null ? "" : comboKey;
    }

    /** The id of the contract held in the combo; a null combo key means held alone. */
    public static ComboConID of(ContractID conid, String comboKey) {
        return new ComboConID(conid, comboKey);
    }

    public ContractID getConid() {
        return conid;
    }

    public String getComboKey() {
        return comboKey;
    }

    @Override
    public int compareTo(ComboConID o) {
        int c = conid.compareTo(o.conid);
        return c != 0 ? c : comboKey.compareTo(o.comboKey);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ComboConID && ((ComboConID) o).conid.equals(conid) && ((ComboConID) o).comboKey.equals(comboKey);
    }

    @Override
    public int hashCode() {
        return Objects.hash(conid, comboKey);
    }

    @Override
    public String toString() {
        return comboKey.isEmpty() ? conid.toString() : conid + "/" + comboKey;
    }
}
