/*
 * Shows EU cost-and-charges PDF reports in an embedded JxBrowser browser and records the PDF
 * response bytes. loadPdf hands the work to a background executor, where dispatchLoad either POSTs
 * a gzipped, encoded request or plainly navigates to the URL, and the returned future completes
 * when navigation ends or fails. Network callbacks installed in the constructor strip Origin
 * headers from outgoing requests, cancel favicon fetches, log GET, POST and response traffic at
 * debug level and feed response headers to the recorder, whose bytes getPdfBytes returns.
 * Downloads ask the user for a target file first; destroy resets the recorder and closes the
 * engine's browsers, removing every callback.
 */
package feature.rest.eucostandcharges.ui;

import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.browser.callback.PrintCallback;
import com.teamdev.jxbrowser.browser.callback.StartDownloadCallback;
import com.teamdev.jxbrowser.navigation.LoadUrlParams;
import com.teamdev.jxbrowser.navigation.Navigation;
import com.teamdev.jxbrowser.net.HttpHeader;
import com.teamdev.jxbrowser.net.UploadData;
import com.teamdev.jxbrowser.net.UrlRequest;
import com.teamdev.jxbrowser.net.callback.BeforeSendUploadDataCallback;
import com.teamdev.jxbrowser.net.callback.BeforeStartTransactionCallback;
import com.teamdev.jxbrowser.net.callback.BeforeUrlRequestCallback;
import com.teamdev.jxbrowser.net.callback.ReceiveHeadersCallback;

import feature.font.FontType;
import feature.rest.RestApiCodec.Gzipping;
import feature.rest.RestApiCodec.UrlCoding;
import feature.rest.RestPayloadCodec;
import feature.rest.eucostandcharges.request.EUCostAndChargesRequestBase;
import feature.rest.eucostandcharges.response.EUCostAndChargesPdfResponse;
import feature.webapp.FeatureGate;
import feature.webapp.WebAppHost;
import feature.webapp.WrappedObject;

import java.awt.Color;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Collectors;

import javax.swing.JFileChooser;

import jclient.ClientContext;
import jclient.login.UserDirUsage;

import veldaren.FileChooser;
import veldaren.plaf.ColorTransforms;

import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.common.tag.Tags;

import twslaunch.jutils.StreamUtils;

/**
 * Embedded browser view for EU Cost and Charges PDF reports.
 */
public class EuCostAndChargesView extends FeatureGate implements EuCostAndChargesLoader {
    private static final Logger LOG = LogManager.getLogger(EuCostAndChargesView.class);
    /** Chromium PDFium extension parameter hiding the PDF toolbar. */
    private static final String TOOLBAR_PARAM = "#toolbar=0";
    private static final boolean DEBUG_FLAG = false;

    /**
     * Null in offline mode; every use below checks for null first, and getPdfBytes then returns
     * the empty byte array instead.
     */
    private final DataBufferSubscriber recorder;

    /**
     * Creates the view, attaches browser callbacks and creates the PDF
     * recorder unless the client is in offline mode.
     */
    public EuCostAndChargesView(WebAppHost holdingsExpiriesKey, WrappedObject browser) {
        super(holdingsExpiriesKey, browser.getValue());

        Browser b = (Browser) browser.getValue();
        // Offline mode is read only here, so a later change of that setting neither creates nor
        // drops the recorder for this view.
        this.recorder = isOfflineMode() ? null : new DataBufferSubscriber(b);

        b.set(StartDownloadCallback.class, this::handleStartDownload);
        b.set(PrintCallback.class, EuCostAndChargesView::handlePrint);
        // The network callbacks are set on the engine's network rather than on this browser, so
        // they apply to requests from every browser of that engine; closeBrowser removes them the
        // same way.
        b.engine().network().set(BeforeUrlRequestCallback.class, EuCostAndChargesView::handleBeforeUrlRequest);
        b.engine().network().set(BeforeStartTransactionCallback.class, this::handleBeforeStartTransaction);
        b.engine().network().set(BeforeSendUploadDataCallback.class, this::handleBeforeSendUploadData);
        b.engine().network().set(ReceiveHeadersCallback.class, this::handleReceiveHeaders);
    }

