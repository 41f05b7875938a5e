/*
 * Builds execution report tables on the event thread and searches their component trees for the
 * allocation tool banner. The checks cover when the banner appears, that its close button hides it
 * and stores the closed flag in the shared settings, and how its title and description fonts
 * follow the table font.
 */
package talrenex;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import jclient.ClientContext;
import ji18n.Language;

/** The allocation tool intro under a grouped execution table: its close button stores it as closed and hides it; its title follows the table font. */
class RowDecoratorTest {

    /**
     * Searches depth first and returns every matching component below root, including nested ones;
     * root itself is not tested.
     */
    private static <T extends Component> List<T> find(Container root, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Component c : root.getComponents()) {
            if (type.isInstance(c)) {
                found.add(type.cast(c));
            }
            if (c instanceof Container) {
                found.addAll(find((Container) c, type));
            }
        }
        return found;
    }

    /**
     * Locates the title label by its localized text and returns its nearest Box ancestor as the
     * banner; null means the panel has no such label.
     */
    private static JComponent banner(ExecReportTable table) {
        JComponent panel = table.createCenterPanel();
        for (JLabel l : find(panel, JLabel.class)) {
            if (Language.get("Allocation_Order_Tool").equals(l.getText())) {
                Component c = l;
                while (!(c.getParent() instanceof javax.swing.Box)) {
                    c = c.getParent();
                }
                return (JComponent) c.getParent();
            }
        }
        return null;
    }

    private static ExecReportTable table(boolean grouped) {
        ExecTableModel model = new ExecTableModel();
        model.setGrouped(grouped);
        return new ExecReportTable(model);
    }

    @Test
    void closingTheIntroStoresItAsClosedAndHidesIt() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            // The setting is shared through the client context, so it is reset first; a closed
            // state left over would keep the banner hidden.
            ClientContext.instance().settings().intro().setAllocationToolIntroClosed(false);
            assertNull(banner(table(false)), "only grouped tables carry the intro");

            JComponent banner = banner(table(true));
            assertNotNull(banner);
            assertTrue(banner.isVisible());
            JButton close = null;
            for (JButton b : find(banner, JButton.class)) {
                // The close button is the one whose icon is a CloseIcon.
                if (b.getIcon() instanceof CloseIcon) {
                    close = b;
                }
            }
            close.doClick();
            assertFalse(banner.isVisible());
            assertTrue(ClientContext.instance().settings().intro().isAllocationToolIntroClosed());
        });
    }

    @Test
    void theTitleIsBoldAndFourPointsLargerThanTheTableFont() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            ExecReportTable table = table(true);
            JComponent banner = banner(table);
            JLabel title = null;
            JLabel desc = null;
            for (JLabel l : find(banner, JLabel.class)) {
                if (Language.get("Allocation_Order_Tool").equals(l.getText())) {
                    title = l;
                } else if (Language.get("AOT_desc").equals(l.getText())) {
                    desc = l;
                }
            }
            // The font is changed after the banner is built, so the checks show that the labels
            // follow later font changes as well.
            table.updateFont(new Font(Font.SANS_SERIF, Font.PLAIN, 15));
            assertEquals(19, title.getFont().getSize());
            assertTrue(title.getFont().isBold());
            assertEquals(15, desc.getFont().getSize());
            assertFalse(desc.getFont().isBold());
        });
    }
}
