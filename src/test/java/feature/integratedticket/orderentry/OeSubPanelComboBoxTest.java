package feature.integratedticket.orderentry;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import feature.selector.SelectorCategory;
import jclient.ClientContext;
import jclient.Contract2;
import jclient.Order;
import norrivio.attribs.holder.OCATypeHolder;
import trader.common.tag.Tags;

/** The ticket's order options box offers each option only while the user's features or the order allow it. */
class OeSubPanelComboBoxTest {

    private final ClientContext session = new ClientContext(null);
    { ClientContext.install(session); }

    @AfterEach
    void uninstall() {
        ClientContext.install(null);
    }

    @Test
    void optionsFollowTheFeaturesAndTheOrder() throws Exception {
        Order order = new Order((Contract2) null);
        OeOrderModel model = new OeOrderModel(order, null);
        SwingUtilities.invokeAndWait(() -> {
            OeSubPanel panel = new OeSubPanel(model);
            OeSubPanelComboBox box = panel.getOptionsBox();
            JCheckBox basic = new JCheckBox(Tags.OPTION_BASIC.text());
            JCheckBox oca = new JCheckBox(Tags.OPTION_OCA.text());
            JCheckBox linked = new JCheckBox(Tags.OPTION_LINKED.text().toUpperCase());
            JCheckBox multi = new JCheckBox(Tags.OPTION_MULTI.text());
            JCheckBox dual = new JCheckBox(Tags.OPTION_DUAL.text());
            for (JCheckBox option : List.of(basic, oca, linked, multi, dual)) {
                assertFalse(box.isItemAvailable(option), option.getText() + " is off without features");
            }
            assertTrue(box.isItemAvailable("plain text"), "items that are no options are always offered");

            session.setEnabled(SelectorCategory.BASIC, true);
            session.setEnabled(SelectorCategory.DUAL_FALLBACK, true);
            session.getSelectors().enable(SelectorCategory.MULTI);
            assertTrue(box.isItemAvailable(basic));
            assertTrue(box.isItemAvailable(dual), "the fallback feature offers dual orders");
            assertTrue(box.isItemAvailable(multi));

            // without their features, OCA needs a blocking group type and linked a linked order
            order.getAttributes().setValue(OCATypeHolder.class, 1);
            assertTrue(box.isItemAvailable(oca));
            order.linkOrder(new Order((Contract2) null));
            assertTrue(box.isItemAvailable(linked));
            model.setOrder(new Order((Contract2) null));
            assertFalse(box.isItemAvailable(oca), "the default group type does not allow OCA");
            session.setEnabled(SelectorCategory.OCA, true);
            assertTrue(box.isItemAvailable(oca));

            assertEquals(SelectorCategory.LINKED, box.getSelector(linked));
        });
    }
}
