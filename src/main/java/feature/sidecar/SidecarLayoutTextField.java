/*
 * Text field whose preferred height grows by half of its owner's font size while the base width is
 * kept.
 */
package feature.sidecar;

import java.awt.Dimension;
import java.awt.Font;

import trader.common.document.JtsTextField;
import twslaunch.trader.common.document.PortfolioObserver;

class SidecarLayoutTextField extends JtsTextField {
	final SidecarLayoutView owner;

  SidecarLayoutTextField(SidecarLayoutView owner, PortfolioObserver document, int columns) {
    super(document, columns);
    this.owner = owner;
  }

  @Override
  public Dimension getPreferredSize() {
    Dimension size = super.getPreferredSize();
    Font font = SidecarLayoutView.fontOf(owner);
    // For example, a 14-point font adds 7 pixels, and with no font the field adds 10.
    int halfFont = font != null ? font.getSize() / 2 : 10;

    return new Dimension(size.width, size.height + halfFont);
  }
}
