package scanner.sidecar.vehicle;

import java.util.ArrayList;

import mivalia.DontObfuscate;
import mivalia.ListOfXmlables;

/**
 * The sidecar scanner templates of a scan parameter response.
 */
public class SidecarScannerTemplateList extends ArrayList<SidecarScannerTemplate>
        implements DontObfuscate, ListOfXmlables<SidecarScannerTemplate> {
    private static final long serialVersionUID = 1L;

    @Override
    public Class<SidecarScannerTemplate> getElementClass() {
        return SidecarScannerTemplate.class;
    }
}
