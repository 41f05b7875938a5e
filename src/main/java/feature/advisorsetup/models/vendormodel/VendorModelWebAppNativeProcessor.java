package feature.advisorsetup.models.vendormodel;

import feature.advisorsetup.models.AdvisorSetupModelsPanel;
import feature.advisorsetup.models.vendormodel.VendorModelsWebappCsvProcessor.CsvImportStatus;
import feature.messages.Messages;
import feature.webapp.WebAppCallback;
import feature.webapp.WebAppHost;

import java.awt.Component;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Base64;
import java.util.List;

import jfix.FixLogon;

import ji18n.Language;

import jutils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

import trader.rebalance.vendormodel.FixMarketplaceURLSignManager;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * VendorModel WebApp Native Java Code Processor.
 * <p>
 * Processes the following actions received from WebApp Javascript Code:
 * seen-intro, import-model-composition, export-model, view-pdf, sign-url and activateSurvey.
 */
public final class VendorModelWebAppNativeProcessor implements WebAppHost {
    private static final Logger logger = LogManager.getLogger(VendorModelWebAppNativeProcessor.class);
    private WebAppCallback webAppCallback;
    private final AdvisorSetupModelsPanel models;
    private URL url;
    
    /**
     * webAppCallback stays null until setCallback is called. Every reply path uses it, so replies
     * sent before that throw, are caught and are only logged.
     */
    VendorModelWebAppNativeProcessor(AdvisorSetupModelsPanel models, URL url) {
        this.models = models;
        this.url = url;
    }
    
    /**
     * Handles the requested action sent from WebApp Client Code.
     * @param msg Message sent from WebApp Client Code.
     */
    @Override                                                             
    public void sendMessage(JSONObject msg) {
        String action = msg.r("action");
        JSONObject msgData = msg.p("data");
        // A null action makes the String switch throw NullPointerException, which this method does
        // not catch. Unknown actions reach default and get no reply.
        switch(action) {
          case "seen-intro":
            handleSeenIntro(msgData);
            break;
          case "import-model-composition":
            handleImportModelComposition(msgData);
            break;
          case "export-model":
            handleExportModel(msgData);
            break;
          case "view-pdf":
            handleViewPdf(msgData);
            break;
          case "sign-url":
            handleSignUrl(msgData);
            break;
          case "activateSurvey":
            // activateSurvey is answered only in test builds. In other builds it is logged as an
            // error and the WebApp gets no reply.
            if (FixLogon.isTestBuild())
                handleActivateSurvey(msgData);
            else
                logger.error("VendorModelWebAppNativeProcessor: {} action is used for testing and allowed in nightly build only", action);
          default:
        }
    }

    /**
     * Sets an object implementing the {@code WebAppCallback} interface.
     * @param callback Object implementing the Webapp Callback interface.
     */
    @Override
    public void setCallback(WebAppCallback callback) { 
        webAppCallback = callback; 
    }

    /** The panel that shows the web app; it is the one JSON records are sent to. */
    private WebAppComponent panel;

    void setPanel(WebAppComponent panel) { this.panel = panel; }

    WebAppComponent getPanel() { return panel; }

    /**
     * @return URL for WebApp.
     * @throws java.net.MalformedURLException
     */
    @Override
    public URL getUrl() throws MalformedURLException { return url; }
    
