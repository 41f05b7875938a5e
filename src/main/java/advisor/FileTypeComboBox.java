/*
 * Opens the export dialog for groups, or for groups and profiles unless the client's features
 * restrict it to groups. showDialog builds a GroupsProfilesPanel with the matching title, then
 * packs, configures, places and shows it. getAllocationModel reads the allocation store from the
 * client's FA manager, and getClient lets package classes use the context captured at
 * construction.
 */
package advisor;

import javax.swing.RootPaneContainer;

import jclient.ClientContext;

import ji18n.Language;

import jutils.StringUtils;

import trader.common.ComponentUtils;

public class FileTypeComboBox {

    public Account2 getAllocationModel() {
        return app.getFaManager().getAllocations();
    }

    private GroupsProfilesPanel dialog;
    final private ClientContext app = ClientContext.getInstance();

    public void showDialog() {
        String title = app.getFeatures().isGroupsOnly() ? Language.get("Export_Groups") : Language.get("Export_Groups_And_Profiles");
        dialog = new GroupsProfilesPanel(this, app.getMainFrame(), title);
        dialog.pack();
        ComponentUtils.configureRootPane((RootPaneContainer) dialog);
        StringUtils.placeWindow(dialog);
        dialog.setVisible(true);
    }

    static ClientContext getClient(FileTypeComboBox owner) {
        return owner.app;
    }
}
