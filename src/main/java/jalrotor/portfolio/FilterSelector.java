package jalrotor.portfolio;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Holds a filter text field of the filter panel, with an optional component (e.g. a button) at
 * its end; the panel reads the filter text through it.
 */
class FilterSelector extends JPanel {
    final PortfolioFilterPanel panel;
    private final FilterTextField field;

    /** @param accessory shown after the field; null for none */
    FilterSelector( PortfolioFilterPanel panel, FilterTextField field, JComponent accessory ) {
        super( new BorderLayout() );
        this.panel = panel;
        this.field = field;
        setOpaque( false );
        add( field, BorderLayout.CENTER );
        if ( accessory != null ) {
            add( accessory, BorderLayout.EAST );
        }
    }

    FilterTextField getField() {
        return field;
    }

    /** The text typed into the field. */
    String getFilterText() {
        return field.getText();
    }
}
