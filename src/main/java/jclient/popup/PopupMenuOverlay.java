/*
 * Keeps a row of buttons in a separate JWindow just above a JPopupMenu, with the two sized to the
 * same width. Items registered through addItem get the overlay's UI, colours and a client property
 * that keeps clicks on them from cancelling the menu. A popup listener opens the window shortly
 * after the menu becomes visible; when the menu hides it clears the menu's forced size and, unless
 * keepOpen is set, queues the window's disposal. Before display, each button's ticket action is
 * rerouted through a ForwardedHotKey, and the button is shown and enabled according to the
 * invoker's current hotkey selection. Most methods read Settings.getFlags() and do their full work
 * only when it is non-null; package-level static accessors give the helper listeners and tasks
 * access to the private state and steps.
 */
package jclient.popup;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JWindow;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuListener;

import jclient.ClientContext;
import jclient.popup.TopMenuButtonsPanel.ForwardedHotKey;
import jclient.popup.TopMenuButtonsPanel.TopMenuButtonUI;

import pelbetec.HotkeyAction;
import pelbetec.selection.Context;
import pelbetec.selection.HotkeySelection2;
import pelbetec.selection.HotkeyTarget;
import pelbetec.selection.SelectionAware;
import pelbetec.selection.SelectionGroup;
import pelbetec.selection.SelectionProvider;

import jtoolbar.ToolbarButton;

import veldaren.HotkeySelection;

import jutils.ColorPalette;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.action.TicketActionAdapter;
import trader.common.ComponentUtils;

import twslaunch.trader.common.traverse.TraversePolicy;

/**
 * Wraps popup buttons inside a JWindow and positions that window on top of the popup.
 */
public class PopupMenuOverlay implements SelectionAware {

	private static final Logger LOG = LogManager.getLogger(PopupMenuOverlay.class);
	/**
	 * Vertical distance between a framed window and the menu below it; an unframed window sits
	 * directly on the menu.
	 */
	private static final int FRAME_GAP_Y = 5;
	/**
	 * Horizontal gap between buttons in a framed window; an unframed window uses SINGLE_GAP
	 * instead.
	 */
	private static final int FRAME_GAP_X = 10;
	private static final int SINGLE_GAP = 1;
	/**
	 * Width of the line border drawn around an unframed window; sizeWindow counts it on both sides
	 * when rounding the width.
	 */
	private static final int BORDER_WIDTH = 3;
	/** horizontal shift of the menu while the overlay is shown */
	private static final int MENU_OFFSET_X = 10;

	public static final String DO_NOT_CANCEL_POPUP_KEY = "doNotCancelPopup";

	/**
	 * Reuses the value a JComboBox keeps under this key, because Swing's popup handling does not
	 * cancel an open menu when a component carrying that value is clicked.
	 */
	public static final Object DO_NOT_CANCEL_POPUP_VALUE = new JComboBox<Object>().getClientProperty(DO_NOT_CANCEL_POPUP_KEY);

	/**
	 * Created by showWindow and set back to null by hideWindow and dispose.
	 */
	private JWindow window;
	private final JPopupMenu popupMenu;
	/**
	 * While true, neither resetPreferredSize nor hideWindow gets rid of the window; other classes
	 * set it through setKeepOpen.
	 */
	private boolean keepOpen;
	private final MouseAdapter mouseHandler = new PopupMouseListener(this);
	private final PopupMenuListener popupListener = new ComboOrder(this);
	/**
	 * Every item registered by addItem, in order; collectItems picks which of them go into the
	 * window.
	 */
	private final List<JComponent> components = new ArrayList<JComponent>();
	private HotkeySelection hotkeySelection;

	private static ClientContext getClientContext() {
		return ClientContext.getInstance();
	}

	/**
	 * With flags present: a framed window gets 10 px between buttons, an unframed one gets 1 px.
	 */
	private static int calculateGap(final Window window) {
		final boolean flag = Settings.getFlags() != null;
		int gap = isFramed(window) ? SINGLE_GAP : 0;
		if(flag) gap = (gap != 0) ? FRAME_GAP_X : SINGLE_GAP;
		return gap;
	}

