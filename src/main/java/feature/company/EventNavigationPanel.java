/*
 * Steps a company events panel's current time to the previous or next event through two buttons,
 * and keeps each button enabled only while its finder finds an event. A move sets the owner's
 * current time to the event, refreshes the owner, re-checks both buttons and selects the event in
 * the active feed. Every finder searches from the owner's current time, so updateEnabledState has
 * to run after each change of that time.
 */
package feature.company;

import javax.swing.BoxLayout;

import feature.company.events.data.CompanyEvent;

import veldaren.RoundedToolButton;

import jutils.StringUtils;

import trader.action.WindowAction;
import trader.common.ComponentUtils;
import trader.common.tag.Tags;

class EventNavigationPanel
		extends veldaren.OrderListener {

	private final WindowAction nextAction = new JournalNoteList(this, Tags.NEXT_EVENT.getText());
	private final WindowAction prevAction = new PrevEventAction(this, Tags.PREV_EVENT.getText());

	final CompanyEventsPanel owner;

	private final EventFinder prevFinder = new ReverseEventFinder(this);
	private final EventFinder nextFinder = new ForwardEventFinder(this);

	private final EventFinder latestFinder = new EqualEventFinder(this);

	EventNavigationPanel(CompanyEventsPanel owner) {
		this.owner = owner;
		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		RoundedToolButton prevBtn = new RoundedToolButton(prevAction);
		owner.getMessages().register(prevBtn);
		add(prevBtn);
		add(ComponentUtils.createSpacer());
		RoundedToolButton nextBtn = new RoundedToolButton(nextAction);
		owner.getMessages().register(nextBtn);
		add(nextBtn);
		updateEnabledState();
	}

	/**
	 * Does nothing when the next finder returns null.
	 */
	private void onNext() {
		CompanyEvent e = null;
		StringUtils[] flg = StateUtil.getFlags();
		e = findEvent(nextFinder);
		if (flg == null) {
			if (e == null) {
				return;
			}
			owner.getCurrentTime().setTimeInMillis(e.getCalendar().getTimeInMillis());
			owner.refresh();
			updateEnabledState();
		}
		CompanyEventsPanel.getActiveFeedOf(owner).select(e.getCalendar());
	}

	private void onPrev() {
		CompanyEvent e = null;
		StringUtils[] flg = StateUtil.getFlags();
		e = findEvent(prevFinder);
		if (flg == null) {
			if (e == null) {
				return;
			}
			owner.getCurrentTime().setTimeInMillis(e.getCalendar().getTimeInMillis());
			owner.refresh();
			updateEnabledState();
		}
		CompanyEventsPanel.getActiveFeedOf(owner).select(e.getCalendar());
	}

	private void updateEnabledState() {
		prevAction.setEnabled((findEvent(prevFinder) != null));
		nextAction.setEnabled((findEvent(nextFinder) != null));
	}

	private CompanyEvent findEvent(EventFinder finder) {
		return finder.find(owner.getCurrentTime());
	}

	/**
	 * Moves the current time to the first selected row unless that row's date is null, then hands
	 * a dividendsSplitsKey to StringUtils.invokeLater whether or not anything moved.
	 */
	void onDataRefreshed() {
		StringUtils[] flg;
		CompanyEventsPanel.setRefreshed(owner, true);
		flg = StateUtil.getFlags();
		CompanyEvent[] arr = null;
		arr = CompanyEventsPanel.getSelectedRows(owner);
		if (flg == null) {
			if (arr != null) {
				int x = arr.length;
				if (x > 0) {
					x = (StringUtils.isNull(arr[0].getDate())
							? 1
							: 0);
					if (x == 0) {
						owner.getCurrentTime().setTimeInMillis(arr[0].getCalendar().getTimeInMillis());
						owner.refresh();
						updateEnabledState();
					}
				}
			}
			StringUtils.invokeLater(new dividendsSplitsKey(this));
		}
	}

	/**
	 * Moves to the event latestFinder finds, if there is one; otherwise it moves to the nearer of
	 * the previous and next events, and a tie goes to next. At time 1000, with the previous event
	 * at 700 and the next at 1200, pd is 300 and nd is 200, so onNext runs. A missing side counts
	 * as Long.MAX_VALUE; if neither side exists, onNext runs and finds nothing.
	 */
	void syncToLatest() {
		CompanyEvent e = null;
		StringUtils[] flg = StateUtil.getFlags();
		e = findEvent(latestFinder);
		if (flg == null) {
			if (e != null) {
				owner.getCurrentTime().setTimeInMillis(e.getCalendar().getTimeInMillis());
				owner.refresh();
				updateEnabledState();
				CompanyEventsPanel.getActiveFeedOf(owner).select(e.getCalendar());
				return;
			}
			e = findEvent(prevFinder);
		}
		// no event at the current time: move to whichever neighbour is closer
		CompanyEvent prev = e;
		CompanyEvent next = findEvent(nextFinder);
		long thisTime = owner.getCurrentTime().getTimeInMillis();
		long pd = Long.MAX_VALUE;
		if (prev != null) {
			pd = thisTime - prev.getDate().getTimeInMillis();
		}
		long nd = Long.MAX_VALUE;
		if (flg != null || next != null) {
			nd = next.getDate().getTimeInMillis() - thisTime;
		}
		if (flg == null) {
			if (pd >= nd) {
				onNext();
			} else {
				onPrev();
			}
			return;
		}

		onNext();
	}

	/** The selection changed: the current time moves to the first selected event. */
	void selectionChanged() {
		onDataRefreshed();
	}

	static void refreshState(EventNavigationPanel panel) {
		refreshStateOf(panel);
	}

	static void refreshStateOf(EventNavigationPanel panel) {
		panel.updateEnabledState();
	}

	static void nextOf(EventNavigationPanel panel) {
		panel.onNext();
	}

	static void prevOf(EventNavigationPanel panel) {
		panel.onPrev();
	}
}
