/*
 * Sourced event whose source is a WintabModel; the arguments are swapped into the superclass's
 * data-then-source order.
 */
package veldaren.wintab;

public abstract class ModelSourcedEvent<Model extends WintabModel, Data> extends SourcedEvent<Data, Model> {

    protected ModelSourcedEvent(Model model, Data data) {

        super(data, model);

    }

}
