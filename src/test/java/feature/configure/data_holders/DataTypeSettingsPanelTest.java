package feature.configure.data_holders;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JComponent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import jclient.ClientContext;

import jfix.ColumnFilter;

import rallero.ESignalExchangeSettings;
import rallero.EsignalUtilities.DataType;
import rallero.esignal.ESignalService;

/** One exchange cell of the outside feed settings: which data types can be chosen, load and save. */
class DataTypeSettingsPanelTest {

    private final ESignalService service = ClientContext.instance().marketDataServices().eSignalService();

    @AfterEach
    void clear() {
        service.clear();
    }

    private static JCheckBox box(DataTypeSettingsPanel panel, int row) {
        return (JCheckBox) panel.getRow(row).getComponent(0);
    }

    private static String exchanges(DataTypeSettingsPanel panel, int row) {
        for (Component c : panel.getRow(row).getComponents()) {
            if (c instanceof ExchangeNamesLabel) {
                return ((JComponent) c).getToolTipText();
            }
        }
        return null;
    }

    @Test
    void subscribedTypesCanBeChosenAndAreSaved() throws Exception {
        service.addSubscription(DataType.TOP, ColumnFilter.STOCK, false, "NYSE");
        service.addSubscription(DataType.TOP, ColumnFilter.ETF, false, "arca");
        service.addSubscription(DataType.HISTORY, ColumnFilter.STOCK, false, "NASDAQ");
        // an international subscription does not count for the domestic side
        service.addSubscription(DataType.DEPTH, ColumnFilter.STOCK, true, "LSE");

        ESignalExchangeSettings settings = new ESignalExchangeSettings();
        settings.setTopEnabled(true);
        settings.setDepthEnabled(true);
        DataTypeSettingsPanel panel = new DataTypeSettingsPanel(settings, ColumnFilter.STOCK, false);

        assertTrue(box(panel, 0).isEnabled());
        assertEquals("arca, NYSE", exchanges(panel, 0));
        assertFalse(box(panel, 1).isEnabled());
        assertNull(exchanges(panel, 1));
        assertTrue(box(panel, 2).isEnabled());
        assertEquals("NASDAQ", exchanges(panel, 2));

        panel.load();
        assertTrue(box(panel, 0).isSelected());
        // stored as on but not subscribed: shown off and saved off
        assertFalse(box(panel, 1).isSelected());
        assertFalse(box(panel, 2).isSelected());

        box(panel, 0).setSelected(false);
        box(panel, 2).setSelected(true);
        panel.save();
        assertFalse(settings.isTopEnabled());
        assertFalse(settings.isDepthEnabled());
        assertTrue(settings.isHistoryEnabled());
    }

    @Test
    void withoutSubscriptionsNothingCanBeChosen() {
        assertFalse(service.isExchangeSelectionAvailable());
        DataTypeSettingsPanel panel = new DataTypeSettingsPanel(new ESignalExchangeSettings(), ColumnFilter.FUT, true);
        for (int row = 0; row < 3; row++) {
            assertFalse(box(panel, row).isEnabled());
            assertNull(exchanges(panel, row));
        }
    }
}
