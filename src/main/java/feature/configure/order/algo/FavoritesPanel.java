package feature.configure.order.algo;

import feature.configure.order.OrderCheck;
import feature.xmlalgo.plugin.AttributeHolder;

import norrivio.algo.AlgoAttribute;
import norrivio.algo.AlgoAttributeMap;
import norrivio.algo.Algorithm;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

import jclient.ClientContext;

import jfix.ColumnFilter;

import belvalio.AlgoExchangeSettings;
import belvalio.AlgorithmFavoritesSettings;
import belvalio.OrderDefault;

import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.common.ComponentUtils;
import trader.common.ValidationException;

import twslaunch.trader.common.Disposable;

/**
 * Container panel that hosts algorithm favorites rows and coordinates them with the
 * primary algorithm panel in the host window.
 */
public class FavoritesPanel extends JPanel implements OrderCheck, Disposable {
	private static final Logger logger = LogManager.getLogger(FavoritesPanel.class);

	private static final int DEFAULT_GAP = 5;

	/** Host panel that provides access to the live algorithm configuration. */
	private final AlgoOrderPanel host;
	/** Cached column filter used when loading rows on demand. */
	private ColumnFilter currentContext;
	/** Vertical stack of favorite rows rendered in the panel. */
	private JPanel rowsPanel;

	/**
	 * Initializes the favorites panel and attaches it to the given algo panel.
	 * 
	 * @param algoPanel algo panel that contains current algorithm settings
	 */
	public FavoritesPanel(AlgoOrderPanel algoPanel) {
		super();
		host = algoPanel;
		// Registers refreshRows as the preset callback, so every change on the algo panel re-syncs
		// the shown rows.
		host.applyPresets(this::onSettingsChanged);

		setLayout(new BorderLayout());

		rowsPanel = new JPanel();
		rowsPanel.setLayout(new BoxLayout(rowsPanel, BoxLayout.PAGE_AXIS));
		add(rowsPanel, BorderLayout.WEST);
	}

	/**
	 * Returns true if the favorites stored in the order differ from the rows shown in the panel.
	 */
	@Override
	public boolean accepts(OrderDefault order) {
		boolean result = false;

		// Scratch order with the same column filter, so the comparison sees only what the rows
		// would save right now.
		OrderDefault source = new OrderDefault(order.getColumnFilter());

		try {
			// A validation failure is only logged. The comparison below then runs on whatever was
			// copied before the failure.
			prepareSettings(source); // copy the rows into a fresh order
		} catch (ValidationException e) {
			logger.error("Can't scrape data from algorithm favorites section.", e);
		}

		// Despite its name, doesNot is true when stored and shown favorites are equal, so result
		// is true only when they differ.
		// A null favorites section loads as no rows, so it compares as an empty one.
		AlgorithmFavoritesSettings stored = order.getAlgorithmFavoritesSettings();
		boolean doesNot = source.getAlgorithmFavoritesSettings().equals(stored != null ? stored : new AlgorithmFavoritesSettings());
		result = !doesNot;

		return result;
	}

	/**
	 * Returns a ranking score where higher values indicate more existing favorites.
	 */
	@Override
	public int rank() {
		// Counts every row, including the trailing blank default row; two saved favorites give 3.
		return getRows().size();
	}

	/**
	 * Loads all algorithm exchange settings from the provided order into the rows panel.
	 */
	public void load(OrderDefault order) {
		// Must be set before addRow, which passes it to each row's load.
		currentContext = order.getColumnFilter();
		AlgorithmFavoritesSettings data = order.getAlgorithmFavoritesSettings();
		// A null favorites section loads as no rows, leaving only the default row.
		List<AlgoExchangeSettings> tmpList = (data == null) ? Collections.emptyList() : data.getAlgoExchangeSettings();
		// Releases the old rows' controllers before the new rows are added.
		destroy();
		tmpList.forEach(this::addRow);
		// A blank row always trails the list, giving the user a slot for a new favorite.
		addDefaultRow();
	}

	/**
	 * Extracts favorite rows into the provided settings container.
	 */
	public boolean prepareSettings(OrderDefault order) throws ValidationException {
		AlgorithmFavoritesSettings result = order.getAlgorithmFavoritesSettings();

		if (result == null) {
			// Creates and attaches the container on first save, so saveTo never receives null.
			result = new AlgorithmFavoritesSettings();
			order.setAlgorithmFavoritesSettings(result);
		}

		saveTo(result);
		return true;
	}

