/*
 * Tests that setting a contract on the interest rate tab's model moves its currency combo to that
 * contract's currency. The tab is built on the event thread with a limited currency list taken
 * from the config. The combo is then polled from the event thread until it shows JPY or about one
 * second has passed.
 */
package ia.irview;

import static org.junit.jupiter.api.Assertions.*;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import com.ib.jolt.ref.interest.Currency;

import jclient.ClientContext;
import jclient.Contract2;

/** The interest rate tab's currency combo follows the currency of a newly chosen contract. */
class CurrencySelectionListenerTest {

    @Test
    void aNewContractMovesTheComboToItsCurrency() throws Exception {
        // One-element arrays carry objects out of the event thread lambda.
        InterestRateTabContent[] content = new InterestRateTabContent[1];
        InterestRateTabPanel[] tab = new InterestRateTabPanel[1];
        String codes = ClientContext.getInstance().getConfig().getText("currencies");
        // Saves the config's currency list and limits it to three codes. It is restored before the
        // assertion, so a failed assert does not skip the restore.
        ClientContext.getInstance().getConfig().setText("currencies", "USD,EUR,JPY");
        SwingUtilities.invokeAndWait(() -> {
            content[0] = new InterestRateTabContent(null);
            tab[0] = content[0].getTabPanel();
        });
        Currency jpy = Currency.valueOf("JPY");
        // JPY must not already be selected, otherwise the test would pass without any change.
        assertNotEquals(jpy, InterestRateTabPanel.getCurrencyCombo(tab[0]).getSelectedItem());
        content[0].getModel().setContract(new Contract2(4_711, "7203", null, "TSEJ", "JPY"));
        Object selected = null;
        // Polls up to 100 times at 10 ms, reading the selection on the event thread each time. It
        // stops as soon as JPY appears.
        for (int i = 0; i < 100 && !jpy.equals(selected); i++) {
            Thread.sleep(10);
            Object[] now = new Object[1];
            SwingUtilities.invokeAndWait(() -> now[0] = InterestRateTabPanel.getCurrencyCombo(tab[0]).getSelectedItem());
            selected = now[0];
        }
        ClientContext.getInstance().getConfig().setText("currencies", codes);
        assertEquals(jpy, selected);
    }
}
