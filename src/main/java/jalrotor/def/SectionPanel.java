/*
 * Base for a toggled settings section whose content is a grid of three columns. addComponent
 * places components row by row and also records each one in a per-column list. A ComponentGroup
 * collects the columns' largest preferred sizes through computeMaxSizes and hands the merged
 * result back through applySizes, so matching columns line up across every section of the group.
 * On construction each section registers with its group and adds its toggle to a ButtonGroup, so
 * at most one section of that button group is selected.
 */
package jalrotor.def;

import java.awt.Dimension;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JPanel;

import jutils.StringUtils;

import trader.common.ComponentUtils;
import trader.common.ValidationException;
import trader.common.tag.Tag;

public abstract class SectionPanel extends ToggleSectionPanel implements DefaultsSection {
	
    public static final Dimension DEFAULT_SIZE = new Dimension(25, 150);
    /**
     * Number of components added so far; its value mod 3 is the next component's column.
     */
    private int componentCount;
    /**
     * Row that addComponent is filling; a new one is made once three components have been placed.
     */
    private JPanel currentRow;
    private final Dimension[] maxSizes;
    private final FinancialsPeriod[] columns;
    private final ComponentGroup<DefaultsSection> group;
    
    protected abstract void buildContent();
    
    @Override
	public abstract void reset();
    
    @Override
	public abstract boolean computeActive() throws ValidationException;
    
    @Override
	public boolean checkActive(final boolean b) throws ValidationException {
        return this.computeActive();
    }
    
    @Override
	public abstract void refreshState();
    
    @Override
	public abstract void applyState();
    
    protected SectionPanel(final Tag tag, final ButtonGroup buttonGroup, final ComponentGroup<DefaultsSection> group) {
        super(tag.createRadioButton(), new JPanel());
        maxSizes = new Dimension[3];
        // Three column lists, matching the three entries of maxSizes and of the array passed to
        // applySizes.
        columns = new FinancialsPeriod[] { new FinancialsPeriod(null), new FinancialsPeriod(null), new FinancialsPeriod(null) };
        this.group = group;
        // Registration happens inside this constructor, before the subclass constructor body runs,
        // and from then on the group can reach this section.
        this.group.addItem(this);
        buttonGroup.add(this.getToggleButton());
        this.getContentPanel().setLayout(new BoxLayout(this.getContentPanel(), BoxLayout.Y_AXIS));
    }
    
    protected final void notifyGroup() {
        // Lets a subclass have the group apply state to every other section.
        group.selectExclusive(this);
    }
    
    /**
     * maxSizes is a field; each column's entry is cleared at the start of every call.
     */
    @Override
	public Dimension[] computeMaxSizes() {
        StringUtils[] flags = AccountSpec.getFlags();
    	for (int i = 0; i < columns.length; ++i) {
            if(flags == null) {
            	break;
            }
            maxSizes[i] = null;
            for (final JComponent component: columns[i]) {
            	// Clearing the preferred size first makes the component report its own computed
            	// size, not a size set by an earlier applySizes.
            	component.setPreferredSize(null);
                final Dimension preferredSize = component.getPreferredSize();
                // The stored size is replaced by any wider one, or otherwise by a taller one.
                // Stored 100x20 with measured 120x10 gives 120x10, and stored 100x20 with measured
                // 90x30 gives 90x30.
                if (maxSizes[i] == null) {
                    maxSizes[i] = preferredSize;
                }
                else if (!(maxSizes[i].getWidth() < preferredSize.width)) {
                    if (maxSizes[i].getHeight() < preferredSize.height) {
                        maxSizes[i] = preferredSize;
                    }
                }
                else {
                    maxSizes[i] = preferredSize;
                }
            }
        }
        // The returned array is this object's field, so the next call overwrites what the caller
        // holds; a column with no components stays null.
        return maxSizes;
    }
    
    /**
     * Changing the selection also refreshes which content components are enabled.
     */
    public void setSelectedState(final boolean b) {
        this.getToggleButton().setSelected(b);
        this.updateEnabled();
    }
    
    public boolean isToggleSelected() {
        return this.getToggleButton().isSelected();
    }
    
    protected void addComponent(final JComponent c) {
    	StringUtils[] flags = AccountSpec.getFlags();
        final JComponent label = c;
        ComponentUtils.prepareComponent(label);
        ComponentUtils.styleComponent(label);
        // every third component starts a new row
        if((flags != null) && (componentCount % 3 == 0)) {
        	currentRow = new JPanel();
        	currentRow.setLayout(new BoxLayout(currentRow, 0));
        	getContentPanel().add(currentRow);
        	getContentPanel().add(ComponentUtils.createGap());
        }
        // With four components, indexes 0 to 2 fill the first row in columns 0 to 2, and index 3
        // opens a second row in column 0.
        columns[componentCount % 3].add(label);
        currentRow.add(label);
        currentRow.add(ComponentUtils.createGap());
        ++componentCount;
    }
    
    @Override
	public void applySizes(final Dimension[] array) {
        StringUtils[] flags = AccountSpec.getFlags();
        for (int i = 0; i < columns.length; ++i) {
            if(flags == null) {
            	break;
            }
            for (final JComponent component : columns[i]) {
            	// Components marked with this client property keep their own preferred size. A
            	// null entry in the array restores the computed size for that column.
            	if(component.getClientProperty("JTS_COMPONENT_FONT_PROTECTED") == null) {
                    component.setPreferredSize(array[i]);
                }
            }
        }
    }
    
    /**
     * Enables the toggle with b, but enables the column components only when b is true and the
     * toggle is selected; super.setEnabled is not called. ToggleSectionPanel.updateEnabled reaches
     * this with the selection, so an unselected section's toggle ends up disabled.
     */
    @Override
	public void setEnabled(final boolean b) {
        this.getToggleButton().setEnabled(b);
        final FinancialsPeriod[] columns = this.columns;
        StringUtils[] flags = AccountSpec.getFlags();
        for(FinancialsPeriod financialsPeriod: columns) {
        	for (JComponent component: financialsPeriod) {
        		if(flags == null) {
        			break;
        		}
        		boolean b1 = b;
        		if(flags != null) {
        			if (b1) {
        				b1 = this.getToggleButton().isSelected();
        			} else {
        				b1 = false;
        			}
        		}
                if(flags != null) {
                	b1 = (b1 ? true : false);
                }
                component.setEnabled(b1);
            }
            if(flags == null) {
            	break;
            }
        }
    }
    
    /**
     * Turns the toggle back on without touching the content, undoing the disabling done by
     * setEnabled.
     */
    @Override
	public void enableToggle() {
        this.getToggleButton().setEnabled(true);
    }
}
