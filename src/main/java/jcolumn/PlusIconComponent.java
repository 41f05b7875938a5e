package jcolumn;

import javax.swing.JLabel;

import jclient.IconComponent;

/**
 * The control of an additional-parameters cell: a label that shows the row's plus icon, placed as
 * the column aligns its cells, so a click on the icon can open the parameters popup.
 */
public class PlusIconComponent extends JLabel implements IconComponent {

    private static final long serialVersionUID = 1L;

    private final transient PlusIcon plusIcon;

    public PlusIconComponent(PlusIcon plusIcon, int alignment) {
        super(plusIcon);
        this.plusIcon = plusIcon;
        setHorizontalAlignment(alignment);
        setOpaque(false);
    }

    @Override
    public PlusIcon getPlusIcon() {
        return plusIcon;
    }
}
