package feature.blotter;

import norrivio.attribs.CommissionPolicy;
import norrivio.attribs.UserName;

import jcolumn.Layout;
import jcolumn.LayoutKeys;

/**
 * Blotter layout types.
 */
public class LayoutType
{
    /**
     * Base and extra column IDs are kept apart and passed separately to the layout constructor.
     */
    private static final int[] BLOTTER_ENTRY_BASE_COLUMNS = { 99, 4, 5, 7 };
    private static final int[] BLOTTER_ENTRY_COLUMNS = { 3060, 3055, 3090, 3140, 3130, 3210, 3220,
        3298, 3530, 3306, 3307 };

    /**
     * Blotter entry layout.
     */
    public static final LayoutKeys BLOTTER_ENTRY = new BlotterTagLayout("Blotter Entry", BLOTTER_ENTRY_BASE_COLUMNS,
        BLOTTER_ENTRY_COLUMNS);

    /**
     * Columns of the blotter tickets layouts.
     */
    public static final int[] BLOTTER_TICKETS_COLUMNS = { 3060, 3055, 3051, 3090,
        3140, 3220, 3298, 3210, 3282, 6284, 3283, 3284, 3286, 3287,
        3290, 3288, 3289, 3306, 3467, 3307, 3304 };
    /**
     * No extra columns are given; the layout class decides its own columns.
     */
    public static final LayoutKeys BLOTTER_TICKETS = new BlotterTicketsColumns("Blotter Tickets", null);

    public static final LayoutKeys BLOTTER_TICKETS_FLEXIBLE = new FlexibleTicketsLayoutType("Blotter Tickets Flexible");
    public static final LayoutKeys BLOTTER_TICKETS_EMAIL = new EmailTicketsLayoutType("Blotter Tickets Email", new int[] { 99 },
    		new int[] { 3090, 3140, 3283, 3284, 3289, 6281, 3307, 6283, 6282 });
    
    /**
     * Show an individual order
     */
    private static final int[] BLOTTER_ORDERS_BASE_COLUMNS = { 99, 3, 4,
        5, 6, 7, 8 };
    private static final int[] BLOTTER_ORDERS_COLUMNS =
    { 3311, 3004, 3060, 3055, 3051, 3090, 3130, 3210,
        3220, 3307, 3299, 3304, 3306, 3024 };
	public static final LayoutKeys BLOTTER_ORDERS = new OrdersLayoutType("Blotter Orders", BLOTTER_ORDERS_BASE_COLUMNS,
        BLOTTER_ORDERS_COLUMNS);

    /**
     * Columns of the cross orders layout.
     * <p>
     * Check for {@link #BLOTTER_CROSS_ORDERS} to display this layout.
     */
    private static final int[] BLOTTER_CROSS_ORDERS_COLUMNS_A = { 3025, 3060,
        3055, 3051, 3090, 3140, 3220, 3298, 3210, 3282, 3283, 3284, 3286, 3287,
        3304 };
    private static final int[] BLOTTER_CROSS_ORDERS_COLUMNS_B =
    { 3021, 3022, 3023, 3060, 3055,
        3051, 3090, 3130, 3210, 3220, 3299, 3304, 3024 };

    /**
     * Cross orders layout.
     * 
     * @see #BLOTTER_CROSS_ORDERS_COLUMNS_A
     * @see #BLOTTER_CROSS_ORDERS_COLUMNS_B
     */
   public static final LayoutKeys BLOTTER_CROSS_ORDERS = new FilteredBlotterLayout("Blotter Cross Orders",
        LayoutKeys.BASE_LAYOUT, BLOTTER_CROSS_ORDERS_COLUMNS_B,
        BLOTTER_CROSS_ORDERS_COLUMNS_A);

    /**
     * Both summary layouts share one class and differ only by name, which keeps their keys
     * distinct for identity checks.
     */
    public static final LayoutKeys BLOTTER_TICKETS_TICKETS = new BlotterSummaryColumns("Blotter Tickets Tickets",
        null);
    public static final LayoutKeys BLOTTER_TICKETS_ORDERS = new BlotterSummaryColumns("Blotter Tickets Orders",
        null);

