/*
 * Keeps a list of option chain chart series for a chart panel, filters and labels them, decides
 * which ones are selected, and reports that choice to the panel's chain keys settings.
 * rebuildItems is the main path. It reads the series from the chain keys settings and applies the
 * exchange, trading class, multiplier and LTD filters. It drops historical series that a
 * SMART-listed series already covers, chooses a selection from the keys config (stored charts,
 * all, or one series per month), and passes items and selection to applySelection through
 * CollectionUtils.invokeLater. The activeParts set is rebuilt on each pass and decides which
 * contract parts buildItemLabel adds to labels, while the popup's All, Count and None controls
 * follow the popup check states.
 */
package ia.altatec.view;

import com.ib.jolt.gui.components.PanelBuilder;
import com.ib.jolt.gui.components.cspanel.CustomItem;
import com.ib.jolt.gui.components.cspanel.CustomSelectionControl;
import com.ib.jolt.gui.components.cspanel.CustomSelectionControllerIf;
import com.ib.jolt.gui.components.cspanel.CustomSelectionControllerIf$ControllerBuilder;
import com.ib.jolt.gui.components.cspanel.CustomSelectionControllerIf$ControllerBuilder$Feature;
import com.ib.jolt.gui.components.cspanel.CustomSelectionDefaults;
import com.ib.jolt.gui.components.cspanel.DualCustomItem;
import com.ib.jolt.gui.components.cspanel.TitleLabel;
import com.ib.jolt.util.Iterables;
import com.ib.jolt.util.Maps;
import com.ib.jolt.util.Sets;
import com.ib.jolt.util.res.color.Theme;

import feature.configure.panels.generic.PanelFonts;
import feature.formatter.DateFormatType;
import feature.volatilitylab.ui.IItemDecorator;

import ia.QuoteTextBuilder;
import ia.gui.customdays.CustomDaysComponents;
import ia.altatec.OptionChainKeysConfig;
import altatec.chart.ChartSeries;
import altatec.chart.OptionChainKeysSettings;
import ia.altatec.view.KeySelectorController.OptionChainPartToShow;
import app.utils.OptionChainModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.swing.JButton;
import javax.swing.JComponent;

import jclient.Contract2;

import jfix.ColumnFilter;

import ji18n.Language;

import trader.common.tag.Tags;

import twslaunch.jutils.CollectionUtils;

/**
 * A selection control implementation for Option Model chart.
 * Smartly selects charts and reports choices to the model.
 */
public class OptionViewFormatter extends CustomSelectionControl<EdtTask, Void> {

	/**
	 * Passed to setVisibleItemsCounts in the constructor as its minimum and maximum;
	 * MAX_POPUP_ROWS goes to setMaxVisiblePopupRowCount.
	 */
	private static final int MAX_VISIBLE_COUNT = 5;
	private static final int MIN_VISIBLE_COUNT = 3;
	private static final int MAX_POPUP_ROWS = 8;

	/**
	 * Used only through getItemToSeries, which hands it to same-package code as a raw Function.
	 */
	private static final Function<? super EdtTask, ? extends ChartSeries> TO_SERIES = OptionViewFormatter::toSeries;

	private static final Function<? super CustomItem<EdtTask>, ? extends ChartSeries> ITEM_TO_SERIES = OptionViewFormatter::toSeriesFromItem;
	/**
	 * Item filters for the get...Series methods. Selectable keeps every series that is not
	 * non-regular, and historical also excludes non-regular series, so one series can pass several
	 * filters.
	 */
	private static final Predicate<? super CustomItem<EdtTask>> REGULAR_FILTER = OptionViewFormatter::isRegularItem;
	private static final Predicate<? super CustomItem<EdtTask>> HISTORICAL_FILTER = OptionViewFormatter::isHistoricalItem;
	private static final Predicate<? super CustomItem<EdtTask>> NON_REGULAR_FILTER = OptionViewFormatter::isNonRegularItem;
	private static final Predicate<? super CustomItem<EdtTask>> SELECTABLE_FILTER = OptionViewFormatter::isSelectableItem;

	/**
	 * Contract parts that item labels must show, because they differ among the listed series or
	 * their filter is "*". rebuildItems clears it, markWildcards and updateFlags fill it, and
	 * buildItemLabel reads it, refilling it from the filters when it is empty.
	 */
	private Set<OptionChainPartToShow> activeParts = EnumSet.noneOf(OptionChainPartToShow.class);
	/**
	 * Created lazily by createPopupComponents or updatePopupComponents. Its radio buttons and
	 * spinner are reached through static accessors on its own class.
	 */
	private eventDescriptionFieldKey eventDescriptionField = null;
	private static final String PRIMARY_TAG = Tags.PRIMARY_GROUP.text();
	private static final String SECONDARY_TAG = Tags.SECONDARY_GROUP.text();
	private static final String TOOLTIP_TEXT = Tags.TOOLTIP_TEXT.text();
	private static final String TOOLTIP_TITLE = Tags.TOOLTIP_TITLE.text();
	private final ia.altatec.model.AltaTecPanel panel;
	/**
	 * While null, getColorModel falls back to the panel's chart source.
	 */
	private altatec.chart.ColorChoiceModel colorModel = null;
	/**
	 * Registered on the panel in the constructor and removed in destroy.
	 */
	private PanelListener panelListener = new PanelListener(this, null);
	/**
	 * Cached localized warning text. While it is null, updateWarning(false) does nothing, so
	 * hiding only happens after the text has been fetched once.
	 */
	private String warningText = null;
	/**
	 * Built by createMapper with the group tags, which are the group names the constructor labels
	 * with setGroupDisplayText. Filtered candidates go through the primary mapper and the
	 * remaining historical series through the secondary one.
	 */
	private final Function<? super ChartSeries, ? extends EdtTask> primaryMapper;
	private final Function<? super ChartSeries, ? extends EdtTask> secondaryMapper;

