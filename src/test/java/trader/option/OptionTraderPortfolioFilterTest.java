/*
 * Checks that setting the option trader's contracts updates the conid of its portfolio filter, and
 * that an empty list resets it to the empty contract's conid. The facade is created without
 * running a constructor and is given only an option data object and a portfolio filter through
 * reflection, so no window is built. The shared filter flags and the StringUtils switch are saved,
 * cleared before each test and restored after.
 */
package trader.option;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Field;
import java.util.Collections;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jfix.ColumnFilter;
import jutils.StringUtils;
import trader.common.portfolio.PortfolioFilter;
import trader.common.portfolio.TradingPortfolioOptionComboFilter;
import trader.option.data.OptionData;
import trader.option.data.OptionDataImpl;

/** The option trader's portfolio filter follows the underlying set into the window. */
class OptionTraderPortfolioFilterTest {

    private final int flags = PortfolioFilter.getFilterFlags(); // shared by every filter
    private final boolean enabled = StringUtils.isEnabled(); // when on, a notification moves the shared flags

    /**
     * Cleared to 0 and false so that each test starts from the same shared state.
     */
    @BeforeEach void programStart() { PortfolioFilter.setFilterFlags(0); StringUtils.setEnabled(false); }
    @AfterEach void restore() { PortfolioFilter.setFilterFlags(flags); StringUtils.setEnabled(enabled); }

    /** A facade with only its data and portfolio filter, without the window it would build. */
    private static OptionTraderFacade bareFacade() throws Exception {
        // Takes the JDK's Unsafe singleton by reflection to allocate a facade without calling its
        // constructor. Its fields stay at their defaults until they are set below.
        Field theUnsafe = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
        theUnsafe.setAccessible(true);
        OptionTraderFacade facade = (OptionTraderFacade) ((sun.misc.Unsafe) theUnsafe.get(null)).allocateInstance(OptionTraderFacade.class);
        set(facade, "optionData", new OptionDataImpl(facade, null));
        set(facade, "portfolio", new TradingPortfolioOptionComboFilter());
        return facade;
    }

    /**
     * Writes a private field declared on OptionTraderFacade by name; an unknown name throws
     * NoSuchFieldException.
     */
    private static void set(Object target, String name, Object value) throws Exception {
        Field f = OptionTraderFacade.class.getDeclaredField(name);
        f.setAccessible(true);
        f.set(target, value);
    }

    @Test
    void settingTheUnderlyingSetsTheFilterConid() throws Exception {
        OptionTraderFacade facade = bareFacade();
        OptionData data = facade.getOptionData();
        // Passes a page refresher for the facade to the option data's a method before any
        // contracts are set.
        data.a(new OptionPageRefresher(facade));
        // A single stock contract with conid 4711 makes 4711 the filter's conid.
        facade.setContracts(Collections.singletonList(new Contract2(4711, "ZZU", ColumnFilter.STOCK, "SMART", "USD")));
        assertEquals(4711, facade.getPortfolioFilter().getConid());
        // An empty list falls back to the conid of Contract2.EMPTY.
        facade.setContracts(Collections.emptyList());
        assertEquals(Contract2.EMPTY.getConid(), facade.getPortfolioFilter().getConid());
    }
}
