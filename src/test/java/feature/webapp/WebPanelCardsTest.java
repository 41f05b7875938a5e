/*
 * Builds a card panel that holds the loading card made by createLabelPanel, then calls showWebCard
 * with a new panel. The new panel must be named WEB_CARD, added as the second card and shown,
 * while the loading card is hidden. The loading card's first child must be a centred label
 * carrying the given text.
 */
package feature.webapp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.CardLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.junit.jupiter.api.Test;

/** The card panel of a web view: the browser's card is added under its key and brought forward. */
class WebPanelCardsTest {

    @Test
    void theWebCardIsAddedAndShownOverTheLoadingOne() {
        JPanel cards = new JPanel(new CardLayout());
        JPanel loading = WebPanelUtils.createLabelPanel("wait", null);
        cards.add(loading, WebPanelUtils.LOADING_CARD);
        JPanel web = new JPanel();

        // A CardLayout shows one card at a time, so the visibility flags below show which card is
        // in front.
        WebPanelUtils.showWebCard(cards, web);

        assertEquals(WebPanelUtils.WEB_CARD, web.getName());
        assertEquals(2, cards.getComponentCount());
        assertTrue(web.isVisible());
        assertFalse(loading.isVisible());
        JLabel label = (JLabel) loading.getComponent(0);
        assertEquals("wait", label.getText());
        assertEquals(SwingConstants.CENTER, label.getHorizontalAlignment());
    }
}
