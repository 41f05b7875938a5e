/*
 * Shows a borderless dialog above or below a DestinationCombo, holding a RouteTree of the
 * ContractGroup's destination items, and writes the chosen destination back to that combo. open
 * picks the owner window and the placement, then calls setAbove, which rebuilds the tree model and
 * re-runs expandToSelection, and finally resizeToFit, which fits the height to the monitor and
 * turns on the vertical scroll bar when it clips. Picks arrive through onAdded or onSelected,
 * which may apply node selectors or open a selector menu before the popup is disposed. From
 * construction until dispose the popup listens to the focus manager's activeWindow property.
 */
package veldaren.table;

import feature.destination.Destination;
import feature.destination.DestinationUtil;
import feature.destination.FavoriteRoutes;
import feature.selector.NodeSelector;
import feature.selector.SelectorKind;
import feature.selector.menu.MenuSupport;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.function.Function;

import javax.swing.BorderFactory;
import javax.swing.FocusManager;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import jclient.ClientContext;

import veldaren.BaseDialog;

import jutils.StringUtils;

import trader.common.ComponentUtils;
import trader.common.PlacementAware;
import trader.workspace.predefined.MonitorConfiguration;

import twslaunch.jutils.WindowSupport;

/**
 * Also serves as the CellLocator that maps tree items to row bounds, and as the ItemObserver that
 * receives picks and removals.
 */
class DestinationTreePopup extends BaseDialog implements ItemObserver<Destination>, CellLocator, PlacementAware {

	/**
	 * Built in buildPanel; setAbove later swaps its model, so methods read the model from the tree
	 * each time instead of keeping one.
	 */
	private RouteTree tree;
	/**
	 * The anchor combo: it receives the selected destination, supplies the renderer font and sets
	 * the minimum popup width.
	 */
	private DestinationCombo parentComponent;
	/**
	 * expandToSelection can reach resizeToFit through refresh before this is assigned, hence the
	 * null checks in resizeToFit.
	 */
	private JScrollPane sp;
	/**
	 * True when the popup sits above the combo; resizeToFit then stretches it up to the monitor
	 * top instead of clipping at the bottom.
	 */
	private boolean above;
	/**
	 * Kept so dispose can remove the same listener that init registered with the focus manager.
	 */
	private PropertyChangeListener focusListener;
	private ContractGroup options;
	/**
	 * Read and written only through the static accessors at the end of this class.
	 */
	private boolean ignoreFocusChange;

	public boolean isAbove() {
		return above;
	}

	/**
	 * Returns null without creating a window when the mode value is 0 or the anchor's window is
	 * missing or hidden. The owner is that window when it is a JDialog or JFrame, otherwise the
	 * client's main frame.
	 */
	public static DestinationTreePopup open(ContractGroup options) {
		int gate = ValueEditorPopup.getMode();
		DestinationCombo combo = options.getAnchor();
		Window parent = SwingUtilities.getWindowAncestor(combo);
		if (gate == 0) {
			return null;
		}
		if ((parent == null) || !parent.isVisible()) {
			StringUtils.log(new Exception("Attempt to open Destination Tree popup for hidden or destroyed parent window!"));
			return null;
		}

		DestinationTreePopup popup;

		if (parent instanceof JDialog) {
			popup = new DestinationTreePopup((JDialog) parent, options);
		} else if (parent instanceof JFrame) {
			popup = new DestinationTreePopup((JFrame) parent, options);
		} else {
			popup = new DestinationTreePopup(ClientContext.getInstance().getMainFrame(), options);
		}

		Point location;
		boolean above = false;

		Boolean showAbove = options.getShowAbove();
		if (showAbove == null) {
			// no preference: open below unless there is more room above
			location = computeBelowPoint(parent, combo, popup);
			Rectangle bounds = screenBoundsOf(combo);
			// Example: monitor y 0 and height 1080, combo 20 high, below point at y 900, popup 400
			// high: 1300 passes 1080, room above is 880 against 180 below, so the popup opens
			// above.
			if (popup.getSize().height + location.y > bounds.height + bounds.y) {
				int heightAbove = location.y - combo.getHeight() - bounds.y;
				int heightBelow = bounds.height + bounds.y - location.y;
				if (heightAbove > heightBelow) {
					location = computeAbovePoint(parent, combo, popup);
					above = true;
				}
			}
		} else {
			showAbove = options.getShowAbove();
			if (showAbove) {
				location = computeAbovePoint(parent, combo, popup);
				above = true;
			} else {
				location = computeBelowPoint(parent, combo, popup);
			}
		}

		popup.setLocation(location);
		// setAbove rebuilds the model once the placement is known; resizeToFit runs after
		// setVisible because its clipping only applies to a visible window.
		popup.setAbove(above);
		popup.setVisible(true);
		popup.resizeToFit();
		return popup;
	}

