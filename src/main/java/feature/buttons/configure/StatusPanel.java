package feature.buttons.configure;

import java.awt.FlowLayout;
import java.util.Collection;

import javax.swing.JLabel;
import javax.swing.JPanel;

import jtable.basic.CellContext;

import feature.buttons.ButtonGroupSettings;

import trader.configuration.data.button.ConfigurableButtonForGridLayout;

/**
 * The status line of a button group's settings page: how many buttons the group has, how many of
 * them and of the placeholders sit on the grid, and the grid's size.
 */
class StatusPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    private final ButtonGroupConfigPanel owner;
    private final JLabel text = new JLabel();

    /** The second argument is the initial text; null for none. */
    StatusPanel(ButtonGroupConfigPanel owner, String initial) {
        super(new FlowLayout(FlowLayout.LEFT, 4, 2));
        this.owner = owner;
        text.setText(initial == null ? "" : initial);
        text.setForeground(ButtonGroupConfigPanel.getGrayColor());
        add(text);
    }

    /** Counts the buttons again and shows the result. */
    static void refresh(StatusPanel panel) {
        if (panel == null) {
            return;
        }
        panel.text.setText(panel.describe());
    }

    @SuppressWarnings("unchecked")
    private String describe() {
        CellContext<ConfigurableButtonForGridLayout> model = ButtonGroupConfigPanel.getTableModel(owner);
        int buttons = 0;
        int placed = 0;
        if (model != null) {
            for (ConfigurableButtonForGridLayout b : model.rows()) {
                buttons++;
                if (b.isPositioned()) {
                    placed++;
                }
            }
        }
        Collection<ConfigurableButtonForGridLayout> placeholders = ButtonGroupConfigPanel.getPlaceholders(owner);
        int placedHolders = 0;
        for (ConfigurableButtonForGridLayout p : placeholders) {
            if (p.isPositioned()) {
                placedHolders++;
            }
        }
        ButtonGroupSettings settings = ButtonGroupConfigPanel.getSettings(owner);
        StringBuilder sb = new StringBuilder();
        sb.append(buttons).append(buttons == 1 ? " button, " : " buttons, ").append(placed).append(" on the grid");
        if (placedHolders > 0) {
            sb.append(", ").append(placedHolders).append(placedHolders == 1 ? " placeholder" : " placeholders");
        }
        if (settings.isShowAsGrid()) {
            sb.append(" (grid ").append(settings.getGridRows()).append(" x ").append(settings.getGridColumns()).append(")");
        } else {
            sb.append(" (shown in a row)");
        }
        return sb.toString();
    }
}
