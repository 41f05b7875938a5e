/*
 * Numeric setting that links the first face value of an OrderDefault to the owner panel's first
 * face field, converting the value through that field in both directions.
 */
package feature.configure.order;

import belvalio.OrderDefault;

class FaceValueAccessor implements NumericSetting {
    FaceValueAccessor(OrderEntryPanel owner) {
        this.owner = owner;
    }

    /**
     * The stored first value goes through the owner's getPriceAt before faceValueForField turns it
     * into the number the field shows.
     */
    @Override
    public double getValue(OrderDefault orderDefault) {
        return OrderEntryPanel.getFaceFieldA(this.owner).faceValueForField(OrderEntryPanel.getPriceAt(this.owner, orderDefault.getFaceValueSettings().getFirstValue()));
    }

    /**
     * The write path skips getPriceAt: the result of faceValueFromField is stored directly as the
     * first value.
     */
    @Override
    public void setValue(OrderDefault orderDefault, double value) {
        orderDefault.getFaceValueSettings().setFirstValue(OrderEntryPanel.getFaceFieldA(this.owner).faceValueFromField(value));
    }

    /**
     * True when faceValueChanged finds that the field's current double differs from the value the
     * default holds.
     */
    @Override
    public boolean isApplicable(OrderDefault orderDefault) {
        return OrderEntryPanel.getFaceFieldA(this.owner).faceValueChanged(OrderEntryPanel.getPriceAt(this.owner, orderDefault.getFaceValueSettings().getFirstValue()), OrderEntryPanel.getFaceFieldA(this.owner).getDouble());
    }

    @Override
    public boolean isRequired(OrderDefault orderDefault) {
        return orderDefault.getFilter().isFaceValueBased();
    }

    final OrderEntryPanel owner;
}