	public DestinationTreePopup(JFrame parent, ContractGroup options) {
		super(parent);
		init(options);
	}

	public DestinationTreePopup(JDialog parent, ContractGroup options) {
		super(parent);
		init(options);
	}

	private void init(ContractGroup options) {
		this.options = options;
		this.parentComponent = options.getAnchor();

		// Must run first: it creates the tree that the key listener below is attached to.
		JPanel main = buildPanel(this.options);

		// setUndecorated is only allowed before the dialog becomes displayable, so it is done
		// during construction.
		setUndecorated(true);
		getRootPane().setWindowDecorationStyle(JRootPane.NONE);
		ComponentUtils.registerWindowListener(this, new WindowStateListener(this));
		tree.addKeyListener(new TreeSelectionKeyListener(this));
		focusListener = new AccountChangeListener(this);
		// dispose removes this listener again; otherwise the focus manager would keep a reference
		// to the closed popup.
		FocusManager.getCurrentManager().addPropertyChangeListener("activeWindow", focusListener);

		setContentPane(main);
		addWindowListener(new CloseWindowListener(this));
		WindowSupport.install(this, true);
		getContentPane().requestFocus();

	}

	private JPanel buildPanel(ContractGroup options) {
		JPanel main = new JPanel(new BorderLayout());
		main.setBorder(BorderFactory.createLineBorder(Color.BLACK));

		DestinationCellRenderer renderer = new DestinationCellRenderer();
		// The renderer uses the combo's font so tree rows match the combo text.
		renderer.setFont(parentComponent.getFont());

		TreeNodeItem root = options.getRoot();
		FilteredTreeModel model = new FilteredTreeModel(root);

		tree = new RouteTree(model, this, renderer);

		// Initial expansion runs before the expansion listener below is registered, so those
		// expansions reach no SeriesEntry.
		expandToSelection(options);

		tree.addTreeExpansionListener(new SeriesEntry(this));

		sp = new JScrollPane(tree);
		// Both scroll bars start off; resizeToFit turns the vertical one on only when it clips the
		// height.
		sp.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		sp.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
		sp.setBackground(tree.getBackground());
		sp.getVerticalScrollBar().addAdjustmentListener(new MarketplaceReimportCallback(this));

		main.add(sp, BorderLayout.CENTER);

		// Sizes the still hidden dialog so open can use its height when choosing the placement.
		resizeToFit();

		return main;
	}

	private void expandToSelection(ContractGroup options) {
		int gate = ValueEditorPopup.getGate();
		DestinationCellRenderer renderer = (DestinationCellRenderer) tree.getCellRenderer();

		TreeNodeItem root = options.getRoot();

		// Every expansion made here happens between this call and the matching setExpanding(false)
		// at the end.
		tree.setExpanding(true);

		List<TreeNodeItem> path = null;
		// The selected item's path from the root is selected, expanded and handed to the renderer.
		if (options.getSelection() != null) {
			path = pathTo(root, options.getSelection());
			TreePath newPath = new TreePath(path.toArray());
			tree.getSelectionModel().setSelectionPath(newPath);
			tree.expandPath(newPath);
			renderer.setItems(path);
		}

		if (gate == 0) {
			if (options.isExpandMatching()) {
				// Expands the chain from the root down to each item that reports isMatching, found
				// by a pre-order walk.
				List<TreeNodeItem> matches = new ArrayList<>();
				collectMatching(root, matches);
				for (TreeNodeItem match : matches) {
					path = new ArrayList<>();

					TreeNodeItem n = match;
					// Walks up from the match, inserting at the front; the parentless top item is
					// replaced by the given root, so a match under A under the top gives [root, A,
					// match].
					do {
						if (n.getParentItem() == null) {
							path.add(0, root);
							break;
						}
						path.add(0, n);
						n = n.getParentItem();
					} while (gate == 0);

					TreePath newPath = new TreePath(path.toArray());
					tree.expandPath(newPath);

					if (gate != 0) {
						break;
					}
				}
			}

			if (options.getExpandedNodes() != null) {
				expandNodes(options.getExpandedNodes());
			}
		}

		// Filtering on open goes through refresh without fade, which re-expands the paths that
		// were open and resizes.
		if (options.isFilterOnOpen()) {
			refresh(false);
		}

		tree.clearKeyState();

		tree.setExpanding(false);

	}

