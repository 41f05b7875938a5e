package feature.combo.json;

import ji18n.Language;

/**
 * A way the option series window shows combos. Modes with the "leg_by_leg" id show the legs in
 * tables; the others show the combo page. Modes are compared by identity, so two modes may share
 * an id.
 */
public final class ComboMode {
    private final String id;
    private final String labelKey;

    ComboMode(String id, String labelKey) {
        this.id = id;
        this.labelKey = labelKey;
    }

    public String getId() {
        return id;
    }

    /** The name shown in the mode chooser. */
    @Override
    public String toString() {
        return Language.get(labelKey);
    }
}
