/*
 * Acts as the confirm listener for a column selection dialog. On OK it either passes the selection
 * work to the node selector or records the column's help text as a chosen name and runs the
 * completion action. Cancel does nothing.
 */
package jcolumn;

import feature.selector.Feature;
import feature.selector.NodeSelector;
import feature.selector.SelectorKind;
import feature.selector.menu.ConfirmListener;

import java.util.List;

import jutils.StringUtils;

class ColumnSelectionHandler implements ConfirmListener
{
    public ColumnSelectionHandler(Column column, NodeSelector selector, SelectorKind selectorType, Feature feature, boolean updateSelection,
            Runnable onDone, List<String> selectedNames)
    {
        this.column = column;
        this.selector = selector;
        this.updateSelection = updateSelection;
        this.onDone = onDone;
        this.selectedNames = selectedNames;
        this.feature = feature;
        this.selectorType = selectorType;
    }

    @Override
    public void onOK()
    {
    	boolean d = Column.isDebugMode();
        // Outside debug mode with updateSelection set, the selector takes over through a callback
        // that wraps this handler. onDone is not run on this path, and the early return skips the
        // name recording below.
        if( !d && updateSelection) {
            selector.register( selectorType, new ColumnSelectionCallback( this));
            if( !selector.hasSelection())
            	selector.createSelection();
            feature.setModified( true);
            selector.commit();
            return;
        }
        
        String newName = column.getHelpText();
        // Empty help text is not added, so selectedNames only gains non-empty entries. onDone
        // still runs either way.
        boolean valid = StringUtils.isNotEmpty( newName);
        if( !d && valid)
        	selectedNames.add( newName);
        onDone.run();
    }

    @Override
    public void onCancel()
    {
    }

    /**
     * These package-level static accessors let other code in this package read the handler's
     * selector, name list and completion action.
     */
    static NodeSelector getSelector(ColumnSelectionHandler handler)
    {
        return handler.selector;
    }

    static List<String> getSelectedNames(ColumnSelectionHandler handler)
    {
        return handler.selectedNames;
    }

    static Runnable getOnDone(ColumnSelectionHandler handler)
    {
        return handler.onDone;
    }

    private final boolean updateSelection;
    private final Runnable onDone;
    private final NodeSelector selector;
    final  Column            column;
    private final List<String>  selectedNames;
    private final Feature      feature;
    private final SelectorKind selectorType;
    
}
