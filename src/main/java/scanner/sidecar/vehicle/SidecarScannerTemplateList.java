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

    /** The template of the name; null when none is stored under it. */
    public SidecarScannerTemplate find(String name) {
        return stream().filter(t -> name != null && name.equals(t.getName())).findFirst().orElse(null);
    }
}
