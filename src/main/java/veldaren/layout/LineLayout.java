/*
 * Lays out a container's children one after another along a single axis, X or Y, with a fixed gap
 * between neighbours and the container's insets kept clear. The preferred and minimum size is the
 * sum of the children's preferred sizes plus gaps along the main axis and the largest of them
 * across it. Placement runs three passes over the children: measure each one, optionally share the
 * main-axis space evenly when fillMain is set, then set bounds while advancing an offset.
 * fillCross stretches children across the full cross-axis space instead of centering them.
 */
package veldaren.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

public class LineLayout implements LayoutManager
{

    private final LineLayout$Axis axis;
    private final int gap;
    private boolean fillCross;
    private boolean fillMain;
    /**
     * On by default; hidden children then take no space or gap, and their bounds are left as they
     * were.
     */
    private boolean skipInvisible = true;
    
    public void setFillCross(boolean flag)
    {
        fillCross = flag;
    }

    public void setFillMain(boolean flag)
    {
        fillMain = flag;
    }
    
    public void setSkipInvisible(boolean flag)
    {
        skipInvisible = flag;
    }
    
    /**
     * Horizontal axis with no gap.
     */
    public LineLayout()
    {
        this(LineLayout$Axis.X, 0);
    }

    public LineLayout(int gap)
    {
        this(LineLayout$Axis.X, gap);
    }

    public LineLayout(LineLayout$Axis axis, int gap)
    {
        this.axis = axis;
        this.gap = gap;
    }

    /**
     * Nothing to register: every sizing and layout pass reads parent.getComponents() afresh.
     */
    @Override
    public void addLayoutComponent(String name, Component comp) 
    {
    }

    @Override
    public void removeLayoutComponent(Component comp) 
    {
    }

    @Override
    public Dimension preferredLayoutSize(Container parent) 
    {
        int width = 0;
        int height = 0;
        int count = 0;
        Insets in = parent.getInsets();
        for (Component c : parent.getComponents()) 
        {
            if (!c.isVisible() && skipInvisible) continue;
            ++count;
            Dimension size = c.getPreferredSize();
            if (axis == LineLayout$Axis.X) 
            {
                width += size.width;
                height = Math.max(height, size.height);
            } 
            else 
            {
                height += size.height;
                width = Math.max(width, size.width);
            }
        }
        // Gaps go only between children, so n children add n - 1 gaps; for example widths 20, 30
        // and 10 with gap 4 give 68 before insets, and with no counted children no gap is added.
        if (count > 0) 
        {
            if (axis == LineLayout$Axis.X) 
            {
                width += gap * (count - 1);
            } 
            else 
            {
                height += gap * (count - 1);
            }
        }
        return new Dimension(width + in.left + in.right, height + in.top + in.bottom);
    }

    /**
     * Same as the preferred size, so the layout reports no smaller size it could shrink to.
     */
    @Override
    public Dimension minimumLayoutSize(Container parent) 
    {
        return preferredLayoutSize(parent);
    }

    @Override
    public void layoutContainer(Container parent)
    {
        Insets in = parent.getInsets();
        // The offset runs along the main axis from the leading inset; cellX and cellY fix the
        // start across it, and the cell sizes are the space inside the insets.
        int offset = axis == LineLayout$Axis.X ? in.left : in.top;
        int cellX = in.left;
        int cellY = in.top;
        int cellWidth = parent.getWidth() - in.left - in.right;
        int cellHeight = parent.getHeight() - in.top - in.bottom;
        Component[] comps = parent.getComponents();
        int[] widths = new int[comps.length];
        int[] heights = new int[comps.length];
        int count = 0;
        int last = -1;
        // Measure the components; skipped ones are cleared from the array.
        for (int currentComp = 0; currentComp < comps.length; ++currentComp)
        {
            Component comp = comps[currentComp];
            if (!comp.isVisible() && skipInvisible) 
            {
                comps[currentComp] = null;
                continue;
            }
            Dimension size = comp.getPreferredSize();
            ++count;
            last = currentComp;
            if (axis == LineLayout$Axis.X) 
            {
                if (fillCross) 
                {
                    widths[currentComp] = size.width;
                    heights[currentComp] = cellHeight;
                    continue;
                }
                // Centering clamps the offset at 0, so a child taller than the cell gets the full
                // cell height. For cell height 31 and preferred 20 the offset is 5 and the height
                // 21, the odd pixel going to the child.
                int yOffset = Math.max(0, (cellHeight - size.height) / 2);
                widths[currentComp] = size.width;
                heights[currentComp] = cellHeight - 2 * yOffset;
                continue;
            }
            if (fillCross) 
            {
                widths[currentComp] = cellWidth;
                heights[currentComp] = size.height;
                continue;
            }
            int xOffset = Math.max(0, (cellWidth - size.width) / 2);
            widths[currentComp] = cellWidth - 2 * xOffset;
            heights[currentComp] = size.height;
        }
        if (fillMain) 
        {
            // Share the main-axis space evenly; the last component takes the remainder.
            int wGap = cellWidth - gap * (count - 1);
            int hGap = cellHeight - gap * (count - 1);
            // The count check avoids dividing by zero when every child is skipped. Example: width
            // 101, gap 5 and three children give wGap 91, w 30, and 31 for the last one. Only the
            // main-axis array is overwritten; cross sizes from the first pass stay.
            int w = count > 0 ? wGap / count : wGap;
            int h = count > 0 ? hGap / count : hGap;
            for (int currentComp = 0; currentComp < comps.length; ++currentComp) 
            {
                if (comps[currentComp] == null) continue;
                if (axis == LineLayout$Axis.X) 
                {
                    widths[currentComp] = w;
                    if (currentComp == last)
                    {
                        widths[currentComp] += wGap - count * w;
                    }
                }
                else
                {
                    heights[currentComp] = h;
                    if (currentComp == last)
                    {
                        heights[currentComp] += hGap - count * h;
                    }
                }
            }
        }
        // Children are placed in container order; after each one the offset moves past its
        // main-axis size plus the gap.
        for (int currentComp = 0; currentComp < comps.length; ++currentComp)
        {
            Component comp = comps[currentComp];
            if (comp == null) continue;
            if (axis == LineLayout$Axis.X) 
            {
                if (fillCross) 
                {
                    comp.setBounds(offset, cellY, widths[currentComp], heights[currentComp]);
                }
                else
                {
                    // Recomputing the offset from the measured height gives the same centering as
                    // the first pass, since that height was already the cell height minus twice
                    // the offset.
                    int yOffset = Math.max(0, (cellHeight - heights[currentComp]) / 2);
                    comp.setBounds(offset, cellY + yOffset, widths[currentComp], cellHeight - 2 * yOffset);
                }
                offset += widths[currentComp] + gap;
            } 
            else 
            {
                if (fillCross) 
                {
                    // Uses the full inner width directly; with fillCross the first pass already
                    // set the measured width to this same value.
                    comp.setBounds(cellX, offset, cellWidth, heights[currentComp]);
                }
                else
                {
                    int xOffset = Math.max(0, (cellWidth - widths[currentComp]) / 2);
                    comp.setBounds(cellX + xOffset, offset, cellWidth - 2 * xOffset, heights[currentComp]);
                }
                offset += heights[currentComp] + gap;
            }
        }
    }


}
