/*
 * Connects an embedded web page (desktop.htmt) to the desktop's watchlist and scanner tabs. The
 * page sends JSON messages into sendMessage, which picks a branch by their "action": opening a
 * stored or predefined watchlist, opening or running a stored scanner, creating a new watchlist or
 * scanner, or deleting one; every other action goes to WatchlistSync. Output back to the page goes
 * through the WebAppCallback given to setCallback, which must be set before the page's
 * clientStarted message arrives, and the served page is passed through translatePage so its
 * placeholders are filled with localized text and a theme name. Storage and tab work runs
 * asynchronously on StringUtils.EXECUTOR with failures only logged, while the sidecar window is
 * refreshed as soon as that work is scheduled, not when it finishes.
 */
package feature.watchlist.webui;

import feature.font.FontType;
import feature.json.JsonMapper;
import feature.json.JsonPayload;
import feature.predefinedwatchlists.WatchlistRegistryHolder;
import feature.predefinedwatchlists.PredefinedWatchlist;
import feature.predefinedwatchlists.PredefinedWatchlistRegistry;
import feature.storage.StorageNamespace;
import feature.storage.StorageRecord;
import feature.storage.StorageService;
import feature.watchlist.Watchlist;
import feature.watchlist.WatchlistDatabase$Storage;
import feature.watchlist.WatchlistFeature;
import feature.watchlist.WatchlistManager;
import feature.watchlist.WatchlistSidecarWindow.Options;
import feature.watchlist.json.PageItemRef;
import feature.watchlist.json.WatchlistPayload;
import feature.watchlist.json.WatchlistSync;
import feature.watchlist.storage.Flags;
import feature.watchlist.storage.WatchlistRequest;
import feature.webapp.WebAppCallback;
import feature.webapp.WebAppHost;
import feature.webapp.embedded.EmbeddedHandler;

import iserver.ColorTheme;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionStage;

import jclient.ClientContext;

import veldaren.sidecar.SidecarDialog;

import jutils.MessageMapBuilder;
import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import org.json.JSONObject;

import trader.common.tag.Tags;
import trader.qx.TransparentPanelFactory;
import trader.tab.ActivatableContainer;

import twslaunch.jutils.MissingContractDetailsColumn;
import twslaunch.jutils.StreamUtils;

/**
 * Acts as the host for the sidecar's web app: the web layer calls setCallback and getUrl to load
 * the page, then feeds page messages into sendMessage.
 */
public class WatchlistDesktopApp implements WebAppHost {

    private static final Logger LOG = LogManager.getLogger(WatchlistDesktopApp.class);

