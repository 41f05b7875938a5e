/*
 * Receives an asynchronously loaded list of desktop tab configurations and passes each one that
 * validates to TabsManager.restoreDesktop under the parent tab. When the list holds several
 * desktops, each gets its own TabInfo built from the parent and titled after that desktop's tab. A
 * DesktopTabException from validation or restoration is handed to DesktopFactory's failure
 * handler, and a failed load is only logged.
 */
package feature.tabs;

import feature.desktop.DesktopHost;
import feature.desktop.DesktopType;

import java.util.List;

import belvalio.desktoptab.DesktopTabConfiguration;
import belvalio.desktoptab.DesktopTabException;

import jutils.StringUtils;
import jutils.async.AsyncCallback;

import trader.common.factory.DesktopFactory;

class DesktopTabRestorer implements AsyncCallback<List<DesktopTabConfiguration>> {
    final TabInfo parentTab;
    final DesktopHost windowRestorer;
    final TabsManager tabManager;

    DesktopTabRestorer(TabsManager tabManager, TabInfo parentTab, DesktopHost windowRestorer) {
        super();
        this.tabManager = tabManager;
        this.parentTab = parentTab;
        this.windowRestorer = windowRestorer;
    }

    @Override
    public void onSuccess(List<DesktopTabConfiguration> desktops) {
        for(DesktopTabConfiguration desktopConf : desktops) {
            try {
                desktopConf.validate();
                TabInfo parent = parentTab;
                if (Flags.state() != null) {
                    // validate() has already run for this configuration, but the rest of the list
                    // is abandoned once Flags.state() returns non-null.
                    break;
                }
                // With one desktop the shared parentTab is used as is; with two or more, each is
                // restored under a new TabInfo constructed from parentTab, so setting the title
                // never touches parentTab itself.
                if (desktops.size() > 1) {
                    parent = new TabInfo(parentTab);
                    parent.setTitle(desktopConf.getDesktopTab().getTitle());
                }
                this.tabManager.restoreDesktop(this.windowRestorer, parent, desktopConf, WindowsRestorationType.RESTORE);
            } catch (DesktopTabException e) {
                // The failing configuration travels inside the exception, and its desktop type
                // supplies the default name for the failure handler.
                DesktopType type = e.getConfiguration().getDesktop().getType();
                DesktopFactory.instance().handleFailure(e.getConfiguration(), type.getDefaultName());
            }
        }
    }

    @Override
    public void onFailure(Throwable e) {
        StringUtils.logError("Unable to create desktop", new Object[]{e});
    }

}
