package jcolumn.spreadscanner;

import java.awt.Component;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;

import jcolumn.CellRenderer;
import jcolumn.ToolTipPanel;

/**
 * Cell panel of a contract renderer: the leading icon labels side by side, then the cell text,
 * then any trailing components. Tooltips come from the renderer, as for every tooltip panel.
 */
class IconTextPanel extends ToolTipPanel {

    private static final long serialVersionUID = 1L;

    private final JLabel textLabel = new JLabel();

    /** Either component array may be null for none. */
    IconTextPanel(CellRenderer renderer, JComponent[] leading, JComponent[] trailing) {
        super(renderer);
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        setOpaque(false);
        addAll(leading);
        textLabel.setOpaque(false);
        add(textLabel);
        addAll(trailing);
    }

    private void addAll(JComponent[] components) {
        if (components == null) {
            return;
        }
        for (JComponent component : components) {
            if (component != null) {
                add(component);
            }
        }
    }

    /** Shows the text in the renderer's font and colour. */
    void showText(String text) {
        CellRenderer renderer = getColumn();
        if (renderer instanceof Component) {
            Component source = (Component) renderer;
            textLabel.setFont(source.getFont());
            textLabel.setForeground(source.getForeground());
        }
        textLabel.setText(text);
    }
}