    /**
     * Disables the intro message once the user has seen it, so that it does not show again.
     * On unexpected data, an error is returned.
     * In any case, a response is sent to the WebApp.
     * @param msgData JSON Object with "{seen: "yes"}" indicating whether the user has seen the intro message.
     */
    private void handleSeenIntro(JSONObject msgData) {
        try {
            // Only "yes", in any letter case, disables the intro; equalsIgnoreCase is false for
            // null. Any other value is answered with an error and popup "no". A success reply
            // carries the action and no data.
            String seen = msgData.h("seen");
            logger.info("VendorModelWebAppNativeProcessor: onSeenIntro: seen={}", seen);
            String error = null;
            if ("yes".equalsIgnoreCase(seen)) {
                Messages.introVendorModelsWebapp.setEnabled(false);
                logger.info("VendorModelWebAppNativeProcessor: disabling INTRO_VENDOR_MODELS_WEBAPP message");
            } else {
                error = "Unexpected data in seen-intro";
                logger.warn("VendorModelWebAppNativeProcessor: seen-intro callback has unexpected data: seen={}", seen);
            }
            if (StringUtils.isEmpty(error)) {
                JSONObject responseMsg = new JSONObject();
                responseMsg.c("action", "seen-intro");
                webAppCallback.sendMessage(responseMsg);
            } else {
                sendResponse("seen-intro", error, false);
            }
        } catch (Throwable e) {
            logger.error("VendorModelWebAppNativeProcessor: onSeenIntro: " + e, e);
        }
    }
    
    /**
     * Requests the composition of the named model.
     * The received CSV lines are handled by {@link #handleImportPostDownload(List)} through {@link CsvImportCallback}.
     * @param msgData JSON Object holding the model "name".
     */
    private void handleImportModelComposition(JSONObject msgData) {
        // Status stays SUCCESS once the request is handed off, and the real result arrives later
        // through CsvImportCallback. A status is sent now only if starting the request threw.
        CsvImportStatus status = CsvImportStatus.SUCCESS;
        try {
            String modelName = msgData.h("name");
            logger.info("VendorModelWebAppNativeProcessor: onImportModelComposition: modelName={}", modelName);
            EdtTask.importModel(modelName, new CsvImportCallback(this));
        } catch (Throwable e) {
            logger.error("VendorModelWebAppNativeProcessor: onImportModelComposition-1: " + e, e);
            status = CsvImportStatus.EXCEPTION_DECODING;
        }
        // A separate try, so a failure while reporting, such as a null callback, is logged instead
        // of escaping to the caller.
        try {
            if (status == CsvImportStatus.SUCCESS) {
                return;
            }
            sendImportStatus(status);
        } catch (Throwable e1) {
            logger.error("VendorModelWebAppNativeProcessor: onImportModelComposition-2: " + e1, e1);
        }
    }
    
    /**
     * Handles the import model composition received file contents.
     * @param csvTxtList Csv Txt List.
     */
    private void handleImportPostDownload(List<String> csvTxtList) {
        CsvImportStatus status = CsvImportStatus.SUCCESS;
        try {
            String csvTxt = EdtTask.composeModel(csvTxtList);
            // Any throwable from composing or evaluating becomes EXCEPTION_DECODING, so the WebApp
            // always receives a reply.
            status = new Flags(models, csvTxt, csvTxtList).evaluate();
            logger.info("VendorModelWebAppNativeProcessor: onImportModelCompositionPostDownload: result={}", status);
        } catch (Throwable e) {
            logger.error("VendorModelWebAppNativeProcessor: onImportModelCompositionPostDownload: " + e, e);
            status = CsvImportStatus.EXCEPTION_DECODING;
        }
        sendImportResponse(status);
    }
    
    /**
     * This method is called after import model processing is finished.
     * @param status Import model composition status.
     */
    private void sendImportResponse(CsvImportStatus status) {
        try {
            if (status == CsvImportStatus.SUCCESS) {
                JSONObject responseMsg = new JSONObject();
                responseMsg.c("action", "import-model-composition");
                webAppCallback.sendMessage(responseMsg);
            } else {
                sendImportStatus(status);
            }
        } catch (Throwable e) {
            logger.error("VendorModelWebAppNativeProcessor: sendImportModelCompositionResponse: " + e, e);
        }
    }

    /**
     * This method is called whenever the import model processing has failed due to an error.
     * @param status Import model composition status failure.
     */
    private void sendImportStatus(CsvImportStatus status) {
        // The user sees two things: a native error dialog queued through invokeLater, and an error
        // reply to the WebApp with popup "yes".
        StringUtils.invokeLater(this::showImportFileError);
        sendResponse("import-model-composition", status.toString(), true);
    }
    
