package feature.notification;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** A notification panel centres its body and puts the corner component in the top-right corner. */
class NotificationLayoutTest {

    @Test
    void theBodyIsCentredBesideTheCornerWhichSitsTopRight() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            JLabel body = new JLabel("Order filled");
            body.setPreferredSize(new Dimension(200, 40));
            JButton close = new JButton();
            close.setPreferredSize(new Dimension(16, 16));
            QuoteService panel = new QuoteService(body, close);

            assertEquals(new Dimension(216, 40), panel.getPreferredSize());
            assertEquals(new Dimension(216, 40), panel.getMinimumSize());

            panel.setSize(300, 60);
            panel.doLayout();
            assertEquals(new Rectangle(42, 10, 200, 40), body.getBounds());
            assertEquals(new Rectangle(279, 0, 16, 16), close.getBounds());
        });
    }
}