	/**
	 * Builds a root-first path by walking parents, with the parentless item replaced by root: C
	 * under B under A gives [root, B, C]. When the mode value is 0 the walk stops after one step
	 * and the result holds only the node; a node without a parent gives [root].
	 */
	private List<TreeNodeItem> pathTo(TreeNodeItem root, TreeNodeItem node) {
		int gate = ValueEditorPopup.getMode();
		List<TreeNodeItem> path = new ArrayList<>();
		TreeNodeItem n = node;
		while (n.getParentItem() != null) {
			path.add(0, n);
			n = n.getParentItem();
			if (gate == 0) {
				return path;
			}
		}
		path.add(0, root);

		return path;
	}

	/**
	 * Pre-order: a node is added before any of its descendants. With a gate value other than 0
	 * nothing is added and only the first child at each level is visited.
	 */
	private void collectMatching(TreeNodeItem node, List<TreeNodeItem> matching) {
		int gate = ValueEditorPopup.getGate();

		if (gate == 0) {
			if (node.isMatching()) {
				matching.add(node);
			}
		}

		for (TreeNodeItem child : node.getChildren()) {
			collectMatching(child, matching);

			if (gate != 0) {
				break;
			}
		}
	}

	/**
	 * Width is the larger of the combo width and the tree's preferred width plus 2 plus
	 * ICON_WIDTH; height is the tree's preferred height plus 2, limited by the monitor that
	 * screenBoundsOf returns.
	 */
	void resizeToFit() {
		int gate = ValueEditorPopup.getGate();
		boolean restoring = tree.isRestoring();
		int prefHeight = restoring ? 1 : 0;
		if (gate == 0) {
			// Nothing is resized while the tree is restoring.
			if (restoring) {
				return;
			}
			prefHeight = tree.getPreferredSize().height;
		}

		int prefWidth = tree.getPreferredSize().width + 2 + FavoriteRoutes.ICON_WIDTH;
		int minWidth = parentComponent.getSize().width;
		int width = Math.max(minWidth, prefWidth);
		Dimension size = new Dimension(width, prefHeight + 2);
		if (gate == 0) {
			if (sp != null) {
				// Reset to no scroll bar; it is turned back on below only if the height gets
				// clipped.
				sp.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
			}
		}
		Rectangle maxBounds = screenBoundsOf(parentComponent);
		boolean heightChanged = false;
		boolean visible = isVisible();

		if (gate == 0) {
			if (visible) {
				Point loc = getLocation();
				// Example: monitor 0 to 1080, popup top at 800, tree 400 high: 1200 passes 1080,
				// so the height becomes 280 and the scroll bar width is added.
				if (prefHeight + loc.y > maxBounds.height + maxBounds.y) {
					size = new Dimension(size.width, maxBounds.height + maxBounds.y - loc.y);
					heightChanged = true;
				} else if (above) {
					// A top at or over the monitor top makes the popup span from there down to the
					// combo's top edge; otherwise it is not shrunk, so its bottom stays at the
					// combo.
					if (maxBounds.y >= loc.y) {
						Point pl = parentComponent.getLocationOnScreen();
						size = new Dimension(size.width, pl.y - maxBounds.y);
						setLocation(loc.x, maxBounds.y);
						heightChanged = true;
					} else if (size.height < getHeight()) {
						size = new Dimension(width, getHeight());
					}
				}
			}

			// Even while hidden, the height is capped at the monitor height.
			if (size.height > maxBounds.height) {
				size = new Dimension(size.width, maxBounds.height);
				heightChanged = true;
			}
		} else {
			heightChanged = visible;
		}

		if (heightChanged) {
			if (gate == 0) {
				// clipped height: make room for the vertical scroll bar
				if (sp != null) {
					JScrollBar sb = sp.getVerticalScrollBar();
					size = new Dimension(size.width + sb.getPreferredSize().width, size.height);
					sp.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
				}
				setSize(size);
			}
		} else {
			setSize(size);
		}

		validate();
	}

