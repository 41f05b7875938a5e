/*
 * Opens a vendor model marketplace web app in a dialog. The configured marketplace URL is first
 * signed through FixMarketplaceURLSignManager, and the PatternMatch callback comes back through
 * beginImport to startImport. startImport downloads a gzip into the iawebapp folder on a
 * background task, unzips it to the htmt file, and replaces the IB_LANG placeholder with a
 * language code. It then registers an embedded handler that serves the page with the same
 * replacement, and shows ModelBrowseDialog through runLater. The single instance keeps the running
 * import task, the current dialog and its owner under its own lock, so repeated requests do not
 * open duplicates.
 */
package feature.advisorsetup.models.vndmdl;

import feature.advisorsetup.models.AdvisorSetupModelsPanel;
import feature.advisorsetup.models.VendorModel;
import feature.advisorsetup.models.vendormodel.ModelBrowseDialog;
import feature.webapp.embedded.EmbeddedHandler;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionStage;

import jclient.ClientContext;

import jutils.MessageMapBuilder;
import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.rebalance.vendormodel.FixMarketplaceURLSignManager;

import twslaunch.feature.configure.language.LanguageSettings;
import twslaunch.ji18n.LocaleSettings;
import twslaunch.jutils.StreamUtils;
import twslaunch.security.SecurityChecks;

public class AccessMarkerB {
    /**
     * Only instance; the private constructor keeps all dialog and import state in this one object.
     */
    public static final AccessMarkerB INSTANCE = new AccessMarkerB();
    private static final Logger LOG = LogManager.getLogger(AccessMarkerB.class);
    private static final String WEBAPP_DIR_NAME = "iawebapp";
    private static final String GZIP_FILE_NAME = "VendorModelsGzip.gzip";
    public static final String HTMT_FILE_NAME = "VendorModelsHtmt.htmt";
    private static final String SAMPLE_FILE_NAME = "sample.htmt";
    private static final String LANG_PARAM = "IB_LANG";

    /**
     * Most recent download-and-import chain; it is written under the lock, and openMarketplace
     * does nothing while it is unfinished.
     */
    private volatile CompletableFuture<Void> importTask;
    private volatile ModelBrowseDialog dialog;
    /**
     * Panel the current dialog was opened for; a request from a different panel does not reuse
     * that dialog.
     */
    private volatile AdvisorSetupModelsPanel dialogOwner;

    private static final ClientContext clientContext() {
        return ClientContext.instance();
    }

    private AccessMarkerB() {
    }

    public final void openMarketplace(AdvisorSetupModelsPanel owner) {
        SecurityChecks.verify();
        EdtTask.prepare();
        EdtTask.cleanUp();
        // The request ends here when a dialog for this owner is already showing and gets brought
        // to front, or when an earlier import has not finished.
        if (focusExistingDialog(owner) || isImportPending()) {
            return;
        }
        var model_marketplace_webapp = clientContext().config().modelMarketplaceUrl();
        if (StringUtils.isEmpty(model_marketplace_webapp)) {
            LOG.error("VendorModelsWebappImporter: NULL model_marketplace_webapp URL");
            return;
        }
        var url = model_marketplace_webapp;
        // Signing happens asynchronously; on success the callback continues with startImport using
        // the signed URL, and on error it only logs.
        FixMarketplaceURLSignManager.signUrl(url, new PatternMatch(this, owner, url));
    }

    private void startImport(AdvisorSetupModelsPanel owner, String url) {
        // The language code is fixed here, before the chain starts, and the same code is used for
        // the page text and the served stream.
        var locale = languageCode();
        try {
            var gzip = gzipFile();
            // download runs on the common pool, then importAsync runs importFile as a further
            // async task; handle logs an exception from either stage and completes the chain with
            // null.
            var task = CompletableFuture.supplyAsync(() -> download(url, gzip, owner))
                        .thenCompose(b -> importAsync(gzip, locale, owner, b))
                        .handle(AccessMarkerB::handleImportResult)
                        ;
            synchronized (this) {
                this.importTask = task;
            }
        } catch (Throwable ex) {
            LOG.error("Exception in VendorModelsWebappImporter: " + ex, ex);
        }
    }

