package scanner;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The scanner parameter responses built so far, one for each parameter context, so a context's
 * parameters are parsed once until the parameters change.
 */
public class ParameterStore {

    private final Map<ScanParametersContext, ScanParameterResponse> responses = new ConcurrentHashMap<>();

    public ScanParameterResponse get(ScanParametersContext context) {
        return responses.get(ScanParametersContext.notNull(context));
    }

    public void put(ScanParametersContext context, ScanParameterResponse response) {
        responses.put(ScanParametersContext.notNull(context), response);
    }

    /** Forgets every response: the parameters changed. */
    public void clear() {
        responses.clear();
    }

    public boolean isEmpty() {
        return responses.isEmpty();
    }
}
