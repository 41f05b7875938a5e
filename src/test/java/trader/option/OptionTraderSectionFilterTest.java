/*
 * Checks that the activity config built for the option trader hands out the facade's own portfolio
 * filter, so a portfolio section reading it filters by the facade's underlying. The facade is
 * allocated without its constructor and given only option data and a portfolio filter through
 * reflection. The shared filter flags and the StringUtils switch are saved, reset before each test
 * and put back after.
 */
package trader.option;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.lang.reflect.Field;
import java.util.Collections;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jfix.ColumnFilter;
import jutils.StringUtils;
import trader.common.activity.ActivityConfig;
import trader.common.portfolio.PortfolioFilter;
import trader.common.portfolio.TradingPortfolioOptionComboFilter;
import trader.option.data.OptionDataImpl;
import trader.option.data.OptionTraderConfig;

/** The option trader's portfolio sections filter their rows by the window's underlying. */
class OptionTraderSectionFilterTest {

    /**
     * Captured when the test instance is created, so the after-each step can restore the shared
     * values.
     */
    private final int flags = PortfolioFilter.getFilterFlags();
    private final boolean enabled = StringUtils.isEnabled();

    @BeforeEach void programStart() { PortfolioFilter.setFilterFlags(0); StringUtils.setEnabled(false); }
    @AfterEach void restore() { PortfolioFilter.setFilterFlags(flags); StringUtils.setEnabled(enabled); }

    /** A facade with only its data and portfolio filter, without the window it would build. */
    private static OptionTraderFacade bareFacade() throws Exception {
        // Allocates the facade through the JDK's Unsafe singleton, skipping the constructor; the
        // fields stay at their defaults until they are set below.
        Field theUnsafe = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
        theUnsafe.setAccessible(true);
        OptionTraderFacade facade = (OptionTraderFacade) ((sun.misc.Unsafe) theUnsafe.get(null)).allocateInstance(OptionTraderFacade.class);
        set(facade, "optionData", new OptionDataImpl(facade, null));
        set(facade, "portfolio", new TradingPortfolioOptionComboFilter());
        return facade;
    }

    /**
     * Writes a private field of OptionTraderFacade by name through reflection.
     */
    private static void set(Object target, String name, Object value) throws Exception {
        Field f = OptionTraderFacade.class.getDeclaredField(name);
        f.setAccessible(true);
        f.set(target, value);
    }

    @Test
    void theSectionsFollowTheUnderlyingsPositions() throws Exception {
        OptionTraderFacade facade = bareFacade();
        // Passes a page refresher for the facade to the option data's a method before the
        // contracts are set.
        facade.getOptionData().a(new OptionPageRefresher(facade));
        // The activity config is built before the contracts change. Because it hands out the same
        // filter object, the later conid change is visible through it.
        ActivityConfig config = new OptionActivityConfig(facade, new OptionTraderConfig());
        facade.setContracts(Collections.singletonList(new Contract2(4711, "ZZU", ColumnFilter.STOCK, "SMART", "USD")));

        // the filter a portfolio section (PortfolioViewLogic) takes from the activity config
        PortfolioFilter filter = config.getFilter();
        // The same instance, not a copy, so the conid set by setContracts (4711) is seen.
        assertSame(facade.getPortfolioFilter(), filter);
        assertEquals(4711, filter.getConid());
    }
}
