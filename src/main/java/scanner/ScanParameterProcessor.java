package scanner;

import jclient.ClientContext;

/**
 * Prepares scanner parameters received from the server for use: preprocess drops the items the
 * parameters' own context restricts; process makes them the ones the session's scanner registry
 * hands out for that context.
 */
public final class ScanParameterProcessor {

    private ScanParameterProcessor() {
    }

    /** Applies the parameters' own context to their locations, instruments and scan types. */
    public static void preprocess(ScanParameterResponse response) {
        if (response == null || response.isNull()) {
            return;
        }
        response.applyContext(ScanParametersContext.notNull(response.getContext()));
    }

    /** Keeps valid parameters in the session's parameter store under their context. */
    public static void process(ScanParameterResponse response) {
        if (response == null || !response.isValid() || !ClientContext.hasInstance()) {
            return;
        }
        ClientContext.getInstance().getServices().getScannerRegistry().getParameterStore()
                .put(ScanParametersContext.notNull(response.getContext()), response);
    }
}
