package scanner.sidecar.vehicle;

/**
 * The search field of the scanner template list: the list shows only the templates whose names
 * contain the text.
 */
class ProbeField extends SearchPlaceholder {
	final TemplateSearchPanel owner;

	ProbeField(TemplateSearchPanel owner) {
		this.owner = owner;
	}

	@Override
	protected void onSearch(String text) {
		TemplateSearchPanel.applyFilter(owner, text);
	}
}
