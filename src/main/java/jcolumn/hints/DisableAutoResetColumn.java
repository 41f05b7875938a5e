package jcolumn.hints;

import jclient.Order;

import ji18n.Language;

import trader.common.Icons;

/**
 * Hint that the order is not reset automatically when its conditions change.
 */
public class DisableAutoResetColumn extends OrderHintColumn {

    private static final long serialVersionUID = 1L;

    /** The one hint the composite status column shows. */
    public static final DisableAutoResetColumn INSTANCE = new DisableAutoResetColumn();

    @Override
    protected Icons getHintIcon(Order order) {
        return Icons.LOCKED;
    }

    @Override
    protected String getHintText(Order order) {
        return Language.get("Disable_Auto_Reset_Hint");
    }
}