	/**
	 * Persists all current favorite rows into the supplied settings container.
	 */
	void saveTo(AlgorithmFavoritesSettings data) throws ValidationException {
		List<AlgoExchangeSettings> tmpList = data.getAlgoExchangeSettings();
		// The list is refilled in place, so rows removed from the panel also vanish from the
		// stored settings.
		tmpList.clear();
		for (FavoriteRow row : getRows()) {
			AlgoExchangeSettings tmpAlgoExchangeSettings = new AlgoExchangeSettings();
			FavoriteRow.applySettingsTo(row, tmpAlgoExchangeSettings);
			// Rows not yet shown write nothing, so the trailing blank row and rows still loading
			// are dropped here.
			boolean empty = tmpAlgoExchangeSettings.isAlgoAttributeMapEmpty();
			if (!empty) {
				tmpList.add(tmpAlgoExchangeSettings);
			}
		}
	}

	/**
	 * Releases all favorite rows from the panel.
	 */
	@Override
	public void destroy() {
		// Controllers are released before removeAll, because getRows reads the components that
		// removeAll discards.
		getRows().forEach(FavoritesPanel::closeRow);
		rowsPanel.removeAll();
	}

	/**
	 * Adds an empty row for the IBALGO exchange that will be populated when the user selects an algorithm.
	 */
	private void addDefaultRow() {
		AlgoExchangeSettings settings = new AlgoExchangeSettings();
		settings.setAlgoExchange("IBALGO");
		addRow(settings);
	}

	/**
	 * Adds a new row seeded with the provided exchange settings.
	 */
	private void addRow(AlgoExchangeSettings settings) {
		FavoriteRow row = new FavoriteRow(this);
		FavoriteRow.loadInto(row, currentContext, settings);
		ComponentUtils.applyFont(getFont(), row);
		rowsPanel.add(row);
		rowsPanel.revalidate();
		rowsPanel.repaint();
	}

	/**
	 * Removes a row from the panel and refreshes remaining selections.
	 */
	private void removeRow(FavoriteRow row) {
		// Releases the controller first. The remaining rows are then re-synced, since the removed
		// row may have been the one feeding the algo panel.
		FavoriteRow.refreshOf(row);
		rowsPanel.remove(row);
		rowsPanel.revalidate();
		rowsPanel.repaint();

		refreshRows();
	}

	/**
	 * Returns all current favorite rows in the panel.
	 */
	private List<FavoriteRow> getRows() {
		// Assumes every child of rowsPanel is a FavoriteRow; any other component fails the cast.
		return Arrays.stream(rowsPanel.getComponents()).map(FavoritesPanel::asRow).collect(Collectors.toList());
	}

	/**
	 * Shares the matching attributes of the first relevant shown row with the algo panel
	 * and clears the other shown rows.
	 */
	private void refreshRows() {
		// Only shown rows take part. partitioningBy always yields both keys, so get(true) and
		// get(false) never return null.
		Map<Boolean, List<FavoriteRow>> rows = getRows().stream().filter(FavoritesPanel::isActiveRow)
				.collect(Collectors.partitioningBy(this::isRelevantRow));
		List<FavoriteRow> list = rows.get(true);
		if (list.size() > 0) {
			// Only the first relevant row feeds the algo panel; any later relevant rows are left
			// untouched.
			FavoriteRow row = list.get(0);
			AlgoAttributeMap tmpAttributeMap = collectMatchingAttributes(row);
			AttributeHolder algoHolder = host.getAlgoPanel().getAttributeHolder();
			AttributeHolder favoritesHolder = FavoriteRow.favoritesOf(row).getAttributeHolder();
			// Both holders get the differing attributes. When nothing differs, both are cleared
			// instead.
			if (tmpAttributeMap != null && tmpAttributeMap.size() > 0) {
				algoHolder.applyAttributes(tmpAttributeMap);
				favoritesHolder.applyAttributes(tmpAttributeMap);
			} else {
				algoHolder.clearAttributes();
				favoritesHolder.clearAttributes();
			}
			FavoriteRow.refreshRowOf(row);
		} else {
			// No shown row matches the algo panel's algorithm, so its attributes are cleared.
			host.getAlgoPanel().getAttributeHolder().clearAttributes();
		}

		list = rows.get(false);
		if (list.size() > 0) {
			// Shown rows for another algorithm lose their attribute data.
			list.forEach(FavoritesPanel::removeRowData);
		}
	}

