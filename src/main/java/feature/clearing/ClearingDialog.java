/*
 * Undecorated popup window that hosts a ClearingDialogPanel built from a clearing combo box's
 * list, search popup and handler. Construction wires a close action, a window closer and an
 * active-window listener registered with the global focus manager. dispose undoes that
 * registration and lets the panel close; when ClearingStatus.getFlags() is null, it also destroys
 * the session and hides the table. A closing flag is kept for package code through static
 * accessors.
 */
package feature.clearing;

import feature.font.FontOwner;
import feature.font.FontType;

import java.beans.PropertyChangeListener;

import javax.swing.FocusManager;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JRootPane;

import veldaren.PopupDialog;

import veldaren.sidecar.OwnerDialogMarker;

import jutils.StringUtils;

import trader.common.CloseableWindow;
import trader.common.ComponentUtils;

import twslaunch.jutils.WindowUtils;
import twslaunch.trader.common.Disposable;

class ClearingDialog extends PopupDialog implements FontOwner, OwnerDialogMarker, CloseableWindow {

	/**
	 * Property name under which the focus manager reports active-window changes; adding and
	 * removing the listener must use the same key.
	 */
	private static final String ACTIVE_WINDOW = "activeWindow";
	private PropertyChangeListener activeWindowListener;

	@Override
	protected boolean shouldRequestFocus() {
		return false;
	}

	@Override
	protected boolean shouldBringToFront() {
		return true;
	}

	private final Disposable session;
	private final FontType fontType;
	private ClearingDialogPanel content;
	private boolean closing;

	public ClearingDialog(JFrame frame, ClearingComboBox clearingComboBox, Disposable session,
			FontType fontType) {
		super(frame);
		this.fontType = fontType;
		// The panel is built before session is assigned; the session is read only later, in
		// dispose.
		initialize(clearingComboBox);
		this.session = session;
	}

	public ClearingDialog(JDialog parentDialog, ClearingComboBox clearingComboBox,
			Disposable session, FontType fontType) {
		super(parentDialog);
		this.fontType = fontType;
		initialize(clearingComboBox);
		this.session = session;
	}

	private void initialize(ClearingComboBox clearingComboBox) {
		setUndecorated(true);
		content = new ClearingDialogPanel(clearingComboBox, clearingComboBox.getListComponent(),
				clearingComboBox.getSearchPopup(), clearingComboBox.getClearingHandler(), this);
		getRootPane().setWindowDecorationStyle(JRootPane.NONE);
		ComponentUtils.setCloseAction(this, new DialogCloseAction(this));
		activeWindowListener = new DestinationTree(this, clearingComboBox);
		// The focus manager holds this listener globally, so dispose has to remove it, or the
		// listener keeps this dialog reachable after it closes.
		FocusManager.getCurrentManager().addPropertyChangeListener(ACTIVE_WINDOW, activeWindowListener);
		setContentPane(content);
		content.getTable().setVisible(true);
		pack();
		addWindowListener(new ClearingDialogCloser(this));
		WindowUtils.configure(this, true);
		// Focus is requested for the table directly, after layout, rather than for the dialog,
		// whose shouldRequestFocus answers false.
		content.getTable().requestFocus();
	}

	@Override
	public void dispose() {
		// Removed first so that no active-window change reaches the listener while the dialog is
		// being torn down.
		FocusManager.getCurrentManager().removePropertyChangeListener(ACTIVE_WINDOW, activeWindowListener);
		StringUtils[] flags = ClearingStatus.getFlags();
		content.onClose();
		if (flags == null) {
			if (session != null)
				session.destroy();
		}
		if (flags == null) {
			if (content != null) {
				content.getTable().setVisible(false);
			}
		}
		super.dispose();
	}

	public void close() {
		dispose();
	}

	@Override
	public FontType getFontType() {
		return fontType;
	}

	static boolean isClosing(ClearingDialog clearingDialog2) {
		return clearingDialog2.closing;
	}

	/**
	 * Assigns and returns the new value, so a caller can set the flag and test it in one
	 * expression.
	 */
	static boolean setClosing(ClearingDialog clearingDialog2, boolean enterPressed) {
		return clearingDialog2.closing = enterPressed;
	}
}
