package com.ib.chart.common;

import com.ib.jolt.gui.JoltGuiTools;
import com.ib.jolt.util.Destroyable;
import com.ib.jolt.util.DontObfuscate;

import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.SortedMap;
import java.util.Timer;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Function;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import calvarel.Directory;

/**
 * LoadingPanel hosts a target component and shows a loading indicator over it, plus warning icons in the lower right corner. It is
 * able to host many warning labels all at once. The labels can be used to indicate different things - data loading error, stale data
 * etc. and the panel itself will restrain from any decisions regarding any necessity or priority of a warning. Such decisions should
 * be made by the host of the LoadingPanel itself.
 */
@DontObfuscate
public class LoadingPanel extends JLayeredPane implements Destroyable {
	private static final int WARNING_RIGHT_MARGIN = -30;
	private static final int WARNING_BOTTOM_MARGIN = -40;
	private static final int LOADING_DELAY_MS = 1000;

	private static final Icon WARNING_ICON = Directory.getInstance().getIaAdapter().getGuiTools().getIcon("warning_16x16",16);

	/**
	 * Labels are laid out in ascending key order, so -2 sits left of the -1 used by the
	 * two-argument overload.
	 */
	private static final Integer PRIORITY_DEFAULT = -2;
	private static final Function<? super Integer, ? extends Collection<JLabel>> newLabelList = p -> new ArrayList<>();
	final JComponent content;
	final LoadingWidget loadingWidget = new LoadingWidget();
	final JPanel warningPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
	/**
	 * The single label driven by setWarningVisible, kept at PRIORITY_DEFAULT alongside labels
	 * added directly.
	 */
	private JLabel currentWarningLabel = null;
	private final SortedMap<Integer, Collection<JLabel>> labelsByPriority = new TreeMap<>();
	private final Map<JLabel, Integer> priorityByLabel = new HashMap<>();
	/**
	 * A daemon timer, so it never keeps the JVM alive. destroy() cancels it, after which schedule
	 * throws IllegalStateException.
	 */
	private final Timer loadingTimer = new Timer(true);
	/**
	 * Atomic because setLoading may run off the EDT, while the show and hide tasks read it on
	 * other threads.
	 */
	final AtomicBoolean loading = new AtomicBoolean(false);

	// Custom insets; changing them triggers a relayout
	Insets insets = new Insets(0, 0, 0, 0);

	public LoadingPanel(JComponent content) {
		this.content = content;
		JoltGuiTools.setTransparent(warningPanel);
		add(this.content, JLayeredPane.DEFAULT_LAYER);
		add(loadingWidget, JLayeredPane.PALETTE_LAYER);
		add(warningPanel, JLayeredPane.PALETTE_LAYER);

		loadingWidget.setVisible(false);
		warningPanel.setVisible(false);

		setLayout(new LoadingPanelLayout(this));
	}

	public void setInsets(Insets insets) {
		// No need to trigger (re)layout if there is no difference
		if (Objects.equals(insets, this.insets)) {
			return;
		}

		this.insets = insets;
		revalidate();
		repaint();
	}

	/**
	 * Updates loading state. If the new state is loading, showing the loading widget will be scheduled, otherwise hiding it is queued
	 * on the EDT.
	 * 
	 * @param loading
	 *            target load state
	 */
	public void setLoading(boolean loading) {
		// Can be invoked from outside EDT
		if (loading != this.loading.get()) {
            this.loading.set(loading);
			if (loading) {
				try {
					// Showing waits 1000 ms; if loading ends first, ShowWidgetTask sees the
					// cleared flag and the widget never appears.
					loadingTimer.schedule(new LoadingDelayTask(this), LOADING_DELAY_MS);
				} catch (IllegalStateException e) {
					// timer already cancelled by destroy()
				}
			} else {
				// HideWidgetTask rechecks the flag, so a setLoading(true) arriving before it runs
				// keeps the widget up.
				SwingUtilities.invokeLater(new HideWidgetTask(this));
			}
		}
	}

	public boolean isLoading() {
		return loading.get();
	}

