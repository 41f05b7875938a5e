/*
 * Numeric setting that links the second face value of an OrderDefault to the owner panel's second
 * face field, mirroring the accessor for the first value.
 */
package feature.configure.order;

import belvalio.OrderDefault;

class SecondaryFaceValueAccessor implements NumericSetting {
    SecondaryFaceValueAccessor(OrderEntryPanel owner) {
        this.owner = owner;
    }

    /**
     * The stored second value goes through the owner's getPriceAt before face field B's
     * faceValueForField turns it into the number shown.
     */
    @Override
    public double getValue(OrderDefault orderDefault) {
        return OrderEntryPanel.getFaceFieldB(this.owner).faceValueForField(OrderEntryPanel.getPriceAt(this.owner, orderDefault.getFaceValueSettings().getSecondValue()));
    }

    /**
     * The write path skips getPriceAt: the result of faceValueFromField is stored directly as the
     * second value.
     */
    @Override
    public void setValue(OrderDefault orderDefault, double value) {
        orderDefault.getFaceValueSettings().setSecondValue(OrderEntryPanel.getFaceFieldB(this.owner).faceValueFromField(value));
    }

    /**
     * True when faceValueChanged finds that field B's current double differs from the stored
     * second value.
     */
    @Override
    public boolean isApplicable(OrderDefault orderDefault) {
        return OrderEntryPanel.getFaceFieldB(this.owner).faceValueChanged(OrderEntryPanel.getPriceAt(this.owner, orderDefault.getFaceValueSettings().getSecondValue()), OrderEntryPanel.getFaceFieldB(this.owner).getDouble());
    }

    @Override
    public boolean isRequired(OrderDefault orderDefault) {
        return orderDefault.getFilter().isFaceValueBased();
    }

    final OrderEntryPanel owner;
}
