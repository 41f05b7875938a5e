package pelbetec.order;

import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import twslaunch.veldaren.FormLayout;

/**
 * A two-column form of labels and fields under a titled border. Rows that have no field keep the
 * field column empty, so the labels stay aligned.
 */
public class TitledFormPanel extends JPanel {
    private static final long serialVersionUID = 1L;

    public TitledFormPanel(String title, int titleStyle) {
        FormLayout layout = new FormLayout(2, 4, 4);
        layout.applyDefaults();
        setLayout(layout);
        TitledBorder border = BorderFactory.createTitledBorder(title);
        Font font = border.getTitleFont();
        if (font == null) {
            font = getFont();
        }
        if (font != null) {
            border.setTitleFont(font.deriveFont(titleStyle));
        }
        setBorder(border);
    }

    /** Constraints of a cell that stays at its preferred height and fills its column's width. */
    public static GridBagConstraints defaultConstraints() {
        return new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 1, 1, 1.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0);
    }

    /** A row holding only the component, in the label column. */
    public void addRow(Component component) {
        addComponent(component, defaultConstraints(), defaultConstraints());
    }

    /** A row of a label and its field. */
    public void addFieldRow(Component label, Component field) {
        add(label, defaultConstraints());
        add(field, defaultConstraints());
    }

    /** Adds the component in the label column and an empty cell in the field column. */
    public void addComponent(Component component, Object labelConstraints, Object fieldConstraints) {
        add(component, labelConstraints);
        add(Box.createHorizontalStrut(0), fieldConstraints);
    }
}
