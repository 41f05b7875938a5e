package feature.integratedticket.orderentry;

import java.awt.Container;
import java.awt.event.MouseListener;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.plaf.basic.BasicComboPopup;

/**
 * The drop-down list of an order type combo of the ticket. Releases on the list go through a
 * ListClickFilter first, so a click on a row's info panel or on a mid-price type is handled
 * before the list's own selection handling.
 */
class ColumnSelection extends BasicComboPopup {
    private static final long serialVersionUID = 1L;

    ColumnSelection( JComboBox<Object> combo) {
        super( combo);
    }

    /** Puts the click filter in front of the list's own mouse handling. */
    @Override
    protected MouseListener createListMouseListener() {
        return new ListClickFilter( this, super.createListMouseListener());
    }

    /** The list the rows are shown in. */
    static JList<?> listOf( ColumnSelection popup) {
        return popup.list;
    }

    /** The list holding the rows' values, through its model. */
    static JList<?> elementsOf( ColumnSelection popup) {
        return popup.list;
    }

    /** The container the rows are shown in, searched for the component under the mouse. */
    static Container sourceOf( ColumnSelection popup) {
        return popup;
    }

    /** The combo box the list drops down from. */
    static JComboBox<?> comboOf( ColumnSelection popup) {
        return popup.comboBox;
    }
}
