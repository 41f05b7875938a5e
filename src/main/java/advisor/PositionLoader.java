/*
 * Keeps each group's positions keyed by contract id, and the expiring cache refetches them after
 * the time to live. Fetcher sends a "positions" request through FaLoader and parses the reply into
 * the map.
 */
package advisor;

import java.util.HashMap;
import java.util.Map;

import ia.ExerciseRules;

import jfix.FixFieldReader;

import jutils.ExpiringCache;
import jutils.Quantity;

/**
 * The positions of the accounts of a group, by contract id, kept for a while. Each position comes
 * in a 6095 field as "conid:quantity".
 */
final class PositionLoader extends ExpiringCache<AccountGroupKey, Map<Integer, ExerciseRules>> {

    PositionLoader(AbstractFaRequests<?> owner, long timeToLiveMillis, AccountSpecRegistry accounts) {
        super(timeToLiveMillis, new Fetcher(owner, accounts));
    }

    private static final class Fetcher extends FaLoader<AccountGroupKey, Map<Integer, ExerciseRules>> {
        private final AccountSpecRegistry accounts;

        Fetcher(AbstractFaRequests<?> owner, AccountSpecRegistry accounts) {
            super(owner);
            this.accounts = accounts;
        }

        @Override
        FaRequest requestFor(AccountGroupKey key, String code) {
            // with() skips null values, so the request only carries a group or account tag when
            // the key has one.
            return new FaRequest("positions", code).with(FaRequest.GROUP, key.getGroup())
                    .with(FaRequest.ACCOUNT, AccountGroupKey.getKey(key));
        }

        @Override
        Map<Integer, ExerciseRules> parse(FixFieldReader reply) {
            Map<Integer, ExerciseRules> positions = new HashMap<>();
            for (String entry : reply.getList(6095)) {
                int colon = entry.indexOf(':');
                // Entries with no colon, or an empty contract id such as ":5", are skipped.
                if (colon <= 0) {
                    continue;
                }
                try {
                    int conid = Integer.parseInt(entry.substring(0, colon).trim());
                    ExerciseRules position = new ExerciseRules(conid, new Quantity(entry.substring(colon + 1).trim()));
                    ExerciseRules held = positions.get(conid);
                    // A contract listed twice is merged: "12:5" and "12:3" become one entry for
                    // 12, whose quantity is the first quantity's add of the second.
                    positions.put(conid, held == null ? position
                            : new ExerciseRules(conid, held.getQuantity().add(position.getQuantity())));
                } catch (NumberFormatException e) {
                    AbstractFaRequests.getLogger().warn("bad position {}", entry);
                }
            }
            return positions;
        }
    }
}
