/*
 * Listens for each new document in the web app panel's engine and runs a small script that paints
 * the page body in the given AWT colour, so the page matches the surrounding panel.
 */
package feature.advisorsetup.models.vendormodel;

import java.awt.Color;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

import org.w3c.dom.Document;

/**
 * Gives a newly loaded page of the web app the panel's background colour, so no white flash
 * shows around it.
 */
class DocumentReadyListener implements ChangeListener<Document> {
    final VendorModelWebAppPanel panel;
    final Color background;

    DocumentReadyListener(VendorModelWebAppPanel panel, Color background) {
        this.panel = panel;
        this.background = background;
    }

    @Override
    public void changed(ObservableValue<? extends Document> observable, Document oldDocument, Document newDocument) {
        // A cleared document, or a panel with no engine yet, is left alone.
        if (newDocument == null || VendorModelWebAppPanel.getEngine(panel) == null) {
            return;
        }
        // CSS rgb() form of the colour with alpha dropped, e.g. (240,240,240) becomes
        // rgb(240,240,240).
        String color = String.format("rgb(%d,%d,%d)", background.getRed(), background.getGreen(), background.getBlue());
        try {
            VendorModelWebAppPanel.getEngine(panel).executeScript(
                "if (document.body) { document.body.style.backgroundColor = '" + color + "'; }");
        } catch (RuntimeException e) {
            VendorModelWebAppPanel.logger.warn("VendorModelWebAppPanel: background not set", e);
        }
    }
}
