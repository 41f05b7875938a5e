package feature.livetv;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** Laying out the player view: the video fills it, a message is centred, the slider runs along the bottom. */
class PlayerLayoutTest {

    @Test
    void partsArePlacedInTheView() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            PlayerView view = new PlayerView(new EventTypeMapping("news"));
            assertEquals(PlayerView.getDefaultSize(), view.getPreferredSize(), "without video the default size");
            JPanel video = new JPanel();
            video.setPreferredSize(new Dimension(640, 360));
            JLabel message = new JLabel("offline");
            message.setPreferredSize(new Dimension(100, 20));
            view.setPlayerComponent(video);
            view.setCenter(message);
            assertEquals(new Dimension(640, 360), view.getPreferredSize(), "the video sets the size");

            view.setSize(300, 200);
            view.doLayout();
            assertEquals(new Rectangle(0, 0, 300, 200), video.getBounds());
            assertEquals(new Rectangle(100, 90, 100, 20), message.getBounds(), "the message is centred at its size");
            int sliderHeight = PlayerView.getSlider(view).getPreferredSize().height;
            assertEquals(new Rectangle(0, 200 - sliderHeight, 300, sliderHeight), PlayerView.getSlider(view).getBounds());

            message.setPreferredSize(new Dimension(500, 20));
            view.setOverlay(new JPanel());
            view.doLayout();
            assertEquals(new Rectangle(0, 90, 300, 20), message.getBounds(), "a wider message is cut to the view");
            assertEquals(new Rectangle(), PlayerView.getSlider(view).getBounds(), "an overlay takes the slider's place");
            view.setPlayerComponent(null);
        });
    }
}
