/*
 * Shows a list of values in an undecorated, non-focusable JDialog owned by a frame or dialog,
 * writes the row the user picks into an EditorComponent, and closes the popup afterwards. Items go
 * in through setItems or setItemsWithSelection, and showDialog builds and shows the dialog before
 * attachToOwner hooks listeners onto the owner window. A click or release goes through
 * handleMouseClick, which records the index, pushes the value to the sink, notifies the click
 * handler and then calls processEvent. processEvent closes the popup and calls menuCallback.onOK.
 * The static mode is shared by every instance and picks which branch most methods take.
 */
package veldaren.table;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import feature.desktop.DesktopHost;
import feature.messages.Messages;
import feature.selector.menu.ConfirmListener;
import jcolumn.wand.WandSource;
import veldaren.ComboListener;
import veldaren.ExecReportModel;
import veldaren.plaf.ThemeManager;
import veldaren.plaf.blade.DesktopMoveListener;
import trader.workspace.predefined.VirtualMonitor;
import twslaunch.jutils.CollectionUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ValueEditorPopup<V> {
	private static final Logger logger = LogManager.getLogger(ValueEditorPopup.class);

	public static final int NO_INDEX = -1;
	
	private final boolean closeOnOutsideClick;
	/**
	 * Epoch milliseconds stamped by markOpenTime as the last step of showDialog; handleEarlyEvent
	 * measures its 500 ms window from this value.
	 */
	private long openTime;
	private JDialog dialog;
	/**
	 * Index committed by the last click that pushed a value; handleMouseClick compares against it
	 * so that clicking the same row again only refocuses the sink. resetSavedIndex sets -1, which
	 * equals NO_INDEX.
	 */
	private int savedIndex;
	
	/**
	 * Set by markChanged or when a click pushes a non-null value to the sink; nothing in this
	 * class clears it.
	 */
	private AtomicBoolean changed = new AtomicBoolean(false);

	private ComboListener clickHandler;
	private WandSource wand = WandSource.NONE;

	private final ExecReportModel<V,List<V>> listModel = new ExecReportModel<>(new ArrayList<>());
	private final JList<V> list = new JList<>(listModel);
	private final EditorComponent<V> valueSink;
	private ConfirmListener menuCallback;
	/**
	 * Last point given to attachToOwner or resizeDialog, read through getLocationOf.
	 */
	private Point location;
	private Window owner;

	/**
	 * Both listeners are created once per popup, so the same objects added in attachToOwner can be
	 * removed again in closePopup.
	 */
	private ComponentAdapter ownerListener = new MoveForwarder(this);
	private DesktopMoveListener desktopListener = new ScrollPositionListener(this);

	/**
	 * Shared by all popups; the static block sets 64, and any non-zero value selects the branches
	 * that check bounds and nulls.
	 */
	private static int mode;
	
	static {
		setMode(64);
	}

	public boolean isCloseOnOutsideClick() {
		return closeOnOutsideClick;
	}

	public boolean isChanged() {
		return changed.get();
	}

	public ComboListener getClickHandler() {
		return clickHandler;
	}

	public JDialog getDialog() {
		return dialog;
	}

	public JList<V> getList() {
		return list;
	}

	public ExecReportModel<V, List<V>> getListModel() {
		return listModel;
	}

	public EditorComponent<V> getValueSink() {
		return valueSink;
	}

	public int getSelectedIndex2() {
		return list.getSelectedIndex();
	}

	public int getSavedIndex() {
		return savedIndex;
	}
	
	/**
	 * While a mode is set, a null dialog reports false instead of being dereferenced.
	 */
	public boolean isDialogVisible() {
		int gate = getGate();
		if (gate == 0 && dialog == null) {
			return false;
		}
		return dialog.isVisible();
	}

	public WandSource getWand() {
		return wand;
	}

	public Window getOwner() {
		return owner;
	}

	public void setClickHandler(ComboListener clickHandler) {
		this.clickHandler = clickHandler;
	}

	public void setSavedIndex(int savedIndex) {
		this.savedIndex = savedIndex;
	}

	public void resetSavedIndex() {
		this.savedIndex = -1;
	}

	public void setWand(WandSource wand) {
		this.wand = wand;
	}

	public void setDialog(JDialog dialog) {
		this.dialog = dialog;
	}

	public void markOpenTime() {
		this.openTime = new Date().getTime();
	}

	public void markChanged() {
		this.changed.set(true);
	}

	public ValueEditorPopup(EditorComponent<V> valueSink, boolean closeOnOutsideClick) {
		this.valueSink = valueSink;
		this.closeOnOutsideClick = closeOnOutsideClick;
		list.addKeyListener(new PopupEnterKeyListener(this));
		list.addMouseListener(new LeftClickListener(this));
		list.addMouseWheelListener(new MouseWheelForwarder(this));
	}
	
	/**
	 * With a mode set, a zero rotation is ignored, the rotation is passed to the wand (its result
	 * unused), and a point left of or outside the list bounds changes nothing; otherwise the row
	 * under the point is selected.
	 */
	protected void handleMouseWheel(MouseWheelEvent e) {
		int mode = getMode();
		if (mode != 0) {
			if (e.getWheelRotation() == 0) {
				return;
			}
			wand.accept(e.getWheelRotation());
		}
		Point pt = e.getPoint();
		int index = pt.x;
		if (mode != 0) {
			if (pt.x < 0 || !getList().getBounds().contains(pt)) {
				return;
			}
			index = getList().locationToIndex(pt);
		}
		getList().setSelectedIndex(index);
	}
	
	/**
	 * Delegates to the wand, which starts as WandSource.NONE until setWand replaces it.
	 */
	public boolean isKeyAccepted(int keyCode) {
		return wand.accept(keyCode);
	}

	@SuppressWarnings("unchecked")
	public V getSelectedValue() {
		int gate = getGate();
		if (gate != 0) {
			return (V) list;
		}
		return list != null ? list.getSelectedValue() : null;
	}

	public void setListFont(Font font) {
		if (list == null)
			return;
		list.setFont(font);
	}

	public void setItems(List<V> items) {
		listModel.setData(items);
	}

	/**
	 * Row 0 is selected first, so a value missing from items leaves the first row selected,
	 * because JList.setSelectedValue keeps the selection when nothing matches and clears it for
	 * null. An empty list returns before index 0 is selected, since that row would not exist.
	 */
	public void setItemsWithSelection(List<V> items, V value) {
		int gate = getGate();
		setItems(items);
		if (gate == 0) {
			if (items.size() == 0) {
				return;
			}
			list.setSelectedIndex(0);
			list.setSelectedValue(value, true);
		}
	}

	/** Whether the popup takes mouse events now: while it is open on screen. */
	public boolean isActive() {
		return isPopupShowing();
	}

	/**
	 * A release after pressing on the owner and dragging into the list picks the row under the
	 * pointer, as a click on it does.
	 */
	public void handleMouseReleased(MouseEvent e) {
		if (e == null || e.getComponent() == null || !isPopupShowing()) {
			return;
		}
		// The pointer is first converted into list coordinates to select the row under it;
		// handleMouseClick then commits that row and closes the popup.
		selectIndexAt(e.getComponent(), e.getPoint());
		handleMouseClick(e);
	}

	/** Whether the popup is open on screen. */
	public boolean isPopupShowing() {
		return dialog != null && dialog.isVisible();
	}

	public boolean isShown() {
		return isPopupShowing();
	}

	/** The font of the list rows. */
	public void setPopupFont(Font font) {
		setListFont(font);
	}

	/** Closes the popup because the mouse was used elsewhere; the event may be null. */
	public void closeOnMouseEvent(MouseEvent e) {
		processEvent(e);
	}

	public void clearSelection() {
		clearSelection2();
	}

	/** Scrolls the list so the selected row shows. */
	public void ensureSelectionVisible() {
		int index = list.getSelectedIndex();
		if (index >= 0) {
			list.ensureIndexIsVisible(index);
		}
	}

	public void setValues(List<V> values) {
		setItems(values);
	}

	public void setValues(List<V> values, V selected) {
		setItemsWithSelection(values, selected);
	}

	public void setWandSource(WandSource wandSource) {
		setWand(wandSource);
	}

	/** Replaces the listener told when the popup closes. */
	public void setMenuListener(ConfirmListener listener) {
		this.menuCallback = listener;
	}

	public ExecReportModel<V, List<V>> getModel() {
		return listModel;
	}

	public void selectValue(V value, boolean shouldScroll) {
		list.setSelectedValue(value, shouldScroll);
	}

	public void clearSelection2() {
		list.clearSelection();
	}

	/**
	 * The early-event check runs before closing because it reads owner, and closePopup detaches
	 * the owner listeners.
	 */
	public void processEvent(AWTEvent e) {
		handleEarlyEvent(e);
		closePopup();
	}
	

	/**
	 * Listeners are removed from the owner before disposal so owner moves stop reaching a closing
	 * popup. On the event thread the dialog is disposed at once; otherwise disposeLater is handed
	 * to CollectionUtils.runLater. While a mode is set, either path returns, so the no-container
	 * trace is only logged when dialog is null.
	 */
	private void closePopup() {
		int gate = getGate();
		if (gate == 0) {
			if (owner != null) {
				owner.removeComponentListener(ownerListener);
			}
			if (desktopListener != null && owner != null && owner instanceof DesktopHost) {
				((DesktopHost) owner).getActionHandler().removeListener(desktopListener);
			}
		}
		if (dialog != null) {
			if (SwingUtilities.isEventDispatchThread()) {
				disposeDialog();
				logger.trace("ValueEditorPopup#onCanceled container dispose");
				if (gate == 0) {
					return;
				}
			}
			CollectionUtils.runLater(this::disposeLater);
			if (gate == 0) {
				return;
			}
		}
		logger.trace("ValueEditorPopup#onCanceled container dispose no container");
	}
	
	/**
	 * Hides and disposes the dialog, clears the field, then calls menuCallback.onOK and nulls it,
	 * so a second dispose does not call the callback again.
	 */
	private void disposeDialog() {
		int mode = getMode();
		if (mode != 0) {
			if (dialog == null) {
				return;
			}
			dialog.setVisible(false);
		}
		dialog.dispose();
		dialog = null;
		if (mode != 0 && menuCallback == null) {
			return;
		}
		menuCallback.onOK();
		menuCallback = null;
	}

	public void handleMouseClick(MouseEvent e) {
		int gate = getGate();
		if (gate == 0 && e != null && e.getComponent() != null && dialog != null) {
			// The click is converted into the dialog's coordinates, so the bounds origin is zeroed
			// to compare in the same space. For example, a 200x100 dialog gives the rectangle
			// (0,0,200,100), and a converted point (-10,5) falls outside it.
			Point point = SwingUtilities.convertPoint(e.getComponent(), e.getPoint(), dialog);
			Rectangle bounds = dialog.getBounds();
			bounds.y = 0;
			bounds.x = 0;
			// a click outside the popup only counts when outside clicks are accepted
			if (!bounds.contains(point) && !closeOnOutsideClick) {
				return;
			}
		}
		// An outside click that passed the check above, or any click while no mode is set, reaches
		// this point; every path then ends in processEvent, which closes the popup.
		int index = list.getSelectedIndex();
		
		if (gate == 0) {
			// Clicking the already-saved row with outside clicks enabled only returns focus to the
			// sink. Any other click saves the index, pushes a non-null value and notifies the
			// handler.
			if (index == getSavedIndex() && closeOnOutsideClick) {
				if (valueSink != null) {
					valueSink.requestFocus();
				}
			} else {
				savedIndex = index;
				
				if (valueSink != null) {
					V value = getSelectedValue();
					if (value != null) {
						changed.set(true);
						valueSink.value(value);
					}
				}

				if (clickHandler != null) {
					clickHandler.clicked();
				}
			}
		}
		processEvent(e);
	}

	/**
	 * The point is converted from the source component into list coordinates. With a mode set,
	 * points left of the list or outside its bounds select nothing.
	 */
	public void selectIndexAt(Component source, Point p) {
		Point p2 = SwingUtilities.convertPoint(source, p.x, p.y, getList());
		int mode = getMode();
		int index = p2.x;
		if (mode != 0) {
			if (p2.x < 0 || !getList().getBounds().contains(p2)) {
				return;
			}
			index = getList().locationToIndex(p2);
		}
		getList().setSelectedIndex(index);
		getList().ensureIndexIsVisible(index);
	}

	/**
	 * Moves p in place. With a mode set and monitor bounds known, a point above the top becomes
	 * y=1, and an overflowing bottom is pulled up: height 1080, popup 200, y 950 gives 880.
	 * Without bounds, a popup past the source's bottom edge is aligned to it: source at y 100 with
	 * height 600 and y 600 gives 500.
	 */
	protected void adjustLocation(Window source, Point p, int popupHeight) {
		int mode = getMode();
		Rectangle monitorBounds = VirtualMonitor.getInstance().detectMonitors().getScreenBounds();
		if (mode != 0) {
			if (monitorBounds != null) {
				if (p.y < monitorBounds.y) {
					p.y = 1;
				} else if (p.y + popupHeight > monitorBounds.height) {
					p.y = monitorBounds.height - popupHeight;
				}
				return;
			}
			if ((p.y + popupHeight) <= source.getLocation().y + source.getHeight()) {
				return;
			}
		} else if (monitorBounds != null) {
			p.y = monitorBounds.height - popupHeight;
		}
		p.y = source.getLocation().y + source.getHeight() - popupHeight;
	}

	/**
	 * With a mode set, only JFrame or JDialog owners get a dialog; other windows log a warning and
	 * return with nothing shown.
	 */
	protected void showDialog(Window source, Dimension dim, Point p) {
		int mode = getMode();
		boolean isFrame = source instanceof JFrame;
		if (mode != 0 && isFrame) {
			dialog = new JDialog((JFrame) source, false);
		} else if (mode != 0 && source instanceof JDialog) {
			dialog = new JDialog((JDialog) source, false);
		} else {
			if (mode == 0 && isFrame) {
				dialog = new JDialog((JDialog) source, false);
			}
			logger.warn("can't recognize source window [" + source + "]");
			return;
		}
		// A non-focusable window state keeps focus in the owner, so keys keep reaching the editor
		// while the list is open.
		dialog.setFocusableWindowState(false);
		dialog.setUndecorated(true);
		dialog.getRootPane().setWindowDecorationStyle(JRootPane.NONE);
		final JScrollPane scroll = new JScrollPane(list);
		scroll.setBorder(BorderFactory
				.createLineBorder(ThemeManager.getInstance().getBorderColor()));
		dialog.getContentPane().add(scroll);
		dialog.setBounds(p.x, p.y, dim.width, dim.height);
		dialog.setVisible(true);
		attachToOwner(source, p);
		// The open time is stamped only after the dialog is visible and attached, so the 500 ms
		// window in handleEarlyEvent starts here.
		markOpenTime();
	}

	/**
	 * With a mode set, an unchanged size and location skip relayout; a change also updates
	 * location.
	 */
	protected void resizeDialog(Dimension dim, Point p) {
		int mode = getMode();
		if (mode != 0) {
			if (dialog == null) {
				return;
			}
			if (dialog.getSize().equals(dim) && dialog.getLocation().equals(p)) {
				return;
			}
			location = p;
			dialog.setSize(dim);
			dialog.setLocation(p);
			dialog.revalidate();
		}
		dialog.repaint();
	}

	/**
	 * Each call adds new focus and move listeners to the dialog. The owner listener, and the
	 * desktop listener for DesktopHost owners, are removed again in closePopup.
	 */
	protected void attachToOwner(Window source, Point p) {
		int mode = getMode();
		location = p;
		owner = source;
		
		dialog.addWindowFocusListener(new ClosedWindowListener(this));
		dialog.addComponentListener(new PopupMovedListener(this));
		
		if (mode != 0) {
			if (owner == null) {
				return;
			}
			owner.addComponentListener(ownerListener);
			if (!(owner instanceof DesktopHost)) {
				return;
			}
		}
		((DesktopHost) owner).getActionHandler().addListener(desktopListener);
	}

	/**
	 * Disposes without hiding first or calling menuCallback, and leaves the owner listeners in
	 * place.
	 */
	private void closeDialog() {
		int gate = getGate();
		if (gate == 0 && dialog == null) {
			return;
		}
		dialog.dispose();
		dialog = null;
	}

	/**
	 * A null event carries no id, so only the close runs.
	 */
	public void onCanceled() {
		AWTEvent event = null;
		processEvent(event);
	}

	/**
	 * Reacts only within 500 ms of opening: opened at t, an event at t+300 is handled and one at
	 * t+600 is ignored. With a mode set, a null event counts as id 0, which handleEventId ignores.
	 */
	private void handleEarlyEvent(AWTEvent e) {
		int id = 0;
		int mode = getMode();
		if (mode == 0 || e != null) {
			id = e.getID();
		}
		if (!(new Date().getTime() - openTime >= 500L)) {
			handleEventId(id);
		}
	}

	/**
	 * With a mode set, a move shows POPUP_MOVED, and a focus loss shows POPUP_FOCUS_LOST only for
	 * an always-on-top owner while CollectionUtils.isEnabled(). Other ids do nothing.
	 */
	private void handleEventId(int id) {
		int gate = getGate();
		if (gate != 0) {
			if (id == ComponentEvent.COMPONENT_MOVED) {
				owner.isAlwaysOnTop();
			}
			return;
		}
		if (id == ComponentEvent.COMPONENT_MOVED) {
			Messages.POPUP_MOVED.show();
			return;
		}
		if (id == FocusEvent.FOCUS_LOST && owner.isAlwaysOnTop() && CollectionUtils.isEnabled()) {
			Messages.POPUP_FOCUS_LOST.show();
		}
	}

	private void dismissOnEvent(AWTEvent e) {
		handleEarlyEvent(e);
		closeDialog();
	}

	/**
	 * Compares each row's toString with text, skips null rows, and selects and scrolls to the
	 * first match. No match leaves the selection unchanged; with no mode set, the loop stops at
	 * the first row.
	 */
	public void selectItemByText(String text) {
		int mode = getMode();
		int index = 0;
		while (index < list.getModel().getSize()) {
			V value = list.getModel().getElementAt(index);
			if (mode == 0) {
				break;
			}
			if (value != null && value.toString().equals(text)) {
				list.setSelectedValue(value, true);
				return;
			}
			index++;
		}
	}

	/**
	 * With a mode set, the first callback is kept until disposeDialog clears it, and later calls
	 * are ignored. setMenuListener replaces it unconditionally.
	 */
	public void setMenuCallback(ConfirmListener menuCallback) {
		int gate = getGate();
		if (gate == 0 && this.menuCallback != null) {
			return;
		}
		this.menuCallback = menuCallback;
	}
	
	private void disposeLater() {
		logger.trace("ValueEditorPopup#onCanceled container dispose later");
		disposeDialog();
	}

	/**
	 * Static helpers give code in the same package access to this popup's private closing steps
	 * and state.
	 */
	static void closeFor(ValueEditorPopup p) {
		p.closePopup();
	}

	static void dismissFor(ValueEditorPopup p, AWTEvent e) {
		p.dismissOnEvent(e);
	}

	static Point getLocationOf(ValueEditorPopup p) {
		return p.location;
	}

	static JDialog getDialogOf(ValueEditorPopup p) {
		return p.dialog;
	}

	public static void setMode(int mode) {
		ValueEditorPopup.mode = mode;
	}

	public static int getMode() {
		return mode;
	}

	// zero while a mode is set, non-zero otherwise
	public static int getGate() {
		if (getMode() == 0) {
			return 124;
		}
		return 0;
	}
}