	private static boolean isFramed(final Window window) {
		return ComponentUtils.hasFrame(window);
	}

	public JPopupMenu getPopupMenu() {
		return popupMenu;
	}

	public PopupMenuOverlay(final JPopupMenu popupMenu) {
		this.popupMenu = popupMenu;
		this.popupMenu.addPopupMenuListener(this.popupListener);
	}

	/**
	 * Does nothing when no collected item is enabled, so a menu whose buttons are all hidden or
	 * disabled gets no window.
	 */
	private void showWindow() {
		final boolean flag = Settings.getFlags() != null;
		final List<JComponent> items = collectItems(false);
		if(anyEnabled(items)) {
			final Window parentWindow = SwingUtilities.windowForComponent(this.popupMenu.getInvoker());
			this.window = new PopupWindow(this, parentWindow);
			// One row with a column per item; the gap is chosen from whether the new window has a
			// frame.
			this.window.setLayout(new GridLayout(1, 0, calculateGap(this.window), 0));
			boolean allAdded = true;
			for(final Component item : items) {
				this.window.add(item);
				if(!flag) {
					allAdded = false;
					break;
				}
			}
			if(allAdded) {
				this.window.pack();
				ComponentUtils.decorate(this.window);
				this.window.setFont(this.popupMenu.getFont());
			}
			// An unframed window gets a border in the menu's background colour; then the menu is
			// shifted and the window is placed and sized against it before becoming visible.
			if(flag) {
				if(!isFramed(this.window)) {
					final Color color = this.popupMenu.getBackground();
					this.window.getRootPane().setBorder(BorderFactory.createLineBorder(color, BORDER_WIDTH));
					this.window.setBackground(color);
				}
				this.repositionMenu();
			}
			this.window.setVisible(true);
		}
	}

	/**
	 * With flags present, true if at least one item is enabled; an empty list gives false, so
	 * showWindow skips it.
	 */
	private static boolean anyEnabled(final List<JComponent> items) {
		final boolean flag = Settings.getFlags() != null;
		boolean isEnabled = false;
		for(final JComponent jc : items) {
			isEnabled |= jc.isEnabled();
			if(!flag) return isEnabled;
		}
		return isEnabled;
	}

	private static Action getAction(final JComponent item) {
		final boolean flag = Settings.getFlags() != null;
		final JButton button = asButton(item);
		if(flag && button == null) return null;
		return button.getAction();
	}

	/**
	 * A ToolbarButton is unwrapped to its inner button; any other component yields null, which
	 * getAction passes on.
	 */
	private static JButton asButton(final JComponent item) {
		final boolean flag = Settings.getFlags() != null;
		boolean matches = (item instanceof JButton);
		if(flag) {
			if(matches) return (JButton)item;
			matches = (item instanceof ToolbarButton);
		}
		return matches ? ( (ToolbarButton)item ).getButton() : null;
	}

	/**
	 * doRefresh = false drops items whose hotkey target is not visible for the current selection;
	 * doRefresh = true keeps them and only updates their enabled state.
	 */
	private List<JComponent> collectItems(final boolean doRefresh) {
		final boolean flag = Settings.getFlags() != null;
		final List<JComponent> items = new ArrayList<JComponent>();
		final HotkeySelection2[] enableds = HotkeyAction.getSelections(this.popupMenu.getInvoker());
		final SelectionGroup selection = new SelectionGroup(enableds, Context.TRADING_PAGE, enableds);
		for(final JComponent item : this.components) {
			boolean add = true;
			boolean enable = true;
			final Action action = getAction(item);
			if(!flag) break;
			Object target = action;
			// The first time a ticket button is seen, its hotkey action is wrapped in a
			// ForwardedHotKey bound to this overlay, and the original action becomes the target
			// that is checked below.
			if(action instanceof TicketActionAdapter) {
				// the button's hotkey is routed through the popup
				final TicketActionAdapter adapter = (TicketActionAdapter)action;
				HotkeyAction forward = adapter.getHotkeyAction();
				if(!(forward instanceof ForwardedHotKey)) {
					final ForwardedHotKey key = new ForwardedHotKey(this, forward, this.popupMenu);
					asButton(item).setAction(new TicketActionAdapter(null, key, adapter.getSource()));
				} else {
					// Already wrapped: the target is the gate kept by the existing
					// ForwardedHotKey, so a button is wrapped only once however often the window
					// opens.
					forward = ForwardedHotKey.getGate((ForwardedHotKey)forward);
				}
				target = forward;
			}
			// Actions that are not hotkey targets leave the item visible and enabled.
			if(target instanceof HotkeyTarget) {
				final HotkeyTarget hotkeyTarget = (HotkeyTarget)target;
				if(!hotkeyTarget.isVisibleFor(selection) && !doRefresh) {
					add = false;
					enable = false;
				} else {
					enable = hotkeyTarget.isEnabledFor(selection);
				}
			}
			// Visibility and enabled state are written to the item even when it is left out of the
			// result.
			item.setVisible(add);
			item.setEnabled(enable);
			if(add) {
				items.add(item);
			}
		}
		return items;
	}

