package veldaren.table;

import java.awt.Component;
import java.awt.Point;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

import feature.spreadbuilder.ui.NodeComponent;

import jclient.IconComponent;

import jcolumn.PlusIcon;

import jtable.basic.BasketTableModel;

/**
 * Panel which may be used as table cell renderer. Its content is filled
 * in by the table model.
 */
public class TableCellRendererPanel extends JPanel implements TableCellRenderer {
    private final static int DEFAULT_INDENT = 1;

    public TableCellRendererPanel() {
	setLayout(new IconColumnLayout(this, null));
	setOpaque(false);
    }

    /**
     * The same panel is returned for every cell, and the model refills it on each call.
     */
    @Override
    public Component getTableCellRendererComponent(JTable table, Object value,
		boolean isSelected, boolean hasFocus, int row, int column) {
	// Holds the AWT tree lock while the model fills the panel, because filling it changes the
	// panel's child components.
	synchronized(table.getTreeLock()) {
	    TableModel model = table.getModel();
	    // With any other model, the panel is returned as it was last filled.
	    if (model instanceof BasketTableModel) {
		((BasketTableModel)model).getComponent(table, this, row,
			table.convertColumnIndexToModel(column), isSelected,
			hasFocus);
	    }
	}
	return this;
    }

    /**
     * Finds node at point.
     * @param point point in this panel's coordinates
     * @return the visible node component covering the point's y, or null
     */
    public NodeComponent getNodeAt(Point point) {
	// Only y is tested, and both ends are inclusive. A point on the border between two nodes
	// returns the earlier one.
	for (int i = 0; i < getComponentCount(); ++i) {
	    Component component = getComponent(i);

	    if (component instanceof NodeComponent) {
		if (component.isVisible() && point.y >= component.getY() &&
			point.y <= component.getY() + component.getHeight()) {
		    return (NodeComponent)component;
		}
	    }
	}

	return null;
    }
    
    /**
     * Get an icon from specified component.
     * 
     * @param comp component with the icon.
     * @return an icon from specified component.
     */
    public PlusIcon getIconOf(Component comp) {
	// An IconComponent is checked first. A JLabel counts only when its icon is a PlusIcon;
	// anything else gives null.
	if (comp instanceof IconComponent) {
	    return ((IconComponent)comp).getPlusIcon();
	} else if ((comp instanceof JLabel) &&
		(((JLabel)comp).getIcon() instanceof PlusIcon)) {
	    return (PlusIcon)(((JLabel)comp).getIcon());
	}
	
	return null;
    }
}
