package feature.pb.ui.sidecar;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import feature.font.FontType;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import jcolumn.sort.SortDirection;
import jutils.StringUtils;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Message rows and expandable sections of a sidecar, and the sort state it keeps. */
class SidecarMessagesTest {

    @BeforeEach
    void sharedStateAtItsStart() {
        SidecarPanel.setOffset(0);
        StringUtils.setFlag(false);
    }

    private static <T extends Component> T find(Container root, Class<T> type) {
        for (Component c : root.getComponents()) {
            T found = type.isInstance(c) ? type.cast(c) : c instanceof Container ? find((Container) c, type) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    void plainMessageIsWhiteTextWrappedAtTheFontsWidthWithAButtonCallingTheListener() {
        List<ActionEvent> heard = new ArrayList<>();
        MessagePanel panel = new MessagePanel("Order filled", FontType.MOSAIC, heard::add);

        JLabel label = find(panel, JLabel.class);
        assertEquals(Color.white, label.getForeground());
        int width = FontType.MOSAIC.getScaledWidth(250);
        assertEquals("<html><div style='width:" + width + "px'>Order filled</div></html>", label.getText());
        JButton button = find(panel, JButton.class);
        button.doClick();
        assertSame(button, heard.get(0).getSource());
    }

    @Test
    void laterMessagesShowTheirTextAndSortStatesStillCompareTheFlag() {
        new MessagePanel("First", FontType.MOSAIC);
        MessagePanel second = new MessagePanel("Second", FontType.MOSAIC, e -> { });

        JLabel label = find(second, JLabel.class);
        assertTrue(label != null && label.getText().contains("Second"));
        assertTrue(find(second, JButton.class) != null);
        SortState on = new SortState();
        on.setEnabled(true);
        assertNotEquals(on, new SortState());
    }

    @Test
    void sectionShowsTheHeaderAndTheIndentedContentWhileExpanded() {
        JPanel header = new JPanel();
        JLabel content = new JLabel("rows");
        SidecarPanel section = new SidecarPanel(content, header, true, FontType.MOSAIC);

        assertSame(section.getHeaderPanel(), header.getParent());
        assertSame(section.getBodyPanel(), content.getParent());
        assertEquals(10, section.getBodyPanel().getInsets().left);
        assertEquals(FontType.MOSAIC.font(), content.getFont());
        section.toggleExpanded();
        assertFalse(section.getBodyPanel().isVisible());
    }

    @Test
    void sortStatesCopyAndCompareByFlagAndDirection() {
        SortState state = new SortState();
        state.setEnabled(true);
        state.setSortDirection(SortDirection.DESCENDING);
        SortState target = new SortState();
        state.copyTo(target);
        assertEquals(state, target);
        assertEquals(state, state.copy());
        target.setSortDirection(SortDirection.ASCENDING);
        assertNotEquals(state, target);
    }
}
