package nia;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.ib.jolt.ref.contract.ContractID;

import app.dependency.Callback;
import app.dependency.ValidContractCache;
import jclient.Contract2;
import jfix.ColumnFilter;
import var.VolatilityListener;
import var.VolatilityService;

/** A resolved combo leg gets its TS adjusted vol subscribed; the contract wait always ends. */
class VolSubscriberTest {

    private final List<Callback<ContractID, Contract2>> released = new ArrayList<>();
    private final List<ContractID> volSubscribed = new ArrayList<>();

    private final ValidContractCache cache = new ValidContractCache(null) {
        @Override
        public void release(Callback<ContractID, Contract2> listener) {
            released.add(listener);
            super.release(listener);
        }
    };
    private final VolatilityService vols = new VolatilityService(null) {
        @Override
        public boolean subscribe(ContractID contractId, VolatilityListener listener) {
            volSubscribed.add(contractId);
            return true;
        }
    };

    private static Contract2 contract(int conid, ColumnFilter type) {
        return new Contract2(conid, "VOL" + System.nanoTime(), type, "SMART", "USD");
    }

    @Test
    void optionLegsAreSubscribedOtherTypesAndErrorsOnlyReleaseTheWait() {
        OptionComboTable table = new OptionComboTable(cache, vols);

        VolSubscriber opt = new VolSubscriber(table, cache);
        opt.onResolved(new ContractID(101), contract(101, ColumnFilter.OPT));
        VolSubscriber fop = new VolSubscriber(table, cache);
        fop.onResolved(new ContractID(102), contract(102, ColumnFilter.FOP));
        assertEquals(List.of(new ContractID(101), new ContractID(102)), volSubscribed);
        assertTrue(table.getLegs().contains(new ContractID(101)));

        VolSubscriber stock = new VolSubscriber(table, cache);
        stock.onResolved(new ContractID(103), contract(103, ColumnFilter.STOCK));
        VolSubscriber failed = new VolSubscriber(table, cache);
        failed.onError(new ContractID(104), "no contract");
        assertEquals(2, volSubscribed.size());
        assertFalse(table.getLegs().contains(new ContractID(103)));
        assertEquals(List.of(opt, fop, stock, failed), released);
    }

    @Test
    void aDestroyedTableSubscribesNothing() {
        OptionComboTable table = new OptionComboTable(cache, vols);
        table.destroy();
        VolSubscriber late = new VolSubscriber(table, cache);
        late.onResolved(new ContractID(201), contract(201, ColumnFilter.OPT));
        assertTrue(volSubscribed.isEmpty());
        assertEquals(List.of(late), released);
    }
}
