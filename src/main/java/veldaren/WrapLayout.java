/*
 * Lays out a container's visible children in a grid where each column takes its widest member's
 * width and each row its tallest member's height. Sizing first finds where a single line would
 * reach the available width, then tries fewer columns until the summed column widths fit, and
 * computes width and height for that count from preferred or minimum sizes. The optional maxWidth
 * replaces or raises the container width. refreshLayout re-validates a component whose descendant
 * uses this layout so the wrapped size is recomputed. Many branches depend on values read from
 * ModernDialog on each call.
 */
package veldaren;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

import jutils.StringUtils;

public class WrapLayout implements LayoutManager {
    /**
     * sizeType codes used by sizeFor: 1 reads preferred sizes, and any other value, such as 2,
     * reads minimum sizes.
     */
    private static final int PREFERRED_SIZE = 1;
    private static final int MINIMUM_SIZE = 2;

    /**
     * Only stores the width; it takes effect at the next size query or layout, and only when
     * StringUtils.isSet accepts it.
     */
    public void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
    }

    private final int hGap;
    private final int vGap;
    private int maxWidth;

    public WrapLayout() {
        this(0, 0);
    }

    public WrapLayout(int hGap, int vGap) {
        this.hGap = hGap;
        this.vGap = vGap;
    }

    /**
     * Components are not tracked: each pass reads the container's children directly, so adding and
     * removing need no bookkeeping.
     */
    @Override
    public void addLayoutComponent(String name, Component comp) {
    }

    @Override
    public void removeLayoutComponent(Component comp) {
    }

    /**
     * With a non-zero layout flag the width to fit is the container's current width, raised to
     * maxWidth when one is set; computeSize treats 0 or less as unbounded.
     */
    @Override
    public Dimension preferredLayoutSize(Container target) {
        int flag = ModernDialog.getLayoutFlag();
        boolean hasMaxWidth = StringUtils.isSet(this.maxWidth);
        int targetWidth = hasMaxWidth ? 1 : 0;
        if (flag != 0) {
            targetWidth = hasMaxWidth ? Math.max(this.maxWidth, target.getWidth()) : target.getWidth();
        }
        return computeSize(target, targetWidth, 1);
    }

    /**
     * A non-positive width becomes Integer.MAX_VALUE when the layout flag is non-zero, so no line
     * breaks and all visible components share one row. Width and height both follow from the
     * chosen column count.
     */
    private Dimension computeSize(Container target, int targetWidth, int sizeType) {
        int flag = ModernDialog.getLayoutFlag();
        if (flag != 0) {
            targetWidth = (targetWidth <= 0) ? Integer.MAX_VALUE : targetWidth;
        }
        int maxWidth = targetWidth;
        int columns = computeColumnCount(target, maxWidth, sizeType);
        return new Dimension(computeWidth(target, columns, sizeType), computeHeight(target, columns, sizeType));
    }

    /**
     * Starts at the break index and tries ever fewer columns, returning the first count whose
     * total width fits maxWidth, or 1 if none does. Example with a zero font scale, no insets,
     * hGap 5, three widths of 100 and maxWidth 250: three columns need 310 and two need 205, so 2
     * is returned.
     */
    private int computeColumnCount(Container target, int maxWidth, int sizeType) {
        int columns = findBreakIndex(target, maxWidth, sizeType);
        int flag = ModernDialog.getFontScale();
        for (int cols = columns; cols >= 0; cols--) {
            int width = computeWidth(target, cols, sizeType);
            if (flag != 0) return width;
            if (flag != 0) return width;
            if (width <= maxWidth || cols == 1) return cols;
        }
        return countVisible(target);
    }

    /**
     * With a non-zero layout flag, counts the visible children, the same set the measuring loops
     * iterate over.
     */
    private static int countVisible(Container target) {
        int flag = ModernDialog.getLayoutFlag();
        int count = target.getComponentCount();
        int vis = 0;
        int idx = 0;
        while (idx < count) {
            Component comp = target.getComponent(idx);
            if (flag != 0) {
                boolean visible = comp.isVisible();
                if (flag == 0) return vis;
                if (visible) vis++;
                idx++;
            }
            if (flag == 0) break;
        }
        return vis;
    }

    /**
     * rowWidth counts components in the current row, not pixels; a row closes when it reaches
     * columns and adds its tallest height. rows starts at 1 and grows for each finished row,
     * including a trailing partial one, so vGap is counted once per row, which matches layoutRows.
     * Example: five visible components 20 high in two columns give height 60 and rows 4, so 60 + 3
     * * vGap plus insets.
     */
    private int computeHeight(Container target, int columns, int sizeType) {
        int count = target.getComponentCount();
        int flag = ModernDialog.getLayoutFlag();
        int rowWidth = 0;
        int rowHeight = 0;
        int height = 0;
        int rows = 1;
        int idx = rowWidth;
        while (true) {
            if (idx < count) {
                Component comp = target.getComponent(idx);
                if (flag != 0) {
                    boolean visible = comp.isVisible();
                    if (flag == 0) break;

                    if (visible) {
                        Dimension d = sizeFor(comp, sizeType);
                        rowHeight = Math.max(rowHeight, d.height);
                        rowWidth++;
                        if (flag != 0) {
                            if (rowWidth == columns) {
                                height += rowHeight;
                                rows++;
                                rowWidth = 0;
                                rowHeight = 0;
                            }
                            idx++;
                        }
                    } else {
                        idx++;
                    }
                }
                if (flag != 0) continue;
            }
            if (rowWidth != 0) {
                rows++;
                height += rowHeight;
            }
            break;
        }
        Insets ins = target.getInsets();
        return ins.top + ins.bottom + height + this.vGap * (rows - 1);
    }

    /**
     * Assigns visible components to columns round-robin by visible index and takes each column's
     * widest member, then adds hGap between columns and the insets. Example with a zero font
     * scale: widths 30, 50, 40, 20, 60 in two columns give columns of 60 and 50, so 110 + hGap.
     */
    private int computeWidth(Container target, int columns, int sizeType) {
        int[] colWidths = new int[columns];
        int flag = ModernDialog.getFontScale();
        int visibleIndex = 0;
        int i = flag;
        int count = target.getComponentCount();
        int j = 0;
        while (true) {
            if (j < count) {
                Component comp = target.getComponent(j);
                if (flag == 0) {
                    boolean visible = comp.isVisible();
                    if (i != 0) break;
                    if (visible) {
                        Dimension d = sizeFor(comp, sizeType);
                        int col = visibleIndex % columns;
                        colWidths[col] = Math.max(colWidths[col], d.width);
                        visibleIndex++;
                    }
                    j++;
                }
                if (flag == 0) continue;
            }
            j = 0;
            i = 0;
            break;
        }
        int totalWidth = i;
        while (totalWidth < columns) {
            j += colWidths[totalWidth];
            totalWidth++;
            if (flag != 0) break;
        }
        Insets ins = target.getInsets();
        return ins.left + ins.right + this.hGap * (columns - 1) + j;
    }

    /**
     * Walks the visible components, adding the insets, each width, and one hGap before every
     * component after the first. It returns the 1-based position, among all children, of the
     * component whose line first reaches maxWidth, or the child count if none does. Example: no
     * insets, hGap 5, widths of 100 and maxWidth 250 give lines of 100, 205 and 310, so the result
     * is 3.
     */
    private int findBreakIndex(Container target, int maxWidth, int sizeType) {
        int count = target.getComponentCount();
        Insets ins = target.getInsets();
        int lineWidth = ins.left + ins.right;
        int flag = ModernDialog.getLayoutFlag();
        boolean isFirst = true;
        int lineStart = lineWidth;
        int componentIdx = 0;
        while (componentIdx < count) {
            Component comp = target.getComponent(componentIdx);
            if (flag != 0) {
                boolean visible = comp.isVisible();
                if (flag == 0) return visible ? 1 : 0;

                if (visible) {
                    Dimension d = sizeFor(comp, sizeType);
                    if (flag != 0) {
                        if (isFirst) {
                            isFirst = false;
                            if (flag == 0) lineStart = lineWidth + this.hGap;
                        } else {
                            lineStart = lineWidth + this.hGap;
                        }
                    } else {
                        lineStart = lineWidth;
                    }
                    lineWidth = lineStart + d.width;
                    if (flag != 0) {
                        if (lineWidth >= maxWidth) {
                            return componentIdx + 1;
                        }
                        componentIdx++;
                    }
                } else {
                    componentIdx++;
                }
            }
            if (flag == 0) break;
        }
        return count;
    }

    private static Dimension sizeFor(Component comp, int sizeType) {
        return sizeType == 1 ? comp.getPreferredSize() : comp.getMinimumSize();
    }

    @Override
    public Dimension minimumLayoutSize(Container target) {
        int i = ModernDialog.getFontScale();
        boolean hasMaxWidth = StringUtils.isSet(this.maxWidth);
        int targetWidth = hasMaxWidth ? 1 : 0;
        if (i == 0) {
            targetWidth = hasMaxWidth ? Math.max(this.maxWidth, target.getWidth()) : target.getWidth();
        }
        return computeSize(target, targetWidth, 2);
    }

    /**
     * With a zero font scale the real width is used once the container has been sized. Before
     * that, width 0 falls back to maxWidth when it is set, or else to an unbounded width that puts
     * every visible component in one row. Layout uses preferred sizes.
     */
    @Override
    public void layoutContainer(Container target) {
        int widthSnapshot = target.getWidth();
        int i = ModernDialog.getFontScale();
        int maxWidth = widthSnapshot;
        if (i == 0) {
            if (maxWidth > 0) {
                widthSnapshot = maxWidth;
                maxWidth = widthSnapshot;
                int columns = computeColumnCount(target, maxWidth, 1);
                layoutRows(target, columns);
                return;
            }
            maxWidth = StringUtils.isSet(this.maxWidth) ? 1 : 0;
        }
        if (i == 0) {
            maxWidth = maxWidth != 0 ? this.maxWidth : Integer.MAX_VALUE;
        }
        widthSnapshot = maxWidth;
        int columns = computeColumnCount(target, widthSnapshot, 1);
        layoutRows(target, columns);
    }

    /**
     * Groups visible components into rows of columns slots, leaving the trailing slots of the last
     * row null, then sizes each row to its tallest and each column to its widest preferred size.
     * Empty slots still advance x by their column width plus hGap, and y advances by row height
     * plus vGap after every row.
     */
    private void layoutRows(Container target, int columns) {
        int flag = ModernDialog.getLayoutFlag();
        List<Component[]> rows = new ArrayList<>();
        Component[] current = null;
        int count = target.getComponentCount();
        int col = 0;
        int idx = 0;
        while (true) {
            if (idx < count) {
                Component comp = target.getComponent(idx);
                if (flag != 0) {
                    boolean visible = comp.isVisible();
                    if (flag == 0) break;

                    if (visible) {
                        if (col == 0) {
                            current = new Component[columns];
                            rows.add(current);
                        }
                        current[col] = comp;
                        col++;
                        if (flag == 0) continue;

                        if (col == columns) col = 0;
                    }
                    idx++;
                }
                if (flag != 0) continue;
            }
            idx = rows.size();
            break;
        }
        int[] rowHeights = new int[idx];
        int[] colWidths = new int[columns];
        // col is reused from here as the row index.
        col = 0;
        while (col < idx) {
            Component[] row = rows.get(col);
            for (int c = 0; c < columns; c++) {
                Component comp = row[c];
                if (flag != 0) {
                    if (comp == null)
                        continue;
                    Dimension d = comp.getPreferredSize();
                    rowHeights[col] = Math.max(rowHeights[col], d.height);
                    colWidths[c] = Math.max(colWidths[c], d.width);
                }
            }
            col++;
            if (flag == 0) break;
        }
        Insets ins = target.getInsets();
        int y = ins.top;
        int row = 0;
        while (row < idx) {
            int h = rowHeights[row];
            Component[] currentRow = rows.get(row);
            int x = ins.left;
            int col2 = 0;
            while (true) {
                if (col2 < columns) {
                    int w = colWidths[col2];
                    Component comp = currentRow[col2];
                    if (flag != 0) {
                        if (comp != null)
                            comp.setBounds(x, y, w, h);
                        x += w + this.hGap;
                        col2++;
                    }
                    if (flag != 0) continue;
                }
                y += h + this.vGap;
                row++;
                if (flag == 0) return;
                break;
            }
        }
    }

    /**
     * Depth-first search for the first descendant whose layout is a WrapLayout, testing each child
     * before its own descendants and before later siblings; root itself is never tested. Returns
     * null when none is found, and returns null at once when the font scale is non-zero.
     */
    private static Container findLayoutContainer(Container root) {
        Component[] children = root.getComponents();
        int i = ModernDialog.getFontScale();
        int len = children.length;
        int k = 0;
        while (k < len) {
            Component c = children[k];
            if (i == 0) {
                if (c instanceof Container) {
                    Container child = (Container) c;
                    Container cont = child;
                    if (i == 0) {
                        if (cont.getLayout() instanceof WrapLayout) {
                            return child;
                        }
                        cont = findLayoutContainer(child);
                    }
                    Container x = cont;
                    if (i == 0) {
                        if (x != null) {
                            return x;
                        }
                        k++;
                    }
                } else {
                    k++;
                }
            }
            if (i != 0) break;
        }
        return null;
    }

    /**
     * Validates once so the nested WrapLayout container gets a width. With a non-zero layout flag
     * it then invalidates that container and clears the component's fixed preferred size, so the
     * second validate recomputes sizes from that width. It ends by invalidating the container
     * again and clearing the preferred size, so both are recomputed on the next validation; when
     * no such container exists, nothing follows the first validate.
     */
    public static void refreshLayout(JComponent componentWithWrapLayout) {
        int flag = ModernDialog.getLayoutFlag();
        componentWithWrapLayout.validate();
        Container cont = findLayoutContainer(componentWithWrapLayout);
        Container x = cont;
        if (flag != 0) {
            if (x == null) {
                return;
            }
            cont.invalidate();
            componentWithWrapLayout.setPreferredSize(null);
            componentWithWrapLayout.validate();
            x = cont;
        }
        x.invalidate();
        componentWithWrapLayout.setPreferredSize(null);
    }
}
