package scanner.sidecar;

import java.awt.Component;

import scanner.sidecar.vehicle.SidecarScannerTemplate;
import scanner.sidecar.vehicle.SidecarScannerTemplateList;

/**
 * The user's sidecar scanner templates as the sidecar's views work on them: the stored list, and
 * bringing a template up to date with the session's scanner parameters.
 */
public class TemplateManager {

    private final FeatureFlags scanner;

    public TemplateManager(FeatureFlags scanner) {
        this.scanner = scanner;
    }

    /** The templates the user saved. */
    public SidecarScannerTemplateList getTemplates() {
        return scanner.getTemplateStore();
    }

    /**
     * Prepares the template again against the scanner catalog (its product and resolved columns) and
     * stores it, the source of the change being the component that asked. False for no template or
     * while the session has no scanner parameters, as nothing can be refreshed then.
     */
    public boolean refreshTemplate(SidecarScannerTemplate template, Component source) {
        if (template == null || !scanner.getCatalog().hasData()) {
            return false;
        }
        scanner.getCatalog().prepare(template);
        if (!template.isPredefined()) {
            getTemplates().save(template, source);
        }
        return true;
    }
}
