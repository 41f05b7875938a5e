package veldaren.plaf.modern;

import javax.swing.RootPaneContainer;

import veldaren.plaf.BladePanel.BladePanelLayoutMode;
import veldaren.plaf.PanelDecorator;

import twslaunch.veldaren.plaf.modern.LayoutApplier;

/**
 * {@link LayoutApplier} that switches the blade panel of a
 * root pane to the login layout
 */
public class LoginBladeLayoutApplier implements LayoutApplier {

  @Override
  public void apply(RootPaneContainer tLoginPane) {
    // Root panes without a decorator are left unchanged.
    PanelDecorator decorator = PanelDecorator.of(tLoginPane);
    if (decorator != null) {
      decorator.setLayoutMode(BladePanelLayoutMode.LOGIN);
    }
  }

}
