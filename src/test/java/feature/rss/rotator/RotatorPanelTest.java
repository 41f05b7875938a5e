package feature.rss.rotator;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import feature.rss.NewsItem;
import feature.rss.NewsSource;

import jclient.ContractUtils;

class RotatorPanelTest {

    private static NewsSource story(String headline) {
        return new NewsSource(new NewsItem(headline, headline, "", "", null, 0, null), 0, false, false);
    }

    private static String shown(RotatorPanel panel) {
        return ((JLabel) panel.getComponent(0)).getText();
    }

    @Test
    void activatedPanelRotatesThroughHeadlines() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            RotatorModel model = new RotatorModel(new Converter(false));
            model.add(story("Fed holds rates"), new ContractUtils(null, 1, null));
            model.add(story("Oil climbs"), new ContractUtils(null, 2, null));
            RotatorPanel panel = new RotatorPanel(model);
            try {
                panel.activate();
                assertTrue(panel.isActive());
                assertTrue(shown(panel).contains("Fed holds rates"), shown(panel));

                panel.update();
                assertTrue(shown(panel).contains("Oil climbs"), shown(panel));

                // a model with stories keeps the shown headline; an emptied one clears it
                panel.clear();
                assertTrue(shown(panel).contains("Oil climbs"));
                model.clear();
                panel.clear();
                assertFalse(shown(panel).contains("Oil climbs"));

                // an inactive panel does not move on
                model.add(story("Late news"), new ContractUtils(null, 3, null));
                panel.deactivate();
                panel.update();
                assertFalse(shown(panel).contains("Late news"));
            } finally {
                panel.unregister();
            }
        });
    }
}
