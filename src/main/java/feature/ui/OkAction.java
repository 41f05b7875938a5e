package feature.ui;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.SwingUtilities;

import trader.action.ActionBase;
import trader.common.tag.Tags;

/** The OK button of a rich tooltip: it lets the tooltip the button sits in close. */
class OkAction extends ActionBase {

  OkAction() {
    super(Tags.OK);
  }

  @Override
  protected void perform(ActionEvent e) {
    Object source = e.getSource();
    if (!(source instanceof Component)) {
      return;
    }
    ESGDisplayConfig tooltip =
        (ESGDisplayConfig) SwingUtilities.getAncestorOfClass(ESGDisplayConfig.class, (Component) source);
    if (tooltip != null) {
      // Closes at once, as the hide delay would: the targets get their own tips back.
      new HideTimerTask(tooltip).run();
    }
  }
}