	/**
	 * JPopupMenu.setPopupSize sets the preferred size, so clearing it undoes the width forced by
	 * sizeWindow before the menu is shown again.
	 */
	private void resetPreferredSize() {
		this.popupMenu.setPreferredSize(null);
		if(!this.keepOpen) {
			SwingUtilities.invokeLater(new FundamentalsStateMachine(this));
		}
	}

	/**
	 * With flags present, does nothing while keepOpen is set or when no window exists.
	 */
	private void hideWindow() {
		final boolean flag = Settings.getFlags() != null;
		if(flag && this.keepOpen) return;
		if(flag) {
			if(this.window == null) return;
			this.window.setVisible(false);
		}
		this.window.dispose();
		this.window = null;
	}

	/**
	 * The menu moves first because positionWindow reads the menu's new screen location; the window
	 * is then sized to match.
	 */
	private void repositionMenu() {
		final boolean flag = Settings.getFlags() != null;
		if(this.popupMenu.isShowing()) {
			if(!flag || this.popupMenu.isVisible()) {
				final Point p = this.popupMenu.getLocationOnScreen();
				this.popupMenu.setLocation(p.x + MENU_OFFSET_X, p.y);
				this.positionWindow();
				this.sizeWindow();
			}
		}
	}

	/**
	 * Example: menu at (100, 300), window height 24, framed window: the window goes to (100, 271);
	 * unframed, it goes to (100, 276).
	 */
	private void positionWindow() {
		final boolean flag = Settings.getFlags() != null;
		final int height = this.window.getPreferredSize().height;
		final Point p = this.popupMenu.getLocationOnScreen();
		int gap = isFramed(this.window) ? SINGLE_GAP : 0;
		if(flag) gap = (gap != 0) ? FRAME_GAP_Y : 0;
		this.window.setLocation(p.x, p.y - height - gap);
	}

	/**
	 * The width is the larger of the menu's and the window's preferred widths, rounded up so the
	 * buttons share it evenly; the menu and the window then get that same width.
	 */
	private void sizeWindow() {
		final boolean flag = Settings.getFlags() != null;
		final Dimension menuPref = this.popupMenu.getPreferredSize();
		final Dimension windowPref = this.window.getPreferredSize();
		int w = menuPref.width;
		if(flag) w = (w < windowPref.width) ? windowPref.width : w;
		int size = w;
		final int count = this.window.getContentPane().getComponentCount();
		if(flag) {
			if(count > 1) {
				// Example, unframed, three buttons, width 201: gaps 2, border 2 + 2 * 3 = 8; 193
				// rounds up to 195, giving 203.
				final int gaps = calculateGap(this.window) * (count - 1);
				int gap = isFramed(this.window) ? SINGLE_GAP : 0;
				gap = (gap != 0) ? 0 : BORDER_WIDTH;
				final int border = gaps + 2 * gap;
				// round the width up so that every button gets the same share
				size = (size - border + count - 1) / count * count + border;
			}
			this.popupMenu.setPopupSize(size, menuPref.height);
			this.window.setSize(size, windowPref.height);
		}
	}