    public static final String CROSS_ORDER_MANUAL_TICKET_LABEL = "Cross Order Manual Ticket";

    // ------------------------------------------------------------------------
    // Static methods
    // ------------------------------------------------------------------------

    /**
     * Indicates whether the specified layout is one of the well-known blotter
     * layout types.
     * 
     * @param layout The layout whose type is to be checked
     * 
     * @return <i>true</i> if the specified layout is one of:
     * 
     * <ul>
     * <li>{@link #BLOTTER_ENTRY}</li>
     * <li>{@link #BLOTTER_TICKETS_FLEXIBLE}</li>
     * <li>{@link #BLOTTER_ORDERS}</li>
     * <li>{@link #BLOTTER_TICKETS_ORDERS}</li>
     * <li>{@link #BLOTTER_TICKETS_TICKETS}</li>
     * <li>{@link LayoutKeys#INCOMING_TICKETS_LAYOUT}</li>
     * <li>{@link LayoutKeys#TICKETS_LAYOUT}</li>
     * <li>{@link #BLOTTER_CROSS_ORDERS}</li>
     * </ul>
     * 
     * <i>false</i> otherwise
     */
    public static final boolean isBlotterLayout(Layout layout)
    {
        // A null layout is never a blotter layout.
        if (layout == null)
            return false;

        final LayoutKeys key = layout.getKey();
        // Identity comparison: BLOTTER_TICKETS and BLOTTER_TICKETS_EMAIL are not listed, so they
        // return false.
        return (BLOTTER_ENTRY == key) || (BLOTTER_TICKETS_FLEXIBLE == key) || (BLOTTER_ORDERS == key)
            || (BLOTTER_TICKETS_ORDERS == key) || (BLOTTER_TICKETS_TICKETS == key)
            || (LayoutKeys.INCOMING_TICKETS_LAYOUT == key)
            || (LayoutKeys.TICKETS_LAYOUT == key) || (key == BLOTTER_CROSS_ORDERS);
    }

    /**
     * Appends the optional user name and commission columns to the given columns.
     * 
     * @param columns The base columns
     * 
     * @return The columns including the enabled optional columns
     */
    private static int[] buildColumns(int[] columns)
    {
        // Outside simulated mode the result is the base columns, then 3040 if user names are
        // enabled, then 3050 if commissions are enabled. Example: {99, 4} with both enabled gives
        // {99, 4, 3040, 3050}.
        boolean isSimulated = BlotterManager.isSimulated();

        jutils.IntArrayBuilder builder = new jutils.IntArrayBuilder();
        builder.addAll(columns);

        // Users
        boolean enabled = UserName.ATTRIBUTE.isEnabled();
        if (!isSimulated)
        {
	        if (enabled)
	            builder.add(3040);
	        enabled = CommissionPolicy.ATTRIBUTE.isEnabled();
        }

        // Commissions
        if (enabled)
            builder.add(3050);
    	
        return builder.toArray();
    }

    /**
     * Appends the optional user name and commission columns to the given columns.
     * 
     * @param columns The base columns
     * 
     * @return The columns including the enabled optional columns
     */
    static int[] withOptionalColumns(int[] columns)
    {
        return buildColumns(columns);
    }

    /**
     * Helper accessor for the cross order columns B
     * 
     * @return the cross order columns B
     */
    static int[] getCrossOrderColumnsB()
    {
        // The static array itself is returned, so a caller that modifies it changes the layout
        // columns for everyone.
        return BLOTTER_CROSS_ORDERS_COLUMNS_B;
    }

    /**
     * Helper accessor for the cross order columns A
     * 
     * @return the cross order columns A
     */
    static int[] getCrossOrderColumnsA()
    {
        // The static array itself is returned, so a caller that modifies it changes the layout
        // columns for everyone.
        return BLOTTER_CROSS_ORDERS_COLUMNS_A;
    }
}
