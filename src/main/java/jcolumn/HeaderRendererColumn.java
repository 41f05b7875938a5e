package jcolumn;

import java.awt.Color;

import jclient.Contract2;

import jtable.basic.MarketRulesColumn;
import jtable.jtsrow.TableRow;

import solleza.settings.corpEventsKey;

import talnozo.MarketRules;

/**
 * A column that may draw its own header, for instance one with an icon the user flips. It names
 * the contract, colour and applicability settings its own way; the defaults below pass the
 * {@link MarketRulesColumn} forms on to them.
 */
public interface HeaderRendererColumn extends MarketRulesColumn {

    /** Shows the header in its flipped (true) or normal state; a column whose header has no such state keeps it as it is. */
    default void setFlipped(boolean flipped) {
        // only columns with a flippable header renderer override this
    }

    void setContract(Contract2 contract, MarketRules rules);

    void setSelectedForegroundColor(Color c);

    void setSelectedBackgroundColor(Color c);

    boolean dependsOn(corpEventsKey key);

    boolean isApplicable(TableRow row);

    @Override
    default void setContractRules(Contract2 contract, MarketRules rules) {
        setContract(contract, rules);
    }

    @Override
    default void setSelectionForeground(Color c) {
        setSelectedForegroundColor(c);
    }

    @Override
    default void setSelectionBackground(Color c) {
        setSelectedBackgroundColor(c);
    }

    @Override
    default boolean isApplicableTo(TableRow row) {
        return isApplicable(row);
    }

    @Override
    default boolean isAffectedBy(corpEventsKey key) {
        return dependsOn(key);
    }
}
