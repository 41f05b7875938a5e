/*
 * Tests that the interest rate tab saves its choices as defaults for new tabs. A currency picked
 * in the combo reaches the model, the tab's content and the config's default content. A domain
 * mode given to the model's consumer becomes the domain mode of the next tab built with null
 * content. flush drains the event queue between steps.
 */
package ia.irview;

import static org.junit.jupiter.api.Assertions.*;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import com.ib.jolt.ref.interest.Currency;

import ia.irview.model.ContentInterestRateView;
import ia.termstruct.TermStructureDomainMode;

/** Interest rate tab: the currency picked in its combo and the domain mode become the saved defaults of new tabs. */
class InterestRateTabSettingsTest {

    /**
     * Three empty invokeAndWait rounds, so tasks that queue further tasks also get to run, up to
     * three levels deep.
     */
    private static void flush() throws Exception {
        for (int i = 0; i < 3; i++) {
            SwingUtilities.invokeAndWait(() -> { });
        }
    }

    @Test
    void currencyPickedInTheComboSwitchesTheModelAndIsSavedAsDefault() throws Exception {
        InterestRateTabContent tab = new InterestRateTabContent(new ContentInterestRateView());
        flush();
        JComboBox<Currency> combo = InterestRateTabPanel.getCurrencyCombo(tab.getTabPanel());
        Currency other = Currency.valueOf("EUR");
        SwingUtilities.invokeAndWait(() -> {
            // The test fills the combo's model itself. DefaultComboBoxModel selects the first
            // element added when nothing is selected, which is why the model reads USD before any
            // pick.
            DefaultComboBoxModel<Currency> sessionCurrencies = (DefaultComboBoxModel<Currency>) combo.getModel();
            sessionCurrencies.addElement(Currency.USD);
            sessionCurrencies.addElement(other);
        });
        flush();
        assertEquals(Currency.USD, tab.getModel().getCurrency());
        Currency picked = other;
        SwingUtilities.invokeAndWait(() -> combo.setSelectedItem(picked));
        flush();
        assertEquals(picked, tab.getModel().getCurrency());
        assertEquals(picked, tab.getContent().getCurrency());
        // The pick is also written to the config's default content, which is what new tabs start
        // from.
        assertEquals(picked, tab.getConfig().getDefaultContent().getCurrency());
        tab.destroy();
    }

    @Test
    void domainModeChosenInOneTabIsTheDefaultOfTheNext() throws Exception {
        InterestRateTabContent tab = new InterestRateTabContent(new ContentInterestRateView());
        // Feeds the mode straight to the consumer, without going through a view.
        tab.getModel().getConsumer().accept(TermStructureDomainMode.CATEGORY);
        assertEquals(TermStructureDomainMode.CATEGORY, tab.getConfig().getDefaultContent().getDomainMode());
        // Null content makes the new tab start from the config's saved defaults.
        InterestRateTabContent next = new InterestRateTabContent(null);
        assertEquals(TermStructureDomainMode.CATEGORY, next.getContent().getDomainMode());
        tab.getModel().getConsumer().accept(TermStructureDomainMode.DATE);
        assertEquals(TermStructureDomainMode.DATE, new InterestRateTabContent(null).getContent().getDomainMode());
        tab.destroy();
        next.destroy();
    }
}
