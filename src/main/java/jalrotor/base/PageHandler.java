package jalrotor.base;

import feature.ui.ContentListener;

/** The change source of an account page: it passes changes on only while the page has a table. */
class PageHandler extends ContentListener {
	final AccountPageBase<?> owner;

	PageHandler(AccountPageBase<?> owner) {
		this.owner = owner;
	}

	@Override
	public boolean isActive() {
		return owner.getTarget() != null;
	}
}
