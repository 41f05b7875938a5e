package scanner.sidecar.vehicle;

import feature.common.db.AbstractTemplate;
import feature.font.FontType;
import feature.font.FontRegistry;

import java.awt.Color;
import java.util.List;

import veldaren.sidecar.SidecarContentPanel;
import veldaren.sidecar.SidecarDialog;
import jutils.StringUtils;

import trader.common.tag.Tags;

/**
 * Sidecar panel listing templates, filtered by a search text
 */
@SuppressWarnings("serial")
public abstract class SearchableListPanel<T extends AbstractTemplate> extends SidecarContentPanel {

	private final SidecarDialog theme;
	private String filter;
	private final SearchPlaceholder placeholder;
	private final SidecarContentPanel itemsPanel;

	public SearchPlaceholder getPlaceholder() {
		return placeholder;
	}

	/**
	 * Handles the given list item
	 */
	public abstract void bind(T item);

	/**
	 * @return the items in the list
	 */
	public abstract List<T> items();

	public SearchableListPanel(SidecarDialog theme) {
		super(Tags.DEFAULT.key());
		this.theme = theme;
		setLayout(new scanner.sidecar.StackLayout());
		setFont(getFontType().font());
		setBackground(Color.BLACK);
		placeholder = new SearchPlaceholderPanel(this);
		placeholder.setFontType(getFontType());

		// setup the scanner items panel
		itemsPanel = new SidecarContentPanel(Tags.DEFAULT.key());
		itemsPanel.setLayout(new scanner.sidecar.StackLayout());
		itemsPanel.setBackground(Color.BLACK);
		// The list is built here in the constructor, so a subclass's items() runs before the
		// subclass constructor body has run.
		rebuildList();
		// The scroll height of 230 is scaled for the theme's font type.
		add(SidecarComponents.wrapScrollPane(itemsPanel, FontRegistry.scaledSize(230, getFontType())));
	}

	/**
	 * @return the theme's font type
	 */
	@Override
	public FontType getFontType() {
		return theme.getFontType();
	}

	/**
	 * Set the filter and update view
	 * 
	 * @param text
	 */
	private void setFilter(String text) {
		filter = text;
		rebuildList();
	}

	/** Filters the list by the text typed into its search field. */
	static void applyFilter(SearchableListPanel<?> panel, String text) {
		panel.setFilter(text);
	}

	/**
	 * Rebuild the filtered list
	 */
	private void rebuildList() {
		// create highlight for substring
		HighlightSpec highlight = new HighlightSpec(filter).withColor(Color.GRAY).withOffset(3);
		// clear the panel
		itemsPanel.removeAll();
		// the placeholder is visible only when there are items
		List<T> list = items();
		// Visibility follows the whole list, not the filtered rows, so the placeholder stays while
		// a filter matches nothing.
		placeholder.setVisible(list.isEmpty() == false);
		// prepare all of the rows we are going to place
		boolean atStart = true;
		// Matching is a case-insensitive substring test. A null or empty filter keeps every item.
		for (T template : list) {
			// skip items that do not contain the filter
			if (StringUtils.isNotEmpty(filter) && template.getName().toLowerCase()
					.indexOf(filter.toLowerCase()) == -1) {
				continue;
			}
			// Separators go only between kept rows, so n rows get n - 1 separators.
			if (atStart == false) {
				itemsPanel.addSeparator(0);
			}
			// Every row shares the same highlight built from the current filter.
			itemsPanel.addItem(template.getName(), new PercentLookup(this, template),
					getFontType().font()).setHighlight(highlight);
			atStart = false;
		}
		// The rows were replaced, so layout must be recomputed before repainting.
		itemsPanel.revalidate();
		itemsPanel.repaint();
	}
}
