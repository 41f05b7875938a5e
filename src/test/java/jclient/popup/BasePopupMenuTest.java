package jclient.popup;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.Order;

import jfix.ColumnFilter;

class BasePopupMenuTest {

    private static final class OrderMenu extends BasePopupMenu {
        OrderMenu() {
            createMenuBuilder(null);
            buildMenu();
        }
    }

    @AfterEach
    void revoke() {
        ClientContext.getInstance().getPermissions().setGranted("extendedChanges", false);
    }

    private static OrderMenu build() throws Exception {
        OrderMenu[] menu = new OrderMenu[1];
        SwingUtilities.invokeAndWait(() -> menu[0] = new OrderMenu());
        return menu[0];
    }

    @Test
    void menuListsActionsWithModifySubmenuLast() throws Exception {
        OrderMenu menu = build();
        Component[] items = menu.getPopup().getComponents();

        assertEquals("Transmit", ((JMenuItem) items[0]).getText());
        assertTrue(items[2] instanceof JPopupMenu.Separator);
        assertTrue(items[7] instanceof JPopupMenu.Separator);
        assertSame(menu.getModifyMenu(), items[items.length - 1]);
        assertEquals(1, menu.getModifyMenu().getItemCount());
    }

    @Test
    void extendedModifyIsOfferedOnlyWithItsPermission() throws Exception {
        ClientContext.getInstance().getPermissions().setGranted("extendedChanges", true);
        assertEquals(2, build().getModifyMenu().getItemCount());
    }

    @Test
    void actionsFollowTheOrderTheMenuIsAppliedTo() throws Exception {
        OrderMenu menu = build();
        JMenuItem cancel = (JMenuItem) menu.getPopup().getComponent(8);
        assertFalse(cancel.isEnabled());

        Order order = new Order(new Contract2(8314, "AAA", ColumnFilter.STOCK, "SMART", "USD"));
        SwingUtilities.invokeAndWait(() -> menu.applyTo(order));
        assertTrue(cancel.isEnabled());
        assertTrue(menu.getMenuBuilder().getModifyAction().isEnabled());

        order.setFlag(Order.Flag.READ_ONLY, true);
        SwingUtilities.invokeAndWait(() -> menu.applyTo(order));
        assertTrue(cancel.isEnabled());
        assertFalse(menu.getMenuBuilder().getModifyAction().isEnabled());
    }
}
