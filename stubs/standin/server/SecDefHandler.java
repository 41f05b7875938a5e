// Stand-in for the remote trading server: security definitions of the contracts of its data file.
package standin.server;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Answers a security definition request (35=c, request id 320): by contract id (6008) or by
 * symbol (55, narrowed by the security type 167 when given). The answer (35=d with the request's
 * id) holds one group per contract found, each starting with the symbol; when none is found it
 * holds the reason in 58.
 */
public class SecDefHandler implements Handler {

    @Override
    public boolean handle(Session session, FixMessage msg) throws IOException {
        if (!"c".equals(msg.getType())) {
            return false;
        }
        MarketData data = MarketData.get();
        List<MarketData.Contract> found = new ArrayList<>();
        int conid = msg.getInt(6008, 0);
        if (conid != 0) {
            MarketData.Contract c = data.find(conid);
            if (c != null) {
                found.add(c);
            }
        } else {
            found.addAll(data.find(msg.get(55), "ALL".equals(msg.get(167)) ? null : msg.get(167))); // 167=ALL: any type
        }
        FixMessage answer = new FixMessage("d").copy(msg, 320);
        if (found.isEmpty()) {
            answer.set(58, "No security definition has been found for the request "
                    + (conid != 0 ? "conid " + conid : String.valueOf(msg.get(55))));
        }
        String exchange = msg.get(207);
        for (MarketData.Contract c : found) {
            addDefinition(answer, c, exchange);
        }
        session.send(answer);
        return true;
    }

    /** Appends the group of one contract, on the exchange asked for when it names one. */
    static void addDefinition(FixMessage answer, MarketData.Contract c, String exchange) {
        boolean asked = exchange != null && !exchange.isEmpty() && !"ANYEXCH".equals(exchange);
        answer.add(55, c.symbol)
                .add(167, c.secType)
                .add(207, asked ? exchange : c.exchange)
                .add(15, c.currency)
                .add(6008, c.conid)
                .add(107, c.description)
                .add(6470, c.primaryExchange)
                .add(6035, c.symbol)
                .add(6036, c.symbol);
    }
}
