/*
 * Panel hosting one RotatorLabel that cycles through entries pulled from a RotatorModel. On
 * construction it registers with the controller registry and a "News_Configuration" listener;
 * unregister removes both. activate submits an ActivateAction to the model, update advances the
 * current and pending entries and pushes the current one into the label, and setProgress drives
 * the label's fade through its alpha. Clicks either show news for the entry's contract or open its
 * source, and compareTo orders panels by creation serial.
 */
package feature.rss.rotator;

import feature.font.FontType;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import jclient.ClientContext;
import jclient.Contract2;

import jcolumn.news.AbstractNewsColumn;

import belvalio.NewsSettings;

import jutils.StringUtils;

import feature.rss.NewswireFeeds;

import trader.common.ComponentUtils;

import trader.configuration.ConfigurationListener;

public class RotatorPanel extends JPanel implements Comparable<RotatorPanel> {
	private static final int STYLE_FLAGS = -4;
	private final RotatorModel model;
	private final RotatorLabel label;
	private RotatorLabelKey current;
	private RotatorLabelKey pending;
	private boolean hasPending;
	private boolean changed;
	private boolean active;
	private Cursor savedCursor;
	/**
	 * Shared counter; each constructor takes the next value as its serial, which gives the
	 * creation order used by compareTo.
	 */
	private static int instanceCount = 0;
	private int serial;
	private final Contract2 client;
	private final ConfigurationListener configListener = new NewsConfigurationListener(this);

	public RotatorModel getModel() {
		return this.model;
	}

	public boolean isActive() {
		return this.active;
	}

	public Cursor getLabelCursor() {
		return this.label.getCursor();
	}

	@Override
	public Dimension getMaximumSize() {
		// Pinning the maximum to the preferred size stops layouts that honour maximum size from
		// stretching the panel.
		return super.getPreferredSize();
	}

	private static ClientContext getContext() {
		return ClientContext.get();
	}

	private static NewsSettings getSettings() {
		return getContext().getSettings().getNewsSettings();
	}

	public RotatorPanel(RotatorModel model) {
		this(null, model);
	}

	public RotatorPanel(Contract2 client, RotatorModel model) {
		this.client = client;
		this.serial = (instanceCount++);

		this.model = model;
		setLayout(new BorderLayout());

		this.label = new RotatorLabel();

		this.label.setFont(FontType.GLOBAL.font());
		add(this.label);
		this.label.addMouseListener(new ClickHandler(this));
		RotatorController.registry().register(this);
		getContext().addConfigurationListener("News_Configuration", this.configListener);

		if (StringUtils.isTracing())
			RotatorSettings.trace("FMc2Jb");
	}

	/**
	 * With a mode set, one left click shows news for the current entry's contract, or the panel's
	 * own contract when nothing is shown, and a double click opens the current source; without a
	 * mode any left click opens the source.
	 */
	public void handleClick(MouseEvent event, int clickCount) {
		String mode = RotatorSettings.mode();

		boolean left = SwingUtilities.isLeftMouseButton(event);
		if (mode == null) {
			if (left)
				NewswireFeeds.openSource(this.current.getSource(), event.getSource());
			return;
		}
		if (!left)
			return;
		if (clickCount == 1) {
			Contract2 contract;
			if (this.current != null) {
				contract = this.current.getClient().getContract();
			} else {
				contract = this.client;
			}
			AbstractNewsColumn.showNewsFor(contract, event.getComponent(), true);
			return;
		}
		if (clickCount == 2) {
			if (this.current != null) {
				NewswireFeeds.openSource(this.current.getSource(), event.getSource());
			}
		}
	}

	@Override
	public void setBackground(Color color) {
		super.setBackground(color);
		String mode = RotatorSettings.mode();
		RotatorLabel target = this.label;

		if (mode != null) {
			// Called by the JPanel constructor before the label exists
			if (target == null)
				return;
			this.label.setBackground(color);
			target = this.label;
		}
		// The label's foreground is derived from its colours after the background change so the
		// text stays in step with it.
		Color foreground = ComponentUtils.foregroundFor(target);
		this.label.setForeground(foreground);
	}

	public void activate() {
		String mode = RotatorSettings.mode();
		// With a mode set a repeated activate is ignored, so only one ActivateAction is queued per
		// activation.
		if (mode != null)
			if (this.active)
				return;
		this.active = true;
		this.model.submit(new ActivateAction(this));
	}

	public void deactivate() {
		this.active = false;
	}

	public void unregister() {
		this.active = false;
		RotatorController.registry().unregister(this);
		getContext().removeConfigurationListener("News_Configuration", this.configListener);
		repaint();
	}

	public void update() {
		String mode = RotatorSettings.mode();
		if (mode != null)
			if (!(this.active))
				return;
		// Records whether nothing was queued before advancing; setProgress reads this. On the
		// first update pending is null, so current and pending both come from model.next().
		this.hasPending = (this.pending == null);
		if (mode != null)
			this.current = this.pending == null ? this.model.next() : this.pending;
		else
			this.current = this.pending;

		this.pending = this.model.next();
		boolean same = StringUtils.isSame(this.current, this.pending);
		// With a mode set, changed is true when the shown entry differs from the one queued next.
		if (mode != null)
			same = !same;
		this.changed = same;
		this.label.applyModel(this.current);
		// Progress 0 starts the label at zero alpha so the new entry can fade in.
		setProgress(0.0D, false);
	}

	public void clear() {
		String mode = RotatorSettings.mode();
		if (mode != null) {
			// Clears only once the model is empty, resetting the label to blank text at full
			// alpha.
			if (this.model.size() != 0)
				return;
			this.current = null;
			this.pending = null;
			this.changed = true;
			this.label.resetState();
		}
		setProgress(1.0D, false);
	}

	public void resetPosition() {
		String mode = RotatorSettings.mode();
		if (mode != null)
			if (!(this.active))
				return;
		setProgress(1.0D, true);
	}

	public void setProgress(double progress, boolean finished) {
		String mode = RotatorSettings.mode();
		if (mode != null) {
			// An unchanged item only fades when finished at full progress, or while no item was pending
			if ((!this.changed) && ((!finished) || (progress != 1.0D))
					&& ((!this.hasPending) || (finished)))
				return;
			this.label.setAlpha((float) progress);
		}
		repaint();
	}

	public void onEnter(boolean entered) {
		updateCursor(this.current != null);
	}

	public void onExit(boolean exited) {
		updateCursor(false);
	}

	private void updateCursor(boolean clickable) {
		String mode = RotatorSettings.mode();
		if (mode != null) {
			if (!(clickable)) {
				this.label.setCursor(this.savedCursor);
				repaint();
				return;
			}
			// The current cursor is saved before switching to the hand cursor so leaving the label
			// can restore it.
			this.savedCursor = this.label.getCursor();
			this.label.setCursor(Cursor.getPredefinedCursor(12));
		}
		if (mode == null) {
			this.label.setCursor(this.savedCursor);
		}
		repaint();
	}

	@Override
	public int compareTo(RotatorPanel other) {
		String mode = RotatorSettings.mode();
		int i = this.serial;
		int j = other.serial;
		if (mode != null) {
			// Equal serials compare as 0 only when a mode is set.
			if (i == j) {
				return 0;
			}
		}
		return i > j ? 1 : -1;
	}
}
