/*
 * Parses a daily PnL frozen-price message into a sender id, two request ids and a map from integer
 * ids to price strings. Ids from the tag 6008 list and prices from the tag 8057 list are paired by
 * position, and tag 146 caps how many pairs are taken.
 */
package jfix;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FixDailyPnLFrozenPrice extends FixMessageBase {
    private final String	senderId;

    private final String	requestId;

    private final String referenceRequestId;

    private final Map<Integer, String> frozenPrices;

    public String getSenderId() {

        return senderId;
    }

    public String getRequestId() {

        return requestId;
    }

    public String getReferenceRequestId() {

        return referenceRequestId;
    }

    public Map<Integer, String> getFrozenPrices() {

        return frozenPrices;
    }

    public FixDailyPnLFrozenPrice(ProxyMessage msg) {

        FixFieldReader reader = msg.getFieldMap();

        this.senderId = reader.getString(52);

        this.requestId = reader.getString(6529);
        this.referenceRequestId = msg.getField(8292);

        int conids_size = reader.getInt(146);

        List<String> conids = reader.getList(6008);
        List<String> prices = reader.getList(8057);

        // A missing list counts as empty, so the pairing never reads past the shorter list.
        int available = Math.min(conids == null ? 0 : conids.size(), prices == null ? 0 : prices.size());
        // For example, tag 146 = 3 with 2 ids and 4 prices gives count 2, and a negative tag 146
        // gives 0.
        int count = Math.max(0, Math.min(conids_size, available));
        this.frozenPrices = new HashMap<>(count);

        try {
            for (int i = 0; i < count; ++i) {
                // If an id fails to parse, the loop stops with a warning; pairs stored before it
                // stay in the map and later ones are dropped.
                Integer requestId = Integer.parseInt(conids.get(i));
                String price = prices.get(i);
                frozenPrices.put(requestId, price);
            }
        } catch (NumberFormatException nfe) {
            jutils.CommonUtils.warning("Daily PnL Frozen Price: incorrect format of contract data in fix message");
        }
    }

    public String getPrice() {

        // Returns the reference request id when it is non-empty, otherwise the request id.
        return jutils.CommonUtils.isNotEmpty(getReferenceRequestId() )
                ? getReferenceRequestId() : getRequestId();
    }

    public String describe() {
        return String.format("FixDailyPnLFrozenPrice: requestId=%s referenceRequestId=%s",
                                    getRequestId(), getReferenceRequestId() );
    }
}
