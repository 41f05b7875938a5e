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

    /** All templates, as a list of their own so the store can change while it is walked. */
    public SidecarScannerTemplateList all() {
        SidecarScannerTemplateList all = new SidecarScannerTemplateList();
        all.addAll(this);
        return all;
    }

    /**
     * A copy of the template that belongs to the user: not shared, not predefined and not yet
     * stored, so saving it keeps the original as it is.
     */
    public SidecarScannerTemplate copy(SidecarScannerTemplate template) {
        SidecarScannerTemplate copy = template.copy();
        copy.setId(-1);
        copy.setShared(false);
        copy.setPredefined(false);
        return copy;
    }
}
