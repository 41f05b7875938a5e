package jcolumn;

import feature.selector.NodeSelector;

import jutils.StringUtils;

/**
 * Finishes a column selection once the node selector has committed it: the column's help text is
 * recorded and the handler's onDone runs. Only the first commit counts, since the selector keeps
 * its callbacks.
 */
class ColumnSelectionCallback implements NodeSelector.TreeSelectionCallback
{
    final ColumnSelectionHandler handler;
    private boolean done;

    ColumnSelectionCallback( ColumnSelectionHandler handler)
    {
        this.handler = handler;
    }

    @Override
    public void onReselect( NodeSelector.TreeSelection selection)
    {
        if( done)
            return;
        done = true;
        String name = handler.column.getHelpText();
        if( StringUtils.isNotEmpty( name))
            ColumnSelectionHandler.getSelectedNames( handler).add( name);
        ColumnSelectionHandler.getOnDone( handler).run();
    }
}
