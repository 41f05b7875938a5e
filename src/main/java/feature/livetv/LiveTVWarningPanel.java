/*
 * Shows a schedule's title, an optional countdown to the next free time, and a reserve or active
 * button, on a grid inside a centered, transparent panel. The countdown appears only when the next
 * free time is more than a minute away. In that case a ResumeTimer runs a SeriesEntry task every
 * minute, and the static accessors expose the label, schedule, timer and formatter to such
 * helpers. Fonts follow the MOSAIC font type through a listener added in the constructor, and
 * destroy cancels the timer and removes that listener.
 */
package feature.livetv;

import feature.font.FontType;

import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import jclient.ClientContext;
import jclient.ComponentFinder;
import jclient.FontChangeListener;

import jfix.ItemList;

import veldaren.layout.GridConstraints;
import veldaren.layout.LayoutFlags;
import veldaren.wintab.WintabColorSchemaStyle;

import jutils.ColorPalette;
import jutils.StringUtils;
import jutils.SymbolUtils;
import jutils.async.ScheduledTimer;

import trader.common.ComponentUtils;
import trader.common.tag.Tags;

import twslaunch.trader.common.Disposable;

public class LiveTVWarningPanel extends JPanel implements Disposable {

	private final ItemList schedule;

	private final Runnable onDestroyCallback;

	private final JLabel timeLabel;

	private final FontType fontType = FontType.MOSAIC;

	private final FontChangeListener listener;

	private JButton reserveButton;

	private JLabel countdownLabel;

	private ScheduledTimer refreshTimer;

	public LiveTVWarningPanel(final ItemList schedule, final Runnable onDestroyCallback) {
		this.schedule = schedule;
		this.onDestroyCallback = onDestroyCallback;
		this.setLayout(new FlowLayout(FlowLayout.CENTER));

		this.setOpaque(false);
		this.setBorder(BorderFactory.createEmptyBorder(20, 5, 0, 5));

		final JPanel p = new JPanel();
		p.setOpaque(false);
		LayoutFlags layout = new LayoutFlags(3, 0, 2, 2);
		p.setLayout(layout);
		layout.getSpec().setColumnSpec(0, 3, 0);
		layout.getSpec().setColumnSpec(1, 3, 0);
		layout.getSpec().setRowSpec(0, 3, 0, 0);
		layout.getSpec().setRowSpec(1, 0, 0, 0);

		timeLabel = new JLabel(schedule.getTitle());
		p.add(timeLabel, new GridConstraints(0, 1, 0, 1, 4, 0));
		// With no next free time, a filler takes the place of the countdown.
		if (!StringUtils.isSet(this.schedule.getNextFreeTime())) {
			p.add(ComponentUtils.createFiller(), new GridConstraints(0, 1, 0, 1, 4, 0));
		} else {
			// Remaining time is measured from now. For example, a next free time 90000 ms ahead
			// shows a countdown and starts the timer, while 30000 ms ahead only logs an error and
			// shows no countdown.
			long remaining = schedule.getNextFreeTime() - System.currentTimeMillis();
			if (remaining > 60 * 1000L) {
				countdownLabel = new JLabel(formatRemaining(remaining));
				p.add(countdownLabel, new GridConstraints(1, 1, 0, 1, 4, 0));

				startRefreshTimer();
			} else {
				StringUtils.logError("LiveTVWarningWatermark: next free time is too near to current time, next time is "
						+ schedule.getNextFreeTime());
			}
		}

		// A filler keeps the button cell's space when no button applies.
		if (isButtonEnabled()) {
			p.add(createButton(), new GridConstraints(0, 2, 1, 1, 4, 3));
		} else {
			p.add(ComponentUtils.createFiller(), new GridConstraints(0, 2, 1, 1, 4, 3));
		}
		this.add(p);
		// The listener is kept in a field so that destroy removes the same instance, and
		// updateFonts then applies the current fonts once.
		ClientContext.getInstance().getFontManager().addFontListener(fontType, listener = new PercentLookup(this));
		updateFonts();

		ComponentFinder.applyForeground(this, WintabColorSchemaStyle.IBIS_BLACK.foreground());
	}

	private void updateFonts() {
		timeLabel.setFont(fontType.font());
		if (reserveButton != null) {
			reserveButton.setFont(fontType.font());
		}
		if (countdownLabel == null) {
			return;
		}
		// The countdown uses smallerFont(3) of the same font type, so it is drawn smaller than the
		// title and button.
		countdownLabel.setFont(fontType.smallerFont(3));
	}

	/**
	 * The button shows when the schedule is active, or when a next slot exists and is not yet
	 * reserved.
	 */
	private boolean isButtonEnabled() {
		return this.schedule.isActive() || ((this.schedule.getNextSlot() != null) && !this.schedule.isReserved());
	}

	private JButton createButton() {
		// An active schedule gets the active text and the RendererTooltipGenerator handler; any
		// other schedule gets the inactive text and the other handler.
		if (this.schedule.isActive()) {
			reserveButton = new JButton(Tags.LIVE_TV_ACTIVE_BUTTON.text() + "  >");
			reserveButton.addActionListener(new RendererTooltipGenerator(this));
			reserveButton.setBackground(ColorPalette.BUTTON_BACKGROUND);
			return reserveButton;
		} else {
			reserveButton = new JButton(Tags.LIVE_TV_INACTIVE_BUTTON.text() + "  >");
			reserveButton.addActionListener(new corpEventsKey(this));
			reserveButton.setBackground(ColorPalette.BUTTON_BACKGROUND);
			return reserveButton;
		}

	}

	/**
	 * 如果已经过去，返回null
	 *
	 */
	private String formatRemaining(long remainingMillis) {
		// A remaining time of zero also counts as passed and yields null.
		if (remainingMillis > 0) {
			return Tags.LIVE_TV_COUNTDOWN.format(new String[] { SymbolUtils.formatDuration(remainingMillis) });
		}

		return null;
	}

	/**
	 * 使用一个定时器来更新倒计时的剩余时间
	 *
	 */
	private void startRefreshTimer() {
		refreshTimer = new ResumeTimer(this, "BBTVResumeTimer");
		SeriesEntry refreshTask = new SeriesEntry(this);
		// The first run comes one minute after start and then repeats every minute, matching the
		// constructor's more-than-a-minute check.
		refreshTimer.schedule(refreshTask, 60 * 1000L, 60 * 1000L);
	}

	@Override
	public void destroy() {

		// A timer exists only when a countdown was shown, and the isCancelled check avoids
		// cancelling it a second time.
		if (refreshTimer != null) {
			if (!refreshTimer.isCancelled()) {
				refreshTimer.cancel();
			}
		}
		ClientContext.getInstance().getFontManager().removeFontListener(fontType, listener);
	}

	static void applyFonts(LiveTVWarningPanel panel) {
		panel.updateFonts();
	}

	static JButton getReserveButton(LiveTVWarningPanel panel) {
		return panel.reserveButton;
	}

	static ItemList getSchedule(LiveTVWarningPanel panel) {
		return panel.schedule;
	}

	static JLabel getCountdownLabel(LiveTVWarningPanel panel) {
		return panel.countdownLabel;
	}

	static String formatRemainingOf(LiveTVWarningPanel panel, long remainingMillis) {
		return panel.formatRemaining(remainingMillis);
	}

	static ScheduledTimer getRefreshTimer(LiveTVWarningPanel panel) {
		return panel.refreshTimer;
	}

	static Runnable getOnDestroyCallback(LiveTVWarningPanel panel) {
		return panel.onDestroyCallback;
	}
}
