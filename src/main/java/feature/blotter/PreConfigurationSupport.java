package feature.blotter;

import feature.configure.plugins.generic.ConfigTreeNode;
import feature.messages.Messages;
import feature.productuniverse.ProductGroup;

import java.awt.Component;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Vector;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.atomic.AtomicBoolean;

import jclient.ClientAttributes;
import jclient.ClientContext;
import jclient.Contract2;
import jclient.Order;
import jclient.TableRow;

import jcolumn.Column;

import jfix.ColumnFilter;

import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import twslaunch.trader.common.Disposable;

public class PreConfigurationSupport implements ColumnValuePlugin, Disposable {

	private static final Logger logger = LogManager.getLogger(PreConfigurationSupport.class);
	/**
	 * Shared by every row and filled once in the static block below; if two elements had the same
	 * column id, the later one would replace the earlier.
	 */
	private static final Map<Integer, ConfigElement> elementsById = new HashMap<>();
	/**
	 * Shared by every instance, so clearValues on any row also drops messages queued by other
	 * rows; Vector synchronizes each single call.
	 */
	private static final List<String[]> pendingMessages = new Vector<>();
	private final TableRow row;
	private final Map<ConfigElement, String> values = new HashMap<>();
	private final trader.configuration.ConfigurationListener configListener = new ConfigUpdateListener(this);
	private final AtomicBoolean enabled = new AtomicBoolean();
	private final AtomicBoolean started = new AtomicBoolean();

	static {
		for (var element : ConfigElement.values()) {
			elementsById.put(element.colId(), element);
		}
	}

	private static jclient.ClientContext getClient() {
		return ClientContext.getInstance();
	}

	public PreConfigurationSupport(final TableRow row) {
		this.row = row;
		// The listener is initialized here but only attached to the config tree in start.
		configListener.init();
	}

	/**
	 * Callback which is called from {@link ConfigUpdateListener}.
	 */

	public void onConfigUpdated() {
		// Values are dropped before enabled is recomputed, so no value survives a config change.
		clearValues();
		// Enabled only when the service is on and the universe enables US/STK and no other group;
		// an empty group map also passes allMatch.
		enabled.set(getClient().services().preConfiguration().isEnabled() && getClient().configuration()
				.productUniverse().getGroups().entrySet().stream()
				.allMatch(PreConfigurationSupport::isUsStockGroup));
		row.refresh();
	}

	/**
	 * Initializes the plugin.
	 */

	public void start(final Component parent) {
		// compareAndSet turns repeated start calls into no-ops until destroy resets the flag.
		if (started.compareAndSet(false, true)) {
			var settings = getClient().configTree().find(ConfigTreeNode.A_B_HELP_TAG);
			if (settings != null) {
				getClient().addConfigListener(settings.getKey(), configListener);
			} else if (getClient().platform().isDebug()) {
				StringUtils.reportError("ConfigurationPlugin not found: " + ConfigTreeNode.A_B_HELP_TAG);
			}
			// The renderer is posted once per successful start.
			Messages.INSTANCE.post(new LabelRenderer(this, parent));
		}
	}

	/**
	 * Copies values from another plugin to this one.
	 *
	 */

	public void copyValuesFrom(final PreConfigurationSupport plugin) {
		values.clear();
		for (var entry : plugin.values.entrySet()) {
			values.put(entry.getKey(), entry.getValue());
		}
	}

	/**
	 * Clears all the plugin values and pending messages.
	 */

	public void clearValues() {
		values.clear();
		pendingMessages.clear();
	}

	/**
	 * Returns whether a column should be enabled when it relates to a pre-configuration option.
	 */

	@Override
	public boolean isColumnEnabled(final Column column) {
		return enabled.get() && isRowConfigurable(row) && isPreConfigurable(column);
	}

	/**
	 * Whether the column of this row is pre-configured: it relates to a pre-configuration option
	 * that is on for the row.
	 */
	public boolean isPreConfigured(final Column column) {
		return isColumnEnabled(column);
	}

	/**
	 * Sets a value for a column related to a pre-configuration option.
	 */

	@Override
	public void setValue(final int colId, final String value) {
		// Column ids with no element are ignored.
		Optional.ofNullable(elementsById.get(colId)).ifPresent(element -> element.setValue(values, value));
	}

	/**
	 * Returns a value for a column related to a pre-configuration option.
	 */

	@Override
	public String getValue(final int colId) {
		// Column ids with no element return null.
		return Optional.ofNullable(elementsById.get(colId)).map(element -> element.getValue(values)).orElse(null);
	}

	/**
	 * Returns a pre-configuration value as a string for a column id.
	 */

	public String describeValue(final int colId) {
		return Optional.ofNullable(elementsById.get(colId)).map(element -> element.toString()).orElse(null);
	}

	/**
	 * Applies the plugin values to the attributes if needed.
	 */

	@Override
	public void apply(final ClientAttributes attrs) {
		if (enabled.get()) {
			// The flag is set whenever enabled, even if no value is stored.
			attrs.getFlags().setPreConfigured(true);
			// Only elements that hold a value are applied; scrapeValues, by contrast, visits every
			// element.
			for (var element : values.keySet()) {
				element.apply(values, attrs);
			}
		}
	}

