/*
 * Deferred half of FxManager's construction, run on the Swing event thread: adds the frame as a
 * tab, shows the container if hidden, lets the controller open its content, and activates the
 * frame only when the container is visible and the content asks for it.
 */
package feature.fx;

import trader.tab.PlacementStrategy;

class FxShowTask
  implements Runnable
{
  final FxController controller;
  final FxManager owner;
  
  FxShowTask(FxManager paramOwner, FxController paramFxController)
  {
    this.owner = paramOwner;
    this.controller = paramFxController;
  }
  
  @Override
  public void run()
  {
    FxManager.tabsOf(this.owner).addTab(FxManager.frameOf(this.owner), PlacementStrategy.DEFAULT);
    if (!FxManager.tabsOf(this.owner).isVisible()) {
      FxManager.tabsOf(this.owner).setVisible(true);
    }
    this.controller.refreshHandler();
    if (FxManager.tabsOf(this.owner).isVisible())
    {
      if (this.owner.getFxContent().shouldActivate()) {
        FxManager.frameOf(this.owner).activate();
      }
    }
  }
}
