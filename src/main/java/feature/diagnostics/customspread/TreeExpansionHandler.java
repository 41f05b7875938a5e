/*
 * Ties spread listener registration to tree expansion: expanding a SpreadNode calls populate to
 * attach the panel as listener, and collapsing calls detach.
 */
package feature.diagnostics.customspread;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;

class TreeExpansionHandler implements TreeExpansionListener {
		private TreeExpansionHandler() {
		}

		@Override
		public void treeCollapsed(TreeExpansionEvent event) {
			int flag = CustomSpreadPanel.computeFlag();
			Object node = event.getPath().getLastPathComponent();
			// The instanceof check applies only when computeFlag returns 0, that is, when
			// CustomSpreadPanel's flag is non-zero. With the flag at 0, every node is cast, and a
			// non-SpreadNode path throws ClassCastException.
			if (flag == 0) {
				if (!(node instanceof SpreadNode))
					return;
			}
			SpreadNode spreadNode = (SpreadNode) node;
			spreadNode.detach();
		}

		@Override
		public void treeExpanded(TreeExpansionEvent event) {
			int flag = CustomSpreadPanel.computeFlag();
			Object node = event.getPath().getLastPathComponent();
			if (flag == 0) {
				if (!(node instanceof SpreadNode))
					return;
			}
			SpreadNode spreadNode = (SpreadNode) node;
			spreadNode.populate();
		}

		TreeExpansionHandler(SpreadsRefreshTask task) {
			this();
		}
	}
