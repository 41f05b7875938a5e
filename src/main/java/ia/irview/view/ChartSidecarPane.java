/*
 * Sidecar content pane of the interest rate dialog that keeps the dialog laid out and sizes itself
 * from the dialog's chart container. Setting content and validating the tree both end in the
 * owner's updateLayout, after the superclass step, so the layout sees the new content.
 */
package ia.irview.view;

import feature.font.FontRegistry;

import java.awt.Dimension;

import veldaren.sidecar.SidecarContentPane;
import veldaren.sidecar.SidecarDialog;
import veldaren.sidecar.SidecarContentPanel;

/** Layout customisation */
class ChartSidecarPane extends SidecarContentPane {

  final InterestRateDialog owner;

  ChartSidecarPane(InterestRateDialog owner, SidecarDialog dialog) {
    super(dialog);
    this.owner = owner;
  }

  @Override public void setContent(SidecarContentPanel contentPanel) {
    super.setContent(contentPanel);
    owner.updateLayout();
  }

  @Override protected void validateTree() {
    super.validateTree();
    owner.updateLayout();
  }

  @Override public Dimension getPreferredSize() {
    Object context = ForwardRateView.getContext();
    SidecarContentPanel contentPanel = InterestRateDialog.getChartContainer(owner);
    Dimension dimension;
    if (context == null) {
      if(contentPanel == null) dimension = super.getPreferredSize();
      else {
        contentPanel = InterestRateDialog.getChartContainer(owner);
        dimension = contentPanel.getPreferredSize();
      }
    } else dimension = contentPanel.getPreferredSize();
    // Width and height are scaled separately: the width by the font of the owner's font type and
    // the height by the font type itself.
    if (context == null) {
      if (dimension != null) {
        dimension.width = FontRegistry.scaleForFont(dimension.width, owner.getFontType()
          .font());
        dimension.height = FontRegistry.scaleForFontType(dimension.height, owner.getFontType());
      }
    }
    return dimension;
  }
}