	/**
	 * Controller features handed to the superclass constructor, the same for every instance.
	 */
	private static final EnumSet<CustomSelectionControllerIf$ControllerBuilder$Feature> FEATURES = EnumSet.of(CustomSelectionControllerIf$ControllerBuilder$Feature.COMPLEX_POPUP,
					CustomSelectionControllerIf$ControllerBuilder$Feature.COLOR_ALWAYS_SELECTED,
					CustomSelectionControllerIf$ControllerBuilder$Feature.MORE_SELECTED_LABEL_ENABLED,
					CustomSelectionControllerIf$ControllerBuilder$Feature.FORCE_GROUP_SEPARATOR,
					CustomSelectionControllerIf$ControllerBuilder$Feature.HORIZOTAL_POPUP_LAYOUT,
					CustomSelectionControllerIf$ControllerBuilder$Feature.PREFER_GROUP_DISPLAY_TEXT_ORDER);

	/**
	 * Static, so every instance shares one value; it is set and read only through setSelectorKey
	 * and getSelectorKey.
	 */
	private static String selectorKey;

	/**
	 * Creates the formatter in default settings.
	 * @param opMvPanel the chart panel
	 */
	public OptionViewFormatter(ia.altatec.model.AltaTecPanel opMvPanel) {
		// Uses the tooltip tags for the renderer tooltip and the custom days clear button, with no
		// caption color or placeholder.
		this(null, new RendererTooltipGenerator(TOOLTIP_TEXT, TOOLTIP_TITLE), null, CustomDaysComponents.createClearButton(), opMvPanel);
	}

	public OptionViewFormatter(Color captionForeground,
	                           TitleLabel titleLabel,
	                           String placeHolder,
	                           JButton clearSelections,
	                           ia.altatec.model.AltaTecPanel panel) {

		// Colors come from the dark theme defaults. The popup row limit and visible item counts
		// can only be set once the superclass exists.
		super(CustomSelectionDefaults.createDefaultColors(Theme.DARK), captionForeground, null, null, titleLabel, placeHolder, clearSelections, FEATURES, null);
		setMaxVisiblePopupRowCount(MAX_POPUP_ROWS);
		setVisibleItemsCounts(MIN_VISIBLE_COUNT, MAX_VISIBLE_COUNT);

		this.panel = panel;
		// The listener stays registered on the panel until destroy removes it.
		this.panel.addListener(panelListener);
		this.primaryMapper = createMapper(PRIMARY_TAG);
		this.secondaryMapper = createMapper(SECONDARY_TAG);
		// The primary group gets an empty display text, while the secondary group shows its own
		// tag text.
		setGroupDisplayText(PRIMARY_TAG, "");
		setGroupDisplayText(SECONDARY_TAG, SECONDARY_TAG);

		addSelectionListener(new SeriesSelectionListener(this));
	}

	/**
	 * @param colorModel the color model for all charts
	 */
	public void setColorModel(altatec.chart.ColorChoiceModel colorModel) {
		this.colorModel = colorModel;
		refreshView();
	}

	/**
	 * @return the width of the first visible panel item, or -1 when no panel item is visible
	 */
	public int getPanelWidth() {
		// Takes the first item, in dualItems order, whose panel item is visible.
		Optional<DualCustomItem<EdtTask>> panelItemRef = dualItems().filter(OptionViewFormatter::isPanelVisible).findFirst();
		return panelItemRef.isPresent() ? panelItemRef.get().getPanelItem().getWidth() : -1;
	}

	@Override
	protected ItemListener createPopupItemListener() {
		// Popup check changes go to onPopupItemChanged, which keeps the All, Count and None radio
		// buttons consistent with the checked items.
		return this::onPopupItemChanged;
	}

	/**
	 * Shows or hides the panel warning about an empty selection.
	 * @param update true shows the warning, false hides it once it has been created
	 */
	public void updateWarning(boolean update) {
		// Showing always goes through getNoLtdWarning and fills the cache. Hiding needs the cached
		// text, so a warning that was never fetched is not hidden here.
		if (update) {
			panel.getOwner().getMainPanel().getWarningBar().showWarning(getNoLtdWarning(), true);
		} else if (warningText != null) {
			panel.getOwner().getMainPanel().getWarningBar().showWarning(getNoLtdWarning(), false);
		}
	}

	/**
	 * @return the "no LTD selected" warning message
	 */
	private String getNoLtdWarning() {
		// The localized string is looked up once and then reused; getWarningText reads this cache
		// without filling it.
		if (warningText == null) {
			warningText = Language.getString("No_LTD_Selected_User_Warning");
		}
		return warningText;
	}


	@Override
	protected Map<String, JComponent> createPopupComponents() {
		// Both popup hooks share one lazily created field, and the warning bar's font is applied
		// on each call so the field always matches it.
		if (eventDescriptionField == null) {
			eventDescriptionField = new eventDescriptionFieldKey(this);
		}
		PanelFonts.apply(panel.getOwner().getMainPanel().getWarningBar().getFont(), eventDescriptionField);
		Map<String, JComponent> map = Maps.newHashMap(1);
		// The map has a single entry under BorderLayout.NORTH, holding the field in a transparent
		// left-aligned flow panel with no gaps or border.
		map.put(BorderLayout.NORTH, PanelBuilder.flowLeft(0, 0).transparent().emptyBorder(0).add(eventDescriptionField).build());
		return map;
	}

	/** Drops all items, until the series of a new underlying are known. */
	public void clear() {
		// Replaces the items with a fresh empty list; the keys config and chain keys settings are
		// not changed.
		setItems(new ArrayList<>());
	}

	/** Rebuilds the items from the current series and filters. */
	public void update() {
		rebuildItems();
	}

	public void onDateFromatChange() {
			// Like update and rebuild, it does nothing until the keys config is ready.
			rebuildItems();
	}