    // Message-map keys + desktop.htmt path
    private static final String IB_THEME_KEY = "IB_THEME";
    /**
     * Every key below is registered in localizeHtml with a text supplier from Tags; IB_THEME_KEY
     * instead gets the lower-cased theme name.
     */
    private static final String BROWSE_LISTS_KEY = "BROWSE_LISTS";
    private static final String SYSTEM_LISTS_KEY = "SYSTEM_LISTS";
    private static final String MY_LISTS_KEY = "MY_LISTS";
    private static final String NEW_WATCHLIST_KEY = "NEW_WATCHLIST";
    private static final String NEW_SCANNER_KEY = "NEW_SCANNER";
    private static final String EDIT_KEY = "EDIT";
    private static final String DONE_KEY = "DONE";
    private static final String SYMBOL_KEY = "SYMBOL";
    private static final String LAST_PRICE_KEY = "LAST_PRICE";
    private static final String CHANGE_KEY = "CHANGE";
    private static final String DELETE_KEY = "DELETE";
    private static final String ADD_TO_TABS_KEY = "ADD_TO_TABS";
    private static final String SAVE_SYMBOLS_KEY = "SAVE_SYMBOLS";
    private static final String CONFIRM_KEY = "CONFIRM";
    private static final String SYSTEM_WATCHLIST_KEY = "SYSTEM_WATCHLIST";
    private static final String CUSTOM_WATCHLIST_KEY = "CUSTOM_WATCHLIST";
    private static final String CUSTOM_SCANNER_KEY = "CUSTOM_SCANNER";
    private static final String ADD_KEY = "ADD";
    private static final String TAP_ADD_WATCHLIST_KEY = "TAP_ADD_WATCHLIST";
    private static final String IN_THIS_WATCHLIST_KEY = "IN_THIS_WATCHLIST";
    private static final String PREVIEW_KEY = "PREVIEW";
    private static final String EMPTY_LIST_KEY = "EMPTY_LIST";
    private static final String TRY_BROWSING_LIST_FROM_LIB_KEY = "TRY_BROWSING_LIST_FROM_LIB";
    private static final String SELECT_TO_ENABLE_KEY = "SELECT_TO_ENABLE";
    private static final String LIBRARY_KEY = "LIBRARY";
    private static final String MANAGE_TABS_KEY = "MANAGE_TABS";
    private static final String EDIT_LIST_KEY = "EDIT_LIST";
    private static final String CLOSE_KEY = "CLOSE";
    private static final String MODIFIED_KEY = "MODIFIED";
    private static final String RENAME_KEY = "RENAME";
    private static final String COPY_KEY = "COPY";
    private static final String EDIT_PARAMETERS_KEY = "EDIT_PARAMETERS";
    private static final String SAVE_TO_CLOUD_SCANNERS_KEY = "SAVE_TO_CLOUD_SCANNERS";
    private static final String CONFIRM_DELETE_OPEN_AS_TAB_KEY = "CONFIRM_DELETE_OPEN_AS_TAB";
    private static final String CONFIRM_DELETE_KEY = "CONFIRM_DELETE";
    private static final String MORE_OPTIONS_KEY = "MORE_OPTIONS";
    private static final String SAVE_KEY = "SAVE";
    private static final String NEW_NAME_KEY = "NEW_NAME";
    private static final String FILTERS_KEY = "FILTERS";
    private static final String RUN_SCANNER_KEY = "RUN_SCANNER";
    private static final String OPEN_ON_DEVICE_KEY = "OPEN_ON_DEVICE";
    private static final String AVAILABLE_KEY = "AVAILABLE";
    private static final String ERROR_SYNCING_KEY = "ERROR_SYNCING";
    private static final String ERROR_SYNCING_DETAILS_KEY = "ERROR_SYNCING_DETAILS";
    private static final String EMPTY_MIXED_LIST_KEY = "EMPTY_MIXED_LIST";
    private static final String EMPTY_SCANNERS_LIST_KEY = "EMPTY_SCANNERS_LIST";
    private static final String CONFIRM_DELETE_SCANNER_KEY = "CONFIRM_DELETE_SCANNER";
    private static final String CONFIRM_DELETE_OPEN_AS_TAB_SCANNER_KEY = "CONFIRM_DELETE_OPEN_AS_TAB_SCANNER";
    private static final String SYSTEM_SCANNER_KEY = "SYSTEM_SCANNER";
    /**
     * Used both as the resource that getUrl serves and as the path whose content setCallback
     * filters through translatePage, so the page that is served is the one that gets localized.
     */
    private static final String DESKTOP_PAGE_PATH = "/feature/watchlist/webui/desktop.htmt";

    // Protocol actions
    private static final String CLIENT_STARTED_ACTION = "clientStarted";
    /**
     * Only these two actions have constants; the other action strings are written inline in
     * sendMessage.
     */
    private static final String NEW_WATCHLIST_ACTION = "new_watchlist";
    private static final String NEW_SCANNER_ACTION = "new_scanner";

    private final SidecarDialog sidecar;
    private final ActivatableContainer tabManager;
    private final WatchlistSync watchlistSync;
    /**
     * "SYSTEM" when the window was opened with Options.PREDEFINED, otherwise "USER"; it is passed
     * to sendLists when the page reports clientStarted.
     */
    private final String scope;
    /**
     * Does the actual tab work: creating scanners, building new watchlist requests and opening
     * stored records into tabManager.
     */
    private final WatchlistHost host;
    
    /**
     * Null until setCallback runs; sendClientSettings and both payload senders dereference it, so
     * no page traffic can be handled before then.
     */
    private WebAppCallback callback;

