/*
 * Checks the strike range menu of the option chart. Its sigma, percent and all choices write the
 * strike setting held in the content. A rebuild runs only when the setting actually changes. A
 * popup listener checks the items that match the current setting when the menu opens. Every item
 * reaches the setting through the panel's host, which returns the shared content.
 */
package ia.altatec.menu;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JCheckBoxMenuItem;

import org.junit.jupiter.api.Test;

import app.gui.OptionMenu;
import ia.altatec.AltaTecContent;
import ia.altatec.AltaTecHost;
import ia.altatec.StrikeSetting;
import ia.altatec.StrikeType;
import ia.altatec.model.AltaTecPanel;

/** The strike range menu of the option chart: its choices set the strike setting and follow it. */
class StrikeMenuTest {

    /**
     * Holds the strike setting that every item and the listener read and write.
     */
    private final AltaTecContent content = new AltaTecContent();
    /**
     * The host's other getters return null; the model reaches the setting through
     * getOrMakeContent.
     */
    private final AltaTecPanel model = new AltaTecPanel(new AltaTecHost() {
        @Override public ia.altatec.view.AltaTecWindow getWindow() { return null; }
        @Override public AltaTecContent getOrMakeContent() { return content; }
        @Override public ia.altatec.AltaTecConfig getSelectionDefaults() { return null; }
        @Override public ia.altatec.AltaTecConfig getSettings() { return null; }
        @Override public ia.altatec.view.ViewPanel getMainPanel() { return null; }
    });
    /**
     * Counts rebuild calls, so each step can show whether the setting changed.
     */
    private final AtomicInteger rebuilds = new AtomicInteger();
    private final Runnable rebuild = rebuilds::incrementAndGet;

    private StrikeSetting setting() {
        return content.getStrikeSetting();
    }

    @Test
    void sigmaAndPercentChoicesSetTheTypeAndRebuildOnlyOnChange() {
        SigmaMenuItem sigma = new SigmaMenuItem(model, 3, rebuild);
        PercentRangeMenuItem percent = new PercentRangeMenuItem(model, 10, rebuild);
        // The percent item's label is its count followed by "%".
        assertEquals("10%", percent.getLabel());
        assertFalse(sigma.isSelected());

        // Choosing sigma 3 twice rebuilds once, because the second choice changes nothing.
        sigma.onSelected(true);
        sigma.onSelected(true);
        assertEquals(1, rebuilds.get());
        assertSame(StrikeType.SIGMAS, setting().getType());
        assertTrue(sigma.isSelected());

        // Even when called with false, the percent item becomes the setting and triggers a second
        // rebuild.
        percent.onSelected(false);
        assertEquals(2, rebuilds.get());
        assertTrue(percent.isSelected());
        // Sigma 3 may still be stored, but the type is now percent, so the sigma item reads as
        // unchecked.
        assertFalse(sigma.isSelected(), "a stored count under another type shows unchecked");

        StrikeAllAction all = new StrikeAllAction(model, rebuild);
        // The first All call rebuilds, bringing the count to 3; the second changes nothing.
        all.actionPerformed(null);
        all.actionPerformed(null);
        assertEquals(3, rebuilds.get());
        assertSame(StrikeType.ALL, setting().getType());
    }

    @Test
    void openingTheMenuChecksTheItemsOfTheCurrentSetting() {
        SigmaMenuItem s1 = new SigmaMenuItem(model, 1, rebuild);
        SigmaMenuItem s2 = new SigmaMenuItem(model, 2, rebuild);
        PercentRangeMenuItem p10 = new PercentRangeMenuItem(model, 10, rebuild);
        PercentRangeMenuItem p20 = new PercentRangeMenuItem(model, 20, rebuild);
        OptionMenu sigmas = new OptionMenu(List.of(s1, s2));
        OptionMenu percents = new OptionMenu(List.of(p10, p20));
        JCheckBoxMenuItem allItem = new JCheckBoxMenuItem();
        JCheckBoxMenuItem customItem = new JCheckBoxMenuItem();
        // The maps link each count to its item so the listener can select the item matching the
        // stored value.
        StrikeMenuVisibilityListener listener = new StrikeMenuVisibilityListener(model, allItem, customItem,
                sigmas, Map.of(1, s1, 2, s2), percents, Map.of(10, p10, 20, p20));

        // With sigma 1 set, s1 is checked. The percent menu still shows the stored percent, here
        // 20, and with no custom strikes the custom item is disabled.
        setting().setSigmas(1);
        listener.popupMenuWillBecomeVisible(null);
        assertFalse(allItem.isSelected());
        assertFalse(customItem.isEnabled());
        assertSame(s1, sigmas.getSelectedOption());
        assertSame(p20, percents.getSelectedOption());

        setting().setPercentRange(10);
        // A custom strike list enables the custom item and checks it, while p10 follows the
        // percent set just before.
        setting().setCustomStrikes(List.of(100.0));
        listener.popupMenuWillBecomeVisible(null);
        assertTrue(customItem.isSelected());
        assertTrue(customItem.isEnabled());
        assertSame(p10, percents.getSelectedOption());

        // Selecting all checks the all item and unchecks the custom one.
        setting().selectAll();
        listener.popupMenuWillBecomeVisible(null);
        assertTrue(allItem.isSelected());
        assertFalse(customItem.isSelected());
    }
}
