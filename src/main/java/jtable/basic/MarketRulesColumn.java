package jtable.basic;

import java.awt.Color;

import jclient.Contract2;

import solleza.settings.corpEventsKey;

import talnozo.MarketRules;

import jtable.jtsrow.TableRow;

/**
 * A column that formats its values by the contract's market rules and draws selected cells in
 * their own colours.
 */
public interface MarketRulesColumn {

    /** The contract the values belong to and the rules they are formatted by. */
    void setContractRules(Contract2 contract, MarketRules rules);

    void setSelectionForeground(Color c);

    void setSelectionBackground(Color c);

    /** Whether the column has a value for the row. */
    boolean isApplicableTo(TableRow row);

    /** Whether a change of the settings group changes what the column shows. */
    boolean isAffectedBy(corpEventsKey key);
}