    /**
     * The two send methods handed to WatchlistSync are bound to this instance, so everything the
     * sync layer emits goes out through the same callback.
     */
    public WatchlistDesktopApp(SidecarDialog sidecar, ActivatableContainer tabManager, Options options, WatchlistHost host) {
        this.sidecar = sidecar;
        this.tabManager = tabManager;
        this.scope = options == Options.PREDEFINED ? "SYSTEM" : "USER";
        this.host = host;
        this.watchlistSync = new WatchlistSync(this::sendWatchlistPayload, this::sendPayload, new WatchlistPageLists(host), StringUtils.EXECUTOR, ClientContext.getInstance());
    }

    /**
     * Looked up from the ClientContext singleton on each call rather than cached in a field.
     */
    private StorageService getStorage() {
        return ClientContext.getInstance().getServices().getStorageService();
    }

    /**
     * Static so the static persistWatchlist can use it; it serves the entry listing on
     * clientStarted, saving new watchlists and deleting entries.
     */
    private static Flags watchlistStorageService() {
        return Flags.of(ClientContext.getInstance());
    }

    @Override
    public void sendMessage(JSONObject message) {
        // A switch on a null String throws NullPointerException, so every incoming message must
        // carry an "action".
        String action = message.r("action");
        JSONObject data = message.p("data");
        switch (action) {
            case CLIENT_STARTED_ACTION:
                sendClientSettings();
                // Client settings are sent first, so the page has its text size and runtime before
                // the list data arrives.
                watchlistSync.sendLists(scope, null, true, watchlistStorageService().getEntries(), Collections.emptyList());
                break;
            case "add_watchlist":
                openWatchlist(data);
                break;
            case "add_scanner":
            case "run_scanner":
                openScanner(data);
                break;
            case NEW_WATCHLIST_ACTION:
                addWatchlistFromStorage();
                break;
            case NEW_SCANNER_ACTION:
                // This only schedules createScanner on the executor, which asks the host to build
                // a scanner in tabManager.
                syncWithStorageAsync();
                break;
            case "delete":
                // For deletes the sync layer sees the action first; the local manager and storage
                // removal in deleteWatchlist run after it.
                watchlistSync.handleAction(action, data);
                deleteWatchlist(data);
                break;
            default:
                watchlistSync.handleAction(action, data);
                break;
        }
    }

    /**
     * The id decides the source: a numeric id such as "42" loads stored watchlist 42, while an id
     * like "abc", or a null id, makes Long.parseLong throw NumberFormatException and falls through
     * to the predefined registry.
     */
    private void openWatchlist(JSONObject message) {
        PageItemRef entry = new PageItemRef();
        JsonMapper.read(message, entry);
        try {
            long watchlistId = Long.parseLong(entry.getId());
            loadWatchlist(watchlistId);
        } catch (NumberFormatException ignored) {
            openPredefinedWatchlist(entry.getId());
        }
        // Runs right after the load is scheduled, not after the tab is opened.
        refreshWindow();
    }

    /**
     * Unlike openWatchlist there is no fallback here, so a non-numeric id makes
     * NumberFormatException propagate out of sendMessage. The loaded SCANDEF record is passed to
     * removeStorageItem, which opens it through host.openScanner.
     */
    private void openScanner(JSONObject message) {
        PageItemRef entry = new PageItemRef();
        JsonMapper.read(message, entry);
        long scannerId = Long.parseLong(entry.getId());
        getStorage().load(StorageNamespace.SCANDEF, scannerId)
                .thenAcceptAsync(this::removeStorageItem, StringUtils.EXECUTOR)
                .whenComplete(MissingContractDetailsColumn::logFailure);
        refreshWindow();
    }

    /**
     * The record is opened as a tab on the executor after the load completes; a failed load or
     * open is only logged by logFailure.
     */
    private void loadWatchlist(long watchlistId) {
        getStorage().load(StorageNamespace.WATCHLIST, watchlistId)
                .thenAcceptAsync(this::addStorageItem, StringUtils.EXECUTOR)
                .whenComplete(MissingContractDetailsColumn::logFailure);
    }