	@Override
	protected void updatePopupComponents() {
		super.updatePopupComponents();
		if (eventDescriptionField == null) {
			eventDescriptionField = new eventDescriptionFieldKey(this);
		}
		PanelFonts.apply(panel.getOwner().getMainPanel().getWarningBar().getFont(), eventDescriptionField);
		// Syncs the radios with the keys config. Show-all selects All and disables the spinner. A
		// month count selects Count and copies the count into the spinner. Anything else selects
		// None and disables the spinner.
		OptionChainKeysConfig config = panel.getModel().getChainKeysConfig();
		if (config.isShowAll()) {
			eventDescriptionFieldKey.getAllButton(eventDescriptionField).setSelected(true);
			eventDescriptionFieldKey.getCountSpinner(eventDescriptionField).setEnabled(false);
		} else if (config.hasMonth()) {
			eventDescriptionFieldKey.getCountButton(eventDescriptionField).setSelected(true);
			eventDescriptionFieldKey.getCountSpinner(eventDescriptionField).setValue(config.getMonth());
		} else {
			eventDescriptionFieldKey.getNoneButton(eventDescriptionField).setSelected(true);
			eventDescriptionFieldKey.getCountSpinner(eventDescriptionField).setEnabled(false);
		}
	}

	@Override
	protected CustomSelectionDefaults.MoreButton<EdtTask> createMoreButton() {
		// postCreate receives this control once the button has been constructed.
		var button = new CustomSelectionDefaults.MoreButton<EdtTask>(this, CustomDaysComponents.getMoreButtonLabel());
		button.postCreate(this);
		return button;
	}

	/**
	 * @param month the number of months to select
	 */
	public void selectByMonth(int month) {
		// Negative counts are ignored.
		if (month < 0) {
			return;
		}
		// collect charts to display
		Collection<ChartSeries> newSelection = collectChartsForMonth(month);
		// While the popup is open, only the popup check states and the Count radio change; the
		// keys config, the chain keys settings and the panel items are not touched.
		if (popupContent != null) {
			// ensure the popup is reselected
			dualItems().forEach(OptionViewFormatter::deselectPopupItem);
			// Every popup item is unchecked first, then only those whose series is in the new
			// selection are checked again, so earlier checks do not linger.
			dualItems().filter(item -> isInCollection(newSelection, item)).forEach(OptionViewFormatter::markPopupItemSelected);
			eventDescriptionFieldKey.getCountButton(eventDescriptionField).setSelected(true);
			return;
		}
		// All items are unmarked before the month count is stored, so only the new selection ends
		// up marked.
		markSelected(getItems(), false);
		panel.getModel().getChainKeysConfig().selectMonth(month);
		// state the panel selection
		panel.getChainKeysSettings().setSelected(newSelection);
		// apply the selection to the panel items
		Collection<EdtTask> items = new ArrayList<>(newSelection.size());
		// Items whose series is in the new selection are collected in getItems order and marked in
		// a single setSelected call.
		for (EdtTask item : getItems()) {
			if (newSelection.contains(item.getSeries())) {
				items.add(item);
			}
		}
		// The spinner exists only after a popup has been created, hence the null check.
		if (eventDescriptionField != null) {
			eventDescriptionFieldKey.getCountSpinner(eventDescriptionField).setValue(month);
		}
		setSelected(items, true);
	}

	/**
	 * Picks one series per month from the current items. It uses the selectable series when the
	 * config includes non-regulars, otherwise the regular ones, and then fillSelection tops up
	 * missing months. A series is skipped when the first six characters of its key equal those of
	 * the last series taken. Example: count 2 and keys starting M1, M1, M2 take the first M1
	 * series and the M2 series.
	 */
	private Collection<ChartSeries> collectChartsForMonth(int month) {
		Collection<ChartSeries> newSelection = Sets.newHashSet(month);
		Collection<ChartSeries> candidateSeries = panel.getModel().getChainKeysConfig().getIncludeNonRegulars() ? getSelectableSeries() : getRegularSeries();
		String currentMonth = null;
		// create the new selection
		Set<String> coveredMonths = new HashSet<>(month);
		for (ChartSeries series : candidateSeries) {
			// substring(0, 6) throws StringIndexOutOfBoundsException for shorter keys, so every
			// key needs at least six characters.
			boolean covered = series.getKey().substring(0, 6).equals(currentMonth);
			if (covered) {//skip covered months in this pass
				continue;
			}
			newSelection.add(series);
			currentMonth = series.getKey().substring(0, 6);
			coveredMonths.add(currentMonth);
			if (--month <= 0) {
				break;
			}
		}
		// The top-up source is every series from itemStream(false) in item order, with no regular
		// or historical filter.
		Collection<ChartSeries> selectable = itemStream(false).map(ITEM_TO_SERIES).collect(Collectors.toList());
		fillSelection(newSelection, month, coveredMonths, selectable);
		return newSelection;
	}

	/**
	 * ensure the selection of the requested amount of months when some candidate items are out of the collection.
	 */
	private static int fillSelection(Collection<ChartSeries> newSelection, int month, Set<String> coveredMonths, Collection<ChartSeries> selectable) {
		// Unlike the first pass, coverage is checked against every month taken so far, not only
		// the last. It returns the months still missing. Example: 1 missing, covered {M1, M2},
		// selectable M1 then M3 adds M3 and returns 0.
		if (month > 0) {
			for (ChartSeries series : selectable) {
				boolean covered = coveredMonths.contains(series.getKey().substring(0, 6));
				if (covered) {
					continue;
				}
				newSelection.add(series);
				coveredMonths.add(series.getKey().substring(0, 6));
				if (--month <= 0) {
					break;
				}
			}
		}
		return month;
	}

