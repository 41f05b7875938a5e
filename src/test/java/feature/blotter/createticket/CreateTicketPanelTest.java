package feature.blotter.createticket;

import static org.junit.jupiter.api.Assertions.assertEquals;

import feature.blotter.BlotterContent;
import feature.blotter.BlotterCreateTicketConfig;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.Test;

/** The create-ticket window starts its entry row from the create-ticket settings and follows their changes until closed. */
class CreateTicketPanelTest {

    @Test
    void entryRowFollowsTheSettingsWhileOpen() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            PromoAction model = new PromoAction(null, new BlotterContent());
            CreateTicketPanel panel = (CreateTicketPanel) model.createContent();
            BlotterCreateTicketConfig config = panel.getServices().getConfiguration().getBlotterConfiguration().getCreateTicketConfig();
            String action = config.getDefaultAction();
            String quantity = config.getDefaultQuantity();
            JTable table = (JTable) panel.getTicketView().getMainComponent();
            try {
                assertEquals(config.getDefaultAction(), table.getValueAt(0, 1), "the settings apply at once");
                config.setDefaultAction("SELL");
                config.setDefaultQuantity("300");
                assertEquals("SELL", table.getValueAt(0, 1));
                assertEquals("300", table.getValueAt(0, 2));
                panel.destroy();
                config.setDefaultAction("BUY");
                assertEquals("SELL", table.getValueAt(0, 1), "a closed window no longer follows");
            } finally {
                config.setDefaultAction(action);
                config.setDefaultQuantity(quantity);
            }
        });
    }
}
