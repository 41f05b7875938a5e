package feature.integratedticket.orderentry;

import static org.junit.jupiter.api.Assertions.assertEquals;


import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import trader.common.tag.Tags;
import veldaren.spinner.PriceSpinnerModel;

/** The order entry's price spinner steps between its price aliases and the empty value. */
class OePriceSpinnerTest {

    @Test
    void steppingFromTheAliasesClearsOrMovesToTheTopAlias() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            OePriceSpinner spinner = new OePriceSpinner(new PriceSpinnerModel(null));
            String top = Tags.PRICE_ALIAS_TOP.text();
            String next = Tags.PRICE_ALIAS_NEXT.text();

            spinner.setValue(top);
            assertEquals("", spinner.getNextValue(), "up from the top alias clears the field");
            assertEquals(top, spinner.getPreviousValue(), "down from the top alias stays there");

            spinner.setValue(next);
            assertEquals("", spinner.getNextValue());
            assertEquals(top, spinner.getPreviousValue(), "down from the next alias goes to the top one");

        });
    }
}
