package feature.fx;

import belvalio.FxContent;
import belvalio.IFXContentProcessor;

/**
 * Applies loaded FX content by opening a controller on the manager behind the action.
 */
class FxContentProcessor2
  implements IFXContentProcessor
{
  final FxContentAction action;
  
  FxContentProcessor2(FxContentAction paramFxContentAction)
  {
    this.action = paramFxContentAction;
  }
  
  @Override
  public void processContent(FxContent paramFxContent)
  {
    // Fall back to a 3x3 grid when the content does not fit the configured one.
    if (FxManager.getConfig().getRowCount() * FxManager.getConfig().getColumnCount() < paramFxContent.getCellLoader().size()) {
      // Example: a 2x2 grid (4 cells) receiving 6 cells becomes 3x3 (9 cells).
      FxManager.getConfig().setGridSize(3, 3);
    }
    // FxController reuses this manager when it is non-null. The new controller is not kept here.
    new FxController(FxWindowActions.managerOf(this.action.controller), FxWindowActions.managerOf(this.action.controller).getTabs(), paramFxContent);
  }
}
