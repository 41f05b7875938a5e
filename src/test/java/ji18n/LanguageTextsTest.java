/*
 * Loads the real language resources once for the class. It then checks that a display tag and a
 * direct text lookup both give their translated text, not the key.
 */
package ji18n;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import jfix.OptionExerciseStyle;

/** Texts shown in windows come from the language resources, by key. */
class LanguageTextsTest {

    @BeforeAll
    static void load() {
        assertTrue(Language.loadResources());
    }

    @Test
    void tagsShowTheirTextNotTheirKey() {
        assertEquals("American", OptionExerciseStyle.AMERICAN.displayTag().getText());
        assertEquals("Gateway", Language.getText("IB_Gateway"));
    }
}
