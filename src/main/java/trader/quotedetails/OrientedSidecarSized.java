/*
 * Table-based sidecar strategy that offers sides by the user's quote details layout orientation
 * and also trims the sidecar size to that orientation, reading the setting anew on each call so a
 * changed layout applies at once.
 */
package trader.quotedetails;

import java.awt.Dimension;
import java.awt.Window;

import veldaren.sidecar.SidecarDialog;
import veldaren.sidecar.SidecarSideLocation;
import veldaren.sidecar.TableContext;
import veldaren.sidecar.TableSidecarStrategy;
import veldaren.table.sparse.LayoutOrientation;

import trader.common.factory.AbstractFrame;
import trader.quotedetails.sidecar.QuoteDetailsSidecar;

// Determines sizing for the Quote Details sidecar.
class OrientedSidecarSized extends TableSidecarStrategy {
  
  final QuoteDetailsWindowManager owner;
  
  OrientedSidecarSized(QuoteDetailsWindowManager manager, Window parent, TableContext tableContext) {
    super(parent, tableContext);
    owner = manager;
  }
  
  /**
   * Vertical layout allows left and right; any other orientation allows top and bottom.
   */
  @Override
  public SidecarSideLocation[] getAllowedLocations() {
    return AbstractFrame.getInstance()
        .getSettings().getUserSettings().getQuoteDetailsSettings().getLayout().getOrientation() == LayoutOrientation.VERTICAL ?
        new SidecarSideLocation[] {
            SidecarSideLocation.LEFT, SidecarSideLocation.RIGHT } :
        new SidecarSideLocation[] {
              SidecarSideLocation.TOP, SidecarSideLocation.BOTTOM };
  }

  /**
   * Keeps one side of the base size and takes the other from the narrow vertical size: vertical
   * keeps the base width with the narrow height, otherwise the narrow width with the base height,
   * so a 400 by 300 base in vertical layout stays 400 wide.
   */
  @Override
  public Dimension getSidecarSize(SidecarDialog dialog) {
    final Dimension size = super.getSidecarSize(dialog);
    return AbstractFrame.getInstance()
        .getSettings().getUserSettings().getQuoteDetailsSettings().getLayout().getOrientation() == LayoutOrientation.VERTICAL ?
            new Dimension(size.width, QuoteDetailsSidecar.narrowVerticalSize.height) : 
            new Dimension(QuoteDetailsSidecar.narrowVerticalSize.width, size.height);
  }
}
