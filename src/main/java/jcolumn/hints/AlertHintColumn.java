package jcolumn.hints;

import jclient.Order;

import ji18n.Language;

import trader.common.Icons;

/**
 * Hint that alerts are set on the order: the alert icon. The status column shows one of three
 * alert hints, each under its own rule and with its own tooltip text.
 */
public class AlertHintColumn extends OrderHintColumn {

    private static final long serialVersionUID = 1L;

    /** The first alert hint. */
    public static final AlertHintColumn INSTANCE = new AlertHintColumn("Alert_Hint");

    /** The second alert hint. */
    public static final AlertHintColumn SECONDARY = new AlertHintColumn("Alert_Hint_Secondary");

    /** The third alert hint. */
    public static final AlertHintColumn TERTIARY = new AlertHintColumn("Alert_Hint_Tertiary");

    /** Language key of the tooltip. */
    private final String textKey;

    private AlertHintColumn(String textKey) {
        this.textKey = textKey;
    }

    @Override
    protected Icons getHintIcon(Order order) {
        return Icons.ALERT;
    }

    @Override
    protected String getHintText(Order order) {
        return Language.get(textKey);
    }
}
