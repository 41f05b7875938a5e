package feature.futtermstruct.model;

import java.util.EventObject;

import ia.termstruct.TermStructChange;

import veldaren.wintab.WintabEvent;

/**
 * A change of a futures term structure model as its listeners receive it: the model and what
 * changed in it.
 */
public class ModelEvent extends EventObject implements WintabEvent {

    private static final long serialVersionUID = 1L;

    private final TermStructChange change;

    public ModelEvent(Object model, TermStructChange change) {
        super(model);
        this.change = change;
    }

    /** What changed in the model. */
    public TermStructChange getChange() {
        return change;
    }

    @Override
    public String toString() {
        return "ModelEvent[" + change + "]";
    }
}
