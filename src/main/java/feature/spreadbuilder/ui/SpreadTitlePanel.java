package feature.spreadbuilder.ui;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

import jclient.Order;

import feature.font.FontType;

/** Title strip of a last-order sidecar: the description of the spread's last order in the sidecar's font. */
public class SpreadTitlePanel extends JPanel {
    private final SpreadContext context;
    private final JLabel title = new JLabel();

    public SpreadTitlePanel(SpreadContext context, FontType fontType) {
        super(new BorderLayout());
        this.context = context;
        setOpaque(false);
        setBorder(BorderFactory.createEmptyBorder(2, 6, 2, 6));
        if (fontType != null) {
            title.setFont(fontType.getFont());
        }
        add(title, BorderLayout.CENTER);
        refresh();
    }

    public SpreadContext getContext() {
        return context;
    }

    /** Shows the description of the spread's current order; empty without one. */
    public void refresh() {
        Order order = context == null ? null : context.getOrder();
        title.setText(order == null ? "" : order.getDescription());
        revalidate();
        repaint();
    }
}
