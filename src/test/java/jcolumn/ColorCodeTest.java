/*
 * Switches the colour coding UI setting for each test and restores it afterwards, then checks
 * whether ContractDecorator.decorate changes a label's blue background. option() gives a call
 * ('1') or a put ('0') a strike, and feeds the shared underlying a last price through the market
 * book state chosen by the option's keep-alive preference. A call above its strike and a put below
 * it share one colour, and the reverse pair share another. The background stays blue at the money,
 * without a strike, price or underlying, for a non-option, or with coding off.
 */
package jcolumn;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;

import javax.swing.JLabel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import belvalio.UISettings;
import jclient.ClientContext;
import jclient.Contract2;
import jclient.TopView;
import jclient.record.TickSnapshot;
import jfix.ColumnFilter;

/** Option cells coloured in or out of the money: the underlying's price against the strike, reversed for puts. */
class ColorCodeTest {

    private final UISettings ui = ClientContext.getInstance().getSettings().getUISettings();
    /**
     * The setting is read when the instance is built, before any test changes it, so restore()
     * puts back the starting value.
     */
    private final boolean wasEnabled = ui.isColorCodingEnabled();
    private final Contract2 underlying = new Contract2(8500, "AAA", ColumnFilter.STOCK, "SMART", "USD");

    @AfterEach
    void restore() {
        ui.setColorCodingEnabled(wasEnabled);
    }

    private Contract2 option(char right, double strike, double underlyingPrice) {
        // Every option shares conid 8501 and the one underlying, which is given a new last price
        // just before each decoration.
        Contract2 option = new Contract2(8501, "AAA", ColumnFilter.OPT, "SMART", "USD");
        option.setRight(right);
        option.setStrike(strike);
        option.setUnderlying(underlying);
        // The underlying's state is picked by the option's keep-alive preference before the last
        // price is fed.
        underlying.getMarketBook().getState(TickerColumn.getKeepAlivePreference(option))
                .update(TopView.REGULAR, TickSnapshot.NONE.withLast(underlyingPrice, 100));
        return option;
    }

    private Color decorated(Contract2 contract) {
        JLabel cell = new JLabel();
        // Blue is the marker: a background that is still blue means no colour was applied.
        cell.setBackground(Color.BLUE);
        ContractDecorator.decorate(cell, contract);
        return cell.getBackground();
    }

    @Test
    void callAboveTheStrikeIsInTheMoneyAndPutsTheReverse() {
        ui.setColorCodingEnabled(true);
        Color callIn = decorated(option('1', 50, 55));
        Color callOut = decorated(option('1', 50, 45));
        assertNotEquals(Color.BLUE, callIn);
        assertNotEquals(Color.BLUE, callOut);
        assertNotEquals(callIn, callOut);
        assertEquals(callOut, decorated(option('0', 50, 55))); // put above the strike: out
        assertEquals(callIn, decorated(option('0', 50, 45)));
        // Expects applyColor to return true for a call with the underlying at 55 against a strike
        // of 50.
        assertTrue(ColorCode.applyColor(new JLabel(), option('1', 50, 55), TickerColumn.getKeepAlivePreference(underlying)));
    }

    @Test
    void noColourAtTheMoneyWithoutAStrikeOrPriceOrWhenSwitchedOff() {
        ui.setColorCodingEnabled(true);
        assertEquals(Color.BLUE, decorated(option('1', 50, 50))); // at the money
        assertEquals(Color.BLUE, decorated(option('1', Double.MAX_VALUE, 55))); // no strike
        assertEquals(Color.BLUE, decorated(option('1', 50, Double.NaN))); // no underlying price
        assertEquals(Color.BLUE, decorated(underlying)); // not an option
        Contract2 orphan = new Contract2(8502, "BBB", ColumnFilter.OPT, "SMART", "USD");
        orphan.setStrike(10);
        assertEquals(Color.BLUE, decorated(orphan)); // no underlying
        ui.setColorCodingEnabled(false);
        assertEquals(Color.BLUE, decorated(option('1', 50, 55)));
    }
}