	/**
	 * With flags present, gives the item its overlay UI and colours and appends it; nothing is
	 * added without flags.
	 */
	public void addItem(final JComponent item, final Color fg, final Color bg) {
		final boolean flag = Settings.getFlags() != null;
		if(!flag) return;
		if(item instanceof JButton) {
			( (JButton)item ).setUI(new TopMenuButtonUI());
		} else if(item instanceof ToolbarButton) {
			( (ToolbarButton)item ).setUI(new ToolbarButtonUi());
		}
		// dispose walks the same items back with ClearColorTraverseTask.
		TraversePolicy.of(new ColorTraverseTask(this), item).traverse();
		item.setForeground(fg);
		item.setBackground(bg);
		// Non-focusable, so clicking the item cannot take keyboard focus away from the menu.
		item.setFocusable(false);
		item.setPreferredSize(null);
		// Lets clicks on the item pass without Swing cancelling the open popup.
		item.putClientProperty(DO_NOT_CANCEL_POPUP_KEY, DO_NOT_CANCEL_POPUP_VALUE);
		this.components.add(item);
	}

	/** Adds a button to the overlay in the given colours, as addItem does. */
	public void addButton(final JButton button, final Color fg, final Color bg) {
		addItem(button, fg, bg);
	}

	/**
	 * With flags present, reverses the colour traversal on every item, detaches the popup listener
	 * and hides and disposes any open window.
	 */
	public void dispose() {
		final boolean flag = Settings.getFlags() != null;
		boolean allVisited = true;
		for(final JComponent item : this.components) {
			TraversePolicy.of(new ClearColorTraverseTask(this), item).traverseBack();
			if(!flag) {
				allVisited = false;
				break;
			}
		}
		if(allVisited) {
			this.popupMenu.removePopupMenuListener(this.popupListener);
		}
		if(!flag || this.window != null) {
			this.window.setVisible(false);
			this.window.dispose();
			this.window = null;
		}
	}

	/**
	 * Every item gets a bold copy of the font at the same size.
	 */
	public void setItemFont(final Font font) {
		final boolean flag = Settings.getFlags() != null;
		final Font localFont = font.deriveFont(Font.BOLD, font.getSize());
		for(final Component item : this.components) {
			item.setFont(localFont);
			if(!flag) break;
		}
	}

	/**
	 * Delegates to the nearest SelectionAware ancestor of the menu's invoker; with flags present,
	 * returns null when there is none.
	 */
	@Override
	public SelectionProvider getSelectionProvider() {
		final boolean flag = Settings.getFlags() != null;
		final Component invoker = this.popupMenu.getInvoker();
		final SelectionAware aware = HotkeyAction.findAncestor(SelectionAware.class, invoker);
		if(flag && aware == null) return null;
		return aware.getSelectionProvider();
	}

	/**
	 * With flags present, resizes only when a window exists.
	 */
	public void updateSize() {
		if(Settings.getFlags() == null || this.window != null) {
			this.sizeWindow();
		}
	}

	/**
	 * While the menu is showing, the window's contents are rebuilt from a refresh collection; once
	 * the menu is gone, a visible window is only hidden, not disposed.
	 */
	public void refreshItems() {
		final boolean flag = Settings.getFlags() != null;
		if(flag && this.window == null) return;
		boolean showing = this.popupMenu.isShowing();
		if(flag) {
			if(showing && this.popupMenu.isVisible()) {
				final List<JComponent> toAdd = this.collectItems(true);
				// When no collected item is enabled, the old contents stay, but the window is
				// still repositioned and resized.
				if(anyEnabled(toAdd)) {
					this.window.getContentPane().removeAll();
					for(final Component comp : toAdd) {
						this.window.add(comp);
					}
					this.window.pack();
				}
				this.positionWindow();
				this.sizeWindow();
				this.window.validate();
				return;
			}
			showing = this.window.isVisible();
		}
		if(!showing) return;
		this.window.setVisible(false);
	}

