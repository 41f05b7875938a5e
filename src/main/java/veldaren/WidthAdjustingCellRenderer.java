/*
 * Extends the separator renderer to size and tint each row from the list's SelectableListModel,
 * whose check state drives a selected flag. That flag later fills the whole cell with the
 * highlight colour at paint time. Rows either come from renderItem or are the popup's shared empty
 * item, whose height is scaled by the model's checked fraction. With the layout flag set, the
 * enclosing scroll pane's visible vertical scrollbar width is added to the preferred width.
 * Subclasses override renderItem to wrap the base component.
 */
package veldaren;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import jutils.StringUtils;

/**
 * This class is a cell renderer that adjusts the width size of the 
 * cell renderer to the width of the current entry.
 *
 */
public class WidthAdjustingCellRenderer extends SeparatorCellRenderer {

    /**
     * Per-row state written by getListCellRendererComponent and read by paintComponent, so paint
     * uses the state of the last rendered row.
     */
    private boolean selected = false;
    
    protected boolean isSelected() {
        return selected;
    }
    
    @Override
    public Component getListCellRendererComponent(JList<?> list, Object value, 
            int index, boolean isSelected, boolean cellHasFocus) 
    {
        JComponent renderer;
        int layoutFlag = ModernDialog.getLayoutFlag();

        double showHeightMultiplier = 1;

        // Reset on every call so one row's state cannot carry over to the next.
        this.selected = false;
        
        if(value != FeatureComboPopup.getEmptyItem()) {
            
            // The list model must be a SelectableListModel, otherwise this cast fails.
            SelectableListModel model = (SelectableListModel)list.getModel();
            boolean checked = model.isChecked(value);
            // The layout flag inverts the meaning: with it set, an unchecked entry counts as
            // selected.
            this.selected = layoutFlag != 0 ? !checked : checked;
            renderer = (JComponent) renderItem(list, value, index, isSelected, cellHasFocus);
            
        } else {
            
            // The "empty" item
            
            renderer = FeatureComboPopup.getEmptyItem();
            
            SelectableListModel model = (SelectableListModel)list.getModel();

            // Scales the empty item's height; with the flag set a fraction other than 1 is
            // inverted, e.g. 0.25 becomes 0.75.
            showHeightMultiplier = model.getCheckedFraction();
            if (layoutFlag != 0 && showHeightMultiplier != 1) {
                showHeightMultiplier = 1 - showHeightMultiplier;
            }
        }

        if (layoutFlag != 0 && isSelected) {
            renderer.setBackground(list.getSelectionBackground());
            renderer.setForeground(list.getSelectionForeground());
        }
        else {
            renderer.setBackground(list.getBackground());
            renderer.setForeground(list.getForeground());
        }

        // -------------------------------------------
        // The actual renderer's width is augmented by the scrollbar
        // width, if the scrollbar can/is visible
        // -------------------------------------------
        Container container = null;
        if (layoutFlag != 0) {
            if (this.selected) {
                // For a selected row the multiplier becomes the raw checked fraction.
                showHeightMultiplier = ((SelectableListModel)list.getModel()).getCheckedFraction();
            }
            // Only looked up with the flag set; at zero the container stays null and the scrollbar
            // width is 0.
            container = SwingUtilities.getAncestorOfClass(JScrollPane.class, list);
        }
        JScrollPane scrollPane = (JScrollPane) container;
        int scrollBarWidth = (scrollPane!=null    
                && scrollPane.getVerticalScrollBar().isShowing() )
            ? scrollPane.getVerticalScrollBar().getWidth()
            : 0;
        
        // For example, a natural height of 20 with multiplier 0.5 gives 10, and a 100px width with
        // a 15px scrollbar gives 115.
        if ((this.selected || value instanceof SpecialRow) && showHeightMultiplier != 1) {
            // Clearing first makes getPreferredSize return the natural size instead of a size
            // fixed on an earlier row.
            renderer.setPreferredSize(null);
            Dimension pd = renderer.getPreferredSize();
            renderer.setPreferredSize(
                    new Dimension(pd.width + scrollBarWidth, (int) (pd.height * showHeightMultiplier)));
        } else {
            renderer.setPreferredSize(null);
            if (renderer instanceof WidthAdjustingCellRenderer) {
                ((WidthAdjustingCellRenderer)renderer).adjustPreferredWidth(value);
            }
            if (scrollBarWidth != 0) {
                // Add the scrollbar width
                Dimension pd = renderer.getPreferredSize();
                renderer.setPreferredSize(
                        new Dimension(pd.width + scrollBarWidth, pd.height));
            }
        }

        // Checked rows that are not list-selected get the highlight background when the renderer
        // is a checkbox.
        if (this.selected && renderer instanceof JCheckBox && !isSelected) {
            ((JCheckBox) renderer).setBackground( FeatureComboPopup.HIGHLIGHT_COLOR );
        }

        return renderer;
    }
    
    /*
     * Returns the base renderer for the given item; subclasses may override.
     */
    protected Component renderItem(JList list, Object value, 
            int index, boolean isSelected, boolean cellHasFocus)
    {
        // The default renderer configures and returns this label.
        return super.getListCellRendererComponent(list, value, 
                index, isSelected, cellHasFocus);
    }
    
    public void adjustPreferredWidth(Object value) {
        int layoutFlag = ModernDialog.getLayoutFlag();
        // Skips values with no content, and, at zero flag, labels that already have text.
        if (!StringUtils.hasValue(value) || layoutFlag ==0 && !StringUtils.isEmpty(this.getText())) {
            return;
        }
        String text = this.getText();
        // Measures the label as if it held a single "M", then restores the text but keeps that
        // measured size.
        this.setText("M");
        Dimension pd = this.getPreferredSize();
        this.setText(text);
        this.setPreferredSize(pd);
    }

    @Override
    protected void paintComponent( Graphics g ) {
        // Paints normally first; when selected, fills the whole bounds with the highlight colour
        // and then restores the previous graphics colour.
        paintBase(g);
        if (selected) {
            Color color = g.getColor();
            g.setColor(FeatureComboPopup.HIGHLIGHT_COLOR);
            g.fillRect(0, 0, getWidth(), getHeight());
            g.setColor(color);
        }
    }
    
    /**
     * Lets subclasses change the base painting that runs before the highlight.
     */
    protected void paintBase(Graphics g) {
        super.paintComponent(g);
    }
}