    /**
     * The future may complete later through the registry listener, so the tab is opened whenever
     * the watchlist becomes available.
     */
    private void openPredefinedWatchlist(String watchlistId) {
        fetchPredefinedWatchlist(watchlistId)
                .thenAcceptAsync(this::addPredefinedWatchlist, StringUtils.EXECUTOR)
                .whenComplete(MissingContractDetailsColumn::logFailure);
    }

    /**
     * A new tab is created on the main frame's tab panel and registered with tabManager before the
     * registry fills it with the watchlist.
     */
    private void addPredefinedWatchlist(PredefinedWatchlist watchlist) {
        TransparentPanelFactory table = ClientContext.getInstance().getMainFrame().getTabPanel().createTab();
        tabManager.addTab(table);
        WatchlistRegistryHolder.getRegistry().open(table, watchlist);
    }

    /**
     * The request is built on the executor and then saved; because thenCompose chains the save, a
     * failure in either stage reaches logFailure.
     */
    private void addWatchlistFromStorage() {
        CompletableFuture.supplyAsync(this::createWatchlistRequest, StringUtils.EXECUTOR)
                .thenCompose(WatchlistDesktopApp::persistWatchlist)
                .whenComplete(MissingContractDetailsColumn::logFailure);
        refreshWindow();
    }

    private void syncWithStorageAsync() {
        CompletableFuture.runAsync(this::createScanner, StringUtils.EXECUTOR).whenComplete(MissingContractDetailsColumn::logFailure);
        refreshWindow();
    }

    /**
     * Entries typed "scanner" are deleted from SCANDEF; any other type, null included, is treated
     * as a watchlist. A watchlist also leaves the local manager's GLOBAL storage if it is found
     * there, then both kinds are deleted from storage asynchronously.
     */
    private void deleteWatchlist(JSONObject message) {
        PageItemRef entry = new PageItemRef();
        JsonMapper.read(message, entry);
        // A non-numeric id throws here, after WatchlistSync has already handled the delete action
        // but before any local removal.
        long watchlistId = Long.parseLong(entry.getId());
        StorageNamespace namespace = "scanner".equals(entry.getType()) ? StorageNamespace.SCANDEF : StorageNamespace.WATCHLIST;
        if (namespace == StorageNamespace.WATCHLIST) {
            WatchlistManager database = WatchlistFeature.getInstance().getManager();
            Watchlist watchlist = database.find(watchlistId, WatchlistDatabase$Storage.GLOBAL);
            if (watchlist != null) {
                database.remove(watchlist, (Object) null);
            }
        }
        watchlistStorageService().delete(namespace, watchlistId).whenComplete(MissingContractDetailsColumn::logFailure);
    }

    private void sendClientSettings() {
        // send the text size and the runtime to the page
        Map<String, Integer> fontSize = Collections.singletonMap("text_size", FontType.MOSAIC.font().getSize());
        callback.call("set_size", fontSize);
        Map<String, String> runtime = Collections.singletonMap("runtime", "desktop");
        callback.call("set_runtime", runtime);
    }

    /**
     * This and sendPayload both serialize only the payload's content and post it to the page.
     */
    private void sendWatchlistPayload(WatchlistPayload payload) {
        callback.post(JsonMapper.write(payload.getContent()));
    }

    private void sendPayload(JsonPayload<?> payload) {
        callback.post(JsonMapper.write(payload.getContent()));
    }

    private void refreshWindow() {
        sidecar.refresh();
    }

    @Override
    public void setCallback(WebAppCallback callback) {
        this.callback = callback;
        // From now on the content served for DESKTOP_PAGE_PATH passes through translatePage before
        // the page sees it.
        this.callback.addFilter(DESKTOP_PAGE_PATH, this::translatePage);
    }

    @Override
    public URL getUrl() throws MalformedURLException {
        return EmbeddedHandler.resourceUrl(DESKTOP_PAGE_PATH);
    }

    /**
     * Reads the whole page as UTF-8, fills the placeholders and re-encodes the result as UTF-8.
     * The theme is always DARK here, whatever theme the desktop uses. If reading fails the error
     * is logged and the original stream is returned without translation.
     */
    private InputStream translatePage(InputStream appStream) {
        try {
            byte[] input = StreamUtils.readAllBytes(appStream);
            String page = new String(input, StandardCharsets.UTF_8);
            ColorTheme theme = ColorTheme.DARK;
            String localized = localizeHtml(page, theme);
            return new ByteArrayInputStream(localized.getBytes(StandardCharsets.UTF_8));
        } catch (IOException ex) {
            LOG.error("unable to translate web app", ex);
            return appStream;
        }
    }

