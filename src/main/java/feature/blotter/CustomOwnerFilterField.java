package feature.blotter;

import feature.optionseries.hybridselection.HybridSelection;
import feature.optionseries.hybridselection.HybridSelectionButton;
import feature.optionseries.hybridselection.HybridSelectionTextField;

/**
 * The owner filter's typed choice: a desk, workgroup or user named by key or label. Enter
 * searches again even while the choice is already picked.
 */
class CustomOwnerFilterField extends HybridSelectionTextField {

    private final OwnerFilterBlotter blotter;

    CustomOwnerFilterField(OwnerFilterBlotter blotter, HybridSelection<?> owner, String key,
            HybridSelectionButton.RadioButtonUI ui) {
        super(owner, key, ui);
        this.blotter = blotter;
    }

    @Override
    protected void commit() {
        if (blotter.getSelectedOption() == this) {
            OwnerFilterBlotter.accessApplySearch(blotter, getValue());
            blotter.onSelectionChanged();
            return;
        }
        super.commit();
    }
}
