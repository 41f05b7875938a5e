package veldaren;

import javax.swing.ComboBoxModel;

import feature.selector.SelectorKind;

/**
 * A combo whose entries may need features the user has to turn on first. Its popup asks
 * {@link #getFeatureTags(Object)} which features an entry needs and offers to enable them.
 */
public class FeatureBaseCombo<T> extends TypedComboBox<T> {

    private static final SelectorKind[] NONE = new SelectorKind[0];

    public FeatureBaseCombo() {
        super();
    }

    @SuppressWarnings("unchecked")
    public FeatureBaseCombo(Object[] items) {
        super((T[]) items);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public FeatureBaseCombo(ComboBoxModel<?> model) {
        super((ComboBoxModel) model);
    }

    /** Whether the entry may be chosen now. */
    public boolean isSelectable(Object item) {
        return true;
    }

    /** The features the entry needs; empty when it needs none. */
    public SelectorKind[] getFeatureTags(Object item) {
        return NONE;
    }

    /** Whether every feature the entry needs is on, i.e. it needs nothing turned on first. */
    public boolean hasRequiredFeatures(Object item) {
        return isSelectable(item) || getFeatureTags(item).length == 0;
    }
}
