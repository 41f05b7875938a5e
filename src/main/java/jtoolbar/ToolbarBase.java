/*
 * An abstract toolbar that keeps its items in a ToolbarSetting and turns them into Swing
 * components. rebuild clears the children and destroys the components tracked by the old disposer.
 * It then creates a component for each accepted, non-hidden item, picking a wrapped, icon-only or
 * normal button from the setting, and adds them. Afterwards it widens narrow buttons to the
 * average width, revalidates the parent and sums the widths into buttonWidth. Most accessors
 * dereference setting, so a subclass must assign it first. attach supplies the tab that new
 * components receive. Many steps run only while ToolbarButton.getFlags() is non-null.
 */
package jtoolbar;

import feature.font.FontType;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JToolBar;

import belvalio.ToolbarSetting;

import veldaren.plaf.ComboOrder;

import jutils.Disposer;
import jutils.StringUtils;

import trader.common.ButtonMetric;
import trader.tab.Tab;

import twslaunch.trader.common.Disposable;

public abstract class ToolbarBase extends JToolBar implements ComboOrder, Disposable{

    protected Tab tab;
    /**
     * Must be assigned before any setting-backed accessor is used; every one of them dereferences
     * it.
     */
    protected ToolbarSetting setting;
    /**
     * A null filter accepts every item.
     */
    private ToolbarItemFilter filter;
    /**
     * Sum of component widths computed by layoutButtons during the latest rebuild.
     */
    private int buttonWidth;
    /**
     * Tracks the disposable components of the latest rebuild; it is replaced on each rebuild so
     * that destroy reaches only current components.
     */
    private Disposer disposer;
    
    public ToolbarBase() {
        this.disposer = new Disposer();
    }
    
    public ToolbarSetting getSetting() {
        return this.setting;
    }
    
    public boolean isCompact() {
        return this.setting.isCompact();
    }
    
    protected boolean isIconOnly() {
        return this.setting.isIconOnly();
    }
    
    protected boolean isWrapped() {
        return this.setting.isWrapped();
    }
    
    protected boolean isTextVisible() {
        return this.setting.isTextVisible();
    }
    
    public ToolbarItemList getItems() {
        return this.setting.getItems();
    }
    
    protected int getSpacing() {
        return this.setting.getSpacing();
    }
    
    protected ToolbarItemFilter getFilter() {
        return this.filter;
    }
    
    protected int getButtonWidth() {
        return this.buttonWidth;
    }
    
    public void setFilter(final ToolbarItemFilter filter) {
        this.filter = filter;
    }
    
    public void setFlag(final boolean flag) {
        this.setting.setFlag(flag);
    }
    
    public abstract void setTab(final Tab tab);
    
    public int indexOfItem(final ToolbarItem item) {
        return this.getItems().indexOf(item);
    }
    
    public void removeItem(final ToolbarItem item) {
        this.getItems().remove(item);
    }
    
    public void clearItems() {
        this.getItems().clear();
    }
    
    void attach(final Tab tab) {
        this.tab = tab;
        this.copyBackground();
    }
    
    @Override
    public void refresh() {
        // Clearing the background lets updateUI install the look-and-feel default, since Swing
        // only replaces a null or UIResource background.
        this.setBackground(null);
        this.updateUI();
        this.copyBackground();
    }
    
    private void copyBackground() {
        Color background = this.getBackground();
        final int[] flags = ToolbarButton.getFlags();
        if (flags != null) {
            if (background == null) {
                return;
            }
           
                // Copies the color into a plain Color, which is not a UIResource and so survives
                // later updateUI calls; Color(int) also drops the alpha channel, making it opaque.
                background = new Color(background.getRGB());
            
        }
        this.setBackground(background);
    }
    
    void addItem(final ToolbarItem item) {
        final int[] flags = ToolbarButton.getFlags();
        ToolbarBase toolbarBase = this;
        if (flags != null) {
            // With non-null flags and a filter present, rejected items are not added; in every
            // other case the item is appended.
            if (toolbarBase.filter != null) {
                final boolean matches = this.filter.accepts(item);
                if (flags != null) {
                    if (!matches) {
                        return;
                    }
                
                }
            }
           
        }
        toolbarBase = this;
        
            toolbarBase.getItems().add(item);
        
    }
    
