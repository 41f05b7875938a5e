/*
 * Mirrors its label state onto a delegate renderer and returns either the label or the delegate's
 * panel as the list cell. getListCellRendererComponent lets the superclass configure this label.
 * The superclass's setText, setBorder, setBackground and setForeground calls land in the overrides
 * below, which copy each value to the delegate. The result is the delegate's panel when it has
 * custom fields and the label otherwise. The addText, panel and tick-dot calls pass straight to
 * the delegate, while the remaining methods give fixed answers or the stored settings for the
 * cell-renderer interfaces.
 */
package jcolumn;

import java.awt.Color;
import java.awt.Component;
import java.awt.Rectangle;

import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.border.Border;

import feature.search.recorder.CellRendererWithTickDot;

import jclient.Contract2;
import jclient.TopView;
import jclient.Order;

import veldaren.layout.LineScaleAwareLayout.Alignment;

import qmor.tickdot.TickDotLocation;
import qmor.tickdot.TickDotStyle;

/**
 * List cell renderer that forwards its content to a delegate cell renderer.
 * Based on the <code>JLabel</code> just because
 * <code>DefaultListCellRenderer</code> does exactly that.
 */
public class ColumnListRenderer extends DefaultListCellRenderer implements ExchangeCurrency, CellRenderer,
        CellRendererWithTickDot {
    /**
     * Built with this renderer as its argument, and receives every mirrored setter call. The
     * JLabel and DefaultListCellRenderer constructors call setText and setBorder before this
     * initializer runs, so those overrides see it as null.
     */
    private CellRenderer delegate = new LayeredTextRenderer(this);

    // configuration settings
    private Contract2 settings;

    @Override
    public Component getListCellRendererComponent(final JList list, Object value, int index, boolean isSelected,
            boolean cellHasFocus) {
        // The superclass configures this label and returns it, so by the time hasCustomFields is
        // asked the delegate has already received the row's text and colors through the overrides
        // below.
        final Component fastLabel = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

        // custom fields are rendered by the delegate's panel
        if (Column.isDebugMode())
            return this;
        if (hasCustomFields()) {
            return delegate.panel();
        } else
            return fastLabel;
    }

    @Override
    public void setBorder(Border border) {
        super.setBorder(border);

        // Mirrors to the delegate when it exists or in debug mode; outside debug mode the null
        // check keeps constructor-time calls on the label alone.
        if (Column.isDebugMode() || delegate != null)
            delegate.setBorder(border);
    }

    @Override
    public void setText(String text) {
        super.setText(text);

        // This guard, like the ones in doLayout and hasCustomFields, tests release mode rather
        // than debug mode.
        if (!Column.isReleaseMode() || delegate != null)
            delegate.setText(text);
    }

    @Override
    public void setBackground(Color color) {
        super.setBackground(color);

        if (Column.isDebugMode() || delegate != null)
            delegate.setBackground(color);

    }

    @Override
    public void setForeground(Color color) {
        super.setForeground(color);

        if (Column.isDebugMode() || delegate != null)
            delegate.setForeground(color);
    }

    @Override
    public int getComponentCount() {
        // Outside debug mode the delegate's children are reported instead of the label's, so code
        // walking this component sees the delegate's content.
        if (Column.isDebugMode())
            return super.getComponentCount();
        if (delegate != null)
            return delegate.getComponentCount();
        else
            return super.getComponentCount();
    }

    @Override
    public Component[] getComponents() {
        if (Column.isDebugMode())
            return super.getComponents();

        if (delegate != null)
            return delegate.getComponents();
        else
            return super.getComponents();
    }

    @Override
    public void setBounds(Rectangle bounds) {
        super.setBounds(bounds);

        if (Column.isDebugMode() || delegate != null)
            delegate.setBounds(bounds);
    }

    @Override
    public void doLayout() {
        super.doLayout();

        if (!Column.isReleaseMode() || delegate != null)
            delegate.doLayout();
    }

    /**
     * Checks whether the delegate displays custom fields.
     * 
     * @return -<code>true</code> in case custom fields are displayed
     */
    @Override
    public boolean hasCustomFields() {
        // The delegate is asked only when the guard passes; in release mode a null delegate yields
        // false.
        return (!Column.isReleaseMode() || delegate != null) && delegate.hasCustomFields();
    }

    @Override
    public void clear() {
        if (Column.isDebugMode() || this.delegate != null)
            this.delegate.clear();
    }

    @Override
    public JLabel addText(String text, Icon icon, String tooltip, Alignment align) {
        return this.delegate.addText(text, icon, tooltip, align);
    }

    @Override
    public JLabel addText(String text, Icon icon, TooltipProvider tooltip, Alignment align) {
        return this.delegate.addText(text, icon, tooltip, align);
    }

    @Override
    public JLabel addText(String str, Icon icon, String toolTip) {
        return this.delegate.addText(str, icon, toolTip);
    }

    @Override
    public JLabel addText(String str, Icon icon) {
        return this.delegate.addText(str, icon);
    }

    @Override
    public JLabel addText(String str) {
        return this.delegate.addText(str);
    }

    @Override
    public JPanel panel() {
        return this.delegate.panel();
    }

    /**
     * Fixed answers for the cell-renderer interfaces: these list cells are never editable,
     * deletable or highlighted, and show icons at every level.
     */
    @Override
    public boolean isEditable() {
        return false;
    }

    @Override
    public boolean isDeletable() {
        return false;
    }

    @Override
    public boolean isHighlighted() {
        return false;
    }

    @Override
    public ContractIconLevel getIconLevel() {
        return ContractIconLevel.ALL;
    }

    // configuration + settings
    @Override
    public Order getOrder() {
        // No order is attached to a list cell, so callers get null.
        return null;
    }

    public TopView getView() {
        return TopView.REGULAR;
    }

    @Override
    public Contract2 getContract() {
        // Returns whatever setSettings stored.
        return this.settings;
    }

    /**
     * Stored only for getContract; stays null until set.
     */
    public void setSettings(final Contract2 settings) {
        this.settings = settings;
    }

    // Tickdot Support
    @Override
    public void setTickDotState(Color color, TickDotLocation loc, TickDotStyle state) {
        // Tick-dot state lives only in the delegate, so setting, querying and rendering it all go
        // there.
        this.delegate.setTickDotState(color, loc, state);
    }

    @Override
    public void renderTickDot() {
        this.delegate.renderTickDot();
    }

    @Override
    public boolean hasTickDotState() {
        return this.delegate.hasTickDotState();
    }

}
