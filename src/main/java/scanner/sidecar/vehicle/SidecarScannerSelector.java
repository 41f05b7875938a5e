/*
 * Lists scanner templates filtered by product type, by instrument group and by a typed name, and
 * opens the one the user picks. onOpen builds the filter switches, the search field and a
 * scrollable list, and refreshTemplateList refills that list from the current switch selection and
 * filterText. The exchange switch and instrumentIndex are shared state: createInstrumentSwitch
 * replaces the index, and findMatchingTemplates and resolveTemplate read both to turn the selected
 * groups into location codes. A shared template is copied into the editor; any other template is
 * narrowed to the selected groups and shown as a description.
 */
package scanner.sidecar.vehicle;

import java.awt.Color;

import javax.swing.JPanel;
import javax.swing.SpringLayout;

import veldaren.SpringGrid;
import veldaren.switchcomponent.DefaultSwitchModel;
import veldaren.switchcomponent.InstrumentGroupSwitch;
import veldaren.switchcomponent.SwitchItem;
import veldaren.switchcomponent.SwitchPanel;
import veldaren.switchcomponent.SwitchStyle;
import veldaren.switchcomponent.TypeSwitchModel;

import jutils.ArString;
import jutils.StringUtils;

import scanner.Instrument;
import scanner.ScannerListItem;
import scanner.ScannerProductType;
import scanner.sidecar.FeatureFlags;

import trader.common.tag.Tags;

// Sidecar view that lists the scanner templates.
public class SidecarScannerSelector extends ScannerBasePanel {
	private SwitchPanel productTypeSwitch;
	private SwitchPanel exchangeSwitch;
	
	/**
	 * Replaced by each createInstrumentSwitch call; maps the exchange switch's selected groups to
	 * location codes.
	 */
	private InstrumentGroupIndex instrumentIndex;
	
	private ScannerBasePanel templateList;
	/**
	 * Case-insensitive name filter; null or empty shows every template that matches the selected
	 * groups.
	 */
	private String filterText;
	private SearchField searchField;
	
	public SidecarScannerSelector(ScannerContext2 context) {
		super(Tags.SCANNERS.text(), context);
		// The whole view is built from the constructor, and again on each later open.
		onOpen();
	}
	
	@Override
	public void onOpen() {
		removeAll();
		// Each open clears the name filter.
		filterText = null;
		JPanel panel = new JPanel();
		panel.setLayout(new LabelFieldLayout(getSidecar().getWidth() - 60));
		panel.setOpaque(false);
		panel.add(createFilterPanel());
		// The search field must exist before refreshTemplateList runs, since that method sets its
		// visibility.
		searchField = new TemplateSearchField(this);
		panel.add(searchField);
		searchField.setFontType(getSidecar().getFontType());
		add(panel);
		
		// templateList is assigned before the refresh that fills it.
		templateList = new ScannerBasePanel(Tags.SCANNERS.text(), getSidecar());
		refreshTemplateList();
		add(SidecarComponents.wrapScrollPane(
				templateList, 230));
	}
	
	/** Returns the filter panel of the top components of this sidecar. */
	private JPanel createFilterPanel() {
		// Create the switches used to change exchange and product type
		productTypeSwitch = createProductTypeSwitch();
		// Made after the product type switch because its default product type is read from that
		// switch's selection.
		exchangeSwitch = createExchangeSwitch();
		
		JPanel filterPanel = new JPanel(new SpringLayout());
		filterPanel.setOpaque(false);
		filterPanel.add(productTypeSwitch);
		// When the exchange model reports all items selected, the switch is left out of the panel
		// and its selection is replaced by a single fixed group code.
		boolean addExchange = !exchangeSwitch.getModel()
				.isAllSelected();
		if (addExchange) {
			filterPanel.add(exchangeSwitch);
		} else {
			exchangeSwitch.getModel().select(ArString.of("NATCOMB"));
		}
		// The row count follows the number of switches added: 2 with the exchange switch, 1
		// without.
		SpringGrid.compactGrid(filterPanel,
				addExchange ? 2 : 1, 1,
				4, 0,
				5,
				5);
		
		return filterPanel;
	}
	
