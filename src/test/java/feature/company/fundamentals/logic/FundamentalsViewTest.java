package feature.company.fundamentals.logic;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import feature.company.fundamentals.types.BaseFundamentalsSection;
import veldaren.SelectableListModel;

/** The company combo's rows: each fundamentals choice shown by its title, with the item icon while its section is locked. */
class FundamentalsViewTest {

    private static <T> T onEdt(Callable<T> work) throws Exception {
        AtomicReference<T> result = new AtomicReference<>();
        AtomicReference<Exception> failure = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                result.set(work.call());
            } catch (Exception e) {
                failure.set(e);
            }
        });
        if (failure.get() != null) {
            throw failure.get();
        }
        return result.get();
    }

    private static BaseFundamentalsSection section(String name, boolean locked) {
        return new BaseFundamentalsSection(name, 1, false) {
            @Override
            public boolean isLocked() {
                return locked;
            }
        };
    }

    @SuppressWarnings("unchecked")
    private static Component render(CompanyComboBox combo, Object value, int row) {
        ListCellRenderer<Object> renderer = (ListCellRenderer<Object>) combo.getRenderer();
        return renderer.getListCellRendererComponent(new JList<>(new SelectableListModel()), value, row, false, false);
    }

    @Test
    void rowsShowTheTitleAndTheIconOnlyForLockedSections() throws Exception {
        onEdt(() -> {
            CompanyComboBox combo = new CompanyComboBox(false);
            IconLabelPanel locked = (IconLabelPanel) render(combo, section("PEER_DATA", true), 0);
            JLabel text = (JLabel) locked.getComponent(0);
            JLabel icon = (JLabel) locked.getComponent(2);
            assertEquals("Peer data", text.getText());
            assertTrue(icon.isVisible());
            assertEquals("Peer data", icon.getToolTipText());

            // the same panel is reused for the next row, which must not keep the icon
            IconLabelPanel open = (IconLabelPanel) render(combo, section("RATIOS_X", false), 1);
            assertSame(locked, open);
            assertEquals("Ratios x", text.getText());
            assertFalse(icon.isVisible());
            return null;
        });
    }

    @Test
    void comboFontAndColourReachTheRowsAndOtherValuesRenderPlain() throws Exception {
        onEdt(() -> {
            CompanyComboBox combo = new CompanyComboBox(false);
            Font font = new Font(Font.SERIF, Font.BOLD, 17);
            combo.setFont(font);
            combo.setForeground(Color.MAGENTA);
            IconLabelPanel row = (IconLabelPanel) render(combo, section("ALPHA", false), 0);
            JLabel text = (JLabel) row.getComponent(0);
            assertEquals(font, text.getFont());
            assertEquals(Color.MAGENTA, text.getForeground());

            Component plain = render(combo, "just text", 0);
            assertFalse(plain instanceof IconLabelPanel);
            assertEquals("just text", ((JLabel) plain).getText());
            return null;
        });
    }
}
