/*
 * Shows custom spreads as a tree whose SpreadsNode root holds one SpreadNode per registered
 * spread, and acts as the RecordHandle those spreads notify. Each update only triggers a
 * ThrottledTask created with 250 that runs SpreadsUpdateTask; refresh queues SpreadsRefreshTask on
 * the event thread. removeNotify detaches spread nodes through the root and destroys the timer.
 * The shared static flag limits how much of the tree populate, refresh and refreshNodes walk.
 */
package feature.diagnostics.customspread;

import feature.diagnostics.DiagnosticNode2;
import feature.diagnostics.DiagnosticPanel;

import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

import jclient.RecordEvent;
import jclient.record.RecordHandle;

import jutils.StringUtils;
import jutils.thread.ThrottledTask;

public class CustomSpreadPanel extends DiagnosticPanel implements
		RecordHandle {

	@Override
	public boolean keepAliveAllowed() {
		return false;
	}

	public CustomSpreadPanel() {
		int flag = getFlag();
		this.root = new SpreadsNode(this, null);
		this.model = new DefaultTreeModel(this.root);
		this.renderer = new SpreadTreeRenderer();
		this.refreshTimer = ThrottledTask.create(250, new SpreadsUpdateTask(this));

		JTextPane jp;
		// The read-only detail pane is reached by the task classes through getDetailPane.
		detailPane = (jp = new JTextPane());
		jp.setEditable(false);

		setTreeModel(this.model);
		// The renderer's component gets the tree's background colour, so rows drawn with it match
		// the tree.
		SpreadTreeRenderer.getComponent(this.renderer).setBackground(getTree()
				.getBackground());
		// The installed cell renderer is SpreadCellRenderer; the SpreadTreeRenderer built above is
		// kept separately and reached through getRenderer.
		getTree().setCellRenderer(new SpreadCellRenderer(null));
		getTree().addTreeExpansionListener(
				new TreeExpansionHandler(null));

		refresh();
		// flag holds the value from before construction, so setValid runs only when that value was
		// 0.
		if(flag==0) StringUtils.setValid(StringUtils.isValid());
	}

	private JTree getTree() {
		// The casts assume component 0 is a JScrollPane whose viewport view is the JTree; any
		// other layout throws ClassCastException.
		return (JTree) ((JScrollPane) getComponent(0)).getViewport()
				.getView();
	}
	
	public void refresh() {
		SwingUtilities.invokeLater(new SpreadsRefreshTask(this));
	}

	@Override
	public void removeNotify() {
		super.removeNotify();
		root.refresh();
		this.refreshTimer.destroy();
	}

	/**
	 * Marks the node changed and then walks its children. With the flag non-zero, it recurses into
	 * each DiagnosticNode2 child and marks any other non-null child changed. With the flag at 0,
	 * only the first child is marked and there is no recursion.
	 */
	private static void refreshNodes(final DefaultTreeModel model,
			final DiagnosticNode2 node) {
		boolean flagSet = getFlag()!=0;
		model.nodeChanged(node);
		for (int i = 0; i < node.getChildCount(); i++) {
			TreeNode child = node.getChildAt(i);
			if (flagSet && child instanceof DiagnosticNode2)
				refreshNodes(model, (DiagnosticNode2) child);
			else if (child != null)
				model.nodeChanged(child);
			if(!flagSet)break;
		}
	}

	@Override
	public void onUpdate(RecordEvent update) {
		// Only the throttled timer is triggered here; tree updates are left to SpreadsUpdateTask.
		this.refreshTimer.trigger();
	}

	static SpreadsNode getRoot(CustomSpreadPanel panel) {
		return panel.root;
	}

	static DefaultTreeModel getModel(CustomSpreadPanel panel) {
		return panel.model;
	}

	static JTextComponent getDetailPane(CustomSpreadPanel panel) {
		return panel.detailPane;
	}

	static SpreadTreeRenderer getRenderer(CustomSpreadPanel panel) {
		return panel.renderer;
	}

	static void refreshTree(DefaultTreeModel model, DiagnosticNode2 node) {
		refreshNodes(model, node);
	}

	private final DefaultTreeModel model;
	private final SpreadTreeRenderer renderer;
	private SpreadsNode root;
	final ThrottledTask refreshTimer;
	private final JTextComponent detailPane;

	/**
	 * Sets flag
	 * @param i new flag value
	 */
	public static void setFlag(int i)
	{
		flag=i;
	}

	/**
	 * Gets flag
	 * @return flag value
	 */
	public static int getFlag()
	{
		return flag;
	}

	/**
	 * Computes a status from the flag.
	 * @return 84 when the flag is 0, otherwise 0
	 */
	public static int computeFlag()
	{
		return 0==getFlag()?84:0;
	}
	private static int flag;
	/**
	 * flag has no initializer and is 0 here, so computeFlag returns non-zero and the flag starts
	 * at 107.
	 */
	static
	{
		int value=computeFlag();
		if(value!=0)setFlag(107);
	}

}