	private void setAbove(boolean above) {
		int gate = ValueEditorPopup.getMode();
		this.above = above;
		DestinationUtil util = ClientContext.getInstance().getFeatures().getDestinationUtil();
		// With mode value 0 applyState gets the negation of above; otherwise it gets above itself.
		// A fresh model follows, and expandToSelection runs again because a new model starts with
		// no expanded paths.
		util.applyState(options.getRoot(), !(gate != 0 ? !above : above));
		FilteredTreeModel model = new FilteredTreeModel(options.getRoot());
		tree.setModel(model);
		expandToSelection(options);
	}

	/**
	 * With a mode value other than 0: menu items open the selector menu; items carrying a resolver
	 * are replaced by the resolver's result for the combo; SHOW_ALL refreshes with fade and leaves
	 * the popup open; anything else is set on the combo and the popup closes. Focus then goes to
	 * the enclosing JTable, if there is one.
	 */
	@Override
	public void onAdded(Destination added) {
		int gate = ValueEditorPopup.getMode();
		Container ancestorOfClass = SwingUtilities.getAncestorOfClass(JTable.class, parentComponent);
		boolean resolve = added.isMenu();
		if (gate != 0 && resolve) {
			showMenu(added);
		} else {
			if (gate != 0) {
				resolve = added.getResolver().isPresent();
			}
			if (resolve) {
				added = (Destination) ((Function) added.getResolver().get()).apply(parentComponent);
			}

			if (added == Destination.SHOW_ALL) {
				refresh(true);
				// Clearing the table ancestor means no focus request follows, so focus stays in
				// the open popup.
				ancestorOfClass = null;
			} else {
				parentComponent.setSelected(added);
				close();
				if (gate == 0) {
					showMenu(added);
				}
			}
		}

		if (gate != 0) {
			if (ancestorOfClass == null) {
				return;
			}
		}
		ancestorOfClass.requestFocus();
	}

	@Override
	public void onRemoved(Destination dest) {
		DestinationUtil util = ClientContext.getInstance().getFeatures().getDestinationUtil();
		util.remove(dest);
	}

	private void refresh(boolean fade) {
		int gate = ValueEditorPopup.getMode();
		FilteredTreeModel model = (FilteredTreeModel) tree.getModel();
		// Expanded paths are captured before the structure change, which collapses the tree, so
		// they can be expanded again afterwards.
		Enumeration<?> expandedPath = tree.getExpandedDescendants(new TreePath(model.getRoot()));
		model.enableFilter();
		if (gate != 0) {
			// Fading sets the model scale to 0.0 and hands over to a LabelAnimationTask; this
			// branch returns without calling resizeToFit.
			if (fade && jutils.health.HealthCheck.isHealthy()) {
				model.setScale(0.0);
				model.fireTreeStructureChanged();
				tree.expandPaths((Enumeration<TreePath>) expandedPath);

				JLabel label = new JLabel();
				LabelAnimationTask glass = new LabelAnimationTask(this, label, 25, 16, model);
				glass.start();
				return;
			}

			model.setLastChildHidden(false);
			model.fireTreeStructureChanged();
			tree.expandPaths((Enumeration<TreePath>) expandedPath);
			tree.clearKeyState();
		}

		resizeToFit();
	}

	/** Takes the destination chosen from the keyboard: its selector applies, and the popup closes. */
	void onSelected(Destination d) {
		SelectorKind sel = findSelector(d);
		if (sel == null) {
			applySelectors(d);
		} else {
			applySelectors(d, sel);
		}
	}

