package feature.fx;

import trader.common.tag.Tags;

/**
 * The actions of an FX trader window, bound to its manager: loading the saved FX content into
 * the grid. destroy disables them when the window goes.
 */
public class FxWindowActions
{
  private final FxManager manager;
  private final FxContentAction loadAction;

  FxWindowActions(FxManager manager)
  {
    this.manager = manager;
    this.loadAction = new FxContentAction(this, Tags.OPEN);
  }

  /** The action loading the saved FX content into the window's grid, after the user confirms. */
  public javax.swing.Action getLoadAction()
  {
    return this.loadAction;
  }

  public void destroy()
  {
    this.loadAction.setEnabled(false);
  }

  static FxManager managerOf(FxWindowActions action)
  {
    return action.manager;
  }
}
