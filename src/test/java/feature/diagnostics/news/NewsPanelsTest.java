package feature.diagnostics.news;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import jclient.ClientConfig;
import jclient.ClientContext;

import org.junit.jupiter.api.Test;

class NewsPanelsTest {

    @Test
    void detailPanelShowsTheDetailTextAndPicksUpChangesOnRefresh() {
        ClientConfig config = ClientContext.instance().getConfig();
        try {
            config.setText("text.detail", "first detail");
            NewsDetailPanel detail = new NewsDetailPanel();
            JTextArea area = (JTextArea) ((JScrollPane) detail.getComponent(0)).getViewport().getView();
            assertEquals("first detail", area.getText());
            config.setText("text.detail", "later detail");
            detail.refresh();
            assertEquals("later detail", area.getText());
        } finally {
            config.setText("text.detail", null);
        }
    }
}
