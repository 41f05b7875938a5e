package trader.common.activity;

import feature.selector.menu.ConfirmListener;

/**
 * How a view with an activity panel reacts to its table: a click on a row may open or close the
 * activity panel (the click is confirmed or cancelled through the listener), and moving the
 * divider changes the layout.
 */
public interface ViewAction
{
    /**
     * The chart trader: its activity table is always shown, so every click is confirmed at once
     * and the divider never collapses.
     */
    ViewAction CHART_TRADER = new ViewAction()
    {
        @Override
        public void handleClick( int tableRow, boolean selectedByCode, ConfirmListener listener )
        {
            if ( listener != null )
            {
                listener.onOK();
            }
        }

        @Override
        public void onDividerMoved( int dividerLocation )
        {
            // no divider to follow
        }

        @Override
        public boolean isDividerCollapsed()
        {
            return false;
        }

        @Override
        public String toString()
        {
            return "ViewAction.CHART_TRADER";
        }
    };

    /**
     * A click on the row of the table.
     *
     * @param tableRow       the row clicked
     * @param selectedByCode true when the row was selected by the program, not the user
     * @param listener       confirmed when the click is to go ahead, cancelled otherwise
     */
    void handleClick( int tableRow, boolean selectedByCode, ConfirmListener listener );

    /** The user moved the divider between the table and the activity panel. */
    void onDividerMoved( int dividerLocation );

    /** Whether the activity panel is collapsed behind its divider. */
    boolean isDividerCollapsed();

    /** The row was selected; handled as a user click whose outcome nobody waits for. */
    default void onSelect( int tableRow )
    {
        handleClick( tableRow, false, ConfirmListener.NO_OP_LISTENER );
    }
}
