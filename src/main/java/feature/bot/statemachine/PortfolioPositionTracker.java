/*
 * Tracks which contracts the bot holds for the resolved account and answers PositionChecker
 * queries from two volatile maps. refresh drops any current subscription and, for a non-empty
 * account, subscribes to a partition from the "PortfolioPartitionMgr" manager and attaches a
 * PortfolioFeedListener, which later calls setPositions. unsubscribe, also reached through
 * release, nulls both maps so queries report no positions until the next snapshot, then detaches
 * and closes the listener and the partition. setPositions replaces the maps wholesale instead of
 * mutating them, so readers see either the old map or the new one.
 */
package feature.bot.statemachine;

import feature.combo.position.ComboPositionAggregation;
import feature.partitions.ComboPosition;
import feature.partitions.Model2;
import feature.partitions.PartitionSource;
import feature.partitions.ModelStore;
import feature.partitions.Position;
import feature.partitions.SubscribeCashBalance;

import jalrotor.def.AccountSpec;

import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import jclient.Contract2;

import jfix.ComboKey;

public class PortfolioPositionTracker implements PositionChecker {
    /**
     * Package-private because the listener reads it as the base for updates and treats null as "no
     * snapshot yet".
     */
    volatile Map<Integer, Position> positionsByConId;
    private volatile Map<ComboKey, ComboPosition> comboPositionsByKey;
    /**
     * The listener compares its own partition against this field to detect that it has gone stale.
     */
    PartitionSource partition;
    private PortfolioFeedListener listener;
    final BotServices context;

    public PortfolioPositionTracker(BotServices context) {
        this.context = context;
    }

    private ModelStore portfolioPartitionMgr() {
        return (ModelStore)BotServices.app(this.context).getManagers().get("PortfolioPartitionMgr");
    }

    @Override
    public boolean hasPositions() {
        // True when either map has an entry; a null map counts as empty.
        boolean result = (this.positionsByConId != null && !this.positionsByConId.isEmpty() || this.comboPositionsByKey != null && !this.comboPositionsByKey.isEmpty());
        if (BotServices.log().isTraceEnabled()) {
            BotServices.log().trace("hasPositions {}", result);
        }

        return result;
    }

    @Override
    public boolean hasPosition2(Contract2 ibContract) {
        // Combo contracts are looked up only among the combo positions
        boolean result = ibContract.isCombo() ? this.comboPositionsByKey != null && this.comboPositionsByKey.containsKey(ibContract.getComboKey()) : this.positionsByConId != null && this.positionsByConId.containsKey(ibContract.getConId());
        if (BotServices.log().isTraceEnabled()) {
            BotServices.log().trace("hasPosition({}) = {}", ibContract.getDescription(), result);
        }

        return result;
    }

    void release() {
        this.unsubscribe();
    }

    private void subscribe(AccountSpec account) {
        if (BotServices.log().isTraceEnabled()) {
            BotServices.log().trace("Listening for new partition {}", account);
        }

        // Subscribes with no combo aggregation and without cash balances. The partition is stored
        // before the listener is built because the listener captures it for its staleness check.
        this.partition = this.portfolioPartitionMgr().subscribe(new Model2(account), ComboPositionAggregation.NONE, new PartitionCallback(this), null, SubscribeCashBalance.DO_NOT_SUBSCRIBE);
        this.listener = new PortfolioFeedListener(this, this.partition);
        this.partition.addListener(this.listener);
    }

    private void unsubscribe() {
        if (this.partition != null) {
            if (BotServices.log().isTraceEnabled()) {
                BotServices.log().trace("Un-subscribe from partition {}", this.partition.getSpec().getAccount());
            }

            // The maps are cleared first, so queries answer "no positions" during teardown. The
            // listener's feed is closed only after the listener is detached, and the partition is
            // closed last.
            this.positionsByConId = null;
            this.comboPositionsByKey = null;
            this.partition.unsubscribe(this.listener, false);
            this.listener.close();
            this.listener = null;
            this.partition.close();
            this.partition = null;
        }

    }

    void refresh() {
        this.unsubscribe();
        // Always unsubscribes first, even when the account is unchanged. An empty account leaves
        // the tracker unsubscribed with both maps null.
        AccountSpec account = AccountSpec.resolve(BotServices.accountSource(this.context));
        if (!AccountSpec.isEmpty(account)) {
            this.subscribe(account);
        }

    }

    void setPositions(List<Position> positions, List<ComboPosition> comboPositions) {
        // Skips zero-quantity entries and keeps the first entry when a conId repeats. For example,
        // [conId 7 qty 10, conId 7 qty 3, conId 8 qty 0] becomes {7: qty 10}. LinkedHashMap
        // preserves input order.
        this.positionsByConId = positions.stream().filter(PortfolioPositionTracker::isLivePosition).collect(Collectors.toMap(Position::getConId, Function.identity(), PortfolioPositionTracker::keepFirstPosition, LinkedHashMap::new));
        this.comboPositionsByKey = comboPositions.stream().filter(PortfolioPositionTracker::isLiveCombo).collect(Collectors.toMap(ComboPosition::getComboKey, Function.identity(), PortfolioPositionTracker::keepFirstCombo, LinkedHashMap::new));
        if (BotServices.log().isTraceEnabled()) {
            // Sorting by contract key applies only to the log text; the map keeps input order.
            BotServices.log().trace("Set positions pos={}, comboPos={}: {}", this.positionsByConId.size(), this.comboPositionsByKey.size(), this.positionsByConId.values().stream().sorted(Comparator.comparing(PortfolioPositionTracker::contractKey)).map(PortfolioPositionTracker::describePosition).collect(Collectors.joining(",")));
        }

    }

    private static String describePosition(Position position) {
        return position.getContract().getKey() + "=" + position.getQuantity().toDisplayString();
    }

    private static String contractKey(Position position) {
        return position.getContract().getKey();
    }

    private static ComboPosition keepFirstCombo(ComboPosition e1, ComboPosition e2) {
        return e1;
    }

    private static boolean isLiveCombo(ComboPosition combo) {
        return !combo.getQuantity().isZero();
    }

    private static Position keepFirstPosition(Position e1, Position e2) {
        return e1;
    }

    private static boolean isLivePosition(Position position) {
        return !position.getQuantity().isZero();
    }
}