	/**
	 * Buy and sell buttons are added only when the permissions allow trading; the separator is
	 * always appended after them.
	 */
	public void addTradingButtons(final JButton buyButton, final JButton sellButton, final JComponent separator) {
		if(Settings.getFlags() != null) {
			if(getClientContext().getPermissions().allowsTradingAction()) {
				this.addItem(buyButton, ColorPalette.BUY_FOREGROUND, ColorPalette.BUY_BACKGROUND);
				this.addItem(sellButton, ColorPalette.SELL_FOREGROUND, ColorPalette.SELL_BACKGROUND);
			}
			this.addItem(separator, ColorPalette.SEPARATOR_FOREGROUND, ColorPalette.SEPARATOR_BACKGROUND);
		}
	}

	/**
	 * The submenu's items are rerouted before the selection path is set, so they already forward
	 * through this overlay when the submenu becomes part of the path below the main popup.
	 */
	public void show(final HotkeySelection selection, final JPopupMenu jPopupMenu) {
		this.hotkeySelection = selection;
		this.wrapMenuItems(jPopupMenu);
		MenuSelectionManager.defaultManager().setSelectedPath(new MenuElement[] { this.popupMenu, selection, jPopupMenu });
	}

	/**
	 * Only direct children of the submenu are checked, and items already carrying a
	 * ForwardedHotKey are left alone, so repeated calls do not stack wrappers.
	 */
	private void wrapMenuItems(final JPopupMenu jPopupMenu) {
		final boolean flag = Settings.getFlags() != null;
		final Component[] components = jPopupMenu.getComponents();
		if(flag) {
			for(int i = 0, length = components.length; i < length; ++i) {
				final Component component = components[i];
				if(component instanceof JMenuItem) {
					final JMenuItem mitem = (JMenuItem)component;
					final Action action = mitem.getAction();
					if(action instanceof TicketActionAdapter) {
						final TicketActionAdapter adapter = (TicketActionAdapter)action;
						final HotkeyAction forward = adapter.getHotkeyAction();
						if(!(forward instanceof ForwardedHotKey)) {
							final ForwardedHotKey key = new ForwardedHotKey(this, forward, this.popupMenu);
							mitem.setAction(new TicketActionAdapter(null, key, adapter.getSource()));
						}
					}
				}
			}
		}
	}

	/**
	 * With flags present: an owner background whose red and blue are both at most 128 gives
	 * probableColor; any other gives light grey with probableColor's alpha. Example: owner (240,
	 * 240, 240) gives (192, 192, 192, alpha); owner (30, 200, 30) gives probableColor, since green
	 * is not checked.
	 */
	@SuppressWarnings("nls")
	private static Color resolveBackground(final JComponent owner, final Color probableColor) {
		final boolean flag = Settings.getFlags() != null;
		Color color = owner.getBackground();
		if(flag) {
			if(color.getBlue() <= 128 && color.getRed() <= 128) {
				return probableColor;
			}
			color = new Color(192, 192, 192, probableColor.getAlpha());
		}
		return color;
	}

	/**
	 * Returns the value it stored.
	 */
	static boolean setKeepOpen(final PopupMenuOverlay overlay, final boolean keepOpen) {
		overlay.keepOpen = keepOpen;
		return keepOpen;
	}

	/**
	 * Returns the live list, so changes through it affect the overlay.
	 */
	static List<JComponent> componentsOf(final PopupMenuOverlay overlay) {
		return overlay.components;
	}

	static void hideWindowOf(final PopupMenuOverlay overlay) {
		overlay.hideWindow();
	}

	static HotkeySelection hotkeySelectionOf(final PopupMenuOverlay overlay) {
		return overlay.hotkeySelection;
	}

	static JPopupMenu popupMenuOf(final PopupMenuOverlay overlay) {
		return overlay.popupMenu;
	}

	static void showWindowOf(final PopupMenuOverlay overlay) {
		overlay.showWindow();
	}

	static void resetPreferredSizeOf(final PopupMenuOverlay overlay) {
		overlay.resetPreferredSize();
	}

	static MouseAdapter mouseHandlerOf(final PopupMenuOverlay overlay) {
		return overlay.mouseHandler;
	}

	static Logger logger() {
		return LOG;
	}

	static Color backgroundFor(final JComponent owner, final Color probableColor) {
		return resolveBackground(owner, probableColor);
	}
}
