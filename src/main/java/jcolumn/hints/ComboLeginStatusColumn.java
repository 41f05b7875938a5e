package jcolumn.hints;

import jclient.Order;

import ji18n.Language;

import trader.common.Icons;

/**
 * Hint on an active combo order that one of its legs has a status of its own.
 */
public class ComboLeginStatusColumn extends OrderHintColumn {

    private static final long serialVersionUID = 1L;

    @Override
    protected Icons getHintIcon(Order order) {
        return Icons.STATUS;
    }

    @Override
    protected String getHintText(Order order) {
        return Language.get("Combo_Leg_In_Status_Hint");
    }
}
