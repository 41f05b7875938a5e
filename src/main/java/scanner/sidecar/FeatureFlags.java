package scanner.sidecar;

import scanner.sidecar.vehicle.SidecarScannerTemplateList;

/**
 * The sidecar scanner's part of the session's features: the scanner templates the user saved.
 * The session's feature switches extend it, so the session hands it out with them.
 */
public class FeatureFlags {
    private final SidecarScannerTemplateList templateStore = new SidecarScannerTemplateList();
    private final SidecarFilterRegistry filterRegistry = new SidecarFilterRegistry();
    private final ScanCatalog catalog = new ScanCatalog();

    /** Longest line of a tooltip before it wraps. */
    private static final int TOOLTIP_LINE = 60;

    /** The scanner templates the user saved, looked up by name. */
    public SidecarScannerTemplateList getTemplateStore() {
        return templateStore;
    }

    /** Finds the scanner filters a template can use. */
    public SidecarFilterRegistry getFilterRegistry() {
        return filterRegistry;
    }

    /** What the sidecar scanner can scan. */
    public ScanCatalog catalog() {
        return catalog;
    }

    /** The catalog, for the views that describe templates. */
    public ScanCatalog getSidecarSupport() {
        return catalog;
    }

    /** The scanner templates the user saved. */
    public SidecarScannerTemplateList templates() {
        return templateStore;
    }

    /** The text as a tooltip, wrapped after commas into lines of moderate length. */
    public static String tooltip(String text) {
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
