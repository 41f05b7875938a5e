/*
 * A table row that cannot be selected and serves a BotQuoteDataFetcher. Activating it requests its
 * data, and deactivating it cancels that request. Each record event makes it ask the fetcher for
 * an update. When the shared key is set, it picks a top view in this order: the fetcher's snapshot
 * fetch type first, then whether the contract is real-time or delayed-frozen, and only then the
 * record's instrument state.
 */
package feature.bot.statemachine;

import jclient.ChildOrder;
import jclient.Contract2;
import jclient.InstrumentState;
import jclient.RecordEvent;
import jclient.TopView;
import jclient.record.MarketDataRules;
import jclient.record.RecordListener;

import jtable.row.BaseRowTable;

class ChainTableRow extends ChildOrder {
    final BotQuoteDataFetcher owner;

    ChainTableRow(BotQuoteDataFetcher owner, BaseRowTable owner1) {
        super(owner1);
        this.owner = owner;
    }

    @Override
    public boolean isSelectable() {
        return false;
    }

    @Override
    public int getPriority() {
        return 6;
    }

    @Override
    public int getDecimals() {
        return 2;
    }

    @Override
    public void onRecordEvent(final RecordEvent eventType) {
        // Every record event, whatever its type, becomes an update request on the owning fetcher
        // instead of being handled in the row.
        BotQuoteDataFetcher.requestUpdate(owner);
    }

    @Override
    public boolean keepsCache() {
        return true;
    }

    @Override
    public int getThreshold() {
        return 0;
    }

    @Override
    public void activate() {
        // The data request is sent only after the superclass activation. deactivate uses the same
        // order and cancels after super.deactivate().
        super.activate();
        requestData();
    }

    @Override
    public void deactivate() {
        super.deactivate();
        cancelData();
    }

    @Override
    public TopView getTopView() {
        ChainTableRow row = this;

        // With the key set and a snapshot fetch type, the row asks for regular-or-snapshot data
        // without looking at the contract. Otherwise the choice goes to getTopViewFor.
        if ((StateHandler.getKey() != null) && BotQuoteDataFetcher.fetchTypeOf(row.owner).requestSnapshot()) {
            return TopView.REGULAR_OR_SNAPSHOT;
        }

        return getTopViewFor(getContract());
    }

    @Override
    public TopView getTopViewFor(final Contract2 contract) {
        // With the key set, the checks run in this order: snapshot fetch type, then a real-time
        // contract (REGULAR), then a delayed-frozen one (DELAYED_FROZEN). Only when none of these
        // applies is the record's instrument state consulted. A missing state, or a resolved view
        // of null or NONE, falls back to REGULAR.
        boolean b2 = BotQuoteDataFetcher.fetchTypeOf(this.owner).requestSnapshot();
        if (StateHandler.getKey() != null) {
            if (b2) {
                return TopView.REGULAR_OR_SNAPSHOT;
            }
            b2 = Contract2.isRealtime(contract);
            if (b2) {
                return TopView.REGULAR;
            }
            b2 = MarketDataRules.isDelayedFrozen(contract);
            if (b2) {
                return TopView.DELAYED_FROZEN;
            }
            b2 = Contract2.isRealtime(contract);
        }
        // In the keyed path, b2 is false here, because the real-time check above already returned
        // when it was true. So the state is always looked up for this row as listener.
        final InstrumentState state = b2 ? null : contract.record()
                .getState((RecordListener) this);
        TopView view;
        if (StateHandler.getKey() != null) {
            view = (state == null) ? TopView.REGULAR : state.resolveTopView(getViewMode());
            if ((view == null) || (view == TopView.NONE)) {
                view = TopView.REGULAR;
            }
        } else {
            view = state.resolveTopView(getViewMode());
        }

        return view;
    }

    @Override
    public boolean acceptsSnapshot() {
        return true;
    }
}
