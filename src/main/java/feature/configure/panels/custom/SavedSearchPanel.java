/*
 * Hosts a saved-search web page in a card layout and passes messages between it and the client.
 * The constructor shows a blank card and schedules a loading card after 500 ms. It creates the
 * page through a feature gate, with the default page as fallback and the result shown on the Swing
 * executor, or creates the default page directly. showPage cancels the timer, switches to the
 * "web" card and completes pageFuture, which getUrl and sendSearchId depend on. Incoming messages
 * are routed by action name, and a successful "save" reloads saved searches and pushes the new
 * name and conids into matching newswire views.
 */
package feature.configure.panels.custom;

import feature.configure.ConfigurationException;
import feature.font.FontRegistry;
import feature.font.FontType;
import feature.rest.SavedSearchService;
import feature.rss.newswire.NewsForComboLegsView;
import feature.searchablenews.model.SavedSearchDTO;
import feature.taxoptimizer.WebappLinkUtils;
import feature.taxoptimizer.WebappLinkUtils.ClientType;
import feature.webapp.FeatureGate;
import feature.webapp.WebAppCallback;
import feature.webapp.WebAppHost;
import feature.webapp.WrappedObject;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Font;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.function.Consumer;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import jclient.ClientContext;
import jclient.FontChangeListener;

import belvalio.NewswirePageContent$News2SearchType;

import veldaren.plaf.ColorTransforms;

import jutils.ReportedException;
import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONObject;

import trader.common.tag.Tags;
import twslaunch.jutils.AsyncRunner;
import twslaunch.jutils.CompletionHandlers;
import twslaunch.jutils.thread.DelayedTask;
import twslaunch.trader.common.Disposable;

/**
 * Panel with the Saved Search webapp.
 * Hosts a SavedSearchPage that uses either JxBrowser or JavaFX to show the webapp
 */
public class SavedSearchPanel extends JPanel implements WebAppHost, Disposable {


    private static final Logger LOGGER = LogManager.getLogger(SavedSearchPanel.class);
    /**
     * Used as the URL path segment and to find this search in the reloaded list after a save.
     */
    private final int searchId;
    private String searchName;
    private WebAppCallback host;
    /**
     * Maps an action name to its handler; only "save" is registered, and destroy clears the map so
     * later messages find no handler.
     */
    private final Map<String, Consumer<JSONObject>> actionHandlers = new HashMap<>();
    /**
     * Cancelled in showPage, so the loading card appears only if the page takes longer than the
     * 500 ms delay.
     */
    private DelayedTask loadingTimer;
    // future to get the SSO information when calling getUrl()
    private final CompletableFuture<SavedSearchPage> pageFuture = new CompletableFuture<>();
    /**
     * Kept in a field so destroy can remove the same listener instance that the constructor
     * registered.
     */
    private FontChangeListener fontListener = this::onFontChanged;

    public SavedSearchPanel(int searchId, String searchName, boolean useJavaFx) {
        this.searchId = searchId;
        this.searchName = searchName;
        setOpaque(true);
        setBackground(ColorTransforms.getColor("MosaicUIColors.background"));
        // Cards used are "blank", "loading" and "web".
        setLayout(new CardLayout());
        LOGGER.info("Opening Saved Search with name '" + this.searchName + "' and id = " + this.searchId);
        registerHandlers();
        getClientApp().getFonts().addListener(FontType.NEWS, fontListener);
        JPanel emptyPanel = new JPanel();
        emptyPanel.setOpaque(false);
        add(emptyPanel, "blank");
        ((CardLayout)getLayout()).show(this, "blank");
        loadingTimer = DelayedTask.schedule(500, this::showLoading);
        if(getClientApp().getFeatures().isJxBrowserAllowed()) {
            // The gate supplies a wrapped engine to createPage or falls back to createDefaultPage;
            // showPage then runs on the Swing executor and any failure is logged.
            FeatureGate.create(SavedSearchPage.class, this::createPage, this::createDefaultPage)
                    .thenAcceptAsync(this::showPage, StringUtils.SWING_EXECUTOR)
                    .whenComplete(CompletionHandlers::logError);
        } else {
            LOGGER.info("JxBrowser not allowed, using JavaFX WebPanel");
            // In this branch showPage runs synchronously on the constructing thread.
            showPage(createDefaultPage());
        }
    }

