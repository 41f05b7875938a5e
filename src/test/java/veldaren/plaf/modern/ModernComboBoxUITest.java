/*
 * Checks ModernComboBoxUI built from a map of theme colours. Installing it puts the separator
 * colour and popup row limits into client properties and gives the popup a line border in the
 * separator colour, while PopupLimitedComboBox swaps a UI it is given for the modern one with its
 * own row limit. Painting the closed combo passes the ValueItem's value, the combo's font and the
 * theme's background and foreground to a ValueAwareRenderer, with the disabled background once the
 * combo is disabled.
 */
package veldaren.plaf.modern;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.SwingUtilities;
import javax.swing.border.LineBorder;
import javax.swing.plaf.metal.MetalComboBoxUI;

import org.junit.jupiter.api.Test;

import com.ib.jolt.util.UIColorBag.ColorKey;
import veldaren.plaf.ValueAwareRenderer;
import veldaren.plaf.ValueItem;

/** Combo boxes of the modern look: their popup's outline and limits, and the value shown in the closed combo. */
class ModernComboBoxUITest {

    /**
     * Five distinct colours, one per theme key, so each assertion can tell which key a colour came
     * from.
     */
    private static final Color BG = new Color(10, 20, 30), CLICKED = new Color(40, 50, 60),
            DISABLED = new Color(70, 80, 90), FG = new Color(200, 210, 220), SEPARATOR = new Color(1, 2, 3);

    /**
     * Builds a fresh UI on each call from an EnumMap holding just these five keys, so no UI
     * instance is shared between combos.
     */
    private static ModernComboBoxUI ui() {
        Map<ColorKey, Color> colors = new EnumMap<>(ColorKey.class);
        colors.put(ColorKey.BACKGROUND, BG);
        colors.put(ColorKey.CLICKED_BG, CLICKED);
        colors.put(ColorKey.DISABLED_BG, DISABLED);
        colors.put(ColorKey.FOREGROUND, FG);
        colors.put(ColorKey.LIST_SEPARATOR, SEPARATOR);
        return new ModernComboBoxUI(colors);
    }

    /** A renderer that takes the value area's look through its own setters and notes what it was asked to show. */
    private static final class ValueRenderer extends DefaultListCellRenderer implements ValueAwareRenderer {
        /**
         * Every value handed over for rendering, in order; the test reads the last one as what the
         * closed combo showed.
         */
        final List<Object> shown = new ArrayList<>();
        Font font;
        Color background, foreground;
        @Override
        public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean selected, boolean focus) {
            shown.add(value);
            return super.getListCellRendererComponent(list, value, index, selected, focus);
        }
        public void setValueFont(Font f) { font = f; }
        public void setValueBackground(Color c) { background = c; }
        public void setValueForeground(Color c) { foreground = c; }
    }

    @Test
    void installedComboGetsSeparatorAndPopupRowLimits() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            JComboBox<String> combo = new JComboBox<>(new String[] { "SMART", "NYSE" });
            combo.setFont(new Font(Font.DIALOG, Font.PLAIN, 12)); // the modern look installs no font of its own
            combo.putClientProperty("ComboboxMaxPopupRowCount", 20);
            combo.setUI(ui());
            assertEquals(SEPARATOR, combo.getClientProperty("FontAwareComboBox.SimpleSeparator"));
            // The minimum of one row is set by the UI itself, since the test put only the maximum.
            assertEquals(1, combo.getClientProperty("ComboboxMinPopupRowCount"));
            assertEquals(20, combo.getClientProperty("ComboboxMaxPopupRowCount"), "a limit set before is kept");
            // getPopup is a static accessor taking the UI instance; the popup's border is cast to
            // LineBorder to read its line colour.
            ModernComboPopup popup = (ModernComboPopup) ModernComboBoxUI.getPopup((ModernComboBoxUI) combo.getUI());
            assertEquals(SEPARATOR, ((LineBorder) popup.getBorder()).getLineColor());

            PopupLimitedComboBox limited = new PopupLimitedComboBox(10);
            limited.setFont(combo.getFont());
            // Given a plain Metal UI, the combo is still expected to end with the modern UI and a
            // limit of 10 rows.
            limited.setUI(new MetalComboBoxUI());
            assertTrue(limited.getUI() instanceof ModernComboBoxUI);
            assertEquals(10, limited.getClientProperty("ComboboxMaxPopupRowCount"));
        });
    }

    @Test
    void closedComboShowsTheItemsValueInItsFontAndColours() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            // ValueItem is written as a lambda, so it has a single abstract method, here returning
            // the value text "1.25".
            ValueItem item = () -> "1.25";
            JComboBox<Object> combo = new JComboBox<>(new Object[] { item });
            ValueRenderer renderer = new ValueRenderer();
            combo.setRenderer(renderer);
            Font font = new Font(Font.DIALOG, Font.BOLD, 15);
            combo.setFont(font);
            ModernComboBoxUI ui = ui();
            combo.setUI(ui);
            // The image only supplies a Graphics for paintCurrentValue; the assertions look at the
            // renderer, not at pixels.
            Graphics2D g = new BufferedImage(100, 20, BufferedImage.TYPE_INT_RGB).createGraphics();
            ui.paintCurrentValue(g, new Rectangle(0, 0, 80, 20), false);
            // The last value shown is the string "1.25" taken from the item, not the item itself.
            assertEquals("1.25", renderer.shown.get(renderer.shown.size() - 1));
            assertEquals(font, renderer.font);
            assertEquals(BG, renderer.background);
            assertEquals(FG, renderer.foreground);
            combo.setEnabled(false);
            ui.paintCurrentValue(g, new Rectangle(0, 0, 80, 20), false);
            // Disabled, the value area's background turns to DISABLED; the foreground is not
            // checked here.
            assertEquals(DISABLED, renderer.background);
            assertEquals(CLICKED, ModernComboBoxUI.getBackgroundColorFor(ui, true, true)); // while its list is open
            g.dispose();
        });
    }
}
