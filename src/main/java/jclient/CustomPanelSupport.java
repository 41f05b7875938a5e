package jclient;

import javax.swing.JPanel;

/**
 * Something whose settings are edited on a panel of its own, e.g. a column with options: it adds
 * its fields to the panel and takes the edited values when the user confirms.
 */
public interface CustomPanelSupport {

    /** Adds the settings fields to the panel and returns the panel to show. */
    JPanel customizePanel(JPanel panel);

    /** The user confirmed the panel: the edited settings are applied. */
    void onCustomPanelOK();
}
