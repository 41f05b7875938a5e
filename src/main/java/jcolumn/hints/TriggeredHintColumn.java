/*
 * Draws the flag icon with a translated tooltip in the status column; unlike most hints here it
 * has no shared INSTANCE.
 */
package jcolumn.hints;

import jclient.Order;

import ji18n.Language;

import trader.common.Icons;

/**
 * Hint that the order's trigger condition was met.
 */
public class TriggeredHintColumn extends OrderHintColumn {

    private static final long serialVersionUID = 1L;

    @Override
    protected Icons getHintIcon(Order order) {
        return Icons.FLAG;
    }

    @Override
    protected String getHintText(Order order) {
        // Every order gets the same tooltip text.
        return Language.get("Triggered_Hint");
    }
}
