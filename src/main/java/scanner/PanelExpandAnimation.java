/*
 * Animates a row panel opening, the reverse of the collapse. The fade overlay grows from zero to
 * the content panel's preferred height less 12 as progress runs from 0 to 1. The real content
 * panel then replaces it, and the split pane gets its one-touch expand control back.
 */
package scanner;

import java.awt.Dimension;

import feature.ui.FadeOverlay;

import jutils.thread.AnimationTask;

class PanelExpandAnimation extends AnimationTask<RowModel> {


  private int height;

  final RowModel owner;

  PanelExpandAnimation(RowModel scanner, RowModel scannermovablepanel, int i, int j) {
    super(scannermovablepanel, i, j);
    owner = scanner;
  }

  @Override
  protected void onStart() {
    int[] flags = ScannerListItem.getFlags();
    height = owner.getContentPanel().getPreferredSize().height - 12;
    // With null flags, content shorter than 250 pixels gets 10 extra: a preferred height of 200
    // gives 188 + 10 = 198.
    if(flags == null && owner.getContentPanel().getPreferredSize().height < 250)
      height += 10;
    onProgress(0.0D);
  }

  @Override
  protected void onProgress(double d) {
    int i = owner.getScrollArea().getSize().width;
    int j = (int) (d * (double) height);
    RowModel.getOverlay(owner).drawRegion((float) d, i, j, true);
    RowModel.getOverlay(owner).setSize(new Dimension(i, j));
    RowModel.repaintOverlay(owner);
  }

  @Override
  protected void onFinish() {
    int[] flags = ScannerListItem.getFlags();
    owner.getHolder().remove(RowModel.getOverlay(owner));
    owner.getHolder().add(owner.getContentPanel());
    owner.revalidate();
    RowModel.getScannerPanel(owner).getSplitPane().setOneTouchExpandable(true);
    RowModel.getScannerPanel(owner).getSplitPane().resetDivider();
    RowModel.setExpandedSize(owner, owner.getContentPanel().getPreferredSize());

    // Removing before adding keeps the resize listener registered once, even after repeated
    // expands.
    owner.removeComponentListener(RowModel.getResizeListener(owner));
    owner.addComponentListener(RowModel.getResizeListener(owner));

    FadeOverlay fadeoverlay = RowModel.getOverlay(owner);
    if(flags == null && fadeoverlay != null) {
      RowModel.getOverlay(owner).flushImages();
      RowModel.setOverlay(owner, null);
    }
  }
}
