package feature.formatter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import jclient.ClientContext;

/** The date format settings page: the chosen order and year style preview and save; a follower type stays a follower. */
class DateFormatPanelTest {

    private DateFormats saved;

    @BeforeEach
    void keep() {
        saved = ClientContext.getInstance().getDateFormats().copy();
    }

    @AfterEach
    void restore() {
        DateFormats formats = ClientContext.getInstance().getDateFormats();
        formats.clear();
        formats.putAll(saved);
    }

    private static <T extends Component> List<T> find(Container root, Class<T> type, List<T> out) {
        for (Component c : root.getComponents()) {
            if (type.isInstance(c)) out.add(type.cast(c));
            if (c instanceof Container) find((Container) c, type, out);
        }
        return out;
    }

    private static JComboBox<?> box(DateFormatPanel panel, Object item) {
        for (JComboBox<?> box : find(panel, JComboBox.class, new ArrayList<>())) {
            for (int i = 0; i < box.getItemCount(); i++) if (box.getItemAt(i) == item) return box;
        }
        throw new AssertionError("no box offering " + item);
    }

    @Test
    void chosenOrderIsPreviewedAndSaved() throws Exception {
        DateFormats formats = ClientContext.getInstance().getDateFormats();
        Object[] out = new Object[3];
        SwingUtilities.invokeAndWait(() -> {
            formats.setSetting(DateFormatType.DEFAULT, new DateFormatSetting(DateOrder.YEAR_MONTH_DAY,
                    YearStyle.TWO_DIGITS, MonthStyle.values()[0], EnumSet.noneOf(DateFormatOption.class)));
            DateFormatPanel panel = new DateFormatPanel(DateFormatType.DEFAULT);
            panel.refreshContents();
            JTextComponent sample = find(panel, JTextComponent.class, new ArrayList<>()).get(0);
            out[0] = sample.getText();
            box(panel, DateOrder.DAY_MONTH_YEAR).setSelectedItem(DateOrder.DAY_MONTH_YEAR);
            box(panel, YearStyle.FOUR_DIGITS).setSelectedItem(YearStyle.FOUR_DIGITS);
            out[1] = sample.getText();
            try {
                panel.commit(false);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            out[2] = formats.getFormat(DateFormatType.DEFAULT);
        });
        assertNotEquals(out[0], out[1], "the sample follows the boxes");
        assertTrue(((String) out[1]).contains(String.valueOf(java.time.Year.now().getValue())), (String) out[1]);
        DateFormatSetting saved = (DateFormatSetting) out[2];
        assertEquals(DateOrder.DAY_MONTH_YEAR, saved.getDateOrder());
        assertEquals(YearStyle.FOUR_DIGITS, saved.getYearStyle());
    }

    @Test
    void typeFollowingItsParentHidesItsFieldsAndStaysAFollower() throws Exception {
        DateFormats formats = ClientContext.getInstance().getDateFormats();
        Object[] out = new Object[2];
        SwingUtilities.invokeAndWait(() -> {
            formats.resetSetting(DateFormatType.LAST_TRADING_DAY);
            DateFormatPanel panel = new DateFormatPanel(DateFormatType.LAST_TRADING_DAY);
            panel.refreshContents();
            JComboBox<?> order = box(panel, DateOrder.MONTH_DAY_YEAR);
            out[0] = order.isShowing() || order.getParent().isVisible() && order.getParent().getParent().isVisible();
            order.setSelectedItem(DateOrder.MONTH_DAY_YEAR);
            try {
                panel.commit(false);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            out[1] = formats.isUnique(DateFormatType.LAST_TRADING_DAY);
        });
        assertFalse((Boolean) out[0], "fields hidden while following the parent");
        assertFalse((Boolean) out[1], "edits of a follower are discarded");
    }
}
