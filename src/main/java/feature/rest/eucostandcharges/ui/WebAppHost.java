package feature.rest.eucostandcharges.ui;

import com.teamdev.jxbrowser.zoom.ZoomLevel;

import feature.rest.eucostandcharges.request.EUCostAndChargesRequestBase;
import feature.webapp.FeatureGate;
import feature.webapp.WebAppCallback;

import java.awt.BorderLayout;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.CompletableFuture;

import javax.swing.JPanel;

import org.json.JSONObject;

import veldaren.sidecar.SidecarContentPanel;

/**
 * The panel of the cost and charges sidecar that shows the PDF in an embedded browser view. It
 * keeps the zoom level the user chose, the request of the PDF shown and the page's callback.
 */
class WebAppHost extends JPanel implements feature.webapp.WebAppHost {

    /** Longest a PDF may take to load before the load counts as failed. */
    static final int LOAD_TIMEOUT_MILLIS = 60000;

    private final SidecarContentPanel container;
    private final CompletableFuture<EuCostAndChargesView> createFuture;
    private final CompletableFuture<EuCostAndChargesLoader> loadFuture;
    private volatile EuCostAndChargesView view;
    private volatile EUCostAndChargesRequestBase request;
    private volatile String url;
    private volatile WebAppCallback callback;
    private ZoomLevel zoomLevel = ZoomLevel.P_100;

    WebAppHost(SidecarContentPanel container) {
        super(new BorderLayout());
        this.container = container;
        setOpaque(false);
        this.createFuture = FeatureGate.create(EuCostAndChargesView.class,
                browser -> new EuCostAndChargesView(this, browser), null);
        this.loadFuture = createFuture.thenApply(this::attachView);
    }

    private EuCostAndChargesLoader attachView(EuCostAndChargesView created) {
        if (created == null) {
            throw new IllegalStateException("No browser for the EU cost and charges view");
        }
        this.view = created;
        add(created, BorderLayout.CENTER);
        revalidate();
        return created;
    }

    /** Completes with the loader once the browser view is built. */
    CompletableFuture<EuCostAndChargesLoader> getLoadFuture() {
        return loadFuture;
    }

    /**
     * Loads the PDF of the request (the generic one for a null request) from the url into the
     * view; the future completes when the load ends.
     */
    CompletableFuture<Void> requestPdf(String pdfUrl, EUCostAndChargesRequestBase pdfRequest, int orderId) {
        this.request = pdfRequest;
        this.url = pdfUrl;
        CostAndChargesDialog.logger().info("Requesting EU cost and charges PDF for order {}", orderId);
        return loadFuture.thenCompose(loader -> loader.loadPdf(pdfUrl, pdfRequest, LOAD_TIMEOUT_MILLIS));
    }

    /** The request of the PDF shown, or null for the generic PDF. */
    EUCostAndChargesRequestBase getRequest() {
        return request;
    }

    ZoomLevel getZoomLevel() {
        return zoomLevel;
    }

    void setZoomLevel(ZoomLevel level) {
        if (level == null) {
            return;
        }
        zoomLevel = level;
        applyZoom();
    }

    /** One level up; the largest level stays. */
    void zoomIn() {
        ZoomLevel[] levels = ZoomLevel.values();
        setZoomLevel(levels[Math.min(levels.length - 1, zoomLevel.ordinal() + 1)]);
    }

    /** One level down; the smallest level stays. */
    void zoomOut() {
        ZoomLevel[] levels = ZoomLevel.values();
        setZoomLevel(levels[Math.max(0, zoomLevel.ordinal() - 1)]);
    }

    void resetZoom() {
        setZoomLevel(ZoomLevel.P_100);
    }

    private void applyZoom() {
        EuCostAndChargesView v = view;
        if (v != null) {
            v.runScript("document.body.style.zoom='" + ZoomLevelComboBox.percentOf(zoomLevel) + "'");
        }
    }

    /** Prints the PDF shown through the page's print dialog. */
    void print() {
        EuCostAndChargesView v = view;
        if (v == null) {
            throw new IllegalStateException("The EU cost and charges PDF is not loaded");
        }
        v.runScript("window.print()");
    }

    /** Writes the bytes of the PDF shown to the file. */
    void savePdf(String path) throws IOException {
        EuCostAndChargesView v = view;
        byte[] bytes = v != null ? v.getPdfBytes() : null;
        if (bytes == null || bytes.length == 0) {
            throw new IOException("No EU cost and charges PDF loaded");
        }
        Files.write(Paths.get(path), bytes);
    }

    /** Releases the browser view. */
    void destroy() {
        EuCostAndChargesView v = view;
        if (v != null) {
            v.destroy();
        }
        loadFuture.cancel(false);
        createFuture.thenAccept(created -> {
            if (created != null && created != v) {
                created.destroy();
            }
        });
    }

    SidecarContentPanel getContainer() {
        return container;
    }

    @Override
    public void sendMessage(JSONObject message) {
        WebAppCallback c = callback;
        if (c != null) {
            c.sendMessage(message);
        }
    }

    @Override
    public void setCallback(WebAppCallback callback) {
        this.callback = callback;
    }

    @Override
    public URL getUrl() throws MalformedURLException {
        return url != null ? new URL(url) : null;
    }
}
