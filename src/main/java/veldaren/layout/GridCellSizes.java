package veldaren.layout;

import java.awt.Component;
import java.awt.Dimension;

/** The sizes for a GridCell.
 */
class GridCellSizes {
  private final GridCellConstraints constraints;
  private final int minimumWidth;
  private final int minimumHeight;
  private final int preferredWidth;
  private final int preferredHeight;
  private int stretchWidth;
  private final int stretchHeight;
  private final int maximumWidth;
  private final int maximumHeight;
  private final boolean cellReady;

  /** Constraint for the Swing component that this GridCellSizes represents
  */
  public GridCellConstraints getConstraints() {
    return constraints;
  }
  /** The minimum width of the represented component
  */
  public int getMinWidth() {
    return minimumWidth;
  }
  /** The minimum height of the represented component
  */
  public int getMinHeight() {
    return minimumHeight;
  }
  /** The preferred width of the represented component
  */
  public int getPrefWidth() {
    return preferredWidth;
  }
  /** The preferred height of the represented component
  */
  public int getPrefHeight() {
    return preferredHeight;
  }
  /** The desired stretch size of the width of the
  *  represented component
  */
  public int getStretchWidth() {
    return stretchWidth;
  }
  /** The desired stretch size of the height of the
  *  represented component
  */
  public int getStretchHeight() {
    return stretchHeight;
  }
  /** The maximum width of the represented component
  */
  public int getMaxWidth() {
    return maximumWidth;
  }
  /** The maximum height of the represented component
  */
  public int getMaxHeight() {
    return maximumHeight;
  }
  /** Indicates whether the represented component is
  *  ready for use
  */
  public boolean isCellReady() {
    return cellReady;
  }
  /**
   * The order of reads matters: minimum and preferred sizes are taken before forceSize, and the
   * maximum is the preferred size read after forceSize(component, true, true).
   */
  private GridCellSizes(Component component,
      GridCellConstraints constraints, boolean useStretch) {
    int[] zz_flags = LayoutFlags.getFlags();
    GridCellConstraints l_constraints = constraints;
    if (zz_flags != null) {
      // With flags present, a null constraints argument falls back to GridCellConstraints.DEFAULT;
      // without flags, null is stored as given.
      l_constraints = l_constraints == null ? GridCellConstraints.DEFAULT : constraints;
    }
    this.constraints = l_constraints;
    Dimension l_dimension = component.getMinimumSize();
    this.minimumWidth = l_dimension.width;
    this.minimumHeight = l_dimension.height;
    l_dimension = component.getPreferredSize();
    this.preferredWidth = l_dimension.width;
    this.preferredHeight = l_dimension.height;
    AccessMarkerB.forceSize(component, true, true);
    l_dimension = component.getPreferredSize();
    this.maximumWidth = l_dimension.width;
    this.maximumHeight = l_dimension.height;
    if (zz_flags != null) {
      // The stretch size is the preferred size read while forceMaxSize is on, and forceMaxSize is
      // switched off again before the final forceSize call.
      if (useStretch) {
        AccessMarkerB.forceMaxSize(component, true, true);
        l_dimension = component.getPreferredSize();
        this.stretchWidth = l_dimension.width;
        this.stretchHeight = l_dimension.height;
        AccessMarkerB.forceMaxSize(component, false, false);
      }
      else {
        // Without stretching, the stretch size equals the preferred size.
        this.stretchWidth = preferredWidth;
        this.stretchHeight = preferredHeight;
      }
    }
    else {
      // Without flags only the stretch height is set, so stretchWidth keeps its default of 0.
      this.stretchHeight = preferredHeight;
    }
    // This runs after every size read; isReady is checked only after it.
    AccessMarkerB.forceSize(component, false, true);
    cellReady = AccessMarkerB.isReady(component);
}
  @Override
  public String toString() {
    StringBuilder buf = new StringBuilder();
    buf.append("Constraints ");
    buf.append(constraints.toString());
    buf.append(" minimumWidth: ");
    buf.append(minimumWidth);
    buf.append(" minimumHeight: ");
    buf.append(minimumHeight);
    buf.append(" preferredWidth: ");
    buf.append(preferredWidth);
    buf.append(" preferredHeight: ");
    buf.append(preferredHeight);
    buf.append(" maximumWidth: ");
    buf.append(maximumWidth);
    buf.append(" maximumHeight: ");
    buf.append(maximumHeight);
    buf.append(" cellReady: ");
    buf.append(cellReady);
    return buf.toString();
  }
}
