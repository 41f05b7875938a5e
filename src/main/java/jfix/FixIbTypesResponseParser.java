/*
 * Parses an IB-types response body into a map from parsed type id to IbTypes. Field 6430 sets the
 * current key, and the next 6431 field supplies that key's value. Field 6432 carries the expected
 * item count, which is checked against the map size after the loop. Values are reformatted only
 * when a client session is available. Both getters expose the same map.
 */
package jfix;

import java.util.HashMap;
import java.util.Map;
import java.util.stream.Collectors;

import jclient.ClientContext;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import syvivio.IbTypes;
import syvivio.IbTypesFormatter;
import jutils.StringUtils;

public class FixIbTypesResponseParser extends FixMessageBase {

    private static final Logger logger = LogManager.getLogger(FixIbTypesResponseParser.class);

    /**
     * Filled only by the constructor and returned directly by both getters, so callers share and
     * can modify it.
     */
    private final Map<IbTypeId, IbTypes> resultsByKey = new HashMap<IbTypeId, IbTypes>();

    public Map<IbTypeId, IbTypes> getResults() { return resultsByKey; }
    public Map<IbTypeId, IbTypes> getEntries() { return resultsByKey; }

    private static ClientContext clientContext() { return ClientContext.getInstance(); }

    public FixIbTypesResponseParser(ProxyMessage pm) {
        int index = -1;
        try {
            String key = null;
            FieldIterator fi = new FieldIterator(pm.getBody());
            while (fi.hasNext()) {
                FixField f = fi.next();
                int tag = f.getTag();
                switch (tag) {
                    case 6430: key = f.getValue(); break;
                    // The value pairs with the most recent 6430 key. A missing key is logged but
                    // processing continues, and a repeated key replaces the earlier entry.
                    case 6431: {
                        if (key == null) {
                            logger.error("Error in recvd format when trying to resolve FixIBTypesResponse: {} - {} - {}", pm.getBody(), index, f);
                        }
                        String value = f.getValue();
                        // entries without a value are skipped
                        if (!StringUtils.isNotEmpty(value)) {
                            // Skipping empty values means the map can hold fewer items than the
                            // count field reports.
                            break;
                        }
                        IbTypeId secType = IbTypeId.parse(key);
                        String exchange = secType.getExchange();
                        // Without a client context or session info, the raw value is stored
                        // unformatted with the exchange from the key.
                        if (clientContext() != null && clientContext().getSessionInfo() != null) {
                            String dept = clientContext().getSessionInfo().getDepartment();
                            value = IbTypesFormatter.format(value, exchange, ColumnFilter.forType(secType.getType(), false), dept, false);
                        }
                        IbTypes ibTypes = new IbTypes(value, exchange);
                        resultsByKey.put(secType, ibTypes);
                        break;
                    }
                    case 6432: index = f.getIntValue(); break;
                }
            }
            // An index of -1 means no count field arrived. For example, a count of 3 with one
            // empty value skipped leaves 2 entries, and the mismatch is logged.
            if (index == -1 || index != resultsByKey.size()) {
                logger.error(" Item nr mismatch when trying to resolve FixIBTypesResponse: {} - {}", pm.getBody(), index);
            }
        } catch (Exception e) {
            logger.error("Exception occurred", e);
        }
        logger.info("Received FixIBTypesResponse: recvd response for types ={}, numAccountsInBrokersMap={}", resultsByKey.keySet().stream().map(FixIbTypesResponseParser::keyToString).collect(Collectors.joining(",")));
    }

    private static String keyToString(IbTypeId key) {
        return key.toString();
    }

}
