/*
 * Right-click menu of the forward rate chart with two checkboxes, data on axis and show data
 * table, that mirror flags of the model content. Both take their state from the model when the
 * menu is built; each toggle writes its setting back to the content and fires a REFRESH event on
 * the model. The table toggle also shows or hides the table on the view at once.
 */
package ia.irview.view;

import ia.irview.model.ContentInterestRateView;
import ia.irview.model.InterestRateModel;
import ia.irview.model.ModelEvent;

import java.awt.event.ActionEvent;

import javax.swing.JCheckBoxMenuItem;

import veldaren.ContextMenu;
import veldaren.menu.HeaderMenuItem;

import twslaunch.ji18n.Messages;

/** Right mouse button menu for charts */
class ToolsMenu extends ContextMenu {

  private final InterestRateModel model;
  private final ForwardRateView view;

  private final JCheckBoxMenuItem showDataOnAxisItem = new JCheckBoxMenuItem(
    Messages.get("Data_on_Axis"));
  private final JCheckBoxMenuItem showTableItem = new JCheckBoxMenuItem(
    Messages.get("Show_Data_Table"));

  public ToolsMenu(InterestRateModel model, ForwardRateView view) {
    this.model = model;
    this.view = view;
    init();
  }

  private void init() {
    buildItems();
  }

  private void buildItems() {
    Object context = ForwardRateView.getContext();
    add(HeaderMenuItem.createHeader(Messages.get("Tools")));

    add(showDataOnAxisItem);
    add(showTableItem);

    showDataOnAxisItem.setSelected(model.getContent().isDataOnAxis());
    boolean test = model.getContent().isTableHidden();
    // The checkbox shows the inverse of the stored hidden flag.
    if (context == null) test = !test;
    showTableItem.setSelected(test);

    showDataOnAxisItem.addActionListener(this::onDataOnAxisToggled);
    showTableItem.addActionListener(this::onShowTableToggled);
  }

  private void onShowTableToggled(ActionEvent event) {
    Object test = ForwardRateView.getContext();
    ContentInterestRateView b = model.getContent();
    boolean test1 = showTableItem.isSelected();
    // Stored as hidden when unchecked, then read back and inverted again, so the view follows what
    // the content now holds.
    if (test == null) test1 = !test1;
    b.setTableHidden(test1);
    boolean test3 = model.getContent().isTableHidden();
    if (test == null) test3 = !test3;
    view.setTableVisible(test3);
    model.fireEvent(ModelEvent.REFRESH);
  }

  private void onDataOnAxisToggled(ActionEvent e) {
    model.getContent().setDataOnAxis(showDataOnAxisItem.isSelected());
    model.fireEvent(ModelEvent.REFRESH);
  }
}
