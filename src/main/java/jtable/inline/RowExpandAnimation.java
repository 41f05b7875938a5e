/*
 * Grows an inline row's component from zero to its preferred height, setting the table row height
 * to the base height plus the current component height at each step. While it runs, the row is
 * held in the owner's animations map with the value true. If the row is collapsed part way
 * through, the animation cancels and finishes at once.
 */
package jtable.inline;

import java.awt.Dimension;

import javax.swing.JComponent;

import jtable.jtsrow.Row;

import jutils.thread.AnimationTask;

class RowExpandAnimation extends AnimationTask<JComponent> {
  private int fullHeight;
  private final Row row;
  final InlineHelper owner;

  private RowExpandAnimation(InlineHelper owner, Row row, JComponent component)
  {
    super(component, 5, 50);
    this.owner = owner;
    this.row = row;
  }

  /** The row component the animation resizes. */
  private JComponent getComponent()
  {
    return getTarget();
  }

  @Override
  protected void onStart()
  {
    InlineHelper.getAnimations(this.owner).put(this.row, Boolean.valueOf(true));
    // Read before the first step, because that step sets the preferred height to 0 and the full
    // height would be lost.
    this.fullHeight = getComponent().getPreferredSize().height;
    onStep(0.0D);
  }

  @Override
  protected void onStep(double progress)
  {
    if (!InlineHelper.getRowManager(this.owner).isExpanded(this.row)) {
      InlineHelper.getAnimations(this.owner).remove(this.row);
      cancel();
      onFinish();
      return;
    }
    // Example: fullHeight 120 at progress 0.25 gives 30, so the row height is base + 30.
    int height = (int)(this.fullHeight * progress);
    Dimension dims = new Dimension(InlineHelper.getTable(this.owner).getSize().width, height);

    getComponent().setPreferredSize(dims);
    getComponent().setSize(dims);
    getComponent().revalidate();

    int rowView = owner.getRowModel().viewIndexOf(row);
    if (rowView < 0) return;
    InlineHelper.getTable(this.owner).setRowHeight(rowView, InlineHelper.getBaseRowHeight(this.owner, this.row) + height);

    InlineHelper.getTable(this.owner).resizeAndRepaint();
  }

  @Override
  protected void onFinish() {
    int viewRow = owner.getRowModel().viewIndexOf(row);

    // Only a row still in the view gets its component installed; the animations entry is removed
    // either way.
    if (viewRow >= 0) {
      owner.installRowComponent(viewRow, row);
    }
    InlineHelper.getAnimations(this.owner).remove(this.row);
  }
}
