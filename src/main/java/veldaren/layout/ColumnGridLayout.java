/*
 * Sizes and positions two fixed collections of Swing components inside a container. The top
 * components fill one row, one per column, and the body components fill the rows below, left to
 * right, with the same column count. Each of preferredLayoutSize, minimumLayoutSize and
 * layoutContainer first calls refreshSizes, which folds the components' largest preferred and
 * minimum sizes into cached dimensions and cell widths. invalidateLayout zeroes those caches and
 * sets dirty so the next refresh rebuilds them. The container's add and remove callbacks do
 * nothing, so the layout works only from the collections given to the constructor.
 */
package veldaren.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.util.Collection;

import javax.swing.JComponent;

import jutils.StringUtils;

/** Layout that places the top components on one row of equal-width
*  columns and wraps the body components below them into rows of the
*  same columns.
*/
public class ColumnGridLayout implements LayoutManager2 {

  /**
   * Its size is the column count and every row computation divides by it, so an empty collection
   * makes the integer division throw ArithmeticException.
   */
  private final Collection<? extends JComponent> topComponents;
  /**
   * Placed in iteration order, each row filled before the next one starts.
   */
  private final Collection<? extends JComponent> bodyComponents;
  /**
   * Minimum and preferred column widths, each the larger of the widest top component and the
   * widest visible body component.
   */
  private int minCellWidth;
  private int prefCellWidth;
  /**
   * Running maxima that maxInto only ever grows, so invalidateLayout must zero them before a
   * recount or a removed large component would keep widening the grid.
   */
  private Dimension prefTopSize = new Dimension();
  private Dimension minTopSize = new Dimension();
  private Dimension prefBodySize = new Dimension();
  private Dimension minBodySize = new Dimension();
  /**
   * Starts false and is set only by invalidateLayout; while it is false and layout flags exist,
   * refreshSizes keeps the cached sizes.
   */
  private boolean dirty;

  @Override
  public void addLayoutComponent(String name, Component comp) {
    //not needed
  }

  @Override
  public void removeLayoutComponent(Component comp) {
    //not needed
  }

  /**
   * Alignment 0 on both axes aligns the container at the left and top when a parent honours
   * alignment.
   */
  @Override
  public float getLayoutAlignmentX(Container target) {
    float l_result = 0;
    return l_result;
  }

  @Override
  public float getLayoutAlignmentY(Container target) {
    float l_result = 0;
    return l_result;
  }

  /**
   * The collections are stored by reference, so later changes to them appear at the next layout
   * pass.
   */
  public ColumnGridLayout(Collection<? extends JComponent> topComponents,
      Collection<? extends JComponent> bodyComponents) {
    super();
    this.topComponents = topComponents;
    this.bodyComponents = bodyComponents;
  }

  
  /**
   * Width is the column count times the preferred cell width plus the side insets, e.g. 3 columns
   * of 80 with insets of 5 each side give 250; height adds the tallest top component and one
   * preferred body height per body row.
   */
  @Override
  public Dimension preferredLayoutSize(Container target) {
    refreshSizes();
    Dimension result = new Dimension();
    Insets insets = target.getInsets();
    result.height += insets.top;
    result.height += insets.bottom;
    result.width += insets.left;
    result.width += insets.right;
    result.height += prefTopSize.height;
    result.height += computeBodyRowHeight();
    result.width += topComponents.size() * prefCellWidth;
    return result;
  }
  
  /** Total preferred height of the body rows
  */
  protected int computeBodyRowHeight() {
    // Rounds up so a partial last row counts: 7 body components under 3 top components give 3
    // rows.
    return ((bodyComponents.size() + topComponents.size() - 1) / topComponents.size()) * prefBodySize.height;
  }
  