    /**
     * Cancels browser icon lookups.
     */
    private static BeforeUrlRequestCallback.Response handleBeforeUrlRequest(BeforeUrlRequestCallback.Params params) {
        String url = params.urlRequest().url();

        // Any URL containing "favicon" anywhere, not only in its path, is cancelled and logged;
        // every other request proceeds unchanged.
        if (!url.contains("favicon")) {
            return BeforeUrlRequestCallback.Response.proceed();
        }
        LOG.info("HTTP request was cancelled for url: {}", url);
        return BeforeUrlRequestCallback.Response.cancel();
    }

    /**
     * Removes Origin headers from the given list.
     */
    private static List<HttpHeader> removeOriginHeaders(List<HttpHeader> httpHeaders) {
        // isNotOriginHeader matches by exact, case-sensitive name, so a header named "origin" in
        // lower case is kept.
        return httpHeaders.stream()
                .filter(EuCostAndChargesView::isNotOriginHeader)
                .collect(Collectors.toList());
    }

    /**
     * Logs GET requests at debug level.
     */
    private void logRequest(BeforeStartTransactionCallback.Params params) {
        UrlRequest urlRequest = params.urlRequest();
        String url = urlRequest.url();
        String method = urlRequest.method();

        // Only GET is logged here; POST bodies are logged by logUpload from the upload callback.
        // Origin headers are dropped before logging so the log shows what
        // handleBeforeStartTransaction actually sends.
        if ("GET".equals(method)) {
            List<HttpHeader> httpHeaders = removeOriginHeaders(params.httpHeaders());

            LOG.debug(
                    "EUCostAndCharges HTTP request:\nurl: {}\nmethod: {}\nhttpHeaders: {\n{}\n}",
                    url, method, formatHeaders(httpHeaders)
            );
        }
    }

    /**
     * Logs POST upload data at debug level.
     */
    private void logUpload(BeforeSendUploadDataCallback.Params params) {
        UrlRequest urlRequest = params.urlRequest();
        String url = urlRequest.url();
        String method = urlRequest.method();

        // Only POST requests are logged, and their body is formatted using the same Origin-free
        // header list that decides how it is decoded.
        if ("POST".equals(method)) {
            List<HttpHeader> httpHeaders = removeOriginHeaders(params.httpHeaders());
            UploadData uploadData = params.uploadData();

            LOG.debug(
                    "EUCostAndCharges HTTP request:\nurl: {}\nmethod: {}\nhttpHeaders: {\n{}\n}\ndata: {}",
                    url, method, formatHeaders(httpHeaders), formatUploadData(httpHeaders, uploadData)
            );
        }
    }

    /**
     * Logs response headers at debug level.
     */
    private void logResponse(ReceiveHeadersCallback.Params params) {
        int responseCode = params.responseCode();
        String mimeType = params.mimeType().value();
        List<HttpHeader> httpHeaders = params.httpHeaders();

        // Response headers are logged as received, with nothing removed, unlike the request logs.
        LOG.debug(
                "EUCostAndCharges HTTP response:\nresponseCode: {}\nmimeType: {}\nhttpHeaders: {\n{}\n}",
                responseCode, mimeType, formatHeaders(httpHeaders)
        );
    }

    /**
     * Formats HTTP headers line by line.
     */
    private static String formatHeaders(List<HttpHeader> httpHeaders) {
        return httpHeaders.stream().map(EuCostAndChargesView::formatHeader).collect(Collectors.joining("\n"));
    }

    /**
     * Produces a diagnostic representation of upload data.
     */
    private static String formatUploadData(List<HttpHeader> httpHeaders, UploadData uploadData) {
        // The raw toString text is the fallback: any exception while stripping, decoding or
        // pretty-printing restores it, so diagnostics never break the request.
        String dataStr = uploadData.toString();

        try {
            dataStr = stripDataPrefix(dataStr);

            // This branch mirrors loadPdfWithRequest, which posts a gzipped body with Content-Type
            // application/zip; decoding with Gzipping.YES and no URL coding reverses that for the
            // log.
            if (hasContentType(httpHeaders, "application/zip")) {
                dataStr = RestPayloadCodec.decode(dataStr, UrlCoding.NO, Gzipping.YES);

                // The nested try keeps the decoded text when the org.json.h step throws, whereas
                // in the JSON branch below such a failure reaches the outer catch and restores the
                // raw text.
                try {
                    dataStr = new org.json.h(dataStr).a(4);
                } catch (Exception e) {
                    // Not JSON; keep the decoded text.
                }
            } else if (hasContentType(httpHeaders, "application/json")) {
                dataStr = new org.json.h(dataStr).a(4);
            }
        } catch (Exception e) {
            dataStr = uploadData.toString();
            LOG.debug("Could not format EUCostAndCharges data: {}", e.toString());
        }

        return dataStr;
    }

