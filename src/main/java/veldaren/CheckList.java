/*
 * Presents items as a list of check boxes whose checked state lives in a CheckListModel rather
 * than in JList's own selection model. The selection queries and setters that JList offers are
 * overridden to read and write that model. Clicks are handled by a CheckListClickHandler, and
 * handleMouse toggles rows, or with shift held rebuilds the checks from the JList selection.
 * getToolTipText stores a PageLookup in the model, and createToolTip and getToolTipLocation then
 * read it back. buildPanel wraps the list in a scroll pane, with an optional select-all check box
 * above it.
 */
package veldaren;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.text.DecimalFormat;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolTip;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

import feature.ui.ESGDisplayConfig;
import feature.ui.FilterComponent;
import jclient.Contract2;
import jclient.ComponentFinder;
import jclient.Page;
import jclient.Page.TooltipColumn;
import jclient.page.PageLookup;
import jclient.page.TimestampAndTooltipColumn$TooltipLocationStrategy;

import ji18n.Language;
import jutils.CustomDecimalFormat;
import portfolio.model.ContractItem;

public class CheckList extends JList {

    /**
     * The same object that is handed to super.setModel, kept here with its concrete type so the
     * overrides can call CheckListModel methods directly.
     */
    private CheckListModel model;
    /**
     * Defaults to true; when false, handleMouse returns at once, so mouse clicks toggle nothing.
     */
    private boolean multiSelect = true;
    private boolean locked;
    private boolean showSelectAll;
    private boolean alternateRenderer;
    /**
     * Set only by buildPanel, and separate from showSelectAll, which buildPanel clears.
     */
    private boolean selectAllVisible;
    private JCheckBox selectAllBox;

    private JCheckBox renderer;
    private ESGDisplayConfig tooltip;
    private JComponent tooltipOwner;

    public static final String selectAllText = Language.get("Select_all");
    public static final Border paddingBorder = BorderFactory.createEmptyBorder( 0, 5, 0, 5);
    public static final Border indentedBorder = BorderFactory.createEmptyBorder( 0, 15, 0, 5);

    public static final DecimalFormat decimalFormat = new CustomDecimalFormat("0.#####");

    /**
     * Package-level static accessors let other classes in veldaren read private state without
     * public getters.
     */
    static CheckListModel getModel8(CheckList list) { return list.model; }

    static boolean isLocked(CheckList list) { return list.locked; }

    static boolean isMultiSelect(CheckList list) { return list.multiSelect; }

    public void setLocked( boolean b) {
        this.locked = b;
    }

    public void setMultiSelect( boolean b) {
        this.multiSelect = b;
    }

    public void setTooltipOwner(JComponent tooltipOwner) {
        this.tooltipOwner = tooltipOwner;
    }

    public CheckList( boolean showSelectAll) {
        this( new Object[0], showSelectAll, false);
    }

    public CheckList( Object[] items, boolean showSelectAll) {
        this( items, showSelectAll, false);
    }

    public CheckList( Object[] items, boolean showSelectAll, boolean alternateRenderer) {
        this.showSelectAll = showSelectAll;
        // The alternate renderer is honoured only together with select-all; for example, (items,
        // false, true) still yields a PlainRenderer.
        this.alternateRenderer = showSelectAll && alternateRenderer;
        // The renderer must exist before setCellRenderer; the null check in setFont covers calls
        // made earlier, during the super constructor.
        this.renderer = createRenderer();
        setCellRenderer( (ListCellRenderer) renderer);

        // Goes through the setListData override, which builds a CheckListModel and assigns the
        // model field via setModel.
        setListData( items);

        addMouseListener( new CheckListClickHandler( this));
    }

    /**
     * Called from the constructor, so an override runs before the subclass's own fields are
     * assigned.
     */
    protected JCheckBox createRenderer() {
        return alternateRenderer
                ? new CheckBoxRenderer(this)
                : new PlainRenderer(this);
    }

    @Override public void setFont( Font font) {
        super.setFont( font);

        // if renderer is null and called from super ctr, this will throw NPE.
        if (renderer != null) {
            renderer.setFont( font);
        }
    }

    @Override
    public JToolTip createToolTip() {
        // Any previous custom tooltip is deactivated before deciding which tooltip to return this
        // time.
        if( tooltip != null) {
            tooltip.setActive( false);
        }

        // A null lookup means getToolTipText found no contract tooltip for the row under the
        // mouse, so the Swing default is used.
        jclient.page.PageLookup pageLookup = model.getPageLookup();
        if ( pageLookup == null)
            return super.createToolTip();

        if ( pageLookup.hasTooltip()) {
            // Created lazily once and then reused; its owner falls back to this list when no
            // tooltipOwner was set.
            if ( tooltip == null) {
                JComponent owner = tooltipOwner != null ? tooltipOwner : this;
                tooltip = FilterComponent.newToolTip( owner, String.valueOf( pageLookup.getTooltipValue()), true);
            }
            tooltip.setActive( true);
            return tooltip;
        }

        return super.createToolTip();
    }

    @Override
    public String getToolTipText( MouseEvent event) {
        int index = locationToIndex( event.getPoint());
        Object element = model.getElementAt( index);
        if( element instanceof ContractItem && ((ContractItem) element).hasContract()) {
            // we only want to get the tooltip in case the mouse is in the filter component zone
            Component filter = ComponentFinder.find( event, this);
            if( filter instanceof FilterComponent) {
                Contract2 contract = ((ContractItem)element).getContract();
                if( FilterComponent.canShowTooltip( contract)) {
                    // Recording the lookup is what makes createToolTip and getToolTipLocation
                    // produce the contract tooltip for this hover.
                    model.setPageLookup( PageLookup.of( Page.TooltipColumn.ORDER_CONTRACT_DESC, contract.getDescription()));
                    return FilterComponent.tooltipText( contract.getDescription());
                }
            }
        }

        // Cleared on every path that does not end in a contract tooltip, so a lookup from an
        // earlier row cannot carry over.
        model.setPageLookup( null);
        return null;
    }