	public void resetIfReady() {
		// A config that is not ready leaves the items alone and sends no reset event.
		if (!panel.getModel().getChainKeysConfig().isReady()) {
			return;
		}
		rebuildItems();
		// Fired right after rebuildItems returns, although rebuildItems hands its final apply step
		// to CollectionUtils.invokeLater.
		panel.fireEvent(ia.altatec.model.AltaTecPanel.EVENT_RESET);
	}

	/** Rebuilds the chain's items and selection after the keys config or strike setting changed. */
	public void rebuild() {
		rebuildItems();
	}

	public void rebuildItems() {
		OptionChainKeysConfig config = panel.getModel().getChainKeysConfig();
		// Nothing changes while the keys config is not ready, so neither the settings nor the
		// items are touched.
		if (!config.isReady()) {
			return;
		}
		var chainKeysSettings = panel.getChainKeysSettings();
		// TreeSet sorts by the series' natural order and drops series that compare equal, so a
		// series in both the regular and non-regular lists appears once.
		Collection<ChartSeries> candidateCharts = new TreeSet<>(chainKeysSettings.getRegular());
		candidateCharts.addAll(chainKeysSettings.getNonRegular());

		// A SMART exchange filter arrives here as null, not as its text.
		String exchange = getExchangeFilter(panel);
		String ltd = panel.getModel().getLtdFilter().getValue();
		String tradingClass = panel.getModel().getTradingClassFilter().getValue();
		String multiplier = panel.getModel().getMultiplierFilter().getValue();
		Collection<ChartSeries> historicalSeries = new TreeSet<>(chainKeysSettings.getHistorical());
		Collection<ChartSeries> selected = new TreeSet<>();
		List<EdtTask> items = new ArrayList<>(candidateCharts.size() + historicalSeries.size());
		// Starting from an empty set keeps parts from an earlier chain out of the new labels.
		activeParts.clear();
		markWildcards(exchange, tradingClass, multiplier);

		// The LTD filter value is passed as the symbol argument of matchesFilter.
		Predicate<ChartSeries> predicate = series -> matchesFilter(multiplier, tradingClass, exchange, ltd, series);
		Collection<ChartSeries> filteredSeries = candidateCharts.stream().filter(predicate).collect(Collectors.toList());
		Collection<ChartSeries> filteredHistorical = historicalSeries.stream().filter(predicate).collect(Collectors.toList());
		// Historical series that also passed as candidates are removed, so each series gives only
		// one item.
		filteredHistorical.removeAll(filteredSeries);
		// When any filtered candidate lists SMART among its exchanges, each historical series in
		// the same group as a SMART-listed candidate is dropped. Same group means same key and
		// multiplier, with the candidate covering its trading classes.
		if (!filteredHistorical.isEmpty()) {
			// find smart-routed
			boolean smart = filteredSeries.stream().filter(OptionViewFormatter::isSmartRoutedOnly).findAny().isPresent();
			if (smart) {
				Set<ChartSeries> betterSeries = filteredSeries.stream().filter(OptionViewFormatter::isSmartRouted).collect(Collectors.toSet());
				for (ChartSeries better : betterSeries) {
					// skip all historical series matching the smart-routed one
					Collection<ChartSeries> matchingHistoricals = filteredHistorical.stream().filter(item -> sameGroup(better, item)).collect(Collectors.toSet());
					filteredHistorical.removeAll(matchingHistoricals);
				}
			}
		}
		// Candidates become primary group items and the remaining historical series become
		// secondary group items.
		items.addAll(filteredSeries.stream().map(primaryMapper).collect(Collectors.toList()));
		items.addAll(filteredHistorical.stream().map(secondaryMapper).collect(Collectors.toList()));

		// updateFlags adds the trading class part when filtered series differ in trading classes,
		// and the expiry part when LOTS-type series differ in expiry.
		markWildcards(exchange, tradingClass, multiplier);
		updateFlags(filteredSeries);
		updateFlags(filteredHistorical);

		// customizeMonth covers a set config that neither shows all nor holds a month; it gets a
		// default of three months below. It is computed before the restore block, which may call
		// selectMonth.
		boolean customizeMonth = !config.isUnset() && !config.isShowAll() && !config.hasMonth();

		// An unset config restores its stored charts, from strictest match down: charts still
		// among the filtered ones, then series with an equal key, then regular series whose
		// six-character month key matches a stored one. If none match, an expiry change between
		// the first filtered and first stored contract switches the config to three months.
		if (config.isUnset()) {
			// restore the stored charts: as they are, then by key, then by month
			Set<ChartSeries> storedCharts = new TreeSet<>(config.getCharts());
			Set<ChartSeries> combined = new TreeSet<>(filteredSeries);
			combined.addAll(filteredHistorical);
			storedCharts.retainAll(combined);
			if (!storedCharts.isEmpty() && !combined.isEmpty()) {
				selected.addAll(storedCharts);
			} else {
				Set<String> selectedKeys = config.getCharts().stream().map(ChartSeries::getKey).collect(Collectors.toSet());
				Collection<ChartSeries> byFullKey = combined.stream().filter(item -> matchesKey(selectedKeys, item)).collect(Collectors.toList());
				if (!byFullKey.isEmpty()) {
					selected.addAll(byFullKey);
				} else {
					Set<String> monthKeys = config.getCharts().stream().map(ChartSeries::getKey).map(OptionViewFormatter::truncateKey).collect(Collectors.toSet());
					Collection<ChartSeries> byGroupKey = combined.stream().filter(item -> matchesKeyPrefix(monthKeys, item)).collect(Collectors.toList());
					if (!byGroupKey.isEmpty()) {
						selected.addAll(byGroupKey);
					} else if (!filteredSeries.isEmpty() && !config.getCharts().isEmpty()) {
						// check if the expiry changed
						Contract2 newContract = filteredSeries.iterator().next().getContract();
						Contract2 storedContract = config.getCharts().iterator().next().getContract();
						if (!Objects.equals(newContract.getExpiry(), storedContract.getExpiry())) {
							config.selectMonth(3);
						}
					}
				}
			}
		}
		// Show-all selects every filtered series from both lists.
		if (config.isShowAll()) {
			selected.addAll(filteredSeries);
			selected.addAll(filteredHistorical);
		} else if (config.hasMonth() || customizeMonth) {
			// Example: count 3, with regular non-historical candidates in months A, A, B and a
			// historical series in month C, selects the first A series, the B series, and finally
			// the C series from the historical pass.
			int month = customizeMonth ? 3 : config.getMonth().intValue();
			// fill the selection avoiding duplicates per month
			Set<String> coveredMonths = new HashSet<>(month);
			String currentMonth = null;
			for (ChartSeries series : filteredSeries) {
				// Non-regular series count only when the config includes non-regulars. Same-month
				// skipping compares only with the last series taken.
				if (!series.isRegular() && !panel.getModel().getChainKeysConfig().getIncludeNonRegulars()) {
					continue;
				}
				if (series.getKey().substring(0, 6).equals(currentMonth)) {
					continue;
				}
				selected.add(series);
				currentMonth = series.getKey().substring(0, 6);
				coveredMonths.add(currentMonth);
				if (--month <= 0) {
					break;
				}
			}
			// Leftover months are filled first from historical series among the candidates (only
			// when non-regulars are excluded), then from filteredHistorical. Both passes check
			// every covered month.
			if (month > 0) {
				// check the rest of the filtered series for uncovered months
				if (!panel.getModel().getChainKeysConfig().getIncludeNonRegulars()) {
					for (ChartSeries series : filteredSeries) {
						String monthKey = series.getKey().substring(0, 6);
						if (!series.isHistorical()) {
							continue;
						}
						boolean covered = coveredMonths.contains(monthKey);
						if (covered) {//we already have it
							continue;
						}
						selected.add(series);
						coveredMonths.add(monthKey);
						if (--month <= 0) {
							break;
						}
					}
				}
				// cover the remaining months from the historical series
				if (month > 0) {
					for (ChartSeries series : filteredHistorical) {
						String monthKey = series.getKey().substring(0, 6);
						boolean covered = coveredMonths.contains(monthKey);
						if (covered) {
							continue;
						}
						selected.add(series);
						coveredMonths.add(monthKey);
						if (--month <= 0) {
							break;
						}
					}
				}
			}
		}
		// The settings get the selection now, while the items only see it once applySelection
		// runs.
		chainKeysSettings.setSelected(selected);
		Collection<EdtTask> panelSelected = new ArrayList<>(selected.size());
		// Items are sorted by series order, the order the TreeSets use, and panelSelected keeps
		// that order.
		items.sort(OptionViewFormatter::compareItems);
		for (EdtTask item : items) {
			if (selected.contains(item.getSeries())) {
				panelSelected.add(item);
			}
		}
		// apply updated data
		CollectionUtils.invokeLater(() -> applySelection(filteredSeries, filteredHistorical, items, panelSelected));
	}

