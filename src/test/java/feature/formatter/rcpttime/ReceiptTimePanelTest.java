package feature.formatter.rcpttime;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import feature.blotter.BlotterConfig;
import feature.configure.ConfigurationException;
import feature.formatter.DateFormatsPlugin;
import jclient.ClientContext;
import jutils.ArString;

/** The receipt time part of the date formats settings: the blotter's patterns, a sample of the chosen one, and saving the choice. */
class ReceiptTimePanelTest {

    private final BlotterConfig config = ClientContext.getInstance().getFeatures().getBlotter().getConfig();
    private ArString oldFormats;
    private String oldFormat;
    private boolean oldShow;

    @BeforeEach
    void keep() {
        oldFormats = config.getReceiptTimeFormats();
        oldFormat = config.getReceiptTimeFormat();
        oldShow = config.isShowDateForToday();
    }

    @AfterEach
    void restore() {
        config.setReceiptTimeFormats(oldFormats);
        config.setReceiptTimeFormat(oldFormat);
        config.setShowDateForToday(oldShow);
    }

    private static <T> T find(Container root, Class<T> type) {
        for (Component c : root.getComponents()) {
            if (type.isInstance(c)) {
                return type.cast(c);
            }
            if (c instanceof Container && !(c instanceof JComboBox)) {
                T found = find((Container) c, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The receipt time panel of the date formats page, showing the blotter's settings. */
    private static ReceiptTimePanel openPanel() {
        ReceiptTimePanel panel = find((Container) new DateFormatsPlugin(null).getPanel(), ReceiptTimePanel.class);
        panel.refreshContents();
        return panel;
    }

    @Test
    void sampleFollowsThePatternAndTheShowDateBoxAndTheChoiceIsSaved() throws Exception {
        config.setReceiptTimeFormats(new ArString(new String[] {"HH:mm:ss", "yyyyMMdd HH:mm"}));
        config.setReceiptTimeFormat("HH:mm:ss");
        config.setShowDateForToday(false);
        Object[] out = new Object[5];
        SwingUtilities.invokeAndWait(() -> {
            ReceiptTimePanel panel = openPanel();
            JComboBox<?> combo = find(panel, JComboBox.class);
            JTextField sample = find(panel, JTextField.class);
            List<Object> items = new ArrayList<>();
            for (int i = 0; i < combo.getItemCount(); i++) {
                items.add(combo.getItemAt(i));
            }
            out[0] = items;
            out[1] = sample.getText();

            combo.setSelectedItem("yyyyMMdd HH:mm");
            out[2] = sample.getText();
            find(panel, JCheckBox.class).setSelected(true);
            out[3] = sample.getText();
            try {
                panel.commit(false);
            } catch (ConfigurationException e) {
                throw new IllegalStateException(e);
            }
        });
        assertEquals(List.of("HH:mm:ss", "yyyyMMdd HH:mm"), out[0]);
        assertTrue(((String) out[1]).matches("\\d\\d:\\d\\d:\\d\\d"), (String) out[1]);
        assertTrue(((String) out[2]).matches("\\d\\d:\\d\\d"), "today's receipts show the time only: " + out[2]);
        assertTrue(((String) out[3]).matches("\\d{8} \\d\\d:\\d\\d"), "with the date for today: " + out[3]);
        assertEquals("yyyyMMdd HH:mm", config.getReceiptTimeFormat());
        assertTrue(config.isShowDateForToday());
        assertEquals(2, config.getReceiptTimeFormats().size());
    }

    @Test
    void aPatternBreakingTheRulesIsNotSaved() throws Exception {
        config.setReceiptTimeFormats(new ArString(new String[] {"HH:mm"}));
        config.setReceiptTimeFormat("HH:mm");
        Object[] out = new Object[1];
        SwingUtilities.invokeAndWait(() -> {
            ReceiptTimePanel panel = openPanel();
            find(panel, JComboBox.class).setSelectedItem("yyyyMMdd ss");
            try {
                panel.commit(false);
            } catch (ConfigurationException e) {
                out[0] = e;
            }
        });
        assertTrue(out[0] instanceof ConfigurationException, "the settings page is told the pattern is wrong");
        assertEquals("HH:mm", config.getReceiptTimeFormat());
    }
}
