/*
 * Registers menu items in an ActionMenuRegistry as they are offered. With a key, each
 * ActionMenuItem gets the registry's item listener and is stored under its command key. The item
 * whose command equals the default command in the order menu settings becomes the selected item
 * and marks the registry as having a default.
 */
package trader.permticket.embed;

import javax.swing.JMenuItem;

import jclient.action.ActionMenuItem;

import veldaren.MenuItemConsumer;
import veldaren.Workspace;

import jutils.StringUtils;

class MenuItemRegistrar implements MenuItemConsumer {
    final ActionMenuRegistry registry;

    MenuItemRegistrar(ActionMenuRegistry registry) {
        this.registry = registry;
    }

    @Override
    public void accept(JMenuItem mi) {
        String key = SeriesEntry.getKey();
        if (key != null) {
            // Items that are not ActionMenuItem are skipped and get no listener.
            if (!(mi instanceof ActionMenuItem)) {
                return;
            }
            mi.addActionListener(ActionMenuRegistry.getItemListener(registry));
        }
        ActionMenuItem an = (ActionMenuItem) mi;
        String command = an.getCommandKey();
        if (key != null) {
            if (StringUtils.equals(command, Workspace.getInstance().getSettings().getOrderSettings().getMenuSettings().getDefaultCommand())) {
                ActionMenuRegistry.setSelectedItem(registry, an);
                ActionMenuRegistry.setHasDefault(registry, true);
            }
            ActionMenuRegistry.getItems(registry).put(command, an);
        }
    }
}