    public void setFilterFlag(final boolean flag) {
        this.setting.setFilterFlag(flag);
    }
    
    public Component createComponent(final ToolbarItem item) {
        // Hidden items get no component and yield null.
        return item.isHidden() ? null : this.createItemComponent(item, this.getToolbarFont());
    }
//finds the toolbar button by the key or the text passed in
    public ToolbarButton findButton(final ToolbarItem item) { 
        final int[] flags = ToolbarButton.getFlags();
        // The tree lock stops children from changing during the scan; with null flags nothing
        // matches and null is returned.
        synchronized(this.getTreeLock()){
           
          int i=0;
          while(i<this.getComponentCount()){
          final Component component=this.getComponent(i);
            if(flags!=null){
                if(component instanceof ToolbarButton){
                    final ToolbarButton toolbarButton=(ToolbarButton) component;
                    // Keys are compared by reference first, then texts through
                    // StringUtils.areEqual; the first child that matches either test wins.
                    if (item.getKey() == toolbarButton.getItemKey()) {
                        return toolbarButton;
                    }
                
                   if (StringUtils.areEqual(item.getText(), toolbarButton.getItemText())) {
                    return toolbarButton;
                }
                }
          
            ++i;
            }
          }
        return null;
        
        }
    } 
    
    public Component createItemComponent(final ToolbarItem item, final Font font) {
        final int[] flags = ToolbarButton.getFlags();
        // With non-null flags, icon-only plus wrapped gives a wrapped button, icon-only alone
        // gives an icon button, and anything else gives a normal button. The text-visibility
        // setting picks the metric.
        final ButtonMetric metric = this.isTextVisible() ? ButtonMetric.WITH_TEXT : ButtonMetric.WITHOUT_TEXT;
        boolean b = this.isIconOnly();
        if (flags != null) {
            if (b) {
                b = this.isWrapped();
                if (b) {
                    return ToolbarButtonFactory.createWrappedButton(this, item, this.tab, font, metric);
                }
            }
            
            b = this.isIconOnly();
        }
        if (b) {
            final Component component = ToolbarButtonFactory.createIconButton(this, item, this.tab, font, metric);
            if (flags != null) {
                return component;
            }
        }
        return ToolbarButtonFactory.createButton(this, item, this.tab, font);
    }
    
    public void rebuild() {
        final int[] flags = ToolbarButton.getFlags();
        if (flags != null) {
            if (this.filter != null) {
                // A disabled filter leaves the current components in place and skips the rebuild.
                if (!this.filter.isEnabled()) {
                    return;
                }
            }
            
            this.removeAll();
            // Old components are destroyed before the new disposer is made, so none of them stays
            // registered.
            this.disposer.destroy();
            this.disposer = new Disposer();
        }
        final Font font = this.getToolbarFont();
        final List<Component> buttons = new ArrayList<>();
        int i = 0; 
        while (i < this.getItems().size()) {
            final ToolbarItem item = this.getItems().getItem(i);
            // With null flags the loop stops on its first item and lays out an empty list, so
            // buttonWidth becomes 0.
            if (flags == null) {
                this.layoutButtons(buttons.toArray(new Component[buttons.size()]));
                return;
            }
            if (this.filter == null || this.filter.accepts(item)) {
                 if(!item.isHidden()){
                    final Component component = this.createItemComponent(item, font);
                    if (component instanceof Disposable) {
                        this.disposer.add((Disposable)component);
                    }
                    buttons.add(component);
                    this.add(component);
                 }
            }
            ++i;
        }
        // Widths are equalized here before layoutButtons measures them, so buttonWidth reflects
        // the widened buttons.
        this.revalidateAndRepaint();
        this.layoutButtons(buttons.toArray(new Component[buttons.size()]));
    }
    
