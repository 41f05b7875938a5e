package com.ib.jolt.ref.contract;

import com.ib.jolt.ref.interest.Currency;

/**
 * What one basket holds: its security legs, in order, and its cash leg.
 */
public interface BasketCompositionIf {

    /** A security of the basket and how many of it one basket holds. */
    interface SecLegIf {
        ContractID getConid();

        Double getQuantity();
    }

    /** The cash one basket holds, in its currency. */
    interface CashLegIf {
        Currency getCurrency();

        double getQuantity();
    }

    ContractID getConid();

    String getSymbol();

    /** The number of security legs. */
    int getSecurityLegNo();

    SecLegIf getSecurityLeg(int i);

    CashLegIf getCashLeg();
}
