/*
 * Runnable that creates main content through the content factory with ACTIVE placement, restores
 * saved tabs into it unless the application is exiting with blank settings, and then begins and
 * ends an update on the updater.
 */
package trader.tab;

import jclient.ClientContext;

import belvalio.MainContent;

import jutils.StringUtils;

import trader.common.factory.AbstractFrame;

class TabOpener implements Runnable
{
    final TabManager manager;
    final ClientContext context;
    final ActivatableContainer container;
    final boolean flag;

    TabOpener(TabManager manager, ClientContext context, ActivatableContainer container, boolean flag)
    {
        this.manager = manager;
        this.context = context;
        this.container = container;
        this.flag = flag;
    }

    @Override public void run()
    {
        MainContent content = context.getContentFactory().create(PlacementStrategy.ACTIVE, false, container);
        // while exiting with blank settings nothing is restored
        if(!(context.isExiting() && StringUtils.isBlank(AbstractFrame.getInstance().getSettings().getValue()))) {
            // The stored flag is passed to restoreContent inverted.
            TabManager.restoreContent(manager, content, !flag);
        }
        // The begin and end calls run back to back, even when restoring was skipped.
        context.getUpdater().beginUpdate();
        context.getUpdater().endUpdate();
    }
}
