package trader.tab;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import jcolumn.Layout;
import trader.common.data.table.ColumnSource;
import trader.option.OptionContext;
import trader.option.data.OptionDataTableView;
import trader.option.gui.GuiModel;
import trader.option.gui.OptionChainTable;

/**
 * A chain table registers as an {@link Activatable} of its window's tab: showing the tab makes the
 * table the active one of its row model, until the table is destroyed.
 */
class ActivatableTest {

    private final Tab tab = new Tab(null) { };

    /** A chain window placed in the tab; other context calls answer as their defaults do. */
    private OptionContext context() {
        GuiModel[] gui = new GuiModel[1];
        InvocationHandler h = (proxy, m, args) -> {
            if (m.isDefault()) {
                return InvocationHandler.invokeDefault(proxy, m, args);
            }
            switch (m.getName()) {
                case "getGuiModel": return gui[0];
                case "getTabPanel": return tab;
                default: return m.getReturnType() == boolean.class ? false : null;
            }
        };
        OptionContext ctx = (OptionContext) Proxy.newProxyInstance(OptionContext.class.getClassLoader(),
                new Class<?>[] { OptionContext.class }, h);
        gui[0] = new GuiModel(ctx);
        return ctx;
    }

    @Test
    void showingTheTabMakesTheChainTableActiveUntilItIsDestroyed() throws Exception {
        OptionChainTable[] table = new OptionChainTable[1];
        SwingUtilities.invokeAndWait(() -> {
            OptionContext ctx = context();
            table[0] = new OptionChainTable(ctx, ctx.getGuiModel().b(),
                    new OptionDataTableView(new ColumnSource(), new ColumnSource(), new ColumnSource()), null, new Layout("chain"));
        });
        SwingUtilities.invokeAndWait(() -> { }); // the table's deferred setup registers it with the tab

        SwingUtilities.invokeAndWait(() -> tab.onTabShown(null));
        assertSame(table[0], table[0].twinModel().activeTable());

        SwingUtilities.invokeAndWait(() -> {
            table[0].twinModel().setActiveTable(null);
            table[0].destroy();
            tab.onTabShown(null);
        });
        assertNull(table[0].twinModel().activeTable());
    }
}
