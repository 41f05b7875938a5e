package jfix;

import java.awt.Color;

import javax.swing.Icon;
import javax.swing.UIManager;

/**
 * How the server answered a what-if (preview) order: accepted, accepted with a warning, refused,
 * refused by the advanced checks (the user may override), or held back because funds are on hold.
 * Each outcome has the color and icon the confirmation shows it with.
 */
public enum WhatIfResult {
    OK(new Color(0, 128, 0), "OptionPane.informationIcon"),
    WARNING(new Color(204, 122, 0), "OptionPane.warningIcon"),
    ERROR(new Color(192, 0, 0), "OptionPane.errorIcon"),
    REJECTED(new Color(192, 0, 0), "OptionPane.errorIcon"),
    ADVANCED_REJECT(new Color(204, 122, 0), "OptionPane.warningIcon"),
    FUNDS_ON_HOLD(new Color(204, 122, 0), "OptionPane.warningIcon");

    private final Color color;
    private final String iconKey;

    WhatIfResult(Color color, String iconKey) {
        this.color = color;
        this.iconKey = iconKey;
    }

    /** The color the outcome's message is drawn in. */
    public Color color() {
        return color;
    }

    /** The icon shown beside the outcome's message, from the look and feel. */
    public Icon icon() {
        return UIManager.getIcon(iconKey);
    }
}