    /**
     * Decodes the Base64 CSV sent by the WebApp, processes it and reports the result.
     * @param msgData JSON Object holding the Base64 encoded "csv".
     */
    private void handleExportModel(JSONObject msgData) {
        CsvImportStatus status = CsvImportStatus.SUCCESS;
        try {
            String csv = msgData.h("csv");
            // Basic Base64 decoder, for example "YSxi" decodes to "a,b". Illegal characters or a
            // missing field throw, which ends as EXCEPTION_DECODING. The bytes become text in the
            // platform default charset.
            byte[] csvBytes = Base64.getDecoder().decode(csv);
            String csvTxt = new String(csvBytes);
            logger.info("VendorModelWebAppNativeProcessor: onExportModel: csvTxt=\n{}", csvTxt);
            List<String> csvLines = EdtTask.parseCsv(csvTxt);
            status = new Flags(models, csvTxt, csvLines).evaluate();
            logger.info("VendorModelWebAppNativeProcessor: onExportModel: result={}", status);
        } catch (Throwable e) {
            logger.error("VendorModelWebAppNativeProcessor: onExportModel: " + e, e);
            status = CsvImportStatus.EXCEPTION_DECODING;
        }
        try {
            if (status == CsvImportStatus.SUCCESS) {
                JSONObject responseMsg = new JSONObject();
                responseMsg.c("action", "export-model");
                webAppCallback.sendMessage(responseMsg);
            } else {
                sendResponse("export-model", status.toString(), true);
            }
        } catch (Throwable e) {
            logger.error("VendorModelWebAppNativeProcessor: onExportModel: " + e, e);
        }
    }
    
    /**
     * Handles a view PDF request received from WebApp Client Javascript.
     * The PDF URL is passed to {@code EdtTask.downloadPdf}; success or the error is reported to the WebApp.
     * @param msgData The received message data object holding a "url" field.
     */
    private void handleViewPdf(JSONObject msgData) {
        String error = null;
        try {
            final String url = msgData.h("url");
            logger.info("VendorModelWebAppNativeProcessor: onViewPdf: url={}", url);
            // The inner catch turns a download failure into the text "Exception: " plus the
            // exception, sent with popup "no". The outer catch covers reading the url and sending
            // the reply, and only logs.
            try {
                EdtTask.downloadPdf(url);
            } catch (Exception e) {
                logger.error("VendorModelWebAppNativeProcessor-downloadPdfToFile: " + e, e);
                error = "Exception: " + e;
            }
            if (StringUtils.isEmpty(error)) {
                JSONObject responseMsg = new JSONObject();
                responseMsg.c("action", "view-pdf");
                webAppCallback.sendMessage(responseMsg);
            } else {
                sendResponse("view-pdf", error, false);
            }
        } catch (Throwable e) {
            logger.error("VendorModelWebAppNativeProcessor: onViewPdf: " + e, e);
        }
    }

    /**
     * Passes the URL to FixMarketplaceURLSignManager for signing; the result is handled by {@link SignUrlCallback}.
     * An empty URL or an exception is reported to the WebApp as an error.
     * @param details Message data holding a "url" field.
     */
    private void handleSignUrl(JSONObject details) {
        try {
            final String url = details.h("url");
            String error = null;
            // An empty URL is answered at once with "NULL URL". Otherwise the answer comes later
            // from SignUrlCallback. Unlike the other handlers, a thrown exception is still
            // answered, with "EXCEPTION".
            if (StringUtils.isEmpty(url)) {
                error = "NULL URL";
                sendResponse("sign-url", error, false);
            } else {
                FixMarketplaceURLSignManager.signWebappUrl(url, new SignUrlCallback(this, url));
            }
        } catch (Throwable e) {
            logger.error("VendorModelWebAppNativeProcessor: onSignUrl: " + e, e);
            sendResponse("sign-url", "EXCEPTION", false);
        }
    }
    
