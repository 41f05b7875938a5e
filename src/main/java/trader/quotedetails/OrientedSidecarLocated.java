/*
 * Sidecar placement strategy for a component handle that reads the user's quote details layout
 * orientation on every call, so the sides it offers follow the current setting rather than the one
 * at construction.
 */
package trader.quotedetails;

import java.awt.Component;
import java.awt.Window;

import veldaren.sidecar.ComponentSidecarStrategy;
import veldaren.sidecar.SidecarSideLocation;
import veldaren.table.sparse.LayoutOrientation;

import trader.common.factory.AbstractFrame;

// Offers the sidecar sides that suit the layout orientation.
class OrientedSidecarLocated extends ComponentSidecarStrategy {
  
  final QuoteDetailsWindowManager owner;
  
  OrientedSidecarLocated(QuoteDetailsWindowManager manager, Window parent, Component handle) {
    super(parent, handle);
    owner = manager;
  }

  /**
   * Vertical layout offers left and right; any other orientation, horizontal included, offers top
   * and bottom.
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
}
