package trader.common;

import java.awt.Component;

import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

/**
 * Scrolls a list of result rows up and down only: the rows fill the visible width and never
 * scroll sideways; wheel and arrow scrolling move by one row height.
 */
public class InstrumentType extends JScrollPane {

    private static final long serialVersionUID = 1L;

    /** Pixels one wheel notch or arrow click scrolls: about one result row. */
    private static final int ROW_INCREMENT = 16;

    public InstrumentType(Component view) {
        super(view, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        getVerticalScrollBar().setUnitIncrement(ROW_INCREMENT);
        setOpaque(false);
        getViewport().setOpaque(false);
    }
}