    @Override
    public Point getToolTipLocation( MouseEvent event) {
        PageLookup pageLookup = model.getPageLookup();
        Point loc = PageLookup.tooltipLocation( pageLookup, event, this, TimestampAndTooltipColumn$TooltipLocationStrategy.CLOSE_TO_MOUSE);
        // Falls back to the Swing location when the helper gives no point.
        return (loc != null) ? loc : super.getToolTipLocation( event);
    }

    protected void handleMouse( MouseEvent event) {
        if( !multiSelect)
            return;

        // A nonzero result means the shift key was held during the event.
        int shiftMask = event.getModifiers() & event.SHIFT_MASK;
        if( shiftMask > 0) {
            // Unchecks everything, then toggles each row in JList's own selection that is not now
            // checked, so the checked set becomes the selected rows.
            clearSelection();
            for( int i : super.getSelectedIndices()) {
                if( !isSelectedIndex( i)) {
                    CheckListModel.toggle( model, i);
                }
            }
            return;
        }

        int index = locationToIndex( event.getPoint());
        // Rejects clicks that map to no row; locationToIndex gives -1 on an empty list.
        if( index < 0 || index >= model.getSize())
            return;

        CheckListModel.toggle( model, index);
    }

    @Override public void setListData( Object[] items) {
        // Each call replaces the whole model, so earlier check state is dropped.
        setModel(new CheckListModel(this, items, null));
    }

    @Override public void setModel(ListModel model) {
        // The cast throws ClassCastException for any other ListModel type; the field is assigned
        // before super.setModel so that overrides invoked during that call read the new model.
        this.model = ( CheckListModel) model;
        super.setModel( model);
    }

    @Override public void setSelectedValue(Object anObject, boolean shouldScroll) {
        // Replaces the checked set with just this object; shouldScroll is ignored.
        setItems( new Object[] { anObject});
    }

    public void setItems( Object[] items) {
        model.setSelected( items);
    }

    @Override public Object[] getSelectedValues() {
        return CheckListModel.selectedValues( model);
    }

    @Override public boolean isSelectedIndex( int i) {
        // Returns false when there is no model or i is past the end; the select-all row reports
        // isAllSelected instead of its own check.
        return model != null && i < model.getSize()
                ? CheckListModel.isSelectAllItem( model, i) ? isAllSelected() : CheckListModel.isChecked( model, i)
                : false;
    }

    public boolean isAllSelected() {
        return CheckListModel.allSelected( model);
    }

    @Override public void clearSelection() {
        CheckListModel.setAllSelected( model, false);
    }

    @Override public int getMinSelectionIndex() {
        return model.minSelectionIndex();
    }

    @Override public int[] getSelectedIndices() {
        return model.selectedIndices();
    }

    public void resetModel() {
        model.reset();
    }

    @Override public Dimension getPreferredScrollableViewportSize() {
        Dimension size = super.getPreferredScrollableViewportSize();
        // Enforces a minimum of 90 by 240 pixels; a larger computed size is kept.
        size.width = Math.max( size.width, 90);
        size.height = Math.max( size.height, 240);
        return size;
    }

    /**
     * Gives subclasses the size JList computes, without the minimum applied above.
     */
    protected Dimension getDefaultViewportSize() {
        return super.getPreferredScrollableViewportSize();
    }

    private static boolean containsItem( Object[] items, Object item) {
        for( Object element : items) {
            if( element != null && element.equals( item))
                return true;
        }

        return false;
    }

    public void pageDown() {
        // Scrolls to eight rows past the lowest checked index, clamped to the last row; for
        // example, min 3 and size 6 gives index 5.
        int index = Math.min(model.minSelectionIndex() + 8, model.getSize() - 1);
        ensureIndexIsVisible( index);
        // Clears only JList's selection model; the checked state in the model is untouched.
        super.clearSelection();
    }

    public void setAllSelected(boolean selected) {
        CheckListModel.setAllSelected( model, selected);
    }

    public void selectAll( boolean selected) {
        // Unlike setAllSelected, also makes JList's own selection match.
        CheckListModel.setAllSelected( model, selected);
        if (selected)
            setSelectionInterval( 0, model.getSize());
        else
            super.clearSelection();
    }

    /**
     * The select-all box is built on the first visible request and reused by later calls; a new
     * panel and scroll pane are made on every call.
     */
    public JPanel buildPanel( boolean selectAllVisible) {
        this.selectAllVisible = selectAllVisible;
        this.showSelectAll = false;
        if( selectAllBox == null && this.selectAllVisible) {
            selectAllBox = new JCheckBox( selectAllText);
            selectAllBox.setBackground( getBackground());
            selectAllBox.setFocusable( false);
            selectAllBox.setBorder( new EmptyBorder( 0, 5, 3, 0));
            selectAllBox.setOpaque( true);
            selectAllBox.addActionListener( this::onSelectAllToggled);
        }

        JPanel panel = new JPanel( new BorderLayout());
        if( this.selectAllVisible) {
            panel.add( selectAllBox, BorderLayout.NORTH);
        }
        // Horizontal scrolling is turned off, so wide items are clipped to the viewport width.
        panel.add( new JScrollPane(this,
                ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
                ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER));
        return panel;

    }

    private void onSelectAllToggled(ActionEvent actionEvent) {
        // Reads the box state after the click has toggled it and applies it to every row.
        boolean selected = selectAllBox.isSelected();
        selectAll( selected);
    }
}