	/**
	 * Examines the flags to deduce which components are variable.
	 *
	 * @param filteredSeries the displayed charts
	 */
	private void updateFlags(Collection<ChartSeries> filteredSeries) {
		// Reference values start fresh on each call, so only differences within one collection
		// count; rebuildItems calls this separately for candidates and for historical series.
		String currentEc = null;
		String currentClass = null;
		for (ChartSeries series : filteredSeries) {
			// Once the expiry part is settled (already set, or this series is not of type LOTS)
			// and TRADING_CLASS is set, nothing more can be added, so the scan stops.
			boolean ecSet = activeParts.contains(OptionChainPartToShow.FUTURE_EC_PART) || series.getContract().getSecType() != ColumnFilter.LOTS;
			if (ecSet && activeParts.contains(OptionChainPartToShow.TRADING_CLASS)) {
				return;
			}
			// For LOTS-type series the first expiry is the reference, and the first different one
			// adds FUTURE_EC_PART.
			if (series.getContract().getSecType() == ColumnFilter.LOTS) {
				if (currentEc == null) {
					currentEc = series.getContract().getExpiry();
				} else {
					if (!currentEc.equals(series.getContract().getExpiry())) {//when the second one is met
						activeParts.add(OptionChainPartToShow.FUTURE_EC_PART);
					}
				}
			}
			// Trading classes are compared by their toString text against that of the first
			// series.
			if (currentClass == null) {
				currentClass = series.getTradingClasses().toString();
			} else if (!Objects.equals(currentClass, series.getTradingClasses().toString())) {
				activeParts.add(OptionChainPartToShow.TRADING_CLASS);
			}
		}
	}

	/**
	 * Every item carries its group tag, and the constructor builds one mapper per group.
	 */
	protected Function<? super ChartSeries, ? extends EdtTask> createMapper(String tagName) {
		return series -> createItemWith(tagName, series);
	}

	private void markWildcards(String exchange, String tradingClass, String multiplier) {
		// A "*" filter forces its part into labels. A "*" trading class returns early, so a "*"
		// multiplier is then not marked.
		if ("*".equals(exchange)) {
			activeParts.add(OptionChainPartToShow.EXCHANGE);
		}
		if ("*".equals(tradingClass)) {
			activeParts.add(OptionChainPartToShow.TRADING_CLASS);
			return;
		}
		if ("*".equals(multiplier)) {
			activeParts.add(OptionChainPartToShow.MULTIPLIER);
		}
	}

	private static String getExchangeFilter(ia.altatec.model.AltaTecPanel panel) {
		String exchange = panel.getModel().getExchangeFilter().getValue();
		// SMART is turned into null, so it matches differently from a named exchange in
		// matchesFilter.
		if ("SMART".equals(exchange)) {
			exchange = null;
		}
		return exchange;
	}

	/**
	 * Both mappers route through this public factory via createItemWith, so overriding it changes
	 * the items of both groups.
	 */
	public EdtTask createItem(ChartSeries series, String tagName, ia.altatec.model.AltaTecPanel panel) {
		return new EdtTask(series, tagName, panel, this);
	}

