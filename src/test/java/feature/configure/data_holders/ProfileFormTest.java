/*
 * Tests the profile form's price fields: a non-numeric ask gives a null ask and a pink field, and
 * a rule refresh for an instrument without data disables the price inputs. Both run on the event
 * thread.
 */
package feature.configure.data_holders;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.awt.Color;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import jsecdef.DerivativeCacheEntry;

/** The profile's price form marks a price that is not a number. */
class ProfileFormTest {

    @Test
    void anAskThatIsNotANumberIsMarked() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            ProfileForm form = new ProfileForm();
            ProfileForm.getAskField(form).setText("abc");
            // Text that does not parse yields null instead of a number, and the field is marked
            // with the pink background.
            assertNull(form.getAsk());
            assertEquals(Color.PINK, ProfileForm.getAskField(form).getBackground());
        });
    }

    @Test
    void aRefreshForAnUnsupportedInstrumentDisablesThePrices() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            ProfileForm form = new ProfileForm();
            // An empty cache entry stands for the unsupported instrument; run() is called directly
            // on the event thread, so its effect is visible at once.
            new RuleRefreshTask(new FormState(form), new DerivativeCacheEntry()).run();
            assertFalse(ProfileForm.getAskField(form).isEnabled());
            assertFalse(ProfileForm.getBidCombo(form).isEnabled());
        });
    }
}
