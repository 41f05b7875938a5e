package feature.xmlalgo.plugin.sleeveapi;

import java.awt.FlowLayout;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import belvalio.OrderSleeve;

import jfix.ColumnFilter;

/**
 * Picks the sleeve an order preset's orders go to: a sleeve code typed or chosen from the codes
 * used before.
 */
public class SleevePanel extends JPanel {

    private static final long serialVersionUID = 1L;

    private final JComboBox<String> codeBox = new JComboBox<>();
    private final ActionListener rememberCode = e -> remember((String) codeBox.getSelectedItem());
    private transient ColumnFilter columnFilter;

    public SleevePanel() {
        super(new FlowLayout(FlowLayout.LEFT, 4, 0));
        codeBox.setEditable(true);
        codeBox.addItem("");
        codeBox.addActionListener(rememberCode);
        add(new JLabel("Sleeve"));
        add(codeBox);
    }

    /** Shows the sleeve code of a preset for orders of the given kind. */
    public void setSleeve(ColumnFilter filter, String code) {
        columnFilter = filter;
        remember(code);
        codeBox.setSelectedItem(code == null ? "" : code);
    }

    public ColumnFilter getColumnFilter() {
        return columnFilter;
    }

    /** Stores the chosen sleeve code in the preset's sleeve. */
    public void writeSleeve(OrderSleeve sleeve) {
        Object selected = codeBox.getEditor().getItem();
        sleeve.getSleeveSettings().setSleeveCode(selected == null ? "" : selected.toString());
    }

    private void remember(String code) {
        if (code == null || code.isEmpty()) {
            return;
        }
        for (int i = 0; i < codeBox.getItemCount(); i++) {
            if (code.equals(codeBox.getItemAt(i))) {
                return;
            }
        }
        codeBox.addItem(code);
    }

    /** Stops listening to the code box; the panel is no longer used. */
    public void release() {
        codeBox.removeActionListener(rememberCode);
    }
}
