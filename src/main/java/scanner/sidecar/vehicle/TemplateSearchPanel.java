package scanner.sidecar.vehicle;

import java.awt.Color;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import jutils.StringUtils;

import trader.common.tag.Tags;

/**
 * Search panel for scanner templates
 */
@SuppressWarnings("serial")
public class TemplateSearchPanel extends ScannerBasePanel {

	// ui
	private SearchPlaceholder placeholder;
	// filter
	private String filter;
	private ScannerBasePanel listPanel;

	/**
	 * Constructor
	 */
	public TemplateSearchPanel(ScannerContext2 scannerPanel) {
		super(Tags.DEFAULT.key(), scannerPanel);
		buildUi();
	}

	/**
	 * Builds the search field and the template list
	 */
	private void buildUi() {
		// Starts from an empty panel and no filter, so every template is listed at first.
		removeAll();
		filter = null;

		// setup the search field
		JPanel searchPanel = new JPanel();
		// The label and field share the context width less 60 px.
		searchPanel.setLayout(new LabelFieldLayout(getContext().getWidth() - 60));
		searchPanel.setOpaque(false);

		// setup the search label
		JLabel addLabel = createLabel(Tags.SEARCH.text(),
				new AwayConnectionListener(this));
		addLabel.setBorder(new EmptyBorder(0, 0, 0, 0));
		searchPanel.add(addLabel);

		// setup the text view
		searchPanel.add(placeholder = new ProbeField(this));
		placeholder.setFontType(getContext().getFontType());
		add(searchPanel);

		// setup the top line
		addLine();

		// setup the scanner items panel
		listPanel = new ScannerBasePanel(Tags.DEFAULT.key(), getContext());
		rebuildList();

		// The template list scrolls within a fixed height of 180.
		addContent(SidecarComponents.wrapScrollPane(listPanel, 180));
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
	static void applyFilter(TemplateSearchPanel panel, String text) {
		panel.setFilter(text);
	}

	/**
	 * Rebuild the scan list
	 */
	private void rebuildList() {
		listPanel.removeAll();
		// create highlight for substring
		HighlightSpec highlight = new HighlightSpec(filter).withColor(Color.GRAY).withOffset(3);
		// the placeholder is visible only when there are templates
		SidecarScannerTemplateList list = getScanner().getModel().getTemplates();
		// Visibility follows the full template list, so the placeholder stays shown even when the
		// filter hides every row.
		placeholder.setVisible(list.isEmpty() == false);
		// prepare all of the rows we are going to place
		boolean atStart = true;
		// Width of an unused toggle button plus 5 px. Separators are indented by it, so they start
		// past the refresh-button column. A 20 px button gives 25.
		int hoverLabelWidth = newProbeLabel().getPreferredSize().width + 5;
		// Templates are filtered by a case-insensitive substring match. A null or empty filter
		// keeps them all.
		for (SidecarScannerTemplate template : list) {
			// skip templates that do not contain the filter
			if (StringUtils.isNotEmpty(filter) && template.getName().toLowerCase()
					.indexOf(filter.toLowerCase()) == -1) {
				continue;
			}
			// Separators go only between kept rows, never before the first.
			if (atStart == false) {
				listPanel.addSeparator(hoverLabelWidth);
			}
			// The name label runs the universe action and the refresh button runs the refresh
			// action.
			addRow(listPanel, template.getName(),
					new TemplateUniverseAction(this, template),
					new TemplateRefreshAction(this, template), highlight);
			atStart = false;
		}
		listPanel.revalidate();
		listPanel.repaint();
	}

	private ToggleButton newProbeLabel() {
		ToggleButton label = new ToggleButton();
		label.setOpaque(false);
		label.setFontType(getContext().getFontType());
		return label;
	}

	/**
	 * Add a row to the parent panel
	 * 
	 * @param parent
	 * @param text
	 * @param colLabelListener
	 * @param refreshListener
	 * @param highlight
	 */
	private void addRow(ScannerBasePanel parent, String text,
			ActionListener colLabelListener, ActionListener refreshListener,
			HighlightSpec highlight) {
		// build the row
		veldaren.layout.RowLayout layout = new veldaren.layout.RowLayout();
		layout.setStretch(false);
		JPanel rowPanel = new JPanel(layout);
		// add refresh label
		ToggleButton refreshLabel = newProbeLabel();
		// The refresh button starts hidden. It is handed to RefreshButtonHover, which is registered
		// on the row, the button and the label, so mouse events over any of them reach it.
		refreshLabel.setVisible(false);
		refreshLabel.addActionListener(refreshListener);
		rowPanel.add(refreshLabel);

		// add scan select label
		HighlightLabel colLabel = createLabel(text,
				colLabelListener);
		// Rows share one highlight instance, and setHighlight attaches each label to it.
		colLabel.setHighlight(highlight);
		rowPanel.add(colLabel);

		// setup background
		rowPanel.setOpaque(false);
		parent.add(rowPanel);

		RefreshButtonHover listener = new RefreshButtonHover(this, refreshLabel);
		rowPanel.addMouseListener(listener);
		refreshLabel.addMouseListener(listener);
		colLabel.addMouseListener(listener);
	}

	/**
	 * @param template
	 * @param type
	 */
	public void showDetail(SidecarScannerTemplate template,
			ZippyType type) {
		// Each call builds a new view and opens it in the context's sidecar.
		SidecarScannerView sidecar = new SidecarScannerView(getContext(),
				template, type);
		getContext().getSidecar().open(sidecar);
	}
}
