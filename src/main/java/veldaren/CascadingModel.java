package veldaren;

import jalrotor.models.Callback;

import jtscomponent.cascadinglists.CascadingItem;

import syvivio.OrderType;

/**
 * Takes the row picked in the algorithm combo's cascading popup: a picked algorithm is switched on
 * in the combo's selection, the picked order type goes to the combo's primary model, and the popup
 * closes. Rows that cannot be picked are ignored.
 */
class CascadingModel implements Callback<CascadingItem> {
    private final AlgorithmComboBox combo;

    CascadingModel(AlgorithmComboBox combo) {
        this.combo = combo;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void execute(CascadingItem item) {
        if (item == null || item == CascadingItem.HEADER || !item.isEnabled()) {
            return;
        }
        if (item instanceof AlgoPopup.AlgoPick) {
            norrivio.algo.Algorithm algorithm = ((AlgoPopup.AlgoPick) item).getAlgorithm();
            if (algorithm != null) {
                AlgorithmComboBox.selectionOf(combo).select(algorithm.getKey());
            }
        }
        Callback<OrderType> primary = AlgorithmComboBox.getPrimaryModel(combo);
        if (primary != null) {
            primary.execute(item.getOrderType());
        }
        combo.hidePopup();
    }
}
