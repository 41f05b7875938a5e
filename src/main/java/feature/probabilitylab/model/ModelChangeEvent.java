package feature.probabilitylab.model;

import veldaren.wintab.WintabEvent;

/**
 * Tells the charts of the lab that the model's price distribution changed: the old and new price
 * models are carried along.
 */
public class ModelChangeEvent implements WintabEvent {
    private final ProbabilityModel source;
    private final PriceModel oldModel;
    private final PriceModel newModel;

    public ModelChangeEvent(ProbabilityModel source, PriceModel oldModel, PriceModel newModel) {
        this.source = source;
        this.oldModel = oldModel;
        this.newModel = newModel;
    }

    public ProbabilityModel getSource() {
        return source;
    }

    public PriceModel getOldModel() {
        return oldModel;
    }

    public PriceModel getNewModel() {
        return newModel;
    }

    @Override
    public boolean isDataEvent() {
        return true;
    }

    @Override
    public String toString() {
        return "ModelChangeEvent[" + source + "]";
    }
}