    /**
     * Each value is given to the builder as a supplier; the texts wrapped in
     * MessageMapBuilder.escaped are escaped before substitution and the rest are inserted as they
     * are. Public and static, so callers outside a live instance can localize a page with any
     * theme.
     */
    public static String localizeHtml(String page, ColorTheme theme) {
        return new MessageMapBuilder()
                .put(BROWSE_LISTS_KEY, Tags.BROWSE_LISTS::getText)
                .put(SYSTEM_LISTS_KEY, Tags.SYSTEM_LISTS::getText)
                .put(MY_LISTS_KEY, Tags.MY_LISTS::getText)
                .put(NEW_WATCHLIST_KEY, Tags.NEW_WATCHLIST::getText)
                .put(NEW_SCANNER_KEY, Tags.NEW_SCANNER::getText)
                .put(EDIT_KEY, Tags.EDIT::getText)
                .put(DONE_KEY, Tags.DONE::getText)
                .put(SYMBOL_KEY, Tags.SYMBOL::getText)
                .put(LAST_PRICE_KEY, Tags.LAST_PRICE::getText)
                .put(CHANGE_KEY, Tags.CHANGE::getText)
                .put(DELETE_KEY, Tags.DELETE::getText)
                .put(ADD_TO_TABS_KEY, Tags.ADD_TO_TABS::getText)
                .put(SAVE_SYMBOLS_KEY, Tags.SAVE_SYMBOLS::getText)
                .put(CONFIRM_KEY, Tags.CONFIRM::getText)
                .put(SYSTEM_WATCHLIST_KEY, Tags.SYSTEM_WATCHLIST::getText)
                .put(CUSTOM_WATCHLIST_KEY, Tags.CUSTOM_WATCHLIST::getText)
                .put(CUSTOM_SCANNER_KEY, Tags.CUSTOM_SCANNER::getText)
                .put(ADD_KEY, Tags.ADD::getText)
                .put(TAP_ADD_WATCHLIST_KEY, MessageMapBuilder.escaped(Tags.TAP_ADD_WATCHLIST::getText))
                .put(IN_THIS_WATCHLIST_KEY, Tags.IN_THIS_WATCHLIST::getText)
                .put(PREVIEW_KEY, Tags.PREVIEW::getText)
                .put(EMPTY_LIST_KEY, MessageMapBuilder.escaped(Tags.EMPTY_LIST::getText))
                .put(TRY_BROWSING_LIST_FROM_LIB_KEY, Tags.TRY_BROWSING_LIST_FROM_LIB::getText)
                .put(SELECT_TO_ENABLE_KEY, Tags.SELECT_TO_ENABLE::getText)
                .put(LIBRARY_KEY, Tags.LIBRARY::getText)
                .put(MANAGE_TABS_KEY, Tags.MANAGE_TABS::getText)
                .put(EDIT_LIST_KEY, Tags.EDIT_LIST::getText)
                .put(CLOSE_KEY, Tags.CLOSE::getText)
                .put(MODIFIED_KEY, Tags.MODIFIED::getText)
                .put(RENAME_KEY, Tags.RENAME::getText)
                .put(COPY_KEY, Tags.COPY::getText)
                .put(EDIT_PARAMETERS_KEY, Tags.EDIT_PARAMETERS::getText)
                .put(SAVE_TO_CLOUD_SCANNERS_KEY, Tags.SAVE_TO_CLOUD_SCANNERS::getText)
                .put(CONFIRM_DELETE_OPEN_AS_TAB_KEY, MessageMapBuilder.escaped(Tags.CONFIRM_DELETE_OPEN_AS_TAB::getText))
                .put(CONFIRM_DELETE_KEY, MessageMapBuilder.escaped(Tags.CONFIRM_DELETE::getText))
                .put(MORE_OPTIONS_KEY, Tags.MORE_OPTIONS::getText)
                .put(SAVE_KEY, Tags.SAVE::getText)
                .put(NEW_NAME_KEY, Tags.NEW_NAME::getText)
                .put(FILTERS_KEY, Tags.FILTERS::getText)
                .put(RUN_SCANNER_KEY, Tags.RUN_SCANNER::getText)
                .put(OPEN_ON_DEVICE_KEY, Tags.OPEN_ON_DEVICE::getText)
                .put(AVAILABLE_KEY, Tags.AVAILABLE::getText)
                .put(ERROR_SYNCING_KEY, Tags.ERROR_SYNCING::getText)
                .put(ERROR_SYNCING_DETAILS_KEY, MessageMapBuilder.escaped(Tags.ERROR_SYNCING_DETAILS::getText))
                .put(EMPTY_MIXED_LIST_KEY, MessageMapBuilder.escaped(Tags.EMPTY_MIXED_LIST::getText))
                .put(EMPTY_SCANNERS_LIST_KEY, MessageMapBuilder.escaped(Tags.EMPTY_SCANNERS_LIST::getText))
                .put(CONFIRM_DELETE_SCANNER_KEY, MessageMapBuilder.escaped(Tags.CONFIRM_DELETE_SCANNER::getText))
                .put(CONFIRM_DELETE_OPEN_AS_TAB_SCANNER_KEY, MessageMapBuilder.escaped(Tags.CONFIRM_DELETE_OPEN_AS_TAB_SCANNER::getText))
                .put(SYSTEM_SCANNER_KEY, Tags.SYSTEM_SCANNER::getText)
                .put(IB_THEME_KEY, () -> themeKey(theme))
                .apply(page);
    }

