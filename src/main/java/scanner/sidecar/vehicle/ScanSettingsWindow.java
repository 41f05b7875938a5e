/*
 * An always-on-top popup showing a FilterPanel for a FilterDialog host, anchored on the host's
 * summary field. When the popup is disposed, it writes the host's formatted current selection back
 * into that field. Its ConnectorPopup hooks return an empty rectangle, return the first argument
 * unchanged, and do nothing.
 */
package scanner.sidecar.vehicle;

import feature.font.FontType;

import java.awt.BorderLayout;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

import qmor.orders.ConnectorPopup;

/**
 * Always-on-top popup holding a {@link FilterPanel} for its host; disposing it
 * refreshes the host's summary text.
 */
class ScanSettingsWindow extends ConnectorPopup {

	final FilterDialog host;

	private ScanSettingsWindow(FilterDialog host, JFrame owner) {
		super(owner, FilterDialog.getSummaryField(host), 2, false, FontType.MOSAIC_SCANNER);
		this.host = host;
		// initLayout passes host to the FilterPanel, so the field must be assigned first.
		initLayout();
	}

	private ScanSettingsWindow(FilterDialog host, JDialog owner) {
		super(owner, FilterDialog.getSummaryField(host), 2, false, FontType.MOSAIC_SCANNER);
		this.host = host;
		initLayout();
	}

	private void initLayout() {
		JPanel panel = new JPanel(new BorderLayout());
		FilterPanel scanExpander = new FilterPanel(host);
		scanExpander.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		panel.add(scanExpander, BorderLayout.CENTER);
		setContentPane(panel);
		setAlwaysOnTop(true);
		addWindowListener(new SettingsPopupCloser(this));
	}

	@Override
	protected Rectangle getTargetBounds() {
		// A zero-sized rectangle at the origin.
		return new Rectangle(0, 0, 0, 0);
	}

	@Override
	protected int subtract(int neg, int subtract) {
		return neg;
	}

	@Override
	protected void attach() {
	}

	@Override
	public void dispose() {
		// The window is closed first, and then the summary field shows the selection as it stands
		// after editing.
		super.dispose();
		FilterDialog.getSummaryField(host).setText(
				host.formatSelection(FilterDialog.getSelectionModel(host).getSelection()));
	}
}
