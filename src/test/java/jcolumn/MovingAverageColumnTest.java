/*
 * Tests the moving average column's settings panel on the event dispatch thread: customizePanel
 * builds the controls, the test sets them, and onCustomPanelOK applies them. The column's first
 * sentinel carries the study's MovingAverageKey. After a changed OK a new sentinel must replace
 * the old one and take over its subscribers. An OK before anyone subscribed must still apply the
 * settings, and an unchanged OK must keep the same sentinel.
 */
package jcolumn;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import feature.algotrader.TimeUnit;
import jclient.ClientContext;
import jclient.PriceType;
import pelbetec.order.PriceTypeComboBox;
import torlerel.MovingAverageSentinel;
import trader.common.document.JtsTextField;
import trader.common.tag.TagCheckBox;

/** The moving average settings panel: OK replaces the study and moves its subscribers to the new settings. */
class MovingAverageColumnTest {

    /**
     * Keys delivered to the subscriber added in the first test; JUnit's default per-method
     * lifecycle gives each test a fresh empty list.
     */
    private final List<MovingAverageKey> received = new ArrayList<>();

    /**
     * Depth-first search that returns the first component of the given type in tree order, or null
     * when none matches.
     */
    private static <T> T find(Container root, Class<T> type) {
        for (Component c : root.getComponents()) {
            if (type.isInstance(c)) {
                return type.cast(c);
            }
            if (c instanceof Container) {
                T found = find((Container) c, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    void okOnChangedSettingsStartsANewStudyForTheSameSubscribers() throws Exception {
        MovingAverageColumn column = new MovingAverageColumn();
        column.initialize(ClientContext.getInstance(), null, 0);
        MovingAverageSentinel first = (MovingAverageSentinel) column.getSentinels()[0];
        // Pins the defaults: simple moving average, length 1, a one-month unit in milliseconds,
        // outside regular hours off.
        assertEquals(new MovingAverageKey(PriceType.MOVING_AVG, 1, TimeUnit.MONTHS.durationInMillis(), false), first.getKey());
        first.addSubscriber(received::add);
        SwingUtilities.invokeAndWait(() -> {
            JPanel panel = column.customizePanel(new JPanel());
            find(panel, PriceTypeComboBox.class).setPriceType(PriceType.EXP_MOVING_AVG);
            find(panel, JtsTextField.class).setText(5);
            find(panel, TagCheckBox.class).setSelected(true);
            // The unit combo is looked for inside each child of the panel's second component; the
            // price type combo is also a JComboBox and is skipped, and each other combo found is
            // set to minutes.
            for (Component c : ((Container) panel.getComponent(1)).getComponents()) {
                JComboBox<?> units = find((Container) c, JComboBox.class);
                if (units != null && !(units instanceof PriceTypeComboBox)) {
                    units.setSelectedItem(TimeUnit.MINUTES);
                }
            }
            column.onCustomPanelOK();
        });
        // Expected key after OK: exponential, length 5, minute unit in milliseconds, and true for
        // the check box that was selected.
        MovingAverageKey applied = new MovingAverageKey(PriceType.EXP_MOVING_AVG, 5, TimeUnit.MINUTES.durationInMillis(), true);
        MovingAverageSentinel second = (MovingAverageSentinel) column.getSentinels()[0];
        assertNotSame(first, second);
        assertEquals(applied, second.getKey());
        // The single subscriber attached to the first sentinel must now be on the second.
        assertEquals(1, second.getSubscribers().length);
        // The subscriber must have received the new key exactly once.
        assertEquals(List.of(applied), received);
    }

    @Test
    void okBeforeTheStudyWasEverRequestedAppliesTheNewSettings() throws Exception {
        MovingAverageColumn column = new MovingAverageColumn();
        column.initialize(ClientContext.getInstance(), null, 0);
        SwingUtilities.invokeAndWait(() -> {
            // Only the length changes, to 3; the other settings keep their defaults.
            find(column.customizePanel(new JPanel()), JtsTextField.class).setText(3);
            column.onCustomPanelOK();
        });
        assertEquals(new MovingAverageKey(PriceType.MOVING_AVG, 3, TimeUnit.MONTHS.durationInMillis(), false),
                ((MovingAverageSentinel) column.getSentinels()[0]).getKey());
    }

    @Test
    void reopeningShowsTheAppliedSettingsAndUnchangedOkKeepsTheStudy() throws Exception {
        MovingAverageColumn column = new MovingAverageColumn();
        column.initialize(ClientContext.getInstance(), null, 0);
        MovingAverageSentinel study = (MovingAverageSentinel) column.getSentinels()[0];
        SwingUtilities.invokeAndWait(() -> {
            // The 9 typed here is never confirmed; reopening must show the applied length 1, and
            // OK with those values must leave the same sentinel in place.
            find(column.customizePanel(new JPanel()), JtsTextField.class).setText(9);
            // cancelled: the panel is opened again without OK
            JPanel again = column.customizePanel(new JPanel());
            assertEquals(1, find(again, JtsTextField.class).getInt());
            column.onCustomPanelOK();
        });
        assertSame(study, column.getSentinels()[0]);
    }
}
