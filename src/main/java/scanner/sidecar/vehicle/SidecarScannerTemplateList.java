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

    /** The template stored under the id among the predefined or the user's templates; null when none is. */
    public SidecarScannerTemplate find(int id, boolean predefined) {
        return stream().filter(t -> t.getId() != null && t.getId().intValue() == id && t.isPredefined() == predefined)
                .findFirst().orElse(null);
    }

    /**
     * Stores the template: one with the same id is replaced, and a template without id gets the
     * next free one. The source is where the change came from, e.g. the tab it was saved from; it
     * may be null.
     */
    public synchronized void save(SidecarScannerTemplate template, Object source) {
        if (template == null) {
            return;
        }
        if (template.getId() == null) {
            int next = 1;
            for (SidecarScannerTemplate stored : this) {
                if (stored.getId() != null && stored.getId().intValue() >= next) {
                    next = stored.getId().intValue() + 1;
                }
            }
            template.setId(next);
        }
        for (int i = 0; i < size(); i++) {
            if (template.getId().equals(get(i).getId()) && get(i).isPredefined() == template.isPredefined()) {
                set(i, template);
                return;
            }
        }
        add(template);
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
