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

    private scanner.filter.FilterList m_filterDefaults;

    /** The scans the sidecar scanner offers: its templates. */
    public SidecarScannerTemplateList getScanDefaults() {
        return m_templates;
    }

    /** The filters the sidecar scanner starts with. */
    public scanner.filter.FilterList getFilterDefaults() {
        return m_filterDefaults;
    }

    public void setFilterDefaults(scanner.filter.FilterList filterDefaults) {
        m_filterDefaults = filterDefaults;
    }
}
