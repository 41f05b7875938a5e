package jcolumn;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import jclient.ClientContext;
import veldaren.plaf.ThemeColors;

/** An activity monitor's layout: a copy of the stored portfolio layout under the monitor's name, else the built-in ticker layout. */
class ActivityMonitorLayoutTest {

    @Test
    void monitorTakesACopyOfTheStoredPortfolioLayoutUnderItsOwnName() {
        LayoutList stored = ClientContext.getInstance().getLayouts();
        Layout template = new Layout("Activity Monitor Portfolio");
        template.setSorted(true);
        stored.add(template);
        try {
            Layout layout = new ActivityMonitorLayout("Tech Monitor", "Tech").createLayout();
            assertNotSame(template, layout);
            assertEquals("Tech Monitor", layout.getName());
            assertTrue(layout.isFlag("sorted"));
            assertEquals("Activity Monitor Portfolio", template.getName()); // the stored one keeps its name
        } finally {
            stored.remove(template);
        }
    }

    @Test
    void withoutStoredLayoutTheMonitorBuildsTheTickerLayout() {
        ActivityMonitorLayout type = new ActivityMonitorLayout("Energy Monitor", "Energy");
        Layout layout = type.createLayout();
        assertEquals("Energy Monitor", layout.getName());
        assertSame(type, layout.getLayoutType());
        assertEquals(ThemeColors.BACKGROUND, layout.getTickerBackground());
    }
}
