/*
 * Action labelled with the given title that selects the tab at its stored index through
 * TabController.selectTab when performed.
 */
package feature.tabs;

import java.awt.event.ActionEvent;

import trader.action.ActionBase;

class TabSelectAction extends ActionBase {

    final TabController tabs;

    final int index;

    TabSelectAction(TabController tabs, String title, int index) {
        super(title);
        this.tabs = tabs;
        this.index = index;
    }

    @Override
    public void perform(ActionEvent e) {
        TabController.selectTab(tabs, index);
    }
}