	private void refreshTemplateList() {
		// Matches of filterText in the link names are drawn with this gray highlight.
		HighlightSpec highlight = new HighlightSpec(filterText)
				.color(Color.GRAY)
				.style(3);
		
		templateList.removeAll();
		// first keeps a separator from being placed above the first link; each later link gets one
		// before it.
		boolean first = true;
		
		SidecarScannerTemplateList templates = findMatchingTemplates();
		// The search field is hidden only when no template matches the selected groups; a name
		// filter that leaves no links still keeps it visible.
		searchField.setVisible(!templates.isEmpty());
		for (SidecarScannerTemplate template: templates) {
			// Skips templates whose lower-cased name does not contain the lower-cased filter; with
			// filter "mom" a template named "Top Momentum" stays.
			if (StringUtils.isNotEmpty(filterText)
					&& template.getName().toLowerCase().indexOf(
							filterText.toLowerCase()) == -1) {
				continue;
			}
			if (!first) {
				templateList.addSeparator(0);
			}
			templateList.addLink(template.getName(),
					new TemplateItemListener(this, template)).setHighlight(highlight);
			first = false;
		}
		
		// Swing needs revalidate and repaint after children are removed and added, so the new list
		// is laid out and drawn.
		templateList.revalidate();
		templateList.repaint();
	}
	
	/**
	 * Replaces the name filter and rebuilds the list at once.
	 */
	private void setFilter(String search) {
		filterText = search;
		refreshTemplateList();
	}
	
	/** Returns the templates whose locations match the selected
	 * instrument group. */
	private SidecarScannerTemplateList findMatchingTemplates() {
		// The selected groups are turned into location codes through the current index.
		ArString exchange = instrumentIndex.resolve(
				exchangeSwitch.getModel().getSelection());
		SidecarScannerTemplateList templates =
			new SidecarScannerTemplateList();
		for (SidecarScannerTemplate template:
				manager().templates().all()) {
			// A template matches when at least one of its locations is in the selected groups, so
			// it may also hold locations outside them.
			boolean isMatch = template.getLocations().intersects(exchange);
			if (isMatch) {
				templates.add(template);
			}
		}
		return templates;
	}
	
	/** Opens the given template. */
	public void openTemplate(SidecarScannerTemplate template) {
		// Shared templates are copied and opened in the editor with the universe section expanded,
		// without being narrowed to the selected groups.
		if (template.isShared()) {
			SidecarScannerTemplate loadedTemplate =
				manager().templates().copy(template);
			getSidecar().openEditor(loadedTemplate, ZippyType.UNIVERSE);
			return;
		}
		template = resolveTemplate(template);
		
		SidecarScannerDescription description =
				new SidecarScannerDescription(getSidecar(), template);
		// The description is pushed onto the sidecar's view stack rather than replacing this view.
		getSidecar().getViewStack().push(description);
	}
	
	/** Returns the template limited to the selected instrument group,
	 * copying it when its locations don't all belong to that group. */
	private SidecarScannerTemplate resolveTemplate(SidecarScannerTemplate template) {
		ArString exchange = instrumentIndex.resolve(
				exchangeSwitch.getModel().getSelection());
		// A template whose locations all lie in the selected groups is used as it is.
		if (ArString.isSubset(template.getLocations(), exchange)) {
			return template;
		}
		
		// Otherwise a copy is narrowed and the stored template stays unchanged: locations {A, B}
		// with group codes {A, C} give a copy holding only A.
		template = manager().templates().copy(template);
		template.getLocations().retainAll(exchange);
		return template;
	}
	
