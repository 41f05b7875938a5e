/*
 * Builds one shared component holding a SpreadBlotter's table and header, fed by a
 * SpreadTableUpdater, and returns that same component for every tree cell. setSpread passes a
 * spread to the updater, which changes what the shared table shows for all rows.
 */
package feature.diagnostics.customspread;

import feature.customspread.CustomSpread;
import feature.customspread.SpreadUpdater;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.tree.TreeCellRenderer;

import jclient.BlotterComponent;
import jclient.CustomTable;

import jcolumn.LayoutKeys;

import jtable.layout.ColumnResizeStrategy;

import jutils.StringUtils;

class SpreadTreeRenderer implements TreeCellRenderer {

	public SpreadTreeRenderer() {

        BlotterComponent tableComponent = new SpreadBlotter(this, 
            LayoutKeys.forName( LayoutKeys.HotListSelectionListener.getName()), 
            ColumnResizeStrategy.DEFAULT, true)
        	;
        // The updater starts with a new, empty CustomSpread and shows nothing specific until
        // setSpread is called.
        model = new SpreadTableUpdater(
                        this, tableComponent, new CustomSpread()
                );
		tableComponent.setUpdater(model);
		component =  new RendererPanel(this, new BorderLayout());
		CustomTable table = true ? tableComponent.getTable() : null;
		// The header is added above the table by hand because a JTable outside a JScrollPane does
		// not display its header.
		JComponent header = table.getTableHeader();
		component.add(header, BorderLayout.NORTH);

		component.add(table, BorderLayout.CENTER);
		// The empty border adds 4 pixels above and below the table.
		component.setBorder(BorderFactory.createEmptyBorder(4, 0, 4, 0));
		// When isValid is false, each renderer built increments CustomSpreadPanel's shared flag by
		// one (for example, from 107 to 108).
		if (!StringUtils.isValid())
			CustomSpreadPanel.setFlag(1 + CustomSpreadPanel.getFlag());
	}

    @Override
    public Component getTreeCellRendererComponent(
        JTree tree, Object value,
        boolean selected, boolean expanded,
        boolean isLeaf, int row, boolean hasFocus) 
    {
        // The same component is returned whatever the value, selection or row, so it shows
        // whatever the last setSpread call supplied.
        return component;
    }

    public void setSpread( CustomSpread spread )
    {
    	model.update(spread);
    }

    static JComponent getComponent(SpreadTreeRenderer renderer)
    {
        return renderer.component;
    }
    
    private final JComponent component;

    private final SpreadUpdater model;

   

}
