package feature.advisorsetup;

import static org.junit.jupiter.api.Assertions.assertNotNull;

import org.junit.jupiter.api.Test;

import trader.common.Icons;
import trader.common.tag.Tag;

/** The advisor link button shows its icon from the start. */
class AdvisorUrlButtonTest {

    @Test
    void showsItsIconOnceConstructed() {
        AdvisorUrlButton button = new AdvisorUrlButton(Tag.APPLY, Icons.EXTERNAL_LINK);
        assertNotNull(button.getIcon());
    }
}
