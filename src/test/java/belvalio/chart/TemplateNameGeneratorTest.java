package belvalio.chart;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Names of chart template tabs: numbered from Template0, and recognised by their prefix. */
class TemplateNameGeneratorTest {

    @Test
    void namesAreNumberedFromZeroAndTheCurrentOneStays() {
        TemplateNameGenerator names = new TemplateNameGenerator();
        assertThrows(IllegalStateException.class, names::currentName);
        assertEquals("Template0", names.nextName());
        assertEquals("Template1", names.nextName());
        assertEquals("Template1", names.currentName());
    }

    @Test
    void onlyNamesStartingWithThePrefixAreTemplates() {
        assertTrue(TemplateNameGenerator.isTemplateName("Template3"));
        assertTrue(TemplateNameGenerator.isTemplateName("Template"));
        assertFalse(TemplateNameGenerator.isTemplateName("My Template"));
        assertFalse(TemplateNameGenerator.isTemplateName(""));
        assertFalse(TemplateNameGenerator.isTemplateName(null));
    }
}