    public void setSearchName(String searchName) {
        this.searchName = searchName;
    }

    private SavedSearchPage createPage(WrappedObject webEngine) {
        return new SavedSearchWebPage(this, webEngine);
    }

    private SavedSearchPage createDefaultPage() {
        return new FallbackSearchPage(this);
    }

    private void showPage(SavedSearchPage page) {
        if(null != loadingTimer) {
            loadingTimer.cancel();
        }
        final JPanel content = new JPanel();
        content.setName("web");
        content.setLayout(new BorderLayout());
        content.setOpaque(false);
        content.add((JPanel) page);
        add(content, "web");
        ((CardLayout)getLayout()).show(this, "web");
        // Completing before load() lets any getUrl call made during loading get the page from
        // pageFuture.get() without waiting.
        pageFuture.complete(page);
        page.load();
        revalidate();
    }

    private void registerHandlers() {
        actionHandlers.put("save", this::onSaveResponse);
    }

    private void onSaveResponse(JSONObject response) {
        // if the save went OK, get an update of the SavedSearches
        if(response.a("success", false)) {
            LOGGER.info("Saved search successfully saved");
            SavedSearchService.getInstance()
                    .loadSavedSearches(true)
                    .whenCompleteAsync(this::onSearchesLoaded, AsyncRunner::run)
                    .whenComplete(this::logFailure);
        } else {
            LOGGER.error("Failed to save search");
        }
    }

    public void sendSearchId(int id) {
        // Before the page exists, the action is queued on the future and runs on the thread that
        // completes it; afterwards it runs immediately on the caller's thread.
        pageFuture.thenAccept(pg -> applySearchId(id, pg));
    }

    public void saveSearch() {
        // Requires setCallback to have been called first; a "save" message arriving in sendMessage
        // is routed to onSaveResponse.
        host.sendAction("save", (Map) null);
    }

    public void activate() throws ConfigurationException {
        // don't have anything to do
    }

    @Override
    public void destroy() {
        actionHandlers.clear();
        FontRegistry.removeListener(fontListener);
    }

    public void triggerSave() {
        saveSearch();
    }

    public void deactivate() {
        // don't have anything to do
    }

    /**
     * Builds a transparent panel with a centred label in the configuration font, used for the
     * loading card.
     */
    public static JPanel createMessagePanel(String messageString) {
        JPanel panel = new JPanel(new BorderLayout());
        panel.setOpaque(false);

        JLabel label = new JLabel(messageString, SwingConstants.CENTER);
        label.setFont(FontType.CONFIGURATION.font());
        panel.add(label);
        return panel;
    }

    @Override
    public void setCallback(WebAppCallback callback) {
        this.host = callback;
    }

    @Override
    public void sendMessage(JSONObject message) {
        String action = message.r("action");
        JSONObject data = message.p("data");
        // A missing or unregistered action finds no handler and the message is dropped.
        Consumer<JSONObject> consumer = actionHandlers.get(action);
        if (null != consumer) {
            consumer.accept(data);
        }
    }

    @Override
    public URL getUrl() throws MalformedURLException {
        // Debug and test modes add "&debug=true"; otherwise the default URL parameters are
        // appended.
        String debugParam = StringUtils.isDebugMode() || StringUtils.isTestMode() ? "&debug=true" : StringUtils.DEFAULT_URL_PARAMS;
        String splashUrl = null;
        try {
            // The URL is base + "/" + searchId + "?" followed by three parameters, each value
            // UTF-8 URL-encoded with null turned into empty; pageFuture.get() blocks until
            // showPage has completed the future.
            splashUrl = WebappLinkUtils.createUrlBuilder(WebappLinkUtils.ClientType.DESKTOP, WebappLinkUtils.getBaseUrl())
                    .append("/").append(searchId)
                    .append("?").append("XYZAB").append("=")
                    .append(URLEncoder.encode(StringUtils.nullToEmpty(pageFuture.get().getSsoToken()), "UTF-8"))
                    .append("&").append("SESSIONID").append("=") // name of field for the session token
                    .append(URLEncoder.encode(StringUtils.nullToEmpty(getClientApp().getSession().getSessionId()), "UTF-8")) // session token as value
                    .append("&").append("USERID").append("=") // name of field for the user id
                    .append(URLEncoder.encode(StringUtils.nullToEmpty(pageFuture.get().getUserId()), "UTF-8")) // user id as value
                    .append(debugParam) // debug parameter
                    .toString();
        } catch (ExecutionException | InterruptedException | UnsupportedEncodingException e) {
            // On these failures splashUrl stays null and the method returns null; only
            // MalformedURLException from new URL propagates.
            LOGGER.error("Failed to get SSO data or format url", e);
        }
        return null == splashUrl ? null : new URL(splashUrl);
    }

