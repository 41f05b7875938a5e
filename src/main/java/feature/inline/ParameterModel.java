package feature.inline;

/**
 * The parameters an inline algo editor shows; tells its listeners when they have been loaded
 * (PARAMS_READY).
 */
public interface ParameterModel {

    void addListener(InlineModelListener listener);
}
