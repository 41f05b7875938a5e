package trader.order.confirm;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * The panel of one finding in a confirmation: its header on top, in the finding's colour. A click
 * selects or deselects it; a selected panel is shown highlighted.
 */
@SuppressWarnings("serial")
class WarningPanel extends JPanel {

    private final JLabel headerLabel;
    private boolean selected;

    WarningPanel(Color color, String header) {
        headerLabel = new JLabel(header == null ? "" : header);
        headerLabel.setFont(headerLabel.getFont().deriveFont(Font.BOLD));
        if (color != null) {
            headerLabel.setForeground(color);
        }
        add(headerLabel);
        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                setSelected(!selected);
            }
        });
    }

    WarningPanel(String header) {
        this(null, header);
    }

    String getHeader() {
        return headerLabel.getText();
    }

    boolean isSelected() {
        return selected;
    }

    void setSelected(boolean selected) {
        if (this.selected == selected) {
            return;
        }
        this.selected = selected;
        setOpaque(selected);
        setBackground(selected ? UIManager.getColor("List.selectionBackground") : null);
        repaint();
    }
}
