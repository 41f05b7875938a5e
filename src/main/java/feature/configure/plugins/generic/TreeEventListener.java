/*
 * Change listener that relays structure events from its owner node to the owner's
 * ContractStatusColumn observers. For each observer that accepts, the event is read as a
 * ConfigChangeEvent and reported, by its type, as an insertion (1001), a removal (1002) or a
 * structure change under the event's parent node.
 */
package feature.configure.plugins.generic;

import feature.configure.ContractStatusColumn;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.tree.TreeNode;

public class TreeEventListener implements ChangeListener {

	private final ConfigTreeNode owner;

	public TreeEventListener(ConfigTreeNode a_owner) {
		owner = a_owner;	
	}
	
	@Override
	public void stateChanged(ChangeEvent ev) {

		for (Object observer : this.owner.getObservers()) {
			// Each observer must be a ContractStatusColumn, or the cast fails.
			ContractStatusColumn column = (ContractStatusColumn) observer;

			if (accepts(column)) {
				
				// The event must be a ConfigChangeEvent; this cast runs only once some observer has
				// been accepted.
				ConfigChangeEvent newEv = (ConfigChangeEvent)ev;
				TreeNode source = newEv.getChild();
				TreeNode parent = newEv.getParentNode();
				int cmd = newEv.getType();
				
				if (cmd == 1001) {
					column.nodesWereInserted(parent,
							new int[] { newEv.getIndex() });
				} else if (newEv.getType() == 1002) {
					column.nodesWereRemoved(parent,
							new int[] { newEv.getIndex() },
							new Object[] { source });
				} else {
					column.nodeStructureChanged(parent);
				}
			}
		}
		
	}

	/**
	 * Accepts every column, so all observers are notified; a subclass can override this to filter.
	 */
	public boolean accepts(ContractStatusColumn column) {return true;}
}