    /**
     * Removes browser-specific JSON serialisation details from diagnostics.
     */
    private static String stripDataPrefix(String dataStr) {
        // replace removes every occurrence of "data: ", not only the leading one. Example: the
        // text data: "xyz" followed by a newline becomes "xyz" plus newline, and the substring
        // then drops the first quote and the final quote and newline, leaving xyz.
        if (dataStr.startsWith("data: ")) {
            dataStr = dataStr.replace("data: ", "");
        }

        // All backslashes are removed, which turns escaped quotes inside the serialised string
        // back into plain quotes.
        dataStr = dataStr.replaceAll("\\\\", "");

        // Assumes one leading character and two trailing ones; text shorter than three characters
        // makes substring throw, which formatUploadData catches.
        return dataStr.substring(1, dataStr.length() - "\"\n".length());
    }

    private static boolean hasContentType(List<HttpHeader> httpHeaders, String contentType) {
        // The whole header value must equal contentType ignoring case, so a value with parameters
        // such as "application/json; charset=utf-8" does not match and the body is logged only
        // stripped.
        return httpHeaders.stream()
                .filter(EuCostAndChargesView::isContentTypeHeader)
                .anyMatch(header -> headerValueMatches(contentType, header));
    }

    /**
     * Loads a PDF on the client executor and returns a future completed when loading ends.
     */
    @Override
    public CompletableFuture<Void> loadPdf(String url, EUCostAndChargesRequestBase request, int timeoutMillis) {
        // The future is returned before loading starts and is completed, normally or
        // exceptionally, by loadPdfWithRequest or loadGenericCostPdf once navigation ends.
        CompletableFuture<Void> completableFuture = new CompletableFuture<>();

        // Running on the background executor keeps the blocking loadUrlAndWait off the caller's
        // thread.
        getApp().getExecutors().getBackgroundExecutor().execute(() -> dispatchLoad(request, completableFuture, url, timeoutMillis));

        return completableFuture;
    }

    /**
     * Returns the captured PDF response bytes.
     */
    @Override
    public byte[] getPdfBytes() {
        if (recorder != null) {
            return DataBufferSubscriber.bufferedData(recorder);
        }

        // Reached only offline, when no recorder was created.
        return EUCostAndChargesPdfResponse.EMPTY_BYTES;
    }

    /**
     * Loads the request-specific PDF from the configured endpoint.
     */
    private void loadPdfWithRequest(CompletableFuture<Void> completableFuture, String url, EUCostAndChargesRequestBase request, int timeoutMillis) {
        String urlParams = url;
        // Example: with the toolbar disabled, a URL ending in /report is loaded as
        // /report#toolbar=0; the fragment is not sent to the server and is read by the PDF viewer.
        if (!getApp().isPdfToolbarEnabled()) {
            urlParams = url + TOOLBAR_PARAM;
        }

        Navigation navigation = browser.navigation();
        try {
            // encodeJson runs with Gzipping.YES and no URL coding and yields Base64 text, which is
            // decoded back to raw bytes for the POST body; the application/zip header is what
            // makes formatUploadData gunzip it when logging.
            LoadUrlParams loadUrlParams = LoadUrlParams.newBuilder(urlParams)
                    .addExtraHeader(HttpHeader.of("Content-Type", "application/zip"))
                    .addExtraHeader(HttpHeader.of("Accept", "application/pdf"))
                    .postData(Base64.getDecoder().decode(request.encodeJson(UrlCoding.NO, Gzipping.YES).get()))
                    .build();
            LOG.info("Loading EUCostAndCharges PDF from URL: {}", urlParams);

            // Blocks this background thread until loading finishes or timeoutMillis passes; any
            // exception from encoding, building or loading is caught below.
            navigation.loadUrlAndWait(loadUrlParams, Duration.ofMillis(timeoutMillis));
            completableFuture.complete(null);
            LOG.info("Finished loading EU Cost And Charges PDF");
        } catch (Exception e) {
            // Stops a load that may still be running before the future is failed with the cause
            // attached.
            navigation.stop();
            LOG.error("Could not load EUCostAndCharges PDF: {}", e.toString());
            completableFuture.completeExceptionally(new Exception("Could not load EU Cost And Charges PDF", e));
        }
    }