    /**
     * Returns the predefined watchlist with the given id. While it is still pending, the
     * returned future is completed later by a registry listener.
     */
    public static CompletableFuture<PredefinedWatchlist> fetchPredefinedWatchlist(String watchlistId) {
        // The listener is added before the registry is queried, so a result that arrives between
        // the query and the subscription still completes the future.
        CompletableFuture<PredefinedWatchlist> future = new CompletableFuture<>();
        PredefinedWatchlistRegistry registry = WatchlistRegistryHolder.getRegistry();
        PredefinedWatchlistListener listener = new PredefinedWatchlistListener(watchlistId, registry, future);
        registry.listeners().add(listener);
        PredefinedWatchlist result = registry.get(watchlistId);
        // While the registry reports PENDING the listener stays registered and completes the
        // future later.
        if (result == PredefinedWatchlist.PENDING) {
            return future;
        }
        // Otherwise the result is already known, so the listener is removed and the future
        // completes at once with whatever get returned.
        registry.listeners().remove(listener);
        future.complete(result);
        return future;
    }

    /**
     * For example, ColorTheme.DARK becomes "dark", which fills the IB_THEME placeholder.
     */
    private static String themeKey(ColorTheme theme) {
        return theme.name().toLowerCase();
    }

    /**
     * Runs on the executor through syncWithStorageAsync, not on the caller's thread.
     */
    private void createScanner() {
        host.createScanner(tabManager);
    }

    /**
     * Static so it fits thenCompose as a method reference; the returned stage completes when the
     * save finishes.
     */
    private static CompletionStage<Void> persistWatchlist(WatchlistRequest request) {
        return watchlistStorageService().save(request);
    }

    /**
     * Called on the executor by addWatchlistFromStorage; the host builds the request for
     * tabManager.
     */
    private WatchlistRequest createWatchlistRequest() {
        return host.createWatchlistRequest(tabManager);
    }

    /**
     * Opens a stored watchlist record into tabManager through the host once the load completes.
     */
    private void addStorageItem(StorageRecord entity) {
        host.openWatchlist(entity, tabManager);
    }

    /**
     * Opens a loaded scanner record through host.openScanner; it is the continuation used by
     * openScanner.
     */
    private void removeStorageItem(StorageRecord entity) {
        host.openScanner(entity, tabManager);
    }

    /**
     * Package-private access to the same Flags instance that watchlistStorageService builds from
     * the client context.
     */
    static Flags getWatchlistStorage() {
        return watchlistStorageService();
    }
}
