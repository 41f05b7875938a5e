package feature.buttons.configure;

import javax.swing.JPanel;

import belvalio.FontSettings;

import trader.configuration.data.button.ButtonHeaderOptions;

/**
 * The top of a button group's settings page: the group's font, whether it is shown as a grid,
 * and the header options of its buttons.
 */
abstract class HeaderPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    /** The font chosen for the group's buttons; null for the default font. */
    abstract FontSettings getFontSettings();

    /** The header options as the page shows them now. */
    abstract ButtonHeaderOptions getHeaderOptions();

    /** Shows the header options of the group's buttons. */
    abstract void setHeaderOptions(ButtonHeaderOptions options);

    /** Shows whether the group is shown as a grid. */
    abstract void setShowAsGrid(boolean showAsGrid);
}
