package scanner.sidecar;

import jclient.ClientContext;

import scanner.ScanParameterResponse;
import scanner.sidecar.vehicle.SidecarScannerTemplateList;

import veldaren.ItemInfo;

/**
 * The sidecar scanner's part of the session's features: the scanner templates the user saved, the
 * catalog of what can be scanned and the services the sidecar's views use. The session's feature
 * switches implement it, so the session hands it out with them; each session keeps its own
 * {@link Parts}.
 */
public interface FeatureFlags {

    /** Longest line of a tooltip before it wraps. */
    int TOOLTIP_LINE = 60;

    /** The objects the sidecar scanner keeps for one session. */
    final class Parts {
        private final SidecarScannerTemplateList templateStore = new SidecarScannerTemplateList();
        private final SidecarFilterRegistry filterRegistry = new SidecarFilterRegistry();
        private final ScanCatalog catalog = new ScanCatalog();
        private final ScanParameterService parameterService = new ScanParameterService();
        private final LayoutMgr layoutMgr = new LayoutMgr(3);
        private final ColumnConfig columnConfig = new ColumnConfig(catalog);
        /** Check value of the sidecar scanner table; null on the normal path. */
        private static volatile String[] flags;
        /** The sidecar views waiting for the session's scanner parameters. */
        private final java.util.List<SidecarView> views = new java.util.concurrent.CopyOnWriteArrayList<>();
    }

    /** The session's sidecar scanner objects. */
    Parts getSidecarParts();

    /** The scanner templates the user saved, looked up by name. */
    default SidecarScannerTemplateList getTemplateStore() {
        return getSidecarParts().templateStore;
    }

    /** Tells which filters the column headers of the sidecar scanner can edit. */
    default SidecarFilterRegistry getFilterSupport() {
        return getSidecarParts().filterRegistry;
    }

    /** Finds the scanner filters a template can use. */
    default SidecarFilterRegistry getFilterRegistry() {
        return getSidecarParts().filterRegistry;
    }

    /** What the sidecar scanner can scan. */
    default ScanCatalog catalog() {
        return getSidecarParts().catalog;
    }

    /** What the sidecar scanner can scan; same as catalog. */
    default ScanCatalog getCatalog() {
        return catalog();
    }

    /** The catalog, for the views that describe templates. */
    default ScanCatalog getSidecarSupport() {
        return catalog();
    }

    /** Makes the layouts of the sidecar scanner's sections. */
    default LayoutMgr getLayoutMgr() {
        return getSidecarParts().layoutMgr;
    }

    /** Looks up filters and instruments in the session's scanner parameters. */
    default ScanParameterService getParameterService() {
        return getSidecarParts().parameterService;
    }

    /** The columns the sidecar scanner's tables start with. */
    default ColumnConfig getColumnConfig() {
        return getSidecarParts().columnConfig;
    }

    /** What the sidecar scanner can scan; same as catalog. */
    default ScanCatalog getScanCatalog() {
        return catalog();
    }

    /** The session's scanner parameters, once the scanner has them; asks the server when needed. */
    default java.util.concurrent.CompletableFuture<ScanParameterResponse> loadScanParameters() {
        return ScanParameterLoader.load();
    }

    /**
     * A content showing the template: one scan with the template's scan type and filters, and a
     * second with its second filters when it has them. Null for no template.
     */
    default SidecarScannerContent createContent(scanner.sidecar.vehicle.SidecarScannerTemplate template) {
        if (template == null) {
            return null;
        }
        ScannerContentList contents = new ScannerContentList();
        belvalio.ScannerContent first = new belvalio.ScannerContent();
        first.setScanType(template.getScanType());
        first.setFilter(template.getAdvancedFilter() == null ? null : template.getAdvancedFilter().copy());
        contents.add(first);
        if (template.getSecondFilters() != null) {
            belvalio.ScannerContent second = new belvalio.ScannerContent();
            second.setScanType(template.getScanType());
            second.setFilter(template.getSecondFilters().copy());
            contents.add(second);
        }
        return new SidecarScannerContent(template, contents);
    }

    /**
     * Has the view told (on the event thread) when the session's scanner parameters arrive; a view
     * already registered is not added twice. The parameters are asked for when the session has none.
     */
    default void register(SidecarView view) {
        if (view == null || getSidecarParts().views.contains(view)) {
            return;
        }
        getSidecarParts().views.add(view);
        if (!isEnabled()) {
            loadScanParameters().thenRun(() -> javax.swing.SwingUtilities.invokeLater(() -> {
                if (getSidecarParts().views.contains(view)) {
                    view.onResponse();
                }
            }));
        }
    }

    /** The view is no longer told of the scanner parameters. */
    default void unregister(SidecarView view) {
        getSidecarParts().views.remove(view);
    }

    /** Tells every registered view, on the event thread, that the scanner parameters arrived. */
    default void fireResponse() {
        for (SidecarView view : getSidecarParts().views) {
            javax.swing.SwingUtilities.invokeLater(view::onResponse);
        }
    }

    /** The user's templates as the sidecar's views work on them. */
    default TemplateManager getTemplateManager() {
        return new TemplateManager(this);
    }

    /** Same as getTemplateManager. */
    default TemplateManager getModel() {
        return getTemplateManager();
    }

    /** The scanner templates the user saved. */
    default SidecarScannerTemplateList templates() {
        return getTemplateStore();
    }

    /** Whether the sidecar scanner has data to work with: the session received scanner parameters. */
    static boolean isEnabled() {
        return ClientContext.hasInstance()
                && !ScanParameterResponse.isEmptyResponse(ClientContext.instance().getScannerManager());
    }

    static String[] getFlags() {
        return Parts.flags;
    }

    static void setFlags(String[] flags) {
        Parts.flags = flags;
    }

    /** Whether the sidecar's tables may sort by the scanner's sort lists: once the session has scanner parameters. */
    static boolean isSortingSupported() {
        return isEnabled();
    }

    /** Information of a switch item: the text as the tooltip of the item's component. */
    static ItemInfo createInfo(String text) {
        return event -> {
            if (event.getComponent() instanceof javax.swing.JComponent) {
                ((javax.swing.JComponent) event.getComponent()).setToolTipText(tooltip(text));
            }
        };
    }

    /** The text as a tooltip, wrapped after commas into lines of moderate length. */
    static String tooltip(String text) {
        if (text == null || text.length() <= TOOLTIP_LINE) {
            return text;
        }
        StringBuilder sb = new StringBuilder("<html>");
        int lineLength = 0;
        for (String part : text.split(",")) {
            String piece = part.trim();
            if (lineLength > 0 && lineLength + piece.length() > TOOLTIP_LINE) {
                sb.append(",<br>");
                lineLength = 0;
            } else if (lineLength > 0) {
                sb.append(", ");
            }
            sb.append(piece.replace("&", "&amp;").replace("<", "&lt;"));
            lineLength += piece.length() + 2;
        }
        return sb.append("</html>").toString();
    }
}