	/** Creates the panel that shows the type of exchange for the assets. */
	private SwitchPanel createExchangeSwitch() {
		String defaultType;
		// STK is the fallback when there is no product type switch or it has no selection;
		// otherwise the first selected code is used.
		if (productTypeSwitch == null || productTypeSwitch.getModel().getSelection().size() <= 0) {
			defaultType = "STK";
		} else {
			defaultType = productTypeSwitch.getModel().getSelection().get(0);
		}
		
		InstrumentGroupSwitch content = createInstrumentSwitch(defaultType);
		SwitchStyle switchStyle = new SwitchStyle()
				.paddingX(4)
				.paddingY(4)
				.showBorder(false)
				.showLabel(false)
				.fontType(fontType());
		SwitchPanel wrapper = new SwitchPanel(content, switchStyle);
		
		return wrapper;
	}
	
	/** Creates the switch that shows various groups of instruments, for a product type. */
	private InstrumentGroupSwitch createInstrumentSwitch(String productType) {
		// Replaces the shared index, so later lookups by findMatchingTemplates and resolveTemplate
		// use this product type's groups.
		instrumentIndex = new InstrumentGroupIndex(
				manager().catalog().instrumentsFor(productType));
		DefaultSwitchModel switchModel = new DefaultSwitchModel(productType);
		for (String instrumentType: instrumentIndex.getGroups()) {
			StringBuilder allInstruments = new StringBuilder();
			for (Instrument instrument: instrumentIndex.getInstruments(instrumentType)) {
				allInstruments.append(instrument.getCode()).append(", ");
			}
			// Drops the trailing ", ", so codes X and Y give "X, Y". Each group needs at least one
			// instrument here, or the end index goes negative and substring throws.
			String instruments = allInstruments.substring(0, allInstruments.length() - 2);
			SwitchItem selectorItem = new SwitchItem(
					instrumentType,
					instrumentType,
					instruments,
					false);
			selectorItem.setTooltip(FeatureFlags.tooltip(instruments));
			switchModel.addItem(selectorItem);
		}
		
		// On a rebuild the field still refers to the previous exchange switch, whose selection is
		// carried over; only the first build falls back to the first group in the index's order.
		if (exchangeSwitch != null) {
			// keep the current exchange selection
			switchModel.select(exchangeSwitch.getModel().getSelection());
		} else if (!instrumentIndex.getGroups().isEmpty()) {
			String defaultInstrument = instrumentIndex.getGroups()
					.iterator().next();
			switchModel.setDefaultSelection(
					ArString.of(defaultInstrument));
		}
		
		switchModel.addListener(new SwitchChangeListener(this, switchModel));
		return switchModel;
	}
	
	/** Creates the panel that shows the type of asset to scan for. */
	private SwitchPanel createProductTypeSwitch() {
		DefaultSwitchModel switchModel =
				new TypeSwitchModel();
		for (ScannerListItem item:
				manager().catalog().productTypes()) {
			// Each catalog entry is cast to ScannerProductType, so any other item type throws
			// ClassCastException.
			ScannerProductType object = (ScannerProductType) item;
			// STK starts selected.
			boolean isSelected = "STK".equals(object.getCode());
			SwitchItem selectorItem =
					new SwitchItem(
							object.getCode(), object.getDisplayName(), object.getDescription(), isSelected);
			selectorItem.setTooltip(FeatureFlags.tooltip(object.getDescription()));
			switchModel.addItem(selectorItem);
		}
		
		switchModel.addListener(new ProductTypeChangeListener(this));
		
		// The field still refers to the old switch until createFilterPanel assigns the new one, so
		// a rebuild keeps the earlier product type.
		if (productTypeSwitch != null) {
			// retain the previous position of the switch
			switchModel.select(productTypeSwitch.getModel().getSelection());
		}
		
		SwitchPanel switchPanel = new SwitchPanel(switchModel,
				new SwitchStyle()
						.paddingX(4)
						.paddingY(4)
						.showBorder(false)
						.showLabel(false)
						.fontType(fontType()));
		
		return switchPanel;
	}
}