	/**
	 * The popup is disposed before the menu is shown on its owner window; with a mode value other
	 * than 0, a missing selector passes a null name.
	 */
	private void showMenu(Destination d) {
		SelectorKind sel = findSelector((TreeNodeItem) d);
		SelectorMenuCallback callback = new SelectorMenuCallback(this, d, sel);
		int gate = ValueEditorPopup.getMode();
		close();
		MenuSupport.show(getOwner(), callback, gate != 0 ? sel == null ? null : sel.getName() : sel.getName());
	}

	/**
	 * With a mode value other than 0, walks up through the parents to the nearest item that has a
	 * selector, and returns null past the top; with 0, only the item's own selector is read.
	 */
	public SelectorKind findSelector(TreeNodeItem item) {
		int gate = ValueEditorPopup.getMode();
		if (gate != 0) {
			if (item == null) {
				return null;
			}
		}
		SelectorKind sel = item.getSelector();
		if (gate != 0) {
			if (sel != null) {
				return item.getSelector();
			}

			sel = findSelector(item.getParentItem());
		}
		return sel;
	}

	@SuppressWarnings("unchecked")
	List<TreeNodeItem> getExpandedNodes() {
		FilteredTreeModel model = (FilteredTreeModel) tree.getModel();
		int gate = ValueEditorPopup.getMode();
		Enumeration<?> expandedPathEnum = tree.getExpandedDescendants(new TreePath(model.getRoot()));
		List<TreeNodeItem> res = new ArrayList<>();
		while (expandedPathEnum.hasMoreElements()) {
			TreePath etp = (TreePath) expandedPathEnum.nextElement();
			if (gate == 0) {
				return res;
			}

			res.add((TreeNodeItem) etp.getLastPathComponent());
		}

		return res;
	}

	private void expandNodes(List<TreeNodeItem> nodes) {
		int gate = ValueEditorPopup.getGate();
		if (gate == 0) {
			if (nodes.size() == 0) {
				return;
			}

			tree.setExpanding(true);
		}

		for (TreeNodeItem item : nodes) {
			if (gate != 0) {
				return;
			}
			// Items without a parent are skipped; the others are expanded through pathFor.
			if (item.getParentItem() != null) {
				TreePath path = pathFor(item);
				tree.expandPath(path);
			}
			if (gate != 0) {
				break;
			}
		}

		tree.setExpanding(false);
	}

	boolean hasItems() {
		FilteredTreeModel model = (FilteredTreeModel) tree.getModel();
		return model.isFiltered();
	}

	/**
	 * Resolves an item's TreePath from the model root with DestinationUtil.findPath; with a mode
	 * value other than 0 the path is rebuilt by pathTo from the last item found, and an empty
	 * result gives null.
	 */
	private TreePath pathFor(TreeNodeItem child) {
		int gate = ValueEditorPopup.getMode();
		FilteredTreeModel model = (FilteredTreeModel) tree.getModel();
		List<Destination> dPath = DestinationUtil.findPath((Destination) model.getRoot(), (Destination) child);
		List<?> path = dPath;
		if (gate != 0) {
			path = null;
			if (dPath.size() > 0) {
				Destination d = dPath.get(dPath.size() - 1);
				path = pathTo(model.getRoot(), (TreeNodeItem) d);
			}
		}
		return path == null ? null : new TreePath(path.toArray());
	}

	private void applySelectors(Destination dest, SelectorKind... selectors) {
		int gate = ValueEditorPopup.getGate();
		if (gate == 0) {
			// Selectors are applied between beginUpdate and endUpdate; a null or empty list skips
			// straight to setting the combo and closing the popup.
			if ((selectors != null) && (selectors.length > 0)) {
				NodeSelector ns = ClientContext.getInstance().nodeSelector();
				ns.beginUpdate();

				int i = 0;
				do {
					if (i >= selectors.length) {
						break;
					}

					ns.select(selectors[i], true);
					i++;

					if (gate != 0) {
						return;
					}
				} while (gate == 0);

				ns.endUpdate();
			}

			parentComponent.setSelected(dest);
			close();
		}
	}

	@Override
	public void dispose() {
		FocusManager.getCurrentManager().removePropertyChangeListener("activeWindow", focusListener);
		super.dispose();
	}

