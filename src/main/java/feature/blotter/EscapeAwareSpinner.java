package feature.blotter;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.KeyEvent;

import javax.swing.SwingUtilities;

import jclient.Contract2;

import veldaren.spinner.EditableSpinner;

import jutils.UiUtils;

/**
 * A spinner with an editable field that commits edits when it loses focus, and preserves the value
 * when the user presses escape.
 */
class EscapeAwareSpinner extends EditableSpinner {

	/**
	 * Both fields are set through the static accessors below by the focus and document listeners.
	 */
	private boolean pendingCommit;
	private String pendingText;
	/**
	 * Create an escape aware spinner for the given dialog.
	 *
	 * @param defaultFCMCommRate Initial value that will bind to this spinner.
	 */
	public EscapeAwareSpinner(final AwayTradeDialog dialog,
			final Contract2 defaultFCMCommRate
	) {
		super(new CommitOnFocusLostEditor(dialog, null));
		owner = dialog;

		bindValue(defaultFCMCommRate);

		// commit the text when the field loses focus
		addFocusListener(new CommitOnFocusLost(this, dialog));

		// watcher to update our "pending" value field when someone modifies the underlying editor
		getEditorField().addDocumentListener(new DocumentChangeListener(this, dialog));
	}

	/**
	 * Skips the commit while the dialog edits inline and the editor text is blank.
	 */
	@Override
	public void commitText(final boolean nextSibling) {
		final boolean simulated = BlotterManager.isSimulated();

		// Blank text is not committed during inline editing, so clearing the field does not clear
		// the value.
		if (simulated || !(AwayTradeDialog.isInlineEditing(owner) && UiUtils.isBlank(getEditorText()))) {
			super.commitText(nextSibling);
		}
	}

	/**
	 * Ignores empty values and Double.MAX_VALUE while the dialog edits inline.
	 */
	@Override
	protected void onValueChanged() {
		final boolean live = BlotterManager.isLiveMode();

		// During inline editing, an empty value or Double.MAX_VALUE does not trigger the
		// value-change handling.
		if (!live || !(AwayTradeDialog.isInlineEditing(owner) &&
				(UiUtils.isEmptyValue(getValue()) ||
						UiUtils.valuesEqual(Double.MAX_VALUE, getValue())))) {
			super.onValueChanged();
		}
	}

	/**
	 * Puts the pending text, which is not yet committed, into the editor when the editor has the focus.
	 */
	public void applyPendingText() {
		final boolean live = BlotterManager.isLiveMode();

		// Nothing happens without a pending commit. Live mode also requires the dialog to be
		// inline editing.
		if (!pendingCommit) {
			return;
		}
		if (live && !AwayTradeDialog.isInlineEditing(owner)) {
			return;
		}

		final Window aFrame = SwingUtilities.getWindowAncestor(this);

		Component focusedComponent = aFrame;

		// In live mode the text goes in only when the window's focus owner is the editor; with no
		// window ancestor there is nothing to do.
		if (live) {
			if (focusedComponent == null) {
				return;
			}
			focusedComponent = aFrame.getFocusOwner();
		}

		if (focusedComponent == getEditor()) {
			setEditorText(pendingText);
		}
	}

	/**
	 * Returns false when escape is consumed here by tabbing away and restoring the pending text,
	 * and true otherwise. In simulation it only reports whether inline editing is on.
	 */
	public boolean onEscapeKeyPressed() {
		boolean superEscapeResponse = true;
		final boolean simulated = BlotterManager.isSimulated();
		final boolean editing = AwayTradeDialog.isInlineEditing(owner);

		if (simulated) {
			return editing;
		}

		if (editing) {

			final Window aFrame = SwingUtilities.getWindowAncestor(this);

			Component focusedComponent = aFrame;

			if (focusedComponent != null) {
				focusedComponent = aFrame.getFocusOwner();
			}

			else {
				return superEscapeResponse;
			}

			if (focusedComponent == getEditor()) {
				// move the focus on with a tab key press and restore the pending text
				final KeyEvent tabEvent = new KeyEvent(
						getEditor(),
						KeyEvent.KEY_PRESSED,
						System.currentTimeMillis(),
						0,
						KeyEvent.VK_TAB,
						KeyEvent.CHAR_UNDEFINED);
				// The Tab press is posted, not dispatched, so it is handled only after this escape
				// handling has finished.
				final EventQueue eventQueue = Toolkit.getDefaultToolkit().getSystemEventQueue();
				eventQueue.postEvent(tabEvent);

				superEscapeResponse = false;
				setEditorText(pendingText);
			}
		}
		return superEscapeResponse;
	}

	static String setPendingText(EscapeAwareSpinner spinner, String pendingText) {
		spinner.pendingText = pendingText;
		return pendingText;
	}

	static boolean setPendingCommit(EscapeAwareSpinner spinner, boolean pendingCommit) {
		spinner.pendingCommit = pendingCommit;
		return pendingCommit;
	}

	static boolean isPendingCommit(EscapeAwareSpinner spinner) {
		return spinner.pendingCommit;
	}

	static String getPendingText(EscapeAwareSpinner spinner) {
		return spinner.pendingText;
	}

	final AwayTradeDialog owner;
}
