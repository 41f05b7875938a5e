/*
 * Presents the allocation dialog's current order as an OrderSource. Every method asks
 * AllocationDialog.orderOf(owner) afresh on each call, so the adapter follows whichever order the
 * dialog holds at that moment. canAllocate checks that order for null; the other methods call it
 * directly.
 */
package feature.awaypta;

import feature.clearing.ClearingEvent;
import feature.clearing.ThreadStateGuard;

import jclient.Contract2;

import jfix.FixOrderState;

import trader.order.newfa.OrderSource;

class AwayPtaOrderAdapter implements OrderSource {
    final AllocationDialog owner;

    @Override // trader.order.newfa.OrderSource
    public boolean isReadOnly() {
        return false;
    }

    AwayPtaOrderAdapter(AllocationDialog owner) {
        this.owner = owner;
    }

    @Override // trader.order.newfa.OrderSource
    public char getSide() {
        return AllocationDialog.orderOf(this.owner).getSide();
    }

    @Override // trader.order.newfa.OrderSource
    public Contract2 getContract() {
        return AllocationDialog.orderOf(this.owner).getContract();
    }

    @Override // trader.order.newfa.OrderSource
    public ClearingEvent getClearingEvent() {
        return AllocationDialog.orderOf(this.owner).getClearingEvent();
    }

    @Override // trader.order.newfa.OrderSource
    public ThreadStateGuard getOrder() {
        return AllocationDialog.orderOf(this.owner);
    }

    @Override // trader.order.newfa.OrderSource
    public boolean isActive() {
        return AllocationDialog.orderOf(this.owner).isActive();
    }

    @Override // trader.order.newfa.OrderSource
    public boolean isWorking() {
        return AllocationDialog.orderOf(this.owner).isWorking();
    }

    /**
     * The current order may be allocated while it is pending (state P) and may still be changed.
     */
    @Override // trader.order.newfa.OrderSource
    public boolean canAllocate() {
        jclient.Order order = AllocationDialog.orderOf(this.owner);
        // A null order, any state other than P, or a read-only order gives false.
        return order != null && order.getFixState() == FixOrderState.P && !order.isReadOnly();
    }

    @Override // trader.order.newfa.OrderSource
    public String getAccountName() {
        return AllocationDialog.orderOf(this.owner).getAccountName();
    }

    @Override // trader.order.newfa.OrderSource
    public FixOrderState getFixState() {
        return AllocationDialog.orderOf(this.owner).getFixState();
    }
}