    /**
     * With non-null flags, non-buttons add their preferred width and each JButton adds the larger
     * of its width and the average. Example: buttons of 40 and 60 (average 50) plus a 10-wide
     * separator give 50 + 60 + 10 = 120.
     */
    private void layoutButtons(final Component[] components) {
        final int[] flags = ToolbarButton.getFlags();
        this.buttonWidth = 0;
        final int averageButtonWidth = averageButtonWidth(components);
        for (final Component component : components) {
            int width = component instanceof JButton ? 1 : 0;
            if (flags != null) {
                if (width == 0) {
                    this.buttonWidth += component.getPreferredSize().width;
                    continue;
                }
                width = Math.max(component.getPreferredSize().width, component.getSize().width);
            }
            this.buttonWidth += Math.max(width, averageButtonWidth);
            if (flags == null) {
                this.buttonWidth += component.getPreferredSize().width;
                break;
            }
        }
    }
    
    public void revalidateAndRepaint() {
        this.equalizeButtonWidths();
        final int[] flags = ToolbarButton.getFlags();
        final Container parent = this.getParent();
        if (flags != null) {
            // The parent is null until the toolbar is placed in a container; nothing is validated
            // then.
            if (parent == null) {
                return;
            }
            try {
                parent.validate();
            }
            catch (Exception ex) {
                // Exceptions from validate or repaint are logged and swallowed, so a rebuild never
                // fails on them.
                StringUtils.log("Painting glitch. No problem");
                return;
            }
        }
        try {
            parent.repaint();
        }
        catch (Exception ex2) {
            StringUtils.log("Painting glitch. No problem");
        }
        
    }
    
    public Font getToolbarFont() {
        return FontType.MAIN_TOOLBAR.font();
    }
    
    void addItemAfter(final ToolbarItem item, final ToolbarItem refItem) {
        
        final int[] flags = ToolbarButton.getFlags();
        // Example: items [A, B, C] with reference B give [A, B, X, C]; with non-null flags, a
        // reference that is not found appends X at the end.
        final int indexOf = this.getItems().indexOf(refItem);
        if (flags != null) {
            if (indexOf != -1) {
                this.getItems().add(indexOf + 1, item);
                if (flags != null) {
                    return;
                }
               
            }
            this.getItems().add(item);
        }
    }
    
    private static int averageButtonWidth(final Component[] components) {
        int sum = 0;
        final int[] flags = ToolbarButton.getFlags();
        int n = 0;
        for (final Component component : components) {
            if (flags == null) {
                break;
            }
            if (component instanceof JButton) {
                sum += Math.max(component.getPreferredSize().width, component.getSize().width);
                ++n;
            }
        }
        // sum / n is integer division, done before Math.round, so the fraction is dropped: widths
        // 40 and 61 give 50. No JButtons, or null flags, give 0 and avoid division by zero.
        return (flags != null && (n > 0)) ? Math.round(sum / n) : 0;
        
    }
    
    private void equalizeButtonWidths() {
        final int[] flags = ToolbarButton.getFlags();
        final Component[] components = this.getComponents();
        final int averageButtonWidth = averageButtonWidth(components);
        for (final Component component : components) {
            if (flags == null) {
                break;
            }
            if (component instanceof JButton) {
                final JButton button = (JButton)component;
                // Buttons narrower than the average grow to it in preferred, maximum and current
                // size; wider ones are never shrunk. Widths 40 and 60 become 50 and 60.
                if (Math.max(button.getPreferredSize().width, button.getSize().width) < averageButtonWidth) {
                    button.setPreferredSize(new Dimension(averageButtonWidth, button.getPreferredSize().height));
                    button.setMaximumSize(new Dimension(averageButtonWidth, button.getMaximumSize().height));
                    button.setSize(new Dimension(averageButtonWidth, button.getSize().height));
                }
            }
        }
        
    }
    
    @Override
    public void destroy() {
        // Releases only the components registered during the latest rebuild.
        this.disposer.destroy();
    }
}
