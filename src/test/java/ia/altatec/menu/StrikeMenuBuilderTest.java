package ia.altatec.menu;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JDialog;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import org.junit.jupiter.api.Test;

import app.gui.OptionMenu;
import ia.altatec.AltaTecContent;
import ia.altatec.AltaTecHost;
import ia.altatec.StrikeSetting;
import ia.altatec.StrikeType;
import ia.altatec.model.AltaTecPanel;

/** The strikes menu of the option model chart: all, sigma and percent ranges, and the custom strikes dialog. */
class StrikeMenuBuilderTest {

    private final AltaTecContent content = new AltaTecContent();
    private final AltaTecPanel model = new AltaTecPanel(new AltaTecHost() {
        @Override public ia.altatec.view.AltaTecWindow getWindow() { return null; }
        @Override public AltaTecContent getOrMakeContent() { return content; }
        @Override public ia.altatec.AltaTecConfig getSelectionDefaults() { return null; }
        @Override public ia.altatec.AltaTecConfig getSettings() { return null; }
        @Override public ia.altatec.view.ViewPanel getMainPanel() { return null; }
    });
    private final JPopupMenu menu = new JPopupMenu();

    private StrikeSetting setting() {
        return content.getStrikeSetting();
    }

    private void open() {
        for (PopupMenuListener l : menu.getPopupMenuListeners()) {
            l.popupMenuWillBecomeVisible(new PopupMenuEvent(menu));
        }
    }

    @Test
    void pickingASigmaRangeSetsTheStrikesAndTheMenuShowsTheSettingWhenOpened() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            StrikeMenuBuilder.build(menu, model);
            assertEquals(4, menu.getComponentCount());
            OptionMenu sigmas = (OptionMenu) menu.getComponent(1), percents = (OptionMenu) menu.getComponent(2);
            assertEquals(5, sigmas.getItemCount());
            assertEquals(StrikeSetting.PERCENT_RANGES.size(), percents.getItemCount());

            sigmas.getItem(2).doClick();
            assertEquals(StrikeType.SIGMAS, setting().getType());
            assertEquals(3, setting().getSigmas());

            ((JCheckBoxMenuItem) menu.getComponent(0)).doClick();
            assertEquals(StrikeType.ALL, setting().getType());
            open();
            assertTrue(((JCheckBoxMenuItem) menu.getComponent(0)).isSelected());
            JCheckBoxMenuItem custom = (JCheckBoxMenuItem) menu.getComponent(3);
            assertFalse(custom.isSelected());
            assertFalse(custom.isEnabled(), "no custom strikes yet");
            assertTrue(sigmas.getItem(2).isSelected(), "the sigma count kept");
        });
    }

    @Test
    void theCustomStrikesDialogMakesTheCheckedStrikesTheSetting() throws Exception {
        setting().setValues(List.of(90.0, 100.0, 110.0));
        SwingUtilities.invokeAndWait(() -> StrikeMenuBuilder.build(menu, model));
        List<Window> before = List.of(Window.getWindows());
        SwingUtilities.invokeLater(((JCheckBoxMenuItem) menu.getComponent(3))::doClick);
        JDialog dialog = null;
        for (int i = 0; i < 100 && dialog == null; i++) {
            Thread.sleep(50);
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing() && !before.contains(w)) {
                    dialog = (JDialog) w;
                }
            }
        }
        assertNotNull(dialog, "the dialog opened");
        JDialog shown = dialog;
        SwingUtilities.invokeAndWait(() -> {
            List<AbstractButton> buttons = new ArrayList<>();
            collect(shown.getContentPane(), buttons);
            assertEquals(3, buttons.stream().filter(JCheckBox.class::isInstance).count());
            buttons.stream().filter(b -> b instanceof JCheckBox && b.getText().startsWith("100")).findFirst().get().doClick();
            buttons.stream().filter(b -> !(b instanceof JCheckBox) && b.getText().equals("OK")).findFirst().get().doClick();
        });
        SwingUtilities.invokeAndWait(() -> { });
        assertEquals(StrikeType.CUSTOM, setting().getType());
        assertEquals(List.of(100.0), new ArrayList<>(setting().getCustomStrikes()));
        assertFalse(shown.isShowing());
    }

    private static void collect(Container c, List<AbstractButton> out) {
        for (Component child : c.getComponents()) {
            if (child instanceof AbstractButton) {
                out.add((AbstractButton) child);
            }
            if (child instanceof Container) {
                collect((Container) child, out);
            }
        }
    }
}
