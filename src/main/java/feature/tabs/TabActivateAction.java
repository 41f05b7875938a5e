/*
 * Action that activates the tab at the index fixed when the action is built, calling
 * TabController.activateTab with false as its last argument.
 */
package feature.tabs;

import java.awt.event.ActionEvent;

import trader.action.ActionBase;

class TabActivateAction extends ActionBase {

    final TabController tabs;

    final int index;

    TabActivateAction(TabController tabs, String title, int index) {
        super(title);
        this.tabs = tabs;
        this.index = index;
    }

    @Override
    public void perform(ActionEvent e) {
        TabController.activateTab(tabs, index, false);
    }
}
