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

    /** Told of every template stored; not saved with the list. */
    private transient java.util.List<feature.common.db.ItemChangeListener<SidecarScannerTemplate>> listeners;

    /** Made on first use, as a list read back from storage comes without one. */
    private synchronized java.util.List<feature.common.db.ItemChangeListener<SidecarScannerTemplate>> listeners() {
        if (listeners == null) {
            listeners = new java.util.concurrent.CopyOnWriteArrayList<>();
        }
        return listeners;
    }

    /** The owner is told of each template stored from now on; one already added is not added twice. */
    public void addListener(feature.common.db.ItemChangeListener<SidecarScannerTemplate> listener) {
        if (listener != null && !listeners().contains(listener)) {
            listeners().add(listener);
        }
    }

    public void removeListener(feature.common.db.ItemChangeListener<SidecarScannerTemplate> listener) {
        listeners().remove(listener);
    }

    /** The template stored under the id, the user's own before a predefined one; null when none is. */
    public SidecarScannerTemplate find(Integer id) {
        if (id == null) {
            return null;
        }
        SidecarScannerTemplate own = find(id.intValue(), false);
        return own != null ? own : find(id.intValue(), true);
    }

    private void fire(feature.common.db.AbstractDatabase.ChangeStateType type, SidecarScannerTemplate template, Object source) {
        if (listeners().isEmpty()) {
            return;
        }
        feature.common.db.ItemChange<SidecarScannerTemplate> change =
                new feature.common.db.ItemChange<>(type, template, source);
        for (feature.common.db.ItemChangeListener<SidecarScannerTemplate> listener : listeners()) {
            listener.onChange(change);
        }
    }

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
                fire(feature.common.db.AbstractDatabase.ChangeStateType.UPDATE, template, source);
                return;
            }
        }
        add(template);
        fire(feature.common.db.AbstractDatabase.ChangeStateType.INSERT, template, source);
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
