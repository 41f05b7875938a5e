package portfolio;

/**
 * Is told which model a request for a model ended with: the name of the model created or chosen.
 */
@FunctionalInterface
public interface ModelCallback {

    /** The model is ready under the name. */
    void onModel(String modelName);
}