    public String languageCode() {
        var locale = LocaleSettings.currentLocale();
        var language = LocaleSettings.languageTag(locale);
        // An unsupported tag falls back to English, so the web app then receives "en".
        if (LanguageSettings.forLanguage(language) == null) {
            LOG.info("Unsupported Language code: {}, Locale: {}", language, locale);
            language = Locale.ENGLISH.toLanguageTag();
        }
        // Japanese is passed to the web app as "jp"
        if (StringUtils.areEqual("ja", language) == false) {
            // Japanese locales whose tag is not exactly "ja" are also sent as "jp"; every other
            // tag is passed through unchanged.
            if (locale == Locale.JAPAN || locale == Locale.JAPANESE) {
                language = "jp";
            }
        } else {
            language = "jp";
        }
        LOG.debug("Language code: {}, Locale: {}", language, locale);
        return language;
    }

    private synchronized boolean focusExistingDialog(AdvisorSetupModelsPanel owner) {
        // Only a visible, displayable dialog opened for this same owner counts as showing.
        if (isDialogShowing(owner)) {
            this.dialog.setVisible(true);
            this.dialog.toFront();
            LOG.info("VendorModelsWebappImporter: web app dialog is already open - bringing to front");
            return true;
        }
        return false;
    }

    private synchronized boolean isDialogShowing(AdvisorSetupModelsPanel owner) {
        return owner == dialogOwner
                && dialog != null
                && dialog.isDisplayable()
                && dialog.isVisible();
    }

    private synchronized void closeDialog() {
        if (dialog == null) {
            return;
        }
        LOG.info("VendorModelsWebappImporter: closing existing web app dialog");
        this.dialog.setVisible(false);
        this.dialog.dispose();
        this.dialog = null;
    }

    private synchronized boolean isImportPending() {
        return importTask != null && !importTask.isDone();
    }

    private void showDialog(String url, String locale, AdvisorSetupModelsPanel owner) {
        if (focusExistingDialog(owner)) {
            return;
        }
        // This point is reached only when no dialog is showing for this owner, so a dialog left
        // from another panel, or a hidden one, is disposed before the new one replaces it.
        closeDialog();
        ModelBrowseDialog dlg = new ModelBrowseDialog(clientContext().mainFrame(), owner, url, locale);
        // Dialog and owner are published together under the lock, so focusExistingDialog never
        // sees one updated without the other.
        synchronized (this) {
            this.dialog = dlg;
            this.dialogOwner = owner;
        }
        dlg.setVisible(true);
    }

    public static final File webappDir() {
        var result = new File(EdtTask.dataDir(), WEBAPP_DIR_NAME);
        // The folder is created under the data directory when it does not exist yet.
        if (result.exists() && result.isDirectory()) {
            return result;
        }
        result.mkdir();
        return result;
    }

    private static final File gzipFile() {
        return new File(webappDir(), GZIP_FILE_NAME);
    }

    private static final File htmtFile() {
        return new File(webappDir(), HTMT_FILE_NAME);
    }

    private static final File sampleFile() {
        return new File(webappDir(), SAMPLE_FILE_NAME);
    }

    private static final File testCsvFile() {
        return new File(webappDir(), "VendorModelTestCsv.csv");
    }

    private InputStream translateStream(InputStream htmtIs, String language) {
        try {
            // Reads the whole served page into memory, replaces the language placeholder, and
            // re-encodes the result as UTF-8; on an IOException the original stream is returned
            // instead.
            byte[] htmtBytes = StreamUtils.readAll(htmtIs);
            String html = translate(new String(htmtBytes, StandardCharsets.UTF_8), language);
            return new ByteArrayInputStream(html.getBytes(StandardCharsets.UTF_8));
        } catch (IOException ex) {
            LOG.error("VendorModelsWebappImporter: unable translate web app {}", ex);
        }
        return htmtIs;
    }

