/*
 * A header bar for a SidecarDialog that asks the dialog before closing and builds themed icon
 * buttons. The close, external link and help buttons are SidecarEmptyBorderButton instances. Their
 * icons are looked up in UIManager under DeleteSignIcon, ExternalLinkIcon and NewHelpIcon, and
 * their tooltips come from Tags. The link and help buttons run the AbstractAction passed in, and
 * createButtonRow supplies an opaque horizontal BoxLayout panel for callers to fill.
 */
package veldaren.sidecar;

import javax.swing.AbstractAction;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.UIManager;

import veldaren.plaf.buttons.SizedIconButton;
import jutils.StringUtils;
import trader.common.ContextKey;
import trader.common.tag.Tags;

/**
 * Header panel for a {@link SidecarDialog} with close, external link and help buttons. Designed to be overridden.
 */
public class WindowHeaderPanel extends SidecarBehavior {

	/** Header padding */
	protected static final int PADDING = 5;
	/** A reference to the Sidecar window */
	private SidecarDialog window;

	/**
	 * constructor
	 * 
	 * @param window
	 *            The window that owns this header.
	 */
	public WindowHeaderPanel(final SidecarDialog window) {
		// This is assigned only after the superclass constructor has run buildLayout, so
		// createCloseButton runs while window is still null.
		this.window = window;
	}

	@Override
	protected void onCloseRequested(JComponent source) {
		final StringUtils[] _guard_ = SidecarDialog.getGuard();
		// With getGuard() non-null, a header with no window ignores close requests.
		if (_guard_ != null && window == null) {
			return;
		}
		// onClosingWindow acts as a veto: the inherited close disposes the window only when it
		// returns true.
		if (window.onClosingWindow()) {
			super.onCloseRequested(source);
		}
	}

	@Override
	protected JButton createCloseButton() {
		SizedIconButton closeButton = new SidecarEmptyBorderButton(this,
				(ContextKey) UIManager.get("DeleteSignIcon")); // Theme

		closeButton.setToolTipText(Tags.CLOSE.text());

		return closeButton;
	}

	protected JButton createExternalLinkButton(final AbstractAction action) {
		final JButton button = new SidecarEmptyBorderButton(this,
				(ContextKey) UIManager.get("ExternalLinkIcon")); // Theme

		button.setToolTipText(Tags.EXTERNAL_LINK.text());
		button.addActionListener(action);

		return button;
	}

	protected JButton createHelpButton(final AbstractAction action) {
		final JButton button = new SidecarEmptyBorderButton(this,
				(ContextKey) UIManager.get("NewHelpIcon")); // Theme

		button.setToolTipText(Tags.HELP.text());
		button.addActionListener(action);

		return button;
	}

	protected JPanel createButtonRow() {
		final JPanel buttonRow = new JPanel();

		buttonRow.setOpaque(true);
		buttonRow.setLayout(new BoxLayout(buttonRow, BoxLayout.X_AXIS));

		return buttonRow;
	}
}
