package feature.configure.data_holders;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.awt.Color;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** The profile's price form marks a price that is not a number. */
class ProfileFormTest {

    @Test
    void anAskThatIsNotANumberIsMarked() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            ProfileForm form = new ProfileForm();
            ProfileForm.getAskField(form).setText("abc");
            assertNull(form.getAsk());
            assertEquals(Color.PINK, ProfileForm.getAskField(form).getBackground());
        });
    }
}
