package ia.surface3d;

import java.awt.event.ActionEvent;

import jclient.ClientContext;

import jutils.StringUtils;

import trader.action.WindowAction;
import trader.common.tag.Tags;

/**
 * The header action of a surface window on a client that cannot show the surface: it tells the
 * user why the window stays empty.
 */
class SummaryModel extends WindowAction {
  private static final long serialVersionUID = 1L;

  private final SurfaceWindowFactory launcher;

  SummaryModel(SurfaceWindowFactory launcher) {
    super(Tags.VOLATILITY_SURFACE.getText());
    this.launcher = launcher;
  }

  SurfaceWindowFactory getLauncher() {
    return launcher;
  }

  @Override
  public void perform(ActionEvent e) {
    StringUtils.showMessage(ClientContext.getInstance().getMainFrame(),
        Tags.VOLATILITY_SURFACE.getText() + ": " + Tags.NOT_AVAILABLE.getText());
  }
}
