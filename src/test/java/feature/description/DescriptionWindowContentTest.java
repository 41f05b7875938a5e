package feature.description;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import jalrorio.ConidExchangeComboKey;
import jclient.ComboContract;
import jclient.Contract2;
import jfix.ColumnFilter;
import jfix.ConidExchangePair;
import jutils.SelectableButton;
import org.junit.jupiter.api.Test;

/** The description window's saved settings: the last contract shown and the resize-to-fit flag. */
class DescriptionWindowContentTest {

    @Test
    void theWindowRemembersTheLastContractsConidAndExchange() {
        DescriptionWindowContent content = new DescriptionWindowContent();
        content.setContract(new Contract2(8314, "IBM", ColumnFilter.STOCK, "SMART", "USD"));
        ConidExchangePair pair = content.getExchangePair();
        assertEquals(8314, pair.getConid());
        assertEquals("SMART", pair.getExchange());

        content.setContract(Contract2.EMPTY);
        assertEquals(8314, content.getExchangePair().getConid(), "an empty contract changes nothing");
    }

    @Test
    void aComboIsRememberedByItsComboKeyOnItsComboExchange() {
        ComboContract combo = new ComboContract(28812380, "SPY", ColumnFilter.COMBO, "SMART", "USD");
        combo.setComboExchange("CBOE");
        DescriptionWindowContent content = new DescriptionWindowContent();
        content.setContract(combo);
        ConidExchangeComboKey key = assertInstanceOf(ConidExchangeComboKey.class, content.getExchangePair());
        assertEquals(28812380, key.getConid());
        assertEquals("CBOE", key.getExchange());
        assertEquals("SPY", key.getSymbol());
    }

    @Test
    void theResizeFlagRoundTripsThroughTheButtonAndResetTurnsItBackOn() {
        DescriptionWindowContent content = new DescriptionWindowContent();
        SelectableButton button = new SelectableButton("Fit");
        content.applyResizeToFit(button);
        assertTrue(button.isSelected());
        button.setSelected(false);
        content.readResizeToFit(button);
        assertFalse(content.isResizeToFit());
        content.reset();
        assertTrue(content.isResizeToFit());
    }
}