	/**
	 * Shows a warning label if necessary with specified text. If the display is not needed/wanted for any reason - call with null or
	 * empty text to hide it out of sight.
	 * 
	 * @param text
	 *            text for the tooltip.
	 */
	public void setWarningVisible(String text) {
		// Null or empty text hides only the default label; labels from addWarningIconWithTooltip
		// stay.
		if ((text == null) || text.isEmpty()) {
			if (currentWarningLabel != null) {
				warningPanel.remove(currentWarningLabel);
				// Clearing the tooltip ensures any later non-empty text differs from it, so the
				// label gets re-added and shown.
				currentWarningLabel.setToolTipText(""); //$NON-NLS-1$
				currentWarningLabel.setVisible(false);
				warningPanel.revalidate();
				warningPanel.repaint();
				// getOrDefault avoids a NullPointerException when no label with the default
				// priority is stored.
				labelsByPriority.getOrDefault(PRIORITY_DEFAULT, Collections.emptyList()).remove(currentWarningLabel);
				priorityByLabel.remove(currentWarningLabel);
			}
		} else {
			if (currentWarningLabel == null) {
				currentWarningLabel = addWarningIconWithTooltip(text, WARNING_ICON, PRIORITY_DEFAULT);
			} else if (!Objects.equals(text, currentWarningLabel.getToolTipText())) {
				currentWarningLabel.setToolTipText(text);
				if (!currentWarningLabel.isVisible()) {
					labelsByPriority.computeIfAbsent(PRIORITY_DEFAULT, newLabelList).add(currentWarningLabel);
					priorityByLabel.put(currentWarningLabel, PRIORITY_DEFAULT);
					warningPanel.add(currentWarningLabel);
					currentWarningLabel.setVisible(true);
				}
				warningPanel.revalidate();
				warningPanel.repaint();
			}
		}
	}

	/**
	 * Adds a warning icon to display in the right corner of the panel
	 * 
	 * @param text
	 *            text for the tooltip.
	 * @param icon
	 *            icon to show
	 * @return a label hosting the icon and tooltip. Can be modified further if necessary.
	 */

	public JLabel addWarningIconWithTooltip(String text, Icon icon) {
		return addWarningIconWithTooltip(text, icon, -1);
	}

	/**
	 * Adds a warning icon to display in the right corner of the panel.
	 * 
	 * @param text
	 *            text for the tooltip
	 * @param icon
	 *            icon to show
	 * @param priority
	 *            for specifying the order of the warnings. Higher priority values will appear further to the right of the panel.
	 *            The two-argument overload uses -1.
	 * @return a label hosting the icon and tooltip, or null if the text is null or empty. Can be modified further if necessary.
	 */
	public JLabel addWarningIconWithTooltip(String text, Icon icon, int priority) {
		// Null or empty text changes nothing and returns null.
		final boolean shouldShow = (text != null) && !text.isEmpty();
		JLabel warningLabel = null;

		if (shouldShow) {
			warningLabel = new JLabel(icon);
			warningLabel.setToolTipText(text);
			warningLabel.setVisible(shouldShow);
			// The panel is rebuilt in ascending priority order; labels of equal priority keep
			// their insertion order.
			warningPanel.removeAll();
			final Integer priorityObj = priority;
			labelsByPriority.computeIfAbsent(priorityObj, newLabelList).add(warningLabel);
			priorityByLabel.put(warningLabel, priorityObj);
			for (Map.Entry<Integer, Collection<JLabel>> entry : labelsByPriority.entrySet()) {
				for (JLabel label : entry.getValue()) {
					warningPanel.add(label);
				}
			}

			// The size must be set before the position is computed, since x subtracts the panel
			// width.
			warningPanel.setSize(warningPanel.getPreferredSize());

			warningPanel.setVisible(true);

			// layouts and positions the panel at the bottom right corner
			if (warningPanel.isVisible()) {
				Rectangle bounds = content.getBounds();
				// With content bounds (0,0,400,300) and panel width 20: x = 400-30-20 = 350, y =
				// 300-40 = 260.
				int warningPanelCoordinatesX = bounds.x + bounds.width + WARNING_RIGHT_MARGIN - warningPanel.getSize().width;
				int warningPanelCoordinatesY = bounds.y + bounds.height + WARNING_BOTTOM_MARGIN;
				warningPanel.setLocation(warningPanelCoordinatesX, warningPanelCoordinatesY);
			}

			warningPanel.revalidate();
			warningPanel.repaint();
		}

		return warningLabel;
	}

	/**
	 * Always returns false; null and labels not registered here are ignored.
	 */
	public boolean hideWarnig(JLabel labelToHide) {
		if ((labelToHide != null) && priorityByLabel.containsKey(labelToHide)) {
			warningPanel.remove(labelToHide);
			warningPanel.revalidate();
			warningPanel.repaint();

			final Integer priority = priorityByLabel.get(labelToHide);
			labelsByPriority.get(priority).remove(labelToHide);
			priorityByLabel.remove(labelToHide);
		}

		return false;
	}

	@Override
	public void destroy() {
		// After cancel, setLoading(true) schedules nothing, and pending delayed shows are dropped.
		labelsByPriority.clear();
		priorityByLabel.clear();
		loadingTimer.cancel();
		loadingTimer.purge();
	}
}
