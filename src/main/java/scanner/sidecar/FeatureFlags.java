package scanner.sidecar;

import scanner.sidecar.vehicle.SidecarScannerTemplateList;

/**
 * The sidecar scanner's part of the session's features: the scanner templates the user saved.
 * The session's feature switches extend it, so the session hands it out with them.
 */
public class FeatureFlags {
    private final SidecarScannerTemplateList templateStore = new SidecarScannerTemplateList();

    /** The scanner templates the user saved, looked up by name. */
    public SidecarScannerTemplateList getTemplateStore() {
        return templateStore;
    }
}
