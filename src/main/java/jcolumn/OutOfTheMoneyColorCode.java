package jcolumn;

import java.awt.Color;
import java.awt.Component;

import belvalio.UISettings;

/**
 * Colours the cell of an option that is out of the money: a light grey background, turned dark in the dark theme.
 */
final class OutOfTheMoneyColorCode extends ColorCode {
    private static final Color OUT_OF_THE_MONEY = new Color(230, 230, 230);

    OutOfTheMoneyColorCode(String label) {
        super(label);
    }

    @Override
    void apply(Component component, UISettings settings) {
        component.setBackground(settings.adjust(OUT_OF_THE_MONEY, settings.isDarkTheme()));
    }
}