	/**
	 * Determines whether the favorite row should map to the currently selected algo settings.
	 */
	private boolean isRelevantRow(FavoriteRow r) {
		AlgoAttributeMap row = FavoriteRow.favoritesOf(r).getAttributeHolder().getAttributes();
		String rowAlgoName = row.getAlgoName();
		Container parent = host.getAlgoPanel();
		AlgoAttributeMap algoPanel = host.getAlgoPanel().getAttributeHolder().getAttributes();
		String algoPanelAlgoName = algoPanel.getAlgoName();
		boolean result = false;

		// A row is relevant only while the algo panel sits directly in the host and shows an
		// algorithm that is not empty, not NONE, and equal to the row's.
		if (parent != null) {
			parent = parent.getParent();
			if (parent == host) {
				// algo panel sits directly in the host
				if (StringUtils.isNotEmpty(algoPanelAlgoName)
						&& !Algorithm.NONE.getName().equals(algoPanelAlgoName)) {
					if (StringUtils.areEqual(algoPanelAlgoName, rowAlgoName)) {
						result = true;
					}
				}
			}
		}
		return result;
	}

	/**
	 * Builds a map of the algo panel attributes whose values differ from the row's values.
	 */
	private AlgoAttributeMap collectMatchingAttributes(FavoriteRow r) {
		AlgoAttributeMap row = FavoriteRow.favoritesOf(r).getAttributeHolder().getAttributes();
		AlgoAttributeMap algoPanel = host.getAlgoPanel().getAttributeHolder().getAttributes();

		// Keeps algo panel entries the row also has with another value. For example, panel {A=1,
		// B=2} and row {A=1, B=3, C=4} yield {B=2}.
		return algoPanel.entrySet().stream().filter(e -> matchesAttribute(row, e))
				.collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue,
						FavoritesPanel::selectNewer, AlgoAttributeMap::new));
	}

	/**
	 * Tie-breaker for attribute merge operations; prefers the incoming value.
	 */
	private static AlgoAttribute selectNewer(AlgoAttribute p1, AlgoAttribute p2) {
		// Merge function for toMap when two entries share a key; the later one wins.
		return p2;
	}

	/**
	 * Checks whether the row has the attribute with a value different from the algo panel's.
	 */
	private static boolean matchesAttribute(AlgoAttributeMap row, Map.Entry e) {
		AlgoAttribute rowAttr = row.get(e.getKey());
		Object attrStringValue = rowAttr;
		boolean result = false;

		// An attribute absent from the row never counts, whatever its value on the algo panel.
		if (attrStringValue != null) {
			attrStringValue = rowAttr.getValue();
			result = StringUtils.areEqual(attrStringValue,
					((AlgoAttribute) e.getValue()).getValue());
			result = !result;
		}
		return result;
	}

	/**
	 * Clears the algorithm holder data for the supplied row.
	 */
	private static void removeRowData(FavoriteRow r) {
		FavoriteRow.favoritesOf(r).getAttributeHolder().clearAttributes();
		FavoriteRow.refreshRowOf(r);
	}

	/**
	 * Filters favorite rows that are currently visible to the user.
	 */
	private static boolean isActiveRow(Object o) {
		FavoriteRow r = (FavoriteRow) o;
		boolean result = FavoriteRow.isShownOf(r);

		return result;
	}

	/**
	 * Casts a component to a favorite row type.
	 */
	private static FavoriteRow asRow(Component c) {
		return (FavoriteRow) c;
	}

	/**
	 * Releases the favorites controller of a row.
	 */
	private static void closeRow(Object o) {
		FavoriteRow r = (FavoriteRow) o;

		FavoriteRow.refreshOf(r);
	}

	private void onSettingsChanged(AttributeHolder holder) {
		refreshRows();
	}

	static void refreshRowsOf(FavoritesPanel panel) {
		panel.refreshRows();
	}

	static void addDefaultRowFrom(FavoritesPanel panel) {
		panel.addDefaultRow();
	}

	static void removeRowFrom(FavoritesPanel panel, FavoriteRow row) {
		panel.removeRow(row);
	}

	static List<FavoriteRow> getRowsOf(FavoritesPanel panel) {
		return panel.getRows();
	}

	static JPanel getRowsPanelOf(FavoritesPanel panel) {
		return panel.rowsPanel;
	}

	static AlgoOrderPanel getHostOf(FavoritesPanel panel) {
		return panel.host;
	}

	static ClientContext getSettingsHolder() {
		return getAppContext();
	}

	private static ClientContext getAppContext() {

		return ClientContext.getInstance();
	}
}
