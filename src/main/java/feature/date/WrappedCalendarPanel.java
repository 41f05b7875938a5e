package feature.date;

import trader.common.tag.Tag;

/**
 * Calendar panel that forwards selection changes and state queries to its owning panel.
 */
class WrappedCalendarPanel extends CalendarPanel {

	final DateTimePanel owner;

	/**
	 * super() builds the whole panel before owner is assigned. Any override called during that
	 * build sees a null owner.
	 */
	WrappedCalendarPanel(DateTimePanel owner) {
		super();
		this.owner = owner;
	}

	@Override
	protected void onSelectionChanged() {
		DateTimePanel.syncDate(owner);
	}

	@Override
	public boolean isPending() {
		return owner.isPending();
	}

	@Override
	public Tag getValueTag() {
		return owner.getValueTag();
	}
}
