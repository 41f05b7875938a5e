package com.ib.risknav.var;

import java.math.BigDecimal;

/**
 * The value at risk of one scenario, with the market value it was computed for.
 */
public class VarScenarioReport {

    private final BigDecimal scenarioId;
    private final double varAmount;
    private final double marketValue;

    public VarScenarioReport(BigDecimal scenarioId, double varAmount, double marketValue) {
        this.scenarioId = scenarioId;
        this.varAmount = varAmount;
        this.marketValue = marketValue;
    }

    public BigDecimal getScenarioId() {
        return scenarioId;
    }

    /** The value at risk; Double.MAX_VALUE when the server sent none. */
    public double getVarAmount() {
        return varAmount;
    }

    /** The market value of the portfolio; Double.MAX_VALUE when the server sent none. */
    public double getMarketValue() {
        return marketValue;
    }

    @Override
    public String toString() {
        return "VarScenarioReport[" + scenarioId + " var=" + varAmount + " mv=" + marketValue + "]";
    }
}
