/*
 * Sidecar placement for the FAQ dialog that allows only the bottom side and sizes the dialog from
 * the AccountSpecs content size plus scaled margins.
 */
package trader.common.faq;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Window;

import veldaren.sidecar.ComponentSidecarStrategy;
import veldaren.sidecar.SidecarDialog;
import veldaren.sidecar.SidecarSideLocation;

public class FaqSidecar extends ComponentSidecarStrategy
{
  public FaqSidecar( Window paramWindow, Component paramContract )
  {
    super( paramWindow, paramContract );
  }

  @Override
  public SidecarSideLocation[] getAllowedSides() {
    return new SidecarSideLocation[] { SidecarSideLocation.BOTTOM };
  }

  @Override
  protected Dimension getPreferredSize( SidecarDialog paramSidecarDialog )
  {
    int[] arrayOfInt = AccountSpecs.getState();
    Object localObject;
    if (arrayOfInt != null)
    {
      if ((paramSidecarDialog instanceof AccountSpecs))
      {
        localObject = ( AccountSpecs)paramSidecarDialog;
      }
      else
        return super.getPreferredSize(paramSidecarDialog);
    }
    localObject = AccountSpecs.getSize(paramSidecarDialog);
    // The vertical extra is the root pane margin plus 16 plus the strategy margin; for example,
    // margins of 4 and 2 give 22, scaled by the dialog font size. Width gains a fixed 6 pixels.
    int i = paramSidecarDialog.getRootPaneMargin() + 3 + 6 + 7 + 
      getMargin();
    ((Dimension)localObject).height += feature.font.FontScaling.scale(i, AccountSpecs.getFontSize());
    ((Dimension)localObject).width += 6;
    return (Dimension)localObject;
  }
}
