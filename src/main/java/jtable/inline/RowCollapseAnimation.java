/*
 * Shrinks an expanded inline row's component from its current height to zero, setting the table
 * row height to the base height plus the component height at each step. While it runs, the row is
 * held in the owner's animations map with the value false. If the row stops being expanded part
 * way through, the animation cancels and finishes at once. On finish the row is marked collapsed,
 * the row change is applied again and the layout is refreshed.
 */
package jtable.inline;

import java.awt.Dimension;

import javax.swing.JComponent;

import jtable.jtsrow.Row;

import jutils.thread.AnimationTask;

class RowCollapseAnimation extends AnimationTask<JComponent> {
  private int fullHeight;
  private final Row row;
  final InlineHelper owner;

  private RowCollapseAnimation(InlineHelper owner, Row row, JComponent component)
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
    InlineHelper.getAnimations(this.owner).put(this.row, Boolean.valueOf(false));
    // Starts from the current size; the expand animation uses the preferred size instead.
    this.fullHeight = getComponent().getSize().height;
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
    // Example: fullHeight 120 at progress 0.25 gives 90, so the row height is base + 90.
    int height = (int)(this.fullHeight * (1.0D - progress));
    Dimension dims = new Dimension(InlineHelper.getTable(this.owner).getSize().width, height);

    getComponent().setPreferredSize(dims);
    getComponent().setSize(dims);
    getComponent().revalidate();

    int rowView = this.owner.getRowModel().viewIndexOf(this.row);
    // A row that is not in the view still has its component resized, but no row height is set.
    if (rowView < 0) return;
    InlineHelper.getTable(this.owner).setRowHeight(rowView, InlineHelper.getBaseRowHeight(this.owner, this.row) + height);

    InlineHelper.getTable(this.owner).resizeAndRepaint();
  }

  @Override
  protected void onFinish() {
    InlineHelper.getAnimations(this.owner).remove(this.row);
    // The row is marked collapsed only here, after the steps, so isExpanded stays true while the
    // animation runs and onStep does not stop it early.
    InlineHelper.getRowManager(this.owner).setExpanded(this.row, false);

    int viewRow = this.owner.getRowModel().viewIndexOf(this.row);

    InlineHelper.applyRowChange(this.owner, viewRow, this.row, getComponent(), false);
    InlineHelper.refreshLayout(this.owner);
  }
}