    private static void applySearchId(int searchId, SavedSearchPage panel) {
        panel.setFontSize(searchId);
    }

    private ClientContext getClientApp() {
        return ClientContext.getInstance();
    }

    private void logFailure(List<SavedSearchDTO> savedSearches, Throwable fail) {
        ReportedException.report(getClass(), fail);
    }

    /**
     * Failures are left to logFailure. On success it takes the first search with this panel's id,
     * then the first newswire view whose content is a saved search with the same id; a missing
     * search logs an error, while a missing view does nothing.
     */
    private void onSearchesLoaded(List<SavedSearchDTO> saveSearches, Throwable fail) {
        if (null == fail) {
            saveSearches.stream().filter(this::isSameSearch)
                    .findFirst()
                    .ifPresentOrElse(ss -> getClientApp().getNewswire()
                            .getNewsViews().stream()
                            .filter(leg -> matchesSavedSearch(ss, leg))
                            .findFirst()
                            .ifPresent(leg -> applySavedSearch(ss, leg)), () -> LOGGER.error("The updated Saved Search is not found in the list of Saved Searches"));
        }
    }

    private static void applySavedSearch(SavedSearchDTO modifiedSavedSearch, NewsForComboLegsView leg) {
        leg.getContent().getSearchSettings().setSavedSearchName(modifiedSavedSearch.getName());
        // The name is set at once; the conids are resolved asynchronously and applied on the Swing
        // executor.
        SavedSearchService.getInstance().resolveConids(String.valueOf(modifiedSavedSearch.getId()))
                .whenCompleteAsync((ids, failure) -> onConidsResolved(leg, modifiedSavedSearch, ids, failure), StringUtils.SWING_EXECUTOR);
    }

    /**
     * If the conids are successfully resolved, set them to the leg's search settings.
     * The leg's view is updated in any case.
     */
    private static void onConidsResolved(NewsForComboLegsView comboLeg, SavedSearchDTO modifiedSavedSearch, Collection resolvedConIds, Throwable failure) {
        if (failure == null) {
            comboLeg.getContent().getSearchSettings().setConids(resolvedConIds);
            comboLeg.applyConids();
        } else {
            LOGGER.error("The list of conids was not resolved for saved search "+modifiedSavedSearch.getName());
        }
        comboLeg.updateHeader();
        comboLeg.updateControls();
        comboLeg.getNewsPanel().refresh();
    }

    private static boolean matchesSavedSearch(SavedSearchDTO ss, NewsForComboLegsView leg) {
        // Content is checked for null first, so the later calls never read a null content, and
        // Objects.equals tolerates a null saved-search id.
        return null != leg.getContent() &&
                NewswirePageContent$News2SearchType.SAVED_SEARCH == leg.getContent().getSearchType() &&
                Objects.equals(leg.getContent().getSearchSettings().getSavedSearchId(), ss.getId());
    }

    private boolean isSameSearch(SavedSearchDTO ss) {
        Integer val = ss.getId();
        // A null id becomes Integer.MAX_VALUE, avoiding an unboxing failure; for example, a null
        // id against searchId 42 gives false.
        return (null == val ? Integer.MAX_VALUE : val) == searchId;
    }

    private void showLoading() {
        // Runs from the delayed task unless showPage cancelled it first.
        add(SavedSearchPanel.createMessagePanel(Tags.LOADING.getText()), "loading");
        ((CardLayout)getLayout()).show(this, "loading");
        revalidate();
    }

    /**
     * Runs on each NEWS font change and forwards the new size through sendSearchId, so it waits
     * for the page if it is not shown yet.
     */
    private void onFontChanged(Font font) {
        sendSearchId(font.getSize());
    }
}