	/**
	 * @param series a chart
	 * @param panel  the main selector
	 * @return the entire item label which may add the contract month
	 */
	String getItemLabel(ChartSeries series, ia.altatec.model.AltaTecPanel panel, IItemDecorator.Location itemLocation) {
		return buildItemLabel(series, panel, itemLocation, true);
	}

	private String buildItemLabel(ChartSeries series, ia.altatec.model.AltaTecPanel panel, IItemDecorator.Location itemLocation, boolean withMonth) {
		// activeParts can be empty before any rebuild or when nothing varies; the filter wildcards
		// are then applied so "*" parts still show.
		if (activeParts.isEmpty()) {
			markWildcards(getExchangeFilter(panel), panel.getModel().getTradingClassFilter().getValue(), panel.getModel().getMultiplierFilter().getValue());
		}
		String label = series.getLabel(itemLocation);
		String exchange = null;
		String multiplier = null;
		String tradingClass = null;
		String month = null;
		if (activeParts.contains(OptionChainPartToShow.EXCHANGE)) {
			exchange = collapseValues(series.getExchanges());
		}
		if (activeParts.contains(OptionChainPartToShow.MULTIPLIER)) {
			multiplier = toDisplayValue(series.getMultiplier());
		}
		if (activeParts.contains(OptionChainPartToShow.TRADING_CLASS)) {
			tradingClass = collapseValues(series.getTradingClasses());
		}
		if (withMonth && ContractLabels.showsContractMonth(series.getContract())) {
			month = formatContractMonth(series.getContract());
		}
		// Exchange together with a multiplier or trading class uses LABEL_WITH_TWO_PARTS,
		// preferring multiplier as the second part. A single part uses LABEL_WITH_PART, taken in
		// the order exchange, multiplier, trading class. LABEL_WITH_MONTH wraps the result last.
		if (exchange != null && (multiplier != null || tradingClass != null)) {
			label = Tags.LABEL_WITH_TWO_PARTS.format(new String[]{label, exchange, multiplier != null ? multiplier : tradingClass});
		} else if (exchange != null || multiplier != null || tradingClass != null) {
			label = Tags.LABEL_WITH_PART.format(new String[]{label, exchange != null ? exchange : multiplier != null ? multiplier : tradingClass});
		}
		if (month != null) {
			label = Tags.LABEL_WITH_MONTH.format(new String[]{label, formatContractMonth(series.getContract())});
		}
		return label;
	}

	/**
	 * @return the item label without the contract month
	 */
	String getShortItemLabel(ChartSeries series, ia.altatec.model.AltaTecPanel panel, IItemDecorator.Location itemLocation) {
		// Same as getItemLabel, but with the month left out.
		return buildItemLabel(series, panel, itemLocation, false);
	}

	/** A futures contract as the selectors show it: its symbol and contract month. */
	public static String format(Contract2 contract) {
		return contract.getSymbol() + " " + formatContractMonth(contract);
	}

	public static String formatContractMonth(Contract2 contract) {
		// The contract month format is looked up on each call, so a date format change shows on
		// the next call.
		return DateFormatType.CONTRACT_MONTH.lookup().format(contract.getContractMonth());
	}

	/**
	 * @return the display text for a wildcard, otherwise the value itself
	 */
	public static String toDisplayValue(String s) {
		// Only the exact text "*" is replaced; any other value, null included, is returned as it
		// is.
		if ("*".equals(s)) {
			s = Tags.MULTIPLE.text();
		}
		return s;
	}

	/**
	 * @return the single value, or the display text for a wildcard or several values
	 */
	public static String collapseValues(Collection<String> values) {
		String result;
		// A "*" or any count other than one (including an empty collection) gives the multiple
		// text. Example: {"A"} gives "A", {"A", "B"} gives the multiple text.
		if (values.contains("*")) {
			result = Tags.MULTIPLE.text();
		} else if (values.size() != 1) {
			result = Tags.MULTIPLE.text();
		} else {
			result = values.iterator().next();
		}
		return result;
	}

	public Collection<ChartSeries> getSelectableSeries() {
		// The series getters map items from itemStream(false), in that order, through the static
		// item filters.
		return itemStream(false).filter(SELECTABLE_FILTER).map(ITEM_TO_SERIES).collect(Collectors.toList());
	}

	public Collection<ChartSeries> getRegularSeries() {
		return itemStream(false).filter(REGULAR_FILTER).map(ITEM_TO_SERIES).collect(Collectors.toList());
	}

	public Collection<ChartSeries> getHistoricalSeries() {
		return itemStream(false).filter(HISTORICAL_FILTER).map(ITEM_TO_SERIES).collect(Collectors.toList());
	}

	public Collection<ChartSeries> getNonRegularSeries() {
		return itemStream(false).filter(NON_REGULAR_FILTER).map(ITEM_TO_SERIES).collect(Collectors.toList());
	}

	public void refreshAll() {
		// Marks every current item selected.
		markSelected(getItems(), true);
	}

	public void resetSelectedStates() {
		// Sets every popup item's check state to true.
		dualItems().forEach(OptionViewFormatter::selectPopupItem);
	}

	public altatec.chart.ColorChoiceModel getColorModel() {
		return colorModel == null ? panel.getChartSource() : colorModel;
	}

	@Override
	public void destroy() {
		super.destroy();
		// Detaches the panel listener after the superclass has been torn down.
		panel.removeListener(panelListener);
	}

