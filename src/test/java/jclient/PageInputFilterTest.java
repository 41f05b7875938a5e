package jclient;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import feature.selector.Feature;
import trader.common.data.table.IUserInputAcceptor.SymbolInfo;

/** What a page lets the user type into its rows, and the features it switches on. */
class PageInputFilterTest {

    private final ClientContext session = new ClientContext(null);
    private final List<Object> entered = new ArrayList<>();
    private final List<OrderRow> locked = new ArrayList<>();
    private final BlotterComponent page = new BlotterComponent() {
        @Override
        public boolean isRowLocked(OrderRow row) {
            return locked.contains(row);
        }

        @Override
        public void stringEntered(String symbol, ChangeableRow row, SymbolInfo info) {
            entered.add(List.of(symbol, row, info));
        }

        @Override
        public ClientContext getSession() {
            return session;
        }
    };

    private static ChangeableRow row(boolean inputEnabled) {
        return new ChangeableRow(null) {
            @Override
            public boolean isInputEnabled() {
                return inputEnabled;
            }
        };
    }

    @Test
    void onlyEnabledUnlockedRowsOfAWritablePageTakeInput() {
        PageInputFilter filter = new PageInputFilter(page);
        ChangeableRow open = row(true);
        ChangeableRow lockedRow = row(true);
        locked.add(lockedRow);
        assertTrue(filter.acceptsInput(open));
        assertFalse(filter.acceptsInput(null));
        assertFalse(filter.acceptsInput(row(false)));
        assertFalse(filter.acceptsInput(lockedRow));
        page.setReadOnly(true);
        assertFalse(filter.acceptsInput(open));
    }

    @Test
    void symbolsTypedIntoChangeableRowsReachThePage() {
        PageInputFilter filter = new PageInputFilter(page);
        ChangeableRow row = row(true);
        filter.stringEntered("IBM", row, SymbolInfo.NON_SPECIFIED);
        filter.stringEntered("MSFT", new OrderRow(), SymbolInfo.NON_SPECIFIED); // dropped
        assertEquals(List.of(List.of("IBM", row, SymbolInfo.NON_SPECIFIED)), entered);
    }

    @Test
    void aFeatureIsSelectedUnlessItIsActiveAlready() {
        Feature off = new Feature("T16_OFF");
        off.setSelected(false);
        Feature active = new Feature("T16_ACTIVE"); // selected and enabled when made
        session.getSelector().addFeature(off);
        session.getSelector().addFeature(active);
        new FeatureSelectRunnable(page, off).run();
        new FeatureSelectRunnable(page, active).run();
        assertTrue(session.getSelector().isEnabled(off));
        assertFalse(session.getSelector().isEnabled(active));
    }
}