    /**
     * Loads the endpoint without request parameters.
     */
    private void loadGenericCostPdf(CompletableFuture<Void> completableFuture, String url, int timeoutMillis) {
        // Same toolbar rule, timeout and error handling as loadPdfWithRequest, but with no extra
        // headers and no body, so the request is logged by logRequest rather than logUpload.
        String urlParams = url;
        if (!getApp().isPdfToolbarEnabled()) {
            urlParams = url + TOOLBAR_PARAM;
        }

        Navigation navigation = browser.navigation();
        try {
            LoadUrlParams loadUrlParams = LoadUrlParams.newBuilder(urlParams)
                    .build();
            LOG.info("Loading EUCostAndCharges generic cost PDF from URL: {}", urlParams);

            navigation.loadUrlAndWait(loadUrlParams, Duration.ofMillis(timeoutMillis));
            completableFuture.complete(null);
            LOG.info("Finished loading EU Cost And Charges generic cost PDF");
        } catch (Exception e) {
            navigation.stop();
            LOG.error("Could not load EUCostAndCharges generic cost PDF: {}", e.toString());
            completableFuture.completeExceptionally(new Exception("Could not load EU Cost And Charges generic cost PDF", e));
        }
    }

    /**
     * Stops the recorder and closes embedded browsers asynchronously.
     */
    @Override
    public void destroy() {
        // The recorder is reset but stays non-null, so later calls to getPdfBytes still go through
        // it.
        if (recorder != null) {
            DataBufferSubscriber.reset(recorder);
        }

        // The list is taken now and closed off the calling thread by runAsync on the common pool;
        // an empty list starts no task.
        List<Browser> browsers = engine().browsers();
        if (browsers.size() != 0) {
            CompletableFuture.runAsync(() -> closeAllBrowsers(browsers));
        }
    }

    /**
     * Removes browser callbacks before closing a browser.
     */
    private void closeBrowser(Browser browser) {
        // Callbacks are removed before close so none fires for a closing browser; the network ones
        // are engine-wide, so this also removes them for any other browser on the same engine.
        browser.remove(PrintCallback.class);
        browser.remove(StartDownloadCallback.class);
        browser.engine().network().remove(BeforeUrlRequestCallback.class);
        browser.engine().network().remove(BeforeStartTransactionCallback.class);
        browser.engine().network().remove(BeforeSendUploadDataCallback.class);
        browser.engine().network().remove(ReceiveHeadersCallback.class);
        browser.close();
    }

    /**
     * Opens the PDF file selection dialogue.
     */
    private CompletableFuture<Path> selectPdfFile() {
        // Returned at once and completed later by showFileChooser, scheduled through
        // StringUtils.invokeLater, with the chosen path or null.
        CompletableFuture<Path> createPdfFuture = new CompletableFuture<>();
        StringUtils.invokeLater(() -> showFileChooser(createPdfFuture));
        return createPdfFuture;
    }

    /**
     * Shows the save-PDF dialogue.
     */
    private void showFileChooser(CompletableFuture<Path> createPdfFuture) {
        // The dialog starts in the session user directory and accepts a single file, not
        // directories.
        FileChooser fileChooser = new FileChooser(getSessionDir());
        fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        fileChooser.setMultiSelectionEnabled(false);
        fileChooser.setDialogTitle(Tags.ID.getText());

        int i = fileChooser.showDialog(this, Tags.ID.getText());
        // When the dialogue is cancelled, or overwriting an existing file is declined, the future
        // is completed with null, so the download is cancelled.
        if (i == JFileChooser.APPROVE_OPTION) {
            String pdf = fileChooser.getSelectedFile().getAbsolutePath();
            // Ask the user to confirm the chosen path
            if (StreamUtils.fileExists(pdf)) {
                if (!StringUtils.confirm(this, Tags.NX.format(new String[]{pdf}))) {
                    pdf = null;
                }
            }
            if (pdf != null) {
                createPdfFuture.complete(Paths.get(pdf));
                return;
            }
        }
        createPdfFuture.complete(null);
    }

    /**
     * Closes every browser bound to this view.
     */
    private void closeAllBrowsers(List<Browser> browsers) {
        browsers.forEach(this::closeBrowser);
    }

