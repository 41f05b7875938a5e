package com.ib.nia.omed.view;

import com.ib.jolt.gui.fonts.ConfigurableFontsIf;
import com.ib.jolt.ref.time.Expiry;
import com.ib.jolt.util.Destroyable;
import com.ib.nia.omed.Messages;
import com.ib.nia.omed.model.control.CurveSelectionModel;
import com.ib.nia.omed.model.control.HierarchyTree;
import com.ib.nia.omed.model.control.VolCurveController;
import com.ib.nia.omed.model.hierarchy.ChainModel;
import com.ib.nia.omed.model.hierarchy.UnderlyingNode;
import com.ib.nia.omed.view.basket.BasketFrame;
import com.ib.nia.omed.view.volcurve.ThreadGuard;
import com.ib.nia.refstore.Channel;
import com.ib.nia.refstore.ChannelKind;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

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
	/** Expiries whose nodes are checked in the tree. */
	private final Set<Expiry> expiries = new LinkedHashSet<>();
	/** Offset editor of the underlying picked in the tree. */
	private final CurveSelectionModel editor = new CurveSelectionModel(null);
	/** Window showing the basket picked in the tree; made on first use. */
	private BasketFrame basketPanel;
	private UnderlyingNode selectedUnderlying;

	public LeftPanel(ThreadGuard volCurvePanel) {
		super(new BorderLayout());
		this.volCurvePanel = volCurvePanel;
		tree.setRootVisible(false);
		tree.setShowsRootHandles(true);
		tree.setCellRenderer(renderer);
		add(new JScrollPane(tree), BorderLayout.CENTER);
		// the offset editor of the picked underlying sits under the tree
		JPanel editorRow = new JPanel(new FlowLayout(FlowLayout.LEFT));
		editorRow.add(editor.getActionComponent());
		editorRow.add(editor.getUnitComponent());
		editorRow.add(editor.getValueComponent());
		add(editorRow, BorderLayout.SOUTH);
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
		editor.updateFonts();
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

	static JTree treeOf(LeftPanel panel) {
		return panel.tree;
	}

	static CurveSelectionModel editorOf(LeftPanel panel) {
		return panel.editor;
	}

	static BasketFrame basketPanelOf(LeftPanel panel) {
		if (panel.basketPanel == null) {
			panel.basketPanel = new BasketFrame();
		}
		return panel.basketPanel;
	}

	static void addExpiry(LeftPanel panel, Expiry expiry) {
		if (expiry != null) {
			panel.expiries.add(expiry);
		}
	}

	static void removeExpiry(LeftPanel panel, Expiry expiry) {
		panel.expiries.remove(expiry);
	}

	/** Makes the underlying the selected one, as a tree selection of it does. */
	static void setSelectedUnderlying(LeftPanel panel, UnderlyingNode underlying) {
		panel.selectedUnderlying = underlying;
		TreePath path = panel.tree.getSelectionPath();
		if (path == null || path.getLastPathComponent() != underlying) {
			panel.selectionChanged(underlying == null ? null : new TreePath(underlying));
		}
	}

	/** The expiries whose nodes are checked. */
	public Set<Expiry> getExpiries() {
		return Collections.unmodifiableSet(expiries);
	}

	public UnderlyingNode getSelectedUnderlying() {
		return selectedUnderlying;
	}

	/** Lays out and repaints the panel and its tree. */
	public void refresh() {
		tree.revalidate();
		revalidate();
		repaint();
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
		selectedUnderlying = underlying;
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
