package com.ib.nia.omed.view;

import com.ib.jolt.gui.fonts.ConfigurableFontsIf;
import com.ib.jolt.util.Destroyable;
import com.ib.nia.omed.Messages;
import com.ib.nia.omed.model.control.HierarchyTree;
import com.ib.nia.omed.model.control.VolCurveController;
import com.ib.nia.omed.model.hierarchy.ChainModel;
import com.ib.nia.omed.model.hierarchy.UnderlyingNode;
import com.ib.nia.omed.view.volcurve.ThreadGuard;
import com.ib.nia.refstore.Channel;
import com.ib.nia.refstore.ChannelKind;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * The left side of the editor: the tree of the loaded hierarchy (underlyings, their chains and
 * expiries). Choosing an underlying makes it the controller's selected contract and, while the
 * panel is connected to a volatility curve panel, hands that panel the underlying's dividend,
 * yield and reference contract.
 */
public class LeftPanel extends JPanel implements ConfigurableFontsIf, Destroyable {

	private final JTree tree = new JTree(new DefaultTreeModel(new DefaultMutableTreeNode()));
	private final ContractTreeCellRenderer renderer = new ContractTreeCellRenderer();
	private final HierarchyTree.HierarchyListener hierarchyListener = h -> Messages.invokeLater(() -> showHierarchy(h));
	private final TreeSelectionListener selectionListener = e -> selectionChanged(e.getNewLeadSelectionPath());
	private ThreadGuard volCurvePanel;

	public LeftPanel(ThreadGuard volCurvePanel) {
		super(new BorderLayout());
		this.volCurvePanel = volCurvePanel;
		tree.setRootVisible(false);
		tree.setShowsRootHandles(true);
		tree.setCellRenderer(renderer);
		add(new JScrollPane(tree), BorderLayout.CENTER);
	}

	/** Starts following the hierarchy and handing the chosen underlying's data to the panel. */
	public void connect(ThreadGuard panel) {
		volCurvePanel = panel;
		tree.addTreeSelectionListener(selectionListener);
		HierarchyTree hierarchy = hierarchy();
		if (hierarchy != null) {
			hierarchy.addListener(hierarchyListener);
			showHierarchy(hierarchy);
		}
	}

	/** Stops what connect started. */
	public void disconnect(ThreadGuard panel) {
		tree.removeTreeSelectionListener(selectionListener);
		HierarchyTree hierarchy = hierarchy();
		if (hierarchy != null) {
			hierarchy.removeListener(hierarchyListener);
		}
		if (volCurvePanel == panel) {
			volCurvePanel = null;
		}
	}

	/** The width the tree wants, for placing the split pane's divider. */
	public int getPreferredWidth() {
		return getPreferredSize().width;
	}

	@Override
	public void updateFonts() {
		renderer.updateFonts();
		tree.setRowHeight(0);
		tree.revalidate();
		tree.repaint();
	}

	@Override
	public void destroy() {
		if (volCurvePanel != null) {
			disconnect(volCurvePanel);
		}
		tree.setModel(null);
	}

	private static HierarchyTree hierarchy() {
		VolCurveController controller = VolCurveController.getInstance();
		return controller == null ? null : controller.getHierarchy();
	}

	private void showHierarchy(HierarchyTree hierarchy) {
		ChainModel model = hierarchy.getChainModel();
		if (model == null) {
			tree.setModel(new DefaultTreeModel(new DefaultMutableTreeNode()));
		} else if (tree.getModel() == null || tree.getModel().getRoot() != model) {
			tree.setModel(new DefaultTreeModel(model));
		} else {
			((DefaultTreeModel) tree.getModel()).reload();
		}
	}

	private void selectionChanged(TreePath path) {
		Object node = path == null ? null : path.getLastPathComponent();
		if (!(node instanceof UnderlyingNode)) {
			return;
		}
		UnderlyingNode underlying = (UnderlyingNode) node;
		VolCurveController controller = VolCurveController.getInstance();
		if (controller != null) {
			controller.setSelectedContract(underlying.getConid());
		}
		ThreadGuard panel = volCurvePanel;
		if (panel == null) {
			return;
		}
		if (underlying.getDividend() != null) {
			ChannelKind kind = controller == null ? null : controller.getContractChannel(underlying.getConid());
			panel.updateDividend(underlying.getDividend(), kind == null ? Channel.AUTO : kind.channel());
		}
		if (underlying.getInterestRate() != null) {
			panel.setUnderlyingYield(underlying.getConid(), underlying.getInterestRate());
		}
		panel.setReferenceContract(underlying.getConid(), underlying.getSelectedConid());
	}
}