    /**
     * Routes to request-specific or generic loading behaviour.
     */
    private void dispatchLoad(EUCostAndChargesRequestBase request, CompletableFuture<Void> completableFuture, String url, int timeoutMillis) {
        if (request == null) {
            // No request body: load the generic cost PDF.
            loadGenericCostPdf(completableFuture, url, timeoutMillis);
        } else {
            // Post the encoded request to load the PDF.
            loadPdfWithRequest(completableFuture, url, request, timeoutMillis);
        }
    }

    /**
     * Logs response headers and passes them to the recorder.
     */
    private ReceiveHeadersCallback.Response handleReceiveHeaders(ReceiveHeadersCallback.Params params) {
        // Every response is logged before the recorder sees its headers, and the response always
        // proceeds unchanged.
        logResponse(params);

        if (recorder != null) {
            DataBufferSubscriber.headersReceived(recorder, params);
        }

        return ReceiveHeadersCallback.Response.proceed();
    }

    /**
     * Handles captured upload request diagnostics.
     */
    private BeforeSendUploadDataCallback.Response handleBeforeSendUploadData(BeforeSendUploadDataCallback.Params params) {
        logUpload(params);

        return BeforeSendUploadDataCallback.Response.proceed();
    }

    /**
     * Handles captured outgoing request headers.
     */
    private BeforeStartTransactionCallback.Response handleBeforeStartTransaction(BeforeStartTransactionCallback.Params params) {
        logRequest(params);

        // Unlike the logging, which covers only GET, the Origin-stripped header list replaces the
        // headers of every outgoing request.
        return BeforeStartTransactionCallback.Response.override(removeOriginHeaders(params.httpHeaders()));
    }

    /**
     * Static access to the ClientContext singleton; the session-directory, offline-mode and
     * toolbar checks all read through it.
     */
    protected static ClientContext getApp() {
        return ClientContext.getInstance();
    }

    private static String getSessionDir() {
        return getApp().getUserDirs().getPath(UserDirUsage.SESSION);
    }

    private static boolean isOfflineMode() {
        return getApp().getSettings().isOffline();
    }

    @Override
    protected boolean isResizable() {
        return false;
    }

    /**
     * {@inheritDoc}
     *
     * @return the default font to use within this component
     */
    @Override
    protected FontType getFontType() {
        return FontType.MOSAIC;
    }

    /**
     * {@inheritDoc}
     *
     * @return the background colour of this component
     */
    @Override
    protected Color getBackgroundColor() {
        return ColorTransforms.getColor("MosaicUIColors.background");
    }

    private static boolean headerValueMatches(String contentType, HttpHeader header) {
        return contentType.equalsIgnoreCase(header.value());
    }

    private static boolean isContentTypeHeader(HttpHeader entry) {
        return "content-type".equalsIgnoreCase(entry.name());
    }

    private static String formatHeader(HttpHeader entry) {
        return "\t" + entry.name() + ": " + entry.value();
    }

    private static boolean isNotOriginHeader(HttpHeader entry) {
        return !"Origin".equals(entry.name());
    }

    /**
     * Shows the Chromium print preview for print requests.
     */
    private static void handlePrint(PrintCallback.Params params, PrintCallback.Action action) {
        // Every print request opens the print preview rather than printing directly.
        action.showPrintPreview();
    }

    /**
     * Handles user-initiated PDF download requests.
     */
    private void handleStartDownload(StartDownloadCallback.Params params, StartDownloadCallback.Action action) {
        // whenCompleteAsync runs onDownloadChosen on the common pool once the dialog completes the
        // future, so this callback returns without waiting for the user.
        selectPdfFile().whenCompleteAsync((path, exception) -> onDownloadChosen(action, path, exception));
    }

    /**
     * Completes or logs the selected download path.
     */
    private static void onDownloadChosen(StartDownloadCallback.Action action, Path path, Throwable exception) {
        // If choosing a file failed, the error is only logged and the action is neither downloaded
        // nor cancelled.
        if (exception != null) {
            LOG.error("Could not download EU Cost And Charges PDF: {}", exception.toString());
            return;
        }
        // A null path means the dialog was cancelled or overwriting an existing file was declined.
        if (path == null) {
            action.cancel();
            return;
        }
        action.download(path);
    }

    /**
     * Package-private wrapper over hasContentType, with the same whole-value, case-insensitive
     * match on Content-Type headers.
     */
    static boolean hasHeaderValue(List<HttpHeader> httpHeaders, String contentType) {
        return hasContentType(httpHeaders, contentType);
    }
}
