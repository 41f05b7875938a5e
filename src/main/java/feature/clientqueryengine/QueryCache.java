/*
 * Keeps PendingTasksResponse results in memory, keyed by a payload's account code, underlying and
 * security type. Every lookup and store first checks that the query type allows caching and that
 * all three values are present. If either check fails, isCached reports false, getCached returns
 * null and putCached stores nothing. contains, get and put only delegate to those three, and clear
 * empties the map.
 */
package feature.clientqueryengine;

import java.util.HashMap;
import java.util.Map;

import feature.clientqueryengine.CQEServices.QueryType;

import jfix.ColumnFilter;

import jutils.StringUtils;

public class QueryCache {
    /**
     * Keyed by the string cacheKey builds; a later store under the same key replaces the earlier
     * response.
     */
    private final Map<String, PendingTasksResponse> results = new HashMap<>();

    public boolean isCached(ClientQueryPayload payload, QueryType type) {
        return type.allowCaching() && hasRequiredParams(payload) && results.containsKey(cacheKey(payload));
    }

    public PendingTasksResponse getCached(ClientQueryPayload payload, QueryType type) {
        return (type.allowCaching() && hasRequiredParams(payload)) ? results.get(cacheKey(payload)) : null;
    }

    public void putCached(ClientQueryPayload payload, QueryType type, PendingTasksResponse response) {
        if ((type.allowCaching() && hasRequiredParams(payload))) {
            results.put(cacheKey(payload), response);
        }
    }

    public boolean contains(ClientQueryPayload payload, QueryType type) {
        return isCached(payload, type);
    }

    public PendingTasksResponse get(ClientQueryPayload payload, QueryType type) {
        return getCached(payload, type);
    }

    public void put(ClientQueryPayload payload, QueryType type, PendingTasksResponse response) {
        putCached(payload, type, response);
    }

    /**
     * Each part gets a trailing dash, so account "A1", underlying "XYZ" and a filter whose
     * toString is "STK" give "A1-XYZ-STK-".
     */
    private String cacheKey(ClientQueryPayload payload) {
        final String accountCode = ServiceDefinitions.getAccountCode(payload.getAccountSpec());
        final String underlying = payload.getUnderlying();
        final ColumnFilter secType = payload.getSecType();
        final StringBuilder builder = new StringBuilder();
        builder.append(accountCode)
               .append("-");
        builder.append(underlying)
               .append("-");
        builder.append(secType)
               .append("-");
        return builder.toString();
    }

    /**
     * The null test on the security type runs before its toString call. The account code is empty
     * for undefined, group or allocation specs, so payloads with those specs are never cached.
     */
    private boolean hasRequiredParams(ClientQueryPayload payload) {
        return StringUtils.isNotEmpty(ServiceDefinitions.getAccountCode(payload.getAccountSpec())) &&
               StringUtils.isNotEmpty(payload.getUnderlying()) && payload.getSecType() != null
               && StringUtils.isNotEmpty(payload.getSecType().toString());
    }

    public void clear() {
        results.clear();
    }
}
