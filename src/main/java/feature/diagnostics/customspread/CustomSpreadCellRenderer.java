/*
 * A spread tree node that also renders itself. It builds a wrapped component from
 * SpreadRendererFactory for its spread and reuses that component on later calls.
 */
package feature.diagnostics.customspread;

import feature.customspread.CustomSpread;
import feature.customspread.SpreadRendererFactory;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.tree.TreeNode;

import trader.common.ComponentUtils;

class CustomSpreadCellRenderer extends SpreadNodeBase {

	public CustomSpreadCellRenderer(TreeNode node, CustomSpread spread) {
		super(node, spread);
    }
    
    
    @Override
    public Component getTreeCellRendererComponent(
        JTree tree, Object value,
        boolean selected, boolean expanded,
        boolean isLeaf, int row, boolean hasFocus) {
        	// flagSet is true when CustomSpreadPanel's flag is 0. In that case nothing is built,
        	// and null is returned if no component exists yet.
        	boolean flagSet = CustomSpreadPanel.computeFlag()!=0;
        	if (!flagSet && component==null) {
        		component = ComponentUtils.wrap(
        			SpreadRendererFactory.create(spread)
        		);
        		// The empty border adds 2 pixels above and below the wrapped component.
        		component.setBorder(BorderFactory.createEmptyBorder(2, 0, 2, 0));
        	}
        	return component;
    }

    private JComponent component;
}
