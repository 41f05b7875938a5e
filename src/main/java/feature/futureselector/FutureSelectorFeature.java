package feature.futureselector;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;

import javax.swing.JPanel;

import jclient.WatchlistSource;

import veldaren.sidecar.SidecarDialog;

/**
 * The future selector of one tab: holds the selector panel, the watchlist the chosen futures go
 * to, and the sidecar dialog it is attached to (null when it is shown inside another window).
 */
public class FutureSelectorFeature extends JPanel {
	private final WatchlistSource watchlistSource;
	private final SidecarDialog attachment;
	private final FutureSelectorPanel panel;
	private boolean closed;

	/**
	 * Builds the selector panel for the tab.
	 *
	 * @param tab the tab whose derivatives are shown
	 * @param watchlistSource the watchlist chosen futures are added to, or null
	 * @param attachment the sidecar dialog the selector is shown in, or null
	 */
	public FutureSelectorFeature(FutureSelectorTab tab, WatchlistSource watchlistSource, SidecarDialog attachment) {
		super(new BorderLayout());
		setOpaque(false);
		// Assigned before the panel is built: the panel reads the watchlist source while it is
		// constructed.
		this.watchlistSource = watchlistSource;
		this.attachment = attachment;
		this.panel = new FutureSelectorPanel(tab, this);
		add(panel.getContentComponent(), BorderLayout.CENTER);
	}

	public WatchlistSource getWatchlistSource() {
		return watchlistSource;
	}

	/** Fits the attached dialog to the selector's preferred size, or lays the selector out again. */
	public void updateSize() {
		if (closed) {
			return;
		}
		if (attachment != null && attachment.isDisplayable()) {
			Dimension preferred = attachment.getPreferredSize();
			if (!preferred.equals(attachment.getSize())) {
				attachment.setSize(preferred);
			}
		} else {
			revalidate();
		}
	}

	/** Closes the selector when the user is done choosing. */
	public void closeSelector() {
		close();
	}

	/**
	 * Releases the panel and closes the dialog the selector is attached to, or takes the selector
	 * out of its parent; later calls do nothing.
	 */
	public void close() {
		if (closed) {
			return;
		}
		closed = true;
		panel.destroy();
		if (attachment != null) {
			attachment.dispose();
			return;
		}
		Container parent = getParent();
		if (parent != null) {
			parent.remove(this);
			parent.revalidate();
			parent.repaint();
		}
	}

	static SidecarDialog getAttachment(FutureSelectorFeature feature) {
		return feature.attachment;
	}

	static FutureSelectorPanel getPanel(FutureSelectorFeature feature) {
		return feature.panel;
	}
}
