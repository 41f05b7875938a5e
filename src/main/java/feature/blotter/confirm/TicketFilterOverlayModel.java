package feature.blotter.confirm;

import javax.swing.JComboBox;
import javax.swing.JTextField;

/**
 * The model behind the incoming tickets filter overlay: the combo choosing which tickets show, the
 * panel of selected tickets, the text filter field, and what is done when the overlay closes.
 */
public interface TicketFilterOverlayModel {

    /** The combo choosing which incoming tickets are shown. */
    JComboBox<?> getFilterCombo();

    /** The panel of tickets picked by hand; shown only while a selection is in use. */
    TicketSelectionPanel getSelectionPanel();

    /** The text the tickets are filtered by. */
    JTextField getFilterField();

    /** Takes the choices made in the overlay into the filter. */
    void applySelection();

    /** Shows the tickets that pass the filter. */
    void updateView();

    /** The away marker was clicked: the view turns to the tickets of away connections. */
    void onAwaySelected();
}