    public String translate(String html, String language) {
        // Replaces the IB_LANG placeholder in the text with the given code using
        // MessageMapBuilder.
        return new MessageMapBuilder().put(LANG_PARAM, language).apply(html);
    }

    public final void openSample(AdvisorSetupModelsPanel owner) {
        // Shows the local sample page without signing or downloading, and without checking for a
        // pending import.
        if (focusExistingDialog(owner)) {
            return;
        }
        try {
            var htmt = EdtTask.readText(sampleFile());
            String url = EmbeddedHandler.createUrl("/" + WEBAPP_DIR_NAME + "/" + SAMPLE_FILE_NAME).toExternalForm();
            showDialog(url, htmt, owner);
        } catch (Throwable ex) {
            LOG.error("Exception in VendorModelsWebappImporter: " + ex, ex);
        }
    }

    public final void testCsvImport(AdvisorSetupModelsPanel owner) {
        // Runs the CSV path synchronously on the calling thread with a local test file; the
        // returned status is only logged.
        var txt = EdtTask.readText(testCsvFile());
        var lines = EdtTask.splitLines(txt);
        var processor = new Flags(owner, txt, lines);
        var result = processor.process();
        LOG.info("VendorModelsWebappImporter: testCsvImport: result={}", result);
    }

    private static Void handleImportResult(Boolean result, Throwable ex) {
        if (ex != null) {
            LOG.error("Exception in VendorModelsWebappImporter: " + ex, ex);
        }
        return null;
    }

    private CompletionStage<Boolean> importAsync(File gzip, String locale, AdvisorSetupModelsPanel owner, Boolean downloadResult) {
        return CompletableFuture.supplyAsync(() -> importFile(downloadResult, gzip, locale, owner));
    }

    private Boolean importFile(Boolean result, File gzipFile, String language, AdvisorSetupModelsPanel owner) {
        try {
            // A false download result skips unpacking, and the result is returned unchanged either
            // way.
            if (result) {
                var htmtFile = htmtFile();
                // The old page is deleted before unzipping, so text from an earlier download is
                // not reused.
                EdtTask.delete(htmtFile);
                EdtTask.unzip(gzipFile, htmtFile);
                var htmt = translate(EdtTask.readText(htmtFile), language);
                var htmtFilePath = "/" + WEBAPP_DIR_NAME + "/" + HTMT_FILE_NAME;
                String url = EmbeddedHandler.createUrl(htmtFilePath).toExternalForm();
                // The handler registered for this path translates its stream with the same
                // language code, so the served page matches the dialog text.
                EmbeddedHandler.getInstance().registerHandler(htmtFilePath, is -> translateStream(is, language));
                // The dialog is created later through runLater, not on this pool thread.
                StringUtils.runLater(() -> showDialog(url, htmt, owner));
            } else {
                LOG.error("Could not browse vendor models");
            }
        } catch (Throwable ex) {
            LOG.error("Exception in VendorModelsWebappImporter: " + ex, ex);
        }
        return result;
    }

    private static Boolean download(String url, File gzip, AdvisorSetupModelsPanel panel) {
        try {
            // Every VendorModel reported during the download is added to the panel through
            // runLater.
            return EdtTask.download(url,
                                                    gzip,
                                                    vm -> addLater(panel, vm));
        } catch (IOException ex) {
            // An IOException turns into false, so importFile skips unpacking; other exceptions
            // reach handleImportResult instead.
            LOG.error("Exception in VendorModelsWebappImporter: " + ex, ex);
        }
        return false;
    }

    private static void addLater(AdvisorSetupModelsPanel owner, VendorModel vm) {
        // Each model reported during the download is added to the panel later through runLater,
        // not on the download thread.
        StringUtils.runLater(() -> addNow(owner, vm));
    }

    private static void addNow(AdvisorSetupModelsPanel owner, VendorModel vm) {
        owner.addVendorModel(vm);
    }

    static Logger logger() {
        return LOG;
    }

    // Used by the URL signing callback to continue with the signed URL.
    static void beginImport(AccessMarkerB importer, AdvisorSetupModelsPanel owner, String url) {
        importer.startImport(owner, url);
    }
}
