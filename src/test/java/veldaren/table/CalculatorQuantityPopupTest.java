/*
 * Drives the calculator popup directly, with no window and no event thread. Text is entered by
 * setting it and posting an action event on a field, and the toggle and reset items are pressed by
 * a mouse release on their led. Each test gets a new popup from the field initialisers, starting
 * at 100 shares, 5000 cash and 25% of 400. Results are read from the combo's text.
 */
package veldaren.table;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

import feature.font.FontType;
import jutils.Quantity;
import veldaren.JTSCombo;

/**
 * The quantity calculator of an order row: typing shares, cash or a percentage of the position
 * works out the other two, and the toggle picks which of them goes into the quantity combo.
 */
class CalculatorQuantityPopupTest {

    private final JTSCombo<String> combo = new JTSCombo<>(10);

    /** 100 shares for 5,000 (a price of 50) against a position of 400. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private final CalculatorPercentQuantityTogglePopup<String> popup = new CalculatorPercentQuantityTogglePopup(combo, null, null, combo,
            Quantity.of(100), 5000.0, FontType.GLOBAL, 400);

    /**
     * The three accessors return the shares, cash and percent fields, in that order, as the first
     * assertion confirms.
     */
    private final JTextField shares = CalculatorPercentQuantityTogglePopup.getNameField(popup);
    private final JTextField cash = CalculatorPercentQuantityTogglePopup.getRouteField(popup);
    private final JTextField percent = CalculatorPercentQuantityTogglePopup.getDestinationField(popup);

    private static void enter(JTextField field, String text) {
        field.setText(text);
        field.postActionEvent();
    }

    private void toggle() {
        click(CalculatorPercentQuantityTogglePopup.firstItemOf(popup));
    }

    private static void click(CalculatorPercentQuantityTogglePopup.CalculatorItem item) {
        java.awt.Component led = item.getLed();
        // The led is given a 40x20 size so that the release at (5, 5) falls inside it.
        led.setSize(40, 20);
        led.dispatchEvent(new MouseEvent(led, MouseEvent.MOUSE_RELEASED, 0, InputEvent.BUTTON1_DOWN_MASK, 5, 5, 1, false, MouseEvent.BUTTON1));
    }

    @Test
    void typingOneUnitWorksOutTheOthersAndTheToggleChoosesWhichIsEntered() {
        // 100 shares of a position of 400 is 25.00%, shown with two decimals.
        assertEquals(java.util.List.of("100", "5000", "25.00"), java.util.List.of(shares.getText(), cash.getText(), percent.getText()));
        // A cash amount of 2500 at a price of 50 is 50 shares, and 50 of 400 is 12.50%. The combo
        // takes the shares, since that is the starting unit.
        enter(cash, "2500");
        assertEquals("50", shares.getText());
        assertEquals("12.50", percent.getText());
        assertEquals("50", combo.getText());
        // Each toggle moves the combo to the next unit: cash, then percent, then back to shares.
        toggle();
        assertEquals("2500", combo.getText());
        toggle();
        assertEquals("12.50", combo.getText());
        toggle();
        assertEquals("50", combo.getText());
        // 50% of 400 is 200 shares, entered as shares because the toggle is back on shares.
        enter(percent, "50");
        assertEquals("200", combo.getText());
    }

    @Test
    void quantitiesAboveTheMaximumAreCutToItAndTheResetButtonClearsTheCalculator() {
        // 300 shares are cut to the maximum of 150, whose cash value is 150 × 50 = 7500.
        popup.setMaximum(Quantity.of(150));
        enter(shares, "300");
        assertEquals("150", combo.getText());
        assertEquals("7500", cash.getText());
        // The second item is the reset, which empties all three fields.
        click(CalculatorPercentQuantityTogglePopup.secondItemOf(popup));
        assertEquals("", shares.getText() + cash.getText() + percent.getText());
    }

    @Test
    void aCashAmountWorthMoreThanTheMaximumIsCutToTheMaximumsWorth() {
        popup.setMaximum(Quantity.of(150));
        // One toggle puts the combo on cash. 10000 would buy 200 shares, over the maximum of 150,
        // so the combo shows 150 × 50 = 7500.
        toggle();
        enter(cash, "10000");
        assertEquals("7500", combo.getText());
    }
}
