package jcolumn;

import java.awt.Color;
import java.awt.Component;

import belvalio.UISettings;

/**
 * Colours the cell of an option that is in the money: a light yellow background, turned dark in the dark theme.
 */
final class InTheMoneyColorCode extends ColorCode {
    private static final Color IN_THE_MONEY = new Color(255, 255, 190);

    InTheMoneyColorCode(String label) {
        super(label);
    }

    @Override
    void apply(Component component, UISettings settings) {
        component.setBackground(settings.adjust(IN_THE_MONEY, settings.isDarkTheme()));
    }
}
