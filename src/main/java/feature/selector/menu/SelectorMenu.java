package feature.selector.menu;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * The action of a selector button: performing it shows the selector's popup under its anchor.
 * It keeps whether the popup is open or busy, the selected feature and component, and the work
 * queued to run once the popup is released.
 */
public abstract class SelectorMenu extends AbstractAction {

	private static final long serialVersionUID = 1L;

	/** Colour of the outline that draws the eye to a window opened from a selector. */
	public static final Color HIGHLIGHT_STYLE = new Color(255, 153, 0);

	/** Client property of an anchor whose popup needs no priming show before its first use. */
	public static final Object CLIENT_KEY = "selectorMenu.primed";

	private final transient List<Runnable> pending = new ArrayList<>();
	private transient JComponent anchor;
	private transient JComponent popupComponent;
	private transient Object selectedComponent;
	private String feature;
	private boolean open;
	private boolean busy;
	private boolean performed;
	private transient AbstractMenuLayout<?> menuLayout;
	private transient AbstractMenuLayout<?> popupLayout;

	private final transient PopupMenuListener popupListener = new PopupMenuListener() {
		@Override
		public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
			open = true;
		}

		@Override
		public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
			finishHide();
		}

		@Override
		public void popupMenuCanceled(PopupMenuEvent e) {
			finishHide();
		}
	};

	private final transient Runnable showTask = this::show;

	protected SelectorMenu(String name, Icon icon) {
		super(name, icon);
	}

	/** Fills the popup with the selector's items before it is shown. */
	protected abstract void populate(JComponent popup);

	/** The icon the selector's button and items show, as the action holds it. */
	public Icon getIconSource() {
		return (Icon) getValue(SMALL_ICON);
	}

	/** True once the action was performed since its popup was last hidden. */
	public boolean isPerformed() {
		return performed;
	}

	/** Performs the action, as a click on its button does. */
	public void perform() {
		performed = true;
		actionPerformed(null);
	}

	/** Shows the popup under the given anchor. */
	public void setAnchor(JComponent anchor) {
		this.anchor = anchor;
	}

	public JComponent getPopupComponent() {
		if (popupComponent == null) {
			JPopupMenu popup = new JPopupMenu();
			popup.addPopupMenuListener(popupListener);
			popupComponent = popup;
		}
		return popupComponent;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (busy) {
			return;
		}
		if (e != null && e.getSource() instanceof JComponent && anchor == null) {
			anchor = (JComponent) e.getSource();
		}
		if (SwingUtilities.isEventDispatchThread()) {
			showTask.run();
		} else {
			SwingUtilities.invokeLater(showTask);
		}
	}

	private void show() {
		JComponent popup = getPopupComponent();
		popup.removeAll();
		populate(popup);
		if (!(popup instanceof JPopupMenu) || anchor == null || !anchor.isShowing()) {
			return;
		}
		setAnchorState(anchor, true);
		((JPopupMenu) popup).show(anchor, 0, anchor.getHeight());
		open = true;
	}

	/** Marks the anchor pressed while its popup is shown. */
	public void setAnchorState(JComponent anchor, boolean pressed) {
		if (anchor != null) {
			anchor.putClientProperty("selectorMenu.pressed", pressed);
			anchor.repaint();
		}
	}

	/** Called when the popup has been hidden: releases the anchor and runs the queued work. */
	public void finishHide() {
		open = false;
		performed = false;
		setAnchorState(anchor, false);
		releaseAll(this);
	}

	/** Queues work to run once the popup is released. */
	public void runOnRelease(Runnable task) {
		if (open || busy) {
			pending.add(task);
		} else {
			task.run();
		}
	}

	/** Selects the feature; with notify the action's listeners hear of the change. */
	public void setFeature(String feature, boolean notify) {
		String old = this.feature;
		this.feature = feature;
		if (notify) {
			firePropertyChange("feature", old, feature);
		}
	}

	public void setSelectedComponent(Object component) {
		selectedComponent = component;
	}

	public boolean isOpen() {
		return open;
	}

	public boolean isBusy() {
		return busy;
	}

	public static JComponent getAnchor(SelectorMenu menu) {
		return menu.anchor;
	}

	/** Sets the layouts that animate the menu's items and its selected item. */
	protected void setLayouts(AbstractMenuLayout<?> menuLayout, AbstractMenuLayout<?> popupLayout) {
		this.menuLayout = menuLayout;
		this.popupLayout = popupLayout;
	}

	/** The layout that animates the menu's items. */
	public static AbstractMenuLayout<?> getLayout(SelectorMenu menu) {
		return menu.menuLayout;
	}

	/** The layout that animates the menu's selected item. */
	public static AbstractMenuLayout<?> getPopupLayout(SelectorMenu menu) {
		return menu.popupLayout;
	}

	public static PopupMenuListener getPopupListener(SelectorMenu menu) {
		return menu.popupListener;
	}

	public static Runnable getShowTask(SelectorMenu menu) {
		return menu.showTask;
	}

	public static String featureOf(SelectorMenu menu) {
		return menu.feature;
	}

	public static Object selectedComponentOf(SelectorMenu menu) {
		return menu.selectedComponent;
	}

	public static void setOpen(SelectorMenu menu, boolean open) {
		menu.open = open;
	}

	public static void setBusy(SelectorMenu menu, boolean busy) {
		menu.busy = busy;
		menu.setEnabled(!busy);
	}

	/** Runs and drops the work queued until the popup is released. */
	public static void releaseAll(SelectorMenu menu) {
		List<Runnable> tasks = new ArrayList<>(menu.pending);
		menu.pending.clear();
		tasks.forEach(Runnable::run);
	}

	/** Empties the popup so that the next show fills it anew. */
	public static void resetMenu(SelectorMenu menu) {
		if (menu.popupComponent != null) {
			menu.popupComponent.removeAll();
		}
	}

	/** Forgets the selection and the popup's open state. */
	public static void clearState(SelectorMenu menu) {
		menu.selectedComponent = null;
		menu.open = false;
	}

	/** Hides the popup, if shown, and runs the queued work. */
	public static void flush(SelectorMenu menu) {
		Component popup = menu.popupComponent;
		if (popup != null && popup.isVisible()) {
			popup.setVisible(false);
		}
		menu.finishHide();
	}

	/** Ends the selector's work: not busy, not open, the anchor released. */
	public static void finish(SelectorMenu menu) {
		menu.busy = false;
		menu.setEnabled(true);
		menu.finishHide();
	}
}
