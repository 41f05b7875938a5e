package scanner;

import mivalia.DontObfuscate;

import scanner.sidecar.vehicle.SidecarScannerTemplateList;

/**
 * The sidecar scanner defaults of a scan parameter response: the templates it offers.
 */
public class SidecarScannerDefaults implements DontObfuscate {
    private SidecarScannerTemplateList m_templates;

    public SidecarScannerTemplateList getTemplates() {
        return m_templates;
    }

    public void setTemplates(SidecarScannerTemplateList templates) {
        m_templates = templates;
    }
}