  /**
   * Mirrors preferredLayoutSize with minimum heights and minCellWidth.
   */
  @Override
  public Dimension minimumLayoutSize(Container target) {
    refreshSizes();
    Dimension result = new Dimension();
    Insets insets = target.getInsets();
    result.height += insets.top;
    result.height += insets.bottom;
    result.width += insets.left;
    result.width += insets.right;
    result.height += minTopSize.height;
    // Same row count as computeBodyRowHeight, so a partial last row adds its height.
    result.height += ((bodyComponents.size() + topComponents.size() - 1) / topComponents.size()) * minBodySize.height;
    result.width += topComponents.size() * minCellWidth;
    return result;
  }

  
  /**
   * No upper bound, so the container may grow freely and layoutContainer stretches the columns to
   * fill it.
   */
  @Override
  public Dimension maximumLayoutSize(Container target) {
    return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
  }

  
  @Override
  public void layoutContainer(Container parent) {
    refreshSizes();
    Dimension available = parent.getSize();
    int left = parent.getInsets().left;
    int[] zz_flags = LayoutFlags.getFlags();
    int top = parent.getInsets().top;
    int horizontalInsets = parent.getInsets().left + parent.getInsets().right;
    // Columns share the inner width equally but never drop below minCellWidth; e.g. 301 pixels
    // over 4 columns gives 75 with 1 pixel left over, and a larger minCellWidth makes the columns
    // run past the right edge.
    int columnWidth = Math.max((available.width - horizontalInsets) / topComponents.size(), minCellWidth);
    topRow : {
      for (JComponent topComponent : topComponents) {
        // Top components get the tallest preferred top height, whatever height the container has.
        topComponent.setBounds(left, top, columnWidth, prefTopSize.height);
        left += columnWidth;
        if (zz_flags == null) {
          break topRow;
        }
      }
      top += prefTopSize.height;
    }
    int bodyRowsNbr = (bodyComponents.size() + topComponents.size() - 1) / topComponents.size();
    // Body rows share the height left below the top row and inside the vertical insets.
    int bodyRowHeight = available.height;
    bodyRowHeight -= prefTopSize.height;
    bodyRowHeight -= parent.getInsets().top;
    bodyRowHeight -= parent.getInsets().bottom;
    // A partial row counts as a row; with no body components the height is divided by one.
    bodyRowHeight /= Math.max(bodyRowsNbr, 1);
    // Never below the tallest minimum body height, so in a short container the rows extend past
    // the bottom.
    bodyRowHeight = Math.max(bodyRowHeight, minBodySize.height);
    int bodyColumnNumber = 0;
    left = parent.getInsets().left;
    for (JComponent component : bodyComponents) {
      // cellWidth may narrow a body cell, but the next cell still starts a full columnWidth to the
      // right, so body cells stay aligned under the top row.
      int bodyRowWidth = cellWidth(component, columnWidth, horizontalInsets);
      component.setBounds(left, top, bodyRowWidth, bodyRowHeight);
      left += columnWidth;
      bodyColumnNumber++;
      if (zz_flags == null) {
        break;
      }
      // After the last column the position wraps to the left inset and moves down one row; with 3
      // columns the fourth body component starts the second row.
      if (bodyColumnNumber == topComponents.size()) {
        bodyColumnNumber = 0;
        left = parent.getInsets().left;
        top += bodyRowHeight;
      }
    }
    // When StringUtils.isFlagSet() reports false, the shared layout flags get a fresh array, so
    // later getFlags calls return a non-null value.
    if (!StringUtils.isFlagSet()) {
      LayoutFlags.setFlags(new int[4]);
    }
  }

  /** Width of the cell of a body component. Base implementation
  *  returns columnWidth; subclasses may override it if the cell
  *  width varies.
  */
  protected int cellWidth(JComponent component, int columnWidth, int horizontalInsets) {
    return columnWidth;
  }

  
  @Override
  public void addLayoutComponent(Component comp, Object constraints) {
    // Nothing to do
  }

  @Override
  public void invalidateLayout(Container target) {
    // prefCellWidth is not cleared here; the next refresh overwrites it.
    dirty = true;
    zeroAll(prefTopSize, minTopSize, prefBodySize, minBodySize);
    minCellWidth = 0;
  }

  
  /**
   * Top components count whether visible or not, body components only when visible, so a hidden
   * body component does not widen the columns although layoutContainer still gives it a cell.
   */
  private void refreshSizes() {
    int[] zz_flags = LayoutFlags.getFlags();
    if (zz_flags != null) {
      if (!dirty) {
        return;
      }
    }
    topSizes : {
      for (JComponent topComponent : topComponents) {
        maxInto(prefTopSize, topComponent.getPreferredSize());
        maxInto(minTopSize, topComponent.getMinimumSize());
        if (zz_flags == null) {
          break topSizes;
        }
      }
      // resetSize receives the same prefTopSize object after the maxima are taken, so a subclass
      // can change it in place before the cell widths are derived from it.
      resetSize(prefTopSize);
    }
    bodySizes : {
      for (JComponent bodyComponent : bodyComponents) {
        if (zz_flags == null) {
          break bodySizes;
        }
        if (bodyComponent.isVisible()) {
          maxInto(prefBodySize, bodyComponent.getPreferredSize());
          maxInto(minBodySize, bodyComponent.getMinimumSize());
        }
      }
      // A column holds both top and body components, so its width must fit the widest of either
      // kind.
      this.minCellWidth = Math.max(minTopSize.width, minBodySize.width);
      prefCellWidth = Math.max(prefTopSize.width, prefBodySize.width);
    }
    dirty = false;
  }

  /** Hook called with the preferred size of the top components.
  *  Does nothing; can be overridden in sub classes
  */
  protected void resetSize(Dimension size) {
    //nothing, ready to be overridden
  }

  /**
   * Zeroes each dimension in place; the callers pass their cached field objects, so no field needs
   * to be reassigned.
   */
  private void zeroAll(Dimension... dimensions) {
    int[] zz_flags = LayoutFlags.getFlags();
    for (Dimension dimension : dimensions) {
      dimension.width = 0;
      dimension.height = 0;
      if (zz_flags == null){
        break;
      }
    }
  }

  /**
   * Width and height are maximised separately, so the result can exceed every single component:
   * 100x20 and 40x50 give 100x50.
   */
  private void maxInto(Dimension reference, Dimension required) {
    reference.height = Math.max(reference.height, required.height);
    reference.width = Math.max(reference.width, required.width);
  }
}
