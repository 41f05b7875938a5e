package feature.advisorsetup.models.vendormodel;

import feature.advisorsetup.models.vndmdl.EdtTask.Downloads;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import jclient.ClientContext;

import jutils.StringUtils;

import trader.rebalance.vendormodel.FinancialValue;
import trader.rebalance.vendormodel.FixMarketplaceURLSignManager;
import trader.rebalance.vendormodel.FixMarketplaceURLSignResponse;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The work the vendor model web app asks of the client outside the page: the composition of a
 * model fetched from the marketplace, CSV text split and joined, PDF documents opened, and the
 * checking mode and load error count of the web app panels.
 */
final class EdtTask {
    private static final Logger LOG = LogManager.getLogger(EdtTask.class);

    /** 0 while the web app's results are checked before use (loads must succeed, imports must hold lines); 1 when they are taken as they come. */
    private static volatile int state = 0;

    /** How many times a web app page failed to load in this session. */
    private static final AtomicInteger loadErrors = new AtomicInteger();

    private EdtTask() {
    }

    static int state() {
        return state;
    }

    /** Takes the web app's results as they come (true) or checks them first (false). */
    static void setLenient(boolean lenient) {
        state = lenient ? 1 : 0;
    }

    static int counter() {
        return loadErrors.get();
    }

    static void setCounter(int count) {
        loadErrors.set(count);
    }

    /**
     * Fetches the composition of the named model from the model marketplace: the reimport link of
     * the composition is signed, then its CSV is downloaded and its lines are handed to the
     * callback. A failure hands the callback no lines.
     */
    static void importModel(String modelName, ImportListCallback callback) {
        String url = ClientContext.instance().config().modelMarketplaceUrl();
        if (StringUtils.isEmpty(url)) {
            throw new IllegalStateException("no model marketplace URL");
        }
        FixMarketplaceURLSignManager.signReimportUrl(url, modelName, new FinancialValue() {
            @Override
            public void handleResponse(FixMarketplaceURLSignResponse response) {
                String signed = response.buildSignedQuery();
                jutils.thread.ThreadPool.getExecutor().execute(() -> callback.accept(fetchLines(signed)));
            }

            @Override
            public void handleError(String error) {
                LOG.error("importModel: signing the composition of {} failed: {}", modelName, error);
                callback.accept(java.util.Collections.emptyList());
            }
        });
    }

    private static List<String> fetchLines(String url) {
        try {
            File file = File.createTempFile("VendorModelComposition", ".csv");
            try {
                Downloads.fetch(url, file);
                return parseCsv(feature.advisorsetup.models.vndmdl.EdtTask.readText(file));
            } finally {
                feature.advisorsetup.models.vndmdl.EdtTask.delete(file);
            }
        } catch (IOException e) {
            LOG.error("importModel: download of the composition failed: {}", e.toString());
            return java.util.Collections.emptyList();
        }
    }

    /** The CSV text of a composition from its lines, one line each. */
    static String composeModel(List<String> csvLines) {
        return String.join("\n", csvLines);
    }

    /** The lines of a CSV text. */
    static List<String> parseCsv(String csvText) {
        return feature.advisorsetup.models.vndmdl.EdtTask.splitLines(csvText);
    }

    /** Downloads the PDF document and opens it with the system's viewer. */
    static void downloadPdf(String url) throws IOException {
        File file = File.createTempFile("VendorModel", ".pdf");
        file.deleteOnExit();
        Downloads.fetch(url, file);
        Desktop.getDesktop().open(file);
    }
}