    /**
     * Sends a message to the WebApp Javascript Client Code.
     * A JSONObject is built to following schema and used as a parameter to the WebApp callback method:
     * <pre><code>
     *   {action: action, data: {error: errorMsg, popup: "yes"|"no"}}
     * </pre></code>
     * @param action The action being answered.
     * @param errorMsg The error message.
     * @param showMsg Whether the WebApp should show the error in a popup.
     */
    private void sendResponse(String action, String errorMsg, boolean showMsg) {
        // For example, sendResponse("view-pdf", "x", false) sends
        // {"action":"view-pdf","data":{"error":"x","popup":"no"}}. If sending fails it is only
        // logged and not retried.
        try {
            JSONObject msg = new JSONObject();
            msg.c("action", action);
            JSONObject data = new JSONObject();
            data.c("error", errorMsg);
            data.c("popup", showMsg ? "yes" : "no");
            msg.c("data", data);
            webAppCallback.sendMessage(msg);
        } catch (Throwable e) {
            logger.error("VendorModelWebAppNativeProcessor: "+e, e);
        }
    }
    
    /**
     * This is a special feature that is used for testing only.
     * The "text" field in the message data will be converted to upper case and sent back in uppercase.
     * It is useful for making sure that the WebApp is communicating with native code properly.
     * @param msgData Message holding "text" field.
     */
    private void handleActivateSurvey(JSONObject msgData) {
        try {
            // For example, text "abc" is sent back as "ABC", using the default locale. A missing
            // text field throws; the error is logged and nothing is sent.
            final String text = msgData.h("text").toUpperCase();
            JSONObject msg = new JSONObject();
            msg.c("action", "activateSurvey");
            JSONObject data = new JSONObject();
            data.c("text", text);
            msg.c("data", data);
            String csvMsg = msg.toString();
            VendorModelWebAppPanel.logger.info("VendorModelWebAppNativeProcessor: {} : convertedJson: {}", "activateSurvey", csvMsg);
            webAppCallback.sendMessage(msg);
        } catch (Throwable e) {
            logger.error("VendorModelWebAppNativeProcessor: onActivateSurvey: " + e, e);
        }
    }
    
    /**
     * Parses a message received from JavaScript in JSON format.
     * @param json The message in JSON format from vendormodel web page.
     * @return The message as {@code JSONObject}, or null if it could not be parsed.
     */
    public static JSONObject parseJson(String json) {
        JSONObject jsonObject = null;
        try {
            // Only JSONException is caught, and it yields null; callers receive null rather than
            // an exception.
            jsonObject = new JSONObject(json);
        } catch (JSONException e) {
            logger.error("VendorModelWebAppNativeProcessor: Could not parse JSON from javascript: "+e.toString(), e);
        }
        return jsonObject;
    }
    
    /**
     * Shows an Import File error popup.
     */
    private void showImportFileError() {
        // The callback must be a java.awt.Component, or this cast throws ClassCastException.
        StringUtils.showError((Component)webAppCallback, Language.translate("Model_Marketplace_import_file_error"));
    }

    // Accessors for the callback classes of this package.

    static void relayImportStatus(VendorModelWebAppNativeProcessor processor, CsvImportStatus status) {
        processor.sendImportStatus(status);
    }

    static void relayImportList(VendorModelWebAppNativeProcessor processor, List<String> csvTxtList) {
        processor.handleImportPostDownload(csvTxtList);
    }

    static Logger getLogger() {
        return logger;
    }

    static void relayResponse(VendorModelWebAppNativeProcessor processor, String action, String errorMsg, boolean showMsg) {
        processor.sendResponse(action, errorMsg, showMsg);
    }

    static WebAppCallback getCallback(VendorModelWebAppNativeProcessor processor) {
        return processor.webAppCallback;
    }
}
