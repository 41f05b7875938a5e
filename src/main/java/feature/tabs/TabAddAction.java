/*
 * Action whose display name can differ from the title of the tab it adds; performing it calls
 * TabController.addTab with the stored index and title.
 */
package feature.tabs;

import java.awt.event.ActionEvent;

import trader.action.ActionBase;

class TabAddAction extends ActionBase {

    final TabController tabs;

    final String title;

    final int index;

    TabAddAction(TabController tabs, String name, int index, String title) {
        super(name);
        this.tabs = tabs;
        this.index = index;
        this.title = title;
    }

    @Override
    public void perform(ActionEvent e) {
        TabController.addTab(tabs, index, title);
    }
}
