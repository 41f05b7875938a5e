package feature.clearing;

/**
 * A row that separates groups of clearing items; it has no text and cannot be chosen.
 */
class SeparatorItem extends ClearingItem {

	SeparatorItem() {
		super("", false, true);
		setSelectable(false);
	}

	@Override
	public String getText() {
		return "";
	}
}