	/**
	 * Appends the contract month tag for futures, the series description and, unless the series is on its default exchange, the exchange.
	 */
	public static void appendLabel(ChartSeries series, StringBuilder sb) {
		if (series.getContract().getSecType() == ColumnFilter.LOTS) {
			appendRaw(getContractMonthTag(series), sb);
		}
		appendRaw(series.getDescription(), sb);
		if (!series.isDefaultExchange()) {
			// Iterables.first takes the first listed exchange, so a series on several exchanges
			// shows only that one.
			appendRaw(Tags.EXCHANGE_SUFFIX.format(new String[]{Iterables.first(series.getExchanges())}), sb);
		}
	}

	private static void appendRaw(String s, StringBuilder sb) {
		QuoteTextBuilder.append(s, sb, 3);
	}

	private static String getContractMonthTag(ChartSeries series) {
		String result = null;
		// Returns null for other security types; appendLabel calls it only for LOTS-type series.
		if (series.getContract().getSecType() == ColumnFilter.LOTS) {
			result = Tags.CONTRACT_MONTH.format(new String[]{formatContractMonth(series.getContract())});
		}
		return result;
	}

	private static void selectPopupItem(DualCustomItem<EdtTask> item) {
		item.getPopupItem().setSelectedState(true);
	}

	private EdtTask createItemWith(String tagName, ChartSeries series) {
		return createItem(series, tagName, panel);
	}

	private void applySelection(Collection<ChartSeries> filteredSeries, Collection<ChartSeries> filteredHistorical, List<EdtTask> items, Collection<EdtTask> panelSelected) {
		// Colors are assigned for both series lists before the new items replace the old ones and
		// the selection is marked.
		getColorModel().assignColors(filteredSeries, filteredHistorical);
		setItems(items);
		markSelected(panelSelected, true);
	}

	private static int compareItems(EdtTask item1, EdtTask item2) {
		return item1.getSeries().compareTo(item2.getSeries());
	}

	/**
	 * @param coveredMonths covered months
	 * @param series chart
	 * @return true when the regular series' month is among the covered months
	 */
	private static boolean matchesKeyPrefix(Set<String> coveredMonths, ChartSeries series) {
		boolean regular = series.isRegular();
		if (regular) {
			// Only regular series can match by month key.
			return coveredMonths.contains(series.getKey().substring(0, 6));
		} else {
			return false;
		}
	}

	private static String truncateKey(String s) {
		// Shorter keys throw, as in every six-character month cut.
		return s.substring(0, 6);
	}

	private static boolean matchesKey(Set<String> selectedKeys, ChartSeries item) {
		return selectedKeys.contains(item.getKey());
	}

	/**
	 * @param item1 a chart
	 * @param item2 another chart
	 * @return true if both have the same key and multiplier and the first covers all trading classes of the second
	 */
	private static boolean sameGroup(ChartSeries item1, ChartSeries item2) {
		// The trading class check is one-sided, so sameGroup(a, b) can differ from sameGroup(b,
		// a). Example: classes {X, Y} against {X} is true one way only.
		boolean same = item1.getKey().equals(item2.getKey());
		if (!same) {
			return false;
		}
		same = item1.getTradingClasses().containsAll(item2.getTradingClasses());
		if (!same) {
			return false;
		}
		same = item1.getMultiplier().equals(item2.getMultiplier());
		return same;
	}

	/**
	 * @param item a chart
	 * @return true if the chart is listed on SMART
	 */
	private static boolean isSmartRouted(ChartSeries item) {
		return item.getExchanges().contains("SMART");
	}

	private static boolean isSmartRoutedOnly(ChartSeries item) {
		return item.getExchanges().contains("SMART");
	}

	private boolean matchesFilter(String multiplier, String tradingClass, String exchange, String symbol, ChartSeries item) {
		// Checks run in the order multiplier, trading class, exchange. Each passes when its filter
		// is a wildcard per OptionChainModel.isWildcard or the series matches it, and a wildcard
		// exchange accepts at once. With a concrete exchange, a wildcard symbol accepts, otherwise
		// the series must share a trading class with the lookup for that symbol. Example: filter
		// "100" rejects multiplier "50" before trading class is checked.
		boolean matches = OptionChainModel.isWildcard(multiplier);
		if (!matches) {
			matches = multiplier.equals(item.getMultiplier());
			if (!matches) {
				return false;
			} else {
				matches = OptionChainModel.isWildcard(tradingClass);
			}
		} else {
			matches = OptionChainModel.isWildcard(tradingClass);
		}
		if (!matches) {
			matches = item.getTradingClasses().contains(tradingClass);
			if (!matches) {
				return false;
			} else {
				matches = OptionChainModel.isWildcard(exchange);
			}
		} else {
			matches = OptionChainModel.isWildcard(exchange);
		}
		if (matches) {
			return true;
		} else {
			matches = item.getExchanges().contains(exchange);
			if (!matches) {
				return false;
			} else {
				matches = OptionChainModel.isWildcard(symbol);
			}
			if (matches) {
				return true;
			} else {
				// the chart must share a trading class with the ones known for the filter
				matches = Collections.disjoint(item.getTradingClasses(), panel.getTradingClassLookup().getTradingClasses(symbol));
				return !matches;
			}
		}
	}

	private static void markPopupItemSelected(DualCustomItem<EdtTask> item) {
		item.getPopupItem().setSelectedState(true);
	}

	private static boolean isInCollection(Collection<ChartSeries> selected, DualCustomItem<EdtTask> item) {
		// Looks the series up through the item's descriptor.
		return selected.contains(item.getDescriptor().getSeries());
	}

	private static void deselectPopupItem(DualCustomItem<EdtTask> item) {
		item.getPopupItem().setSelectedState(false);
	}

