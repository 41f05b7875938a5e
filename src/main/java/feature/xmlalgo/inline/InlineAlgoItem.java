package feature.xmlalgo.inline;

import feature.details.order.OrderElement;

import norrivio.algo.Algorithm;

/** A row of the inline algo editor: one algorithm offered, and whether it is the chosen one. */
public class InlineAlgoItem implements OrderElement {
    private final Algorithm algorithm;
    private boolean selected;

    public InlineAlgoItem(Algorithm algorithm) {
        this.algorithm = algorithm;
    }

    public Algorithm getAlgorithm() {
        return algorithm;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /** Marks the row chosen when it offers the given algorithm, and not chosen otherwise. */
    public void setAlgorithm(Algorithm chosen) {
        selected = chosen != null && algorithm.getName().equals(chosen.getName());
    }

    @Override
    public boolean isAvailable() {
        return !algorithm.isHidden();
    }
}