	/**
	 * Called when a row is updated to scrape the values from it.
	 */

	@Override
	public void scrapeValues(final ClientAttributes attrs) {
		if (enabled.get()) {
			for (var element : ConfigElement.values()) {
				element.scrape(values, attrs);
			}
		}
	}

	/**
	 * Returns whether a column uses the default value for a pre-configuration option.
	 */

	@Override
	public boolean usesDefaults(final Column column) {
		return Optional.ofNullable(elementsById.get(column.getId()))
				.map(element -> element.useDefaults(row.getOrderData())).orElse(false);
	}

	/**
	 * Fetches configuration defaults and completes the {@link CompletableFuture} with their values.
	 */

	public static void fetchDefaults(final CompletableFuture<Map<ConfigElement, String>> future) {
		Map<ConfigElement, String> values = new HashMap<>();
		// When defaults are already loaded, the order defaults are requested right away.
		if (getClient().configuration().orderSettings().defaults().isLoaded()) {
			requestDefaults(values, future, null);
		} else {
			// Defaults are not loaded yet: load them, then request the order defaults.
			getClient().services().orderDefaults().load(loaded -> requestDefaults(values, future, loaded));
		}
	}

	/**
	 * Validates pre-configuration values.
	 */

	public void validateValues(final Component parent, final Order order) {
		if (enabled.get()) {
			for (var element : ConfigElement.values()) {
				element.validate(order);
			}
			// At most one queued message is shown per validation; the rest stay queued for later
			// calls.
			flushPendingMessages(parent);
		}
	}

	/**
	 * De-registers the configuration listener.
	 */

	@Override
	public void destroy() {
		var settings = getClient().configTree().find(ConfigTreeNode.A_B_HELP_TAG);
		if (settings != null) {
			getClient().removeConfigListener(settings.getKey(), configListener);
		} else if (getClient().platform().isDebug()) {
			StringUtils.reportError("ConfigurationPlugin not found: " + ConfigTreeNode.A_B_HELP_TAG);
		}
		// Clearing the flag lets a later start register the listener again.
		started.set(false);
	}

	/**
	 * Returns a string version of the plugin.
	 */

	@Override
	public String toString() {
		return "PreConfigurationSupport for row: " + row;
	}

	/**
	 * Returns whether a row allows for pre-configuration: the row must use the blotter layout, have entry layout 6
	 * and a supported contract. Individual fields are checked by {@link #isPreConfigurable(Column)}.
	 */

	private static boolean isRowConfigurable(final TableRow row) {
		// The entry layout must be exactly 6; a null layout rejects the row before its type is
		// checked.
		return row.getLayout() != null && row.getLayout().getLayoutType() == LayoutType.BLOTTER_ENTRY
				&& row.getEntryLayout() == 6 && Contract2.isSupported(row.getContract());
	}

	/**
	 * Returns whether a column allows for pre-configuration.
	 */

	private static boolean isPreConfigurable(final Column column) {
		return Optional.ofNullable(elementsById.get(column.getId())).map(element -> element.isPreConfigurable())
				.orElse(false);
	}

	/**
	 * Adds a message to the queue to be displayed later.
	 */

	private static void addPendingMessage(final String... message) {
		if (Messages.INSTANCE.isEnabled()) {
			// While messages are disabled, new messages are dropped rather than queued.
			pendingMessages.add(message);
		}
	}

	/**
	 * Displays the first message in the queue, or clears the queue when messages are disabled.
	 */

	private static void flushPendingMessages(final Component parent) {
		if (!Messages.INSTANCE.isEnabled()) {
			pendingMessages.clear();
		} else if (!pendingMessages.isEmpty()) {
			// Shows and removes the oldest message only.
			Messages.INSTANCE.show(parent, pendingMessages.remove(0));
		}
	}

	/**
	 * Requests the user default order parameters and completes the {@link CompletableFuture} with the defaults.
	 */

	private static void requestDefaults(final Map<ConfigElement, String> values,
			final CompletableFuture<Map<ConfigElement, String>> future, final Void loaded) {
		getClient().services().orderDefaults().request(ColumnFilter.DEFAULT_ROUTE, null, null, null, false, od -> {
			// Both quantity columns take the same default quantity.
			values.put(ConfigElement.QUANTITY, String.valueOf(od.getQuantity()));
			values.put(ConfigElement.TOTAL_QUANTITY, String.valueOf(od.getQuantity()));
			future.complete(values);
		});
	}

	/**
	 * Returns true for the US/STK group when it is enabled and for any other group when it is disabled.
	 */

	private static boolean isUsStockGroup(final Map.Entry<String, ProductGroup> entry) {
		// The key is compared exactly and case-sensitively with "US/STK".
		return entry.getKey().equals("US/STK") ? entry.getValue().isEnabled() : !entry.getValue().isEnabled();
	}

	static void postMessage(final String[] message) {
		addPendingMessage(message);
	}

	static Logger getLogger() {
		return logger;
	}

	static ClientContext clientContext() {
		return getClient();
	}

	static void showPendingMessages(final Component parent) {
		flushPendingMessages(parent);
	}
}