	private void close() {
		dispose();
	}

	@Override
	public Component getComponent() {
		return this;
	}

	@Override
	public Rectangle getCellBounds(Object value) {
		int gate = ValueEditorPopup.getGate();
		if (gate == 0) {
			if (!(value instanceof TreeNodeItem)) {
				return null;
			}
		}

		TreeNodeItem item = (TreeNodeItem) value;

		if (item.isHidden()) {
			return null;
		}

		TreePath path = pathFor(item);
		int rowIdx = tree.getRowForPath(path);
		if (gate == 0) {
			if (rowIdx > -1) {
				tree.scrollPathToVisible(path);
			} else {
				return null;
			}
		}

		return tree.getRowBounds(rowIdx);
	}

	@Override
	public Object getValue() {
		TreePath path = tree.getSelectionPath();

		int gate = ValueEditorPopup.getGate();
		Object value = path;
		if (gate == 0) {
			if (path == null) {
				return null;
			}
			value = path.getLastPathComponent();
		}

		return (TreeNodeItem) value;

	}

	/**
	 * Puts the popup's bottom at the combo's top edge in screen coordinates, with y clamped to the
	 * monitor top. Example: combo top at screen y 500 and popup 600 high gives -100, clamped to 0;
	 * resizeToFit then trims the height to 500.
	 */
	private static Point computeAbovePoint(Window window, DestinationCombo combo, DestinationTreePopup popup) {
		Rectangle monitorBounds = screenBoundsOf(combo);

		Point location = combo.getLocation(new Point());
		location.y -= popup.getHeight();

		Point p = SwingUtilities.convertPoint(combo.getParent(), location, window);
		SwingUtilities.convertPointToScreen(p, window);

		int y = Math.max(p.y, monitorBounds.y);

		return new Point(p.x, y);
	}

	/**
	 * A screen point just under the combo's bottom-left corner; it is not clamped, because
	 * resizeToFit clips the height instead.
	 */
	private static Point computeBelowPoint(Window window, DestinationCombo combo, DestinationTreePopup popup) {
		Point location = combo.getLocation(new Point());
		location.y += combo.getHeight();

		Point p = SwingUtilities.convertPoint(combo.getParent(), location, window);
		SwingUtilities.convertPointToScreen(p, window);
		return p;
	}

	/**
	 * With mode value 0, the bounds of the monitor that MonitorConfiguration finds for the
	 * component's window; otherwise the graphics configuration bounds, falling back to that lookup
	 * when the component has none.
	 */
	private static Rectangle screenBoundsOf(Component c) {
		GraphicsConfiguration gc = c.getGraphicsConfiguration();
		int gate = ValueEditorPopup.getMode();

		Point pl = new Point();
		SwingUtilities.convertPointFromScreen(pl, c);

		if (gate != 0) {
			if (gc == null) {
				Window parentWindow = SwingUtilities.getWindowAncestor(c);
				return MonitorConfiguration.getInstance().findMonitor(parentWindow.getBounds(), false).getBounds();
			}
		}
		Rectangle screenBounds = gc.getBounds();
		if (gate == 0) {
			Window parentWindow = SwingUtilities.getWindowAncestor(c);
			screenBounds = MonitorConfiguration.getInstance().findMonitor(parentWindow.getBounds(), false).getBounds();
		}
		return screenBounds;
	}

	/**
	 * Package-level entry points to a given popup's private state and steps.
	 */
	static void closePopup(DestinationTreePopup popup) {
		popup.close();
	}

	static RouteTree getTree(DestinationTreePopup popup) {
		return popup.tree;
	}

	static boolean isIgnoreFocusChange(DestinationTreePopup popup) {
		return popup.ignoreFocusChange;
	}

	/**
	 * Returns the value it has just stored.
	 */
	static boolean setIgnoreFocusChange(DestinationTreePopup popup, boolean ignoreFocusChange) {
		popup.ignoreFocusChange = ignoreFocusChange;
		return ignoreFocusChange;
	}

	static void selectAndClose(DestinationTreePopup popup, Destination dest, SelectorKind[] selectors) {
		popup.applySelectors(dest, selectors);
	}

}
