package com.ib.nia.omed.view;

import com.ib.jolt.util.Destroyable;
import com.ib.nia.omed.model.control.HierarchyTree;
import com.ib.nia.omed.model.hierarchy.ChainModel;
import com.ib.nia.omed.view.volcurve.ThreadGuard;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * The volatility view: the model hierarchy as a tree beside the volatility curve editor. The
 * tree follows the hierarchy the controller holds.
 */
public class ModelView extends JPanel implements Destroyable {

	private final ThreadGuard volCurve = new ThreadGuard();
	private final JTree tree = new JTree(new DefaultTreeModel(new DefaultMutableTreeNode()));
	private final HierarchyTree.HierarchyListener hierarchyListener = this::hierarchyChanged;

	public ModelView() {
		super(new BorderLayout());
		tree.setRootVisible(false);
		JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(tree), volCurve);
		split.setResizeWeight(0.3);
		add(split, BorderLayout.CENTER);
	}

	/** @return the listener that keeps the tree in step with the hierarchy */
	public HierarchyTree.HierarchyListener getHierarchyListener() {
		return hierarchyListener;
	}

	/** @return the volatility curve editor */
	public ThreadGuard getVolCurve() {
		return volCurve;
	}

	public JTree getTree() {
		return tree;
	}

	private void hierarchyChanged(HierarchyTree hierarchy) {
		ChainModel model = hierarchy.getChainModel();
		Runnable task = () -> {
			if (model == null) {
				tree.setModel(new DefaultTreeModel(new DefaultMutableTreeNode()));
			} else if (tree.getModel().getRoot() != model) {
				tree.setModel(new DefaultTreeModel(model));
			} else {
				((DefaultTreeModel) tree.getModel()).reload();
			}
		};
		if (SwingUtilities.isEventDispatchThread()) {
			task.run();
		} else {
			SwingUtilities.invokeLater(task);
		}
	}

	@Override
	public void destroy() {
		removeAll();
		tree.setModel(null);
	}
}
