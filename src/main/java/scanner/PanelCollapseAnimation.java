/*
 * Animates a row panel closing: a fade overlay in the owner's holder shrinks from the holder
 * height less 12 pixels to zero as progress runs from 0 to 1. The overlay is then replaced by the
 * collapsed panel. RowModel's static accessors supply the overlay, split pane and saved divider
 * location, and the overlay must exist before onStart runs.
 */
package scanner;

import java.awt.Dimension;

import feature.ui.FadeOverlay;

import jutils.thread.AnimationTask;

class PanelCollapseAnimation extends AnimationTask<RowModel> {


  private int height;

  final RowModel owner;

  PanelCollapseAnimation(RowModel scanner, RowModel scannermovablepanel, int i, int j) {
    super(scannermovablepanel, i, j);
    owner = scanner;
  }

  @Override
  protected void onStart() {
    height = owner.getHolder().getSize().height - 12;
    onProgress(0.0D);
  }

  @Override
  protected void onProgress(double d) {
    int i = owner.getScrollArea().getSize().width;
    double d1 = 1.0D - d;
    // Example: a holder 212 pixels high gives height 200, so at progress 0.25 the overlay is 150
    // pixels tall.
    int j = (int) (d1 * (double) height);
    RowModel.getOverlay(owner).drawRegion((float) d1, i, j, true);
    RowModel.getOverlay(owner).setSize(new Dimension(i, j));
    RowModel.repaintOverlay(owner);
  }

  @Override
  protected void onFinish() {
    owner.getHolder().remove(RowModel.getOverlay(owner));
    owner.getHolder().add(RowModel.getCollapsedPanel(owner));
    int[] flags = ScannerListItem.getFlags();
    RowModel.getScannerPanel(owner).getSplitPane().setDividerLocation(RowModel.getDividerLocation(owner));
    RowModel.getScannerPanel(owner).getSplitPane().setOneTouchExpandable(false);

    owner.revalidate();
    FadeOverlay fadeoverlay = RowModel.getOverlay(owner);
    // The overlay's images are flushed and its reference cleared only after it has left the
    // holder.
    if(flags == null && fadeoverlay != null) {
      RowModel.getOverlay(owner).flushImages();
      RowModel.setOverlay(owner, null);
    }
  }
}
