package veldaren.switchcomponent;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.image.BufferedImage;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.table.TableModel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import feature.font.FontType;
import trader.common.IconResource;

/** Clicking the switch bar's label opens a popup listing the items, ticked as the bar's selection is. */
class SwitchDialogTest {

    private SwitchDialog dialog;
    private Object loadingIcon;

    @BeforeEach
    void installLoginIcons() {
        // the loading icon dialogs show is installed at login
        loadingIcon = UIManager.get("icon.loadingLowProfile");
        UIManager.put("icon.loadingLowProfile", new IconResource(new ImageIcon(new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB))));
    }

    @AfterEach
    void close() throws Exception {
        if (dialog != null) {
            SwingUtilities.invokeAndWait(dialog::dispose);
        }
        UIManager.put("icon.loadingLowProfile", loadingIcon);
    }

    private static List<Object> ticks(SwitchDialog d) {
        TableModel model = find(d).getModel();
        List<Object> out = new ArrayList<>();
        for (int i = 0; i < model.getRowCount(); i++) {
            out.add(model.getValueAt(i, 0));
        }
        return out;
    }

    private static SwitchTable find(Container c) {
        for (Component child : c.getComponents()) {
            if (child instanceof SwitchTable) {
                return (SwitchTable) child;
            }
            SwitchTable inner = child instanceof Container ? find((Container) child) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    private static void click(JLabel label) {
        label.dispatchEvent(new MouseEvent(label, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(),
                InputEvent.BUTTON1_DOWN_MASK, 2, 2, 1, false, MouseEvent.BUTTON1));
    }

    @Test
    void thePopupTicksTheSelectedItemsAndFollowsSelectionChanges() throws Exception {
        SwitchModel m = new SwitchModel();
        for (String label : new String[] {"STK", "OPT", "FUT"}) {
            m.addItem(new SwitchItem(label, label + " tip"));
        }
        m.setSelected(1, true);
        SwitchPanel[] p = new SwitchPanel[1];
        SwingUtilities.invokeAndWait(() -> {
            p[0] = new SwitchPanel(m, new PromoAction(FontType.MOSAIC_SCANNER), false);
            click(p[0].getLeftLabel());
        });
        dialog = Arrays.stream(Window.getWindows()).filter(w -> w instanceof SwitchDialog && w.isVisible())
                .map(w -> (SwitchDialog) w).findFirst().orElse(null);
        assertNotNull(dialog, "the click opens the popup");
        assertEquals(List.of(false, true, false), ticks(dialog));
        SwingUtilities.invokeAndWait(() -> { }); // window opened event
        assertTrue(SwitchPanel.isDialogOpen(p[0]));

        SwingUtilities.invokeAndWait(() -> m.setSelected(2, true));
        assertEquals(List.of(false, true, true), ticks(dialog));
        SwingUtilities.invokeAndWait(() -> m.setSelected(1, false));
        assertEquals(List.of(false, false, true), ticks(dialog));
        assertEquals(List.of(false, false, true), List.of(m.getItem(0).isChecked(), m.getItem(1).isChecked(), m.getItem(2).isChecked()));
    }
}
