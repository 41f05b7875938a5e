package scanner.sidecar.vehicle;

/**
 * The search field of a searchable list: the list shows only the entries containing the text.
 */
class SearchPlaceholderPanel extends SearchPlaceholder {
	final SearchableListPanel<?> owner;

	SearchPlaceholderPanel(SearchableListPanel<?> owner) {
		this.owner = owner;
	}

	@Override
	protected void onSearch(String text) {
		SearchableListPanel.applyFilter(owner, text);
	}
}
