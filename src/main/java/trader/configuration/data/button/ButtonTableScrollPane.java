/*
 * A scroll pane that asks for the table's full preferred size plus the header height, so it can
 * show every row without scrolling.
 */
package trader.configuration.data.button;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JScrollPane;

@SuppressWarnings("serial")
class ButtonTableScrollPane extends JScrollPane {
    final ButtonConfigPanel owner;

    ButtonTableScrollPane(ButtonConfigPanel Owner, Component view) {
        super(view);
        owner = Owner;
    }

    @Override
    public Dimension getPreferredSize() {

        Dimension d = owner.getTable().getPreferredSize();
        // Adds the header height, since the table's own preferred size covers only its rows.
        d.height += owner.getTable().getTableHeader().getHeight();
        return d;
    }
}
