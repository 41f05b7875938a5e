/*
 * Tests three layout helpers. FormPanel puts each labeled field in a row whose header takes the
 * preferred width of the widest header under the current font, and recomputes that width when the
 * font changes. GridFormPanel lays rows down a GridBagLayout with label, field and hint columns,
 * followed by a trailing row. OptionsTogglePanel shows either the options or the filters panel,
 * and their buttons swap one for the other. The component indices reach into each panel's children
 * as they are built.
 */
package trader.common.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;

import jclient.ClientContext;
import org.junit.jupiter.api.Test;

/** Forms of header and field rows, and the panel that swaps its options for its filters. */
class FormLayoutsTest {

    @Test
    void formHeadersShareTheWidestWidthUnderEachFont() {
        FormPanel form = new FormPanel();
        form.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 12));
        form.addLabeledField("Qty", new JTextField(5));
        form.addLabeledField("Time in force", new JTextField(5));
        // The form's first child holds the rows; its children 0 and 2 are the two labeled rows,
        // and each row's header is that row's child 1.
        Container rows = (Container) form.getComponent(0);
        Component shortHeader = ((Container) rows.getComponent(0)).getComponent(1);
        Component longHeader = ((Container) rows.getComponent(2)).getComponent(1);
        // The reference is a fresh label's preferred width for the longer text; the short header
        // must match it in both preferred and maximum width, so it cannot stretch past it.
        int natural = new JLabel("Time in force").getPreferredSize().width;
        assertEquals(natural, shortHeader.getPreferredSize().width);
        assertEquals(natural, shortHeader.getMaximumSize().width);

        // At 24 points both headers widen to one new common width.
        form.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 24));
        int large = shortHeader.getPreferredSize().width;
        assertTrue(large > natural);
        assertEquals(large, longHeader.getPreferredSize().width);
        // Returning to 12 points narrows the common width again, so it is recomputed each time and
        // does not only grow.
        form.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 12));
        assertEquals(longHeader.getPreferredSize().width, shortHeader.getPreferredSize().width);
        assertTrue(shortHeader.getPreferredSize().width < large, "a smaller font shrinks the common width");
    }

    @Test
    void gridRowsGoOneUnderTheOtherWithLabelFieldAndHint() {
        ClientContext.install(new ClientContext(null));
        GridFormPanel grid = new GridFormPanel();
        JTextField price = new JTextField();
        JTextField size = new JTextField();
        JButton apply = new JButton();
        // A null hint still leaves a hint cell in the row, which the count of seven requires: two
        // labels, two fields, two hint cells and one trailing row.
        grid.addLabeledRow("Price", price, null);
        grid.addLabeledRowWithHint("Size", size, "shares", "Whole shares only");
        grid.addTrailingRow(apply);
        GridBagLayout layout = (GridBagLayout) grid.getLayout();
        assertEquals(0, layout.getConstraints(price).gridy);
        assertEquals(1, layout.getConstraints(size).gridy);
        assertEquals(2, layout.getConstraints(apply).gridy);

        assertEquals(7, grid.getComponentCount(), "two labels, two fields, two hint cells and the trailing row");
        // Child 5 is the Size row's hint cell: column 2, row 1, anchored west, a container whose
        // first child is the "shares" label; the tooltip text is not checked.
        GridBagConstraints hint = layout.getConstraints(grid.getComponent(5));
        assertEquals(2, hint.gridx);
        assertEquals(1, hint.gridy);
        assertEquals(GridBagConstraints.WEST, hint.anchor);
        assertEquals("shares", ((JLabel) ((Container) grid.getComponent(5)).getComponent(0)).getText());
    }

    @Test
    void theToggleButtonsSwapOptionsAndFilters() {
        JLabel options = new JLabel("options");
        JLabel filters = new JLabel("filters");
        OptionsTogglePanel panel = new OptionsTogglePanel(options, filters);
        assertTrue(panel.isExpanded());
        // The expanded view is the panel's only child, with options at index 0 and the button that
        // switches views at index 2.
        Container expanded = (Container) panel.getComponent(0);
        assertSame(options, expanded.getComponent(0));

        ((JButton) expanded.getComponent(2)).doClick();
        assertFalse(panel.isExpanded());
        assertEquals(1, panel.getComponentCount(), "only one panel is ever shown");
        assertSame(filters, ((Container) panel.getComponent(0)).getComponent(0));
        // The fewer button brings back the same expanded container instance, not a rebuilt one.
        OptionsTogglePanel.getFewerButton(panel).doClick();
        assertSame(expanded, panel.getComponent(0));
    }
}
