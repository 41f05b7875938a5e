package trader.order.confirm;

import java.awt.FlowLayout;
import java.awt.LayoutManager;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/** A see-through panel without a border, laid out by the manager given (a flow layout for null). */
@SuppressWarnings("serial")
class BorderlessPanel extends JPanel {

    BorderlessPanel(LayoutManager layout) {
        super(layout != null ? layout : new FlowLayout());
        setBorder(BorderFactory.createEmptyBorder());
        setOpaque(false);
    }
}