	private void onPopupItemChanged(ItemEvent e) {
		// Handled only while the popup is open.
		if (popupContent != null) {
			// When every item is checked, the All radio is selected and nothing else changes.
			if (getSelectedCount() == getItems().size()) {
				eventDescriptionFieldKey.getAllButton(eventDescriptionField).setSelected(true);
				return;
			}
			List<EdtTask> selectedItems = getSelectedItems();
			// Unchecking while All is selected switches to None. With Count selected, a checked
			// count different from the spinner value also switches to None. Example: spinner 3
			// with four checked items.
			if (eventDescriptionFieldKey.getAllButton(eventDescriptionField).isSelected()) {
				eventDescriptionFieldKey.getNoneButton(eventDescriptionField).setSelected(true);
			} else if (eventDescriptionFieldKey.getCountButton(eventDescriptionField).isSelected()) {
				if (selectedItems.size() != Integer.parseInt(eventDescriptionFieldKey.getCountSpinner(eventDescriptionField).getValue().toString())) {// if the value in the field is different from the number of selected items
					eventDescriptionFieldKey.getNoneButton(eventDescriptionField).setSelected(true);//mark the "None" radio button
				}
			}
		}
	}

	private static boolean isPanelVisible(DualCustomItem<EdtTask> item) {
		return item.getPanelItem().isVisible();
	}

	private static boolean isSelectableItem(CustomItem<EdtTask> item) {
		return !item.getDescriptor().getSeries().isNonRegular();
	}

	private static boolean isNonRegularItem(CustomItem<EdtTask> item) {
		return item.getDescriptor().getSeries().isNonRegular();
	}

	private static boolean isHistoricalItem(CustomItem<EdtTask> item) {
		// Non-regular series are excluded even when they are historical.
		return item.getDescriptor().getSeries().isHistorical() && !item.getDescriptor().getSeries().isNonRegular();
	}

	private static boolean isRegularItem(CustomItem<EdtTask> item) {
		return item.getDescriptor().getSeries().isRegular();
	}

	private static ChartSeries toSeriesFromItem(CustomItem<EdtTask> item) {
		return item.getDescriptor().getSeries();
	}

	private static ChartSeries toSeries(EdtTask obj) {
		return obj.getSeries();
	}

	/**
	 * These static accessors give same-package classes access to the private state of a given
	 * instance.
	 */
	static ia.altatec.model.AltaTecPanel getPanel(OptionViewFormatter format) {
		return format.panel;
	}

	static Function getItemToSeries() {
		return TO_SERIES;
	}

	static eventDescriptionFieldKey getEventField(OptionViewFormatter format) {
		return format.eventDescriptionField;
	}

	static Collection getChartsForMonth(OptionViewFormatter format, int month) {
			// Returns the raw collection of ChartSeries from collectChartsForMonth.
			return format.collectChartsForMonth(month);
	}

	static String getWarningText(OptionViewFormatter format) {
		// Returns the cached text or null without looking it up; getNoLtdWarningOf fills the
		// cache.
		return format.warningText;
	}

	static String getNoLtdWarningOf(OptionViewFormatter format) {
		return format.getNoLtdWarning();
	}

	public static void setSelectorKey(String ss){
		// Static, so the value is shared by every instance.
		selectorKey = ss;
	}
	public static String getSelectorKey(){
		return selectorKey;
	}

	/** @return the strike range of the selected series, or null when none has a numeric strike */
	public org.jfree.data.Range getXRange() {
		// Strikes are parsed as numbers, and any that cannot be parsed are skipped.
		return rangeOf(series -> series.strikes().stream());
	}

	/** @return the days-to-expiry range of the selected series, or null when none has an expiry */
	public org.jfree.data.Range getYRange() {
		// Today is read once per call, so every expiry counts from the same day; past expiries
		// give negative days.
		java.time.LocalDate today = java.time.LocalDate.now();
		return rangeOf(series -> series.expiries().stream().map(expiry -> daysTo(today, expiry)));
	}

	/** @return the multiplier range of the selected series, or null when none has a multiplier */
	public org.jfree.data.Range getZRange() {
		return rangeOf(series -> series.getMultipliers().stream());
	}

	/** Shows the view state: the no-LTD warning is shown while no selected series has an expiry. */
	public void apply(ia.altatec.model.OptionViewState state) {
		// A null Y range shows the warning. A non-null one hides it only if the text was fetched
		// before. The view is refreshed either way.
		updateWarning(state.getYRange() == null);
		refreshView();
	}

	// The min..max of the numeric values the selected series give.
	private org.jfree.data.Range rangeOf(Function<ChartSeries, java.util.stream.Stream<String>> values) {
		// Starts with an empty interval. If no value parses, min stays above max and null is
		// returned. Example: "100", "*", "105" give a range from 100 to 105, and a single value
		// gives equal ends.
		double min = Double.POSITIVE_INFINITY;
		double max = Double.NEGATIVE_INFINITY;
		for (EdtTask item : getSelectedItems()) {
			// The stream is consumed once, through a method reference cast to Iterable.
			for (String text : (Iterable<String>) values.apply(item.getSeries())::iterator) {
				try {
					// Text is trimmed before parsing. Non-numeric text throws
					// NumberFormatException and a null entry throws NullPointerException, and both
					// are skipped.
					double value = Double.parseDouble(text.trim());
					min = Math.min(min, value);
					max = Math.max(max, value);
				} catch (NumberFormatException | NullPointerException e) {
					// a wildcard or blank value has no place on the axis
				}
			}
		}
		return min <= max ? new org.jfree.data.Range(min, max) : null;
	}

	// The days from today to an expiry written yyyyMMdd; blank when the text is no date.
	private static String daysTo(java.time.LocalDate today, String expiry) {
		try {
			// Six characters get day 01 appended, longer text is cut to eight, and shorter text
			// fails to parse. Any failure gives an empty string, which rangeOf then skips.
			String day = expiry.length() == 6 ? expiry + "01" : expiry.substring(0, Math.min(8, expiry.length()));
			java.time.LocalDate date = java.time.LocalDate.parse(day, java.time.format.DateTimeFormatter.BASIC_ISO_DATE);
			return Long.toString(java.time.temporal.ChronoUnit.DAYS.between(today, date));
		} catch (RuntimeException e) {
			return "";
		}
	}
}
