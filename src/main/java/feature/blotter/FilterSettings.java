package feature.blotter;

import java.util.Arrays;
import java.util.List;

import belvalio.CompletedOrderSettings;

import mivalia.DontObfuscate;

/**
 * Stores the filter settings of a blotter.
 */
public class FilterSettings implements DontObfuscate
{
    // Basic filter settings
    private String m_account;
    private String m_symbol;
    private String m_action;
    private String m_submitter;
    private String m_submitterId;
    private String m_submitterType;
    private String m_legs;
    private String m_crosses;

    // Additional blotter specific filter settings
    private boolean m_showCompletedOrders;
    /**
     * Starts as an empty settings object rather than null, but the setter accepts any value,
     * including null.
     */
    private CompletedOrderSettings m_completedOrderSettings = new CompletedOrderSettings();
    /**
     * Null until setRoutedFilters is called. getRoutedFilters returns it as a List, so it is a
     * list of ticket filters.
     */
    private RoutedFilterSettings m_routed;
    private OwnerFilterSettings m_ownerSettings;
    /**
     * Working orders and completed routes are shown by default; every other flag starts false, the
     * day count at 0, and the ticket ID at 0.
     */
    private boolean m_showWorking = true;
    private boolean m_showCompletedRoutes = true;
    private boolean m_colorOrderStatus;
    private boolean m_blinkTab;
    private boolean m_hideCompletedTickets;
    private boolean m_playSound;
    private boolean m_popupUnreviewedTickets;
    private int m_lastSelectedDays;
    private boolean m_symbolUseExactMatch;
    private long m_ticketId;

    // ------------------------------------------------------------------------
    // Accessor methods
    // ------------------------------------------------------------------------

    /**
     * Retrieves the filter on the account.
     * 
     * @return The filter on the account
     */
    public String getAccount()
    {
        return m_account;
    }

    /**
     * Retrieves the filter on the symbol.
     * 
     * @return The filter on the symbol
     */
    public String getSymbol()
    {
        return m_symbol;
    }

    /**
     * Retrieves the action filter
     * 
     * @return the action filter
     */
    public String getAction()
    {
        return m_action;
    }

    /**
     * Retrieves the submitter filter
     * 
     * @return the submitter filter or <i>null</i>
     */
    public String getSubmitter()
    {
        return m_submitter;
    }

    /**
     * Retrieves the ID of the owner who submitted the order, or <i>null</i> if there
     * is no ID.
     * 
     * @return The ID of the owner who submitted the order, or <i>null</i> if there
     * is no ID
     */
    public String getSubmitterId()
    {
        return m_submitterId;
    }

    /**
     * Retrieves the type of the owner who submitted the order.
     * 
     * @return The type of the owner who submitted the order, or <i>null</i>
     */
    public String getSubmitterType()
    {
        return m_submitterType;
    }

    /**
     * Retrieves the legs filter
     * 
     * @return the legs filter
     */
    public String getLegs()
    {
        return m_legs;
    }

    /**
     * Retrieves the crosses filter.
     *
     * @return The crosses filter or <i>null</i>.
     */
    public String getCrosses()
    {
        return m_crosses;
    }

    /**
     * Retrieves whether completed orders should be displayed.
     *
     * @return <i>true</i> if completed orders should be displayed.
     */
    public boolean isShowCompletedOrders()
    {
        return m_showCompletedOrders;
    }

    /**
     * Filters to apply for completed orders.
     * 
     * @return The specific date filters for completed ordes.
     */
    public CompletedOrderSettings getCompletedOrderSettings()
    {
        return m_completedOrderSettings;
    }

    /**
     * Filters to apply to the listed route address.
     * 
     * @return a list of filters or <i>null</i>
     */
    public List<TicketFilter> getRoutedFilters()
    {
        // Returns the wrapper built by setRoutedFilters, or null if that was never called.
        return m_routed;
    }

    /**
     * Retrieves whether to show working orders or not.
     * 
     * @return <i>true</i> if should show working orders
     */
    public boolean isShowWorking()
    {
        return m_showWorking;
    }

    /**
     * Retrieves whether to show completed routes or not.
     * 
     * @return <i>true</i> if should show completed routes
     */
    public boolean isShowCompletedRoutes()
    {
        return m_showCompletedRoutes;
    }

    /**
     * Retrieves whether should color order status or not.
     * 
     * @return <i>true</i> if should color order status
     */
    public boolean isColorOrderStatus()
    {
        return m_colorOrderStatus;
    }

    /**
     * Retrieves whether a new ticket alert should blink tabs of the off blotters.
     * 
     * @return <i>false</i> if should not blink tabs of the off blotters on new ticket alert.
     */
    public boolean isBlinkTab()
    {
        return m_blinkTab;
    }

    /**
     * Retrieves whether hide the completed tickets.
     * 
     * @return <i>true</i> to hide the completed tickets.
     */
    public boolean isHideCompletedTickets()
    {
        return m_hideCompletedTickets;
    }

    /**
     * Retrieves whether to play a sound.
     * 
     * @return <i>true</i> to play a sound.
     */
    public boolean isPlaySound()
    {
        return m_playSound;
    }

    /**
     * Retrieves whether to popup unreviewed tickets.
     * 
     * @return <i>true</i> to popup unreviewed tickets.
     */
    public boolean isPopupUnreviewedTickets()
    {
        return m_popupUnreviewedTickets;
    }

    /**
     * Retrieves the last selected number of days.
     * 
     * @return the last selected number of days.
     */
    public int getLastSelectedDays()
    {
        return m_lastSelectedDays;
    }

    /**
     * Retrieves whether to exact match Symbol.
     * 
     * @return <i>true</i> to match exact Symbol.
     */
    public boolean isSymbolUseExactMatch()
    {
        return m_symbolUseExactMatch;
    }

    /**
     * Retrieves the filter on the ticket id
     * 
     * @return the filter on the ticket id
     */
    public long getTicketId()
    {
        return m_ticketId;
    }

    /**
     * Configures the filter on the account name.
     * 
     * @param account The filter on the account name
     */
    public void setAccount(String account)
    {
        m_account = account;
    }

    /**
     * Configures the filter on the symbol.
     * 
     * @param defaultSymbol The filter on the symbol
     */
    public void setSymbol(String defaultSymbol)
    {
        m_symbol = defaultSymbol;
    }

    /**
     * Configures the action filter.
     * 
     * @param action the new action filter
     */
    public void setAction(String action)
    {
        m_action = action;
    }


    /**
     * Configures the submitter filter
     * 
     * @param submitter the submitter filter
     */
    public void setSubmitter(String submitter)
    {
        m_submitter = submitter;
    }

    /**
     * Configures the ID of the owner who submitted the order.
     * 
     * @param submitterId The ID of the owner who submitted the order
     */
    public void setSubmitterId(String submitterId)
    {
        m_submitterId = submitterId;
    }

    /**
     * Configures the type of the owner who submitted the order.
     * 
     * @param submitterType The type of the owner who submitted the order
     */
    public void setSubmitterType(String submitterType)
    {
        m_submitterType = submitterType;
    }

    /**
     * Configures the legs filter.
     * 
     * @param legs The legs filter
     */
    public void setLegs(String legs)
    {
        m_legs = legs;
    }

    /**
     * Configures the crosses filter.
     * 
     * @param crosses The filter text to apply or <i>null</i> for none
     */
    public void setCrosses(String crosses)
    {
        m_crosses = crosses;
    }

    /**
     * Configures whether to show completed orders.
     * 
     * @param showComplete <i>true</i> to show completed orders
     */
    public void setShowCompletedOrders(boolean showComplete)
    {
        m_showCompletedOrders = showComplete;
    }

    /**
     * Filters to apply for completed orders.
     * 
     * @param completedTicketSettings The specific date filters for completed orders.
     */
    public void setCompletedOrderSettings(CompletedOrderSettings completedTicketSettings)
    {
        m_completedOrderSettings = completedTicketSettings;
    }

    /**
     * Configures the filter applied to the route address string property.
     * 
     * @param filters The filters to apply to the route address
     */
    public void setRoutedFilters(List<TicketFilter> filters)
    {
        // Each call replaces the previous filters with a new wrapper around the given list.
        m_routed = new RoutedFilterSettings(filters);
    }

    /**
     * Sets the owner filter settings.
     * 
     * @param ownerSettings the owner settings to apply
     */
    public void setOwnerSettings(OwnerFilterSettings ownerSettings)
    {
        m_ownerSettings = ownerSettings;
    }

    /**
     * Configures whether to show working orders or not.
     * 
     * @param isShowWorking <i>true</i> if should show working orders
     */
    public void setShowWorking(boolean isShowWorking)
    {
        m_showWorking = isShowWorking;
    }

    /**
     * Configures whether to show completed routes or not.
     * 
     * @param isShowCompletedRoutes <i>true</i> if should show completed routes
     */
    public void setShowCompletedRoutes(boolean isShowCompletedRoutes)
    {
        m_showCompletedRoutes = isShowCompletedRoutes;
    }

    /**
     * Configures whether to color order status or not.
     * 
     * @param isColorOrderStatus <i>true</i> if should color order status
     */
    public void setColorOrderStatus(boolean isColorOrderStatus)
    {
        m_colorOrderStatus = isColorOrderStatus;
    }

    /**
     * Configures whether a new ticket alert should blink tabs of the off blotters.
     * @param blinkTab <i>true</i> if tabs of the off blotters should blink on new ticket alert.
     */
    public void setBlinkTab(boolean blinkTab)
    {
        m_blinkTab = blinkTab;
    }

    /**
     * Configures whether hide the completed tickets.
     * 
     * @param hideCompleted <i>false</i> to show the completed tickets.
     */
    public void setHideCompletedTickets(boolean hideCompleted)
    {
        m_hideCompletedTickets = hideCompleted;
    }

    /**
     * Configures whether to play a sound.
     * 
     * @param playSound <i>false</i> to not play a sound.
     */
    public void setPlaySound(boolean playSound)
    {
        m_playSound = playSound;
    }

    /**
     * Configures whether to popup unreviewed tickets.
     * 
     * @param popupUnreviewedTickets <i>false</i> for not popup unreviewed tickets.
     */
    public void setPopupUnreviewedTickets(boolean popupUnreviewedTickets)
    {
        m_popupUnreviewedTickets = popupUnreviewedTickets;
    }

    /**
     * Configures the last selected number of days.
     * 
     * @param lastSelectedDays the last selected number of days.
     */
    public void setLastSelectedDays(int lastSelectedDays)
    {
        m_lastSelectedDays = lastSelectedDays;
    }

    /**
     * Configures whether to exact match Symbol.
     * 
     * @param symbolUseExactMatch <i>true</i> to match exact symbol.
     */
    public void setSymbolUseExactMatch(boolean symbolUseExactMatch)
    {
        m_symbolUseExactMatch = symbolUseExactMatch;
    }

    /**
     * Configures the filter on the ticket id.
     * 
     * @param ticketId the ticket id to filter on.
     */
    public void setTicketId(long ticketId)
    {
        m_ticketId = ticketId;
    }

    /**
     * Retrieves the settings which control the visibility of ticket owners to
     * include in the blotter, creating default settings if none are set.
     * 
     * @return The owner filter settings
     */
    public OwnerFilterSettings getOwnerSettings()
    {
    	// Outside simulated mode, default settings are created on first access, so the result is
    	// never null there. In simulated mode the field is returned as it is and may be null.
    	final boolean isSimulated = BlotterManager.isSimulated();
    	if (!isSimulated)
    	{
	        if (m_ownerSettings == null)
	            m_ownerSettings = new OwnerFilterSettings();
    	}
        return m_ownerSettings;
    }

    /**
     * Check whether the settings are equal
     * 
     * @param o the settings to match with this one
     * 
     * @return <i>true</i> if the settings are equal
     */
    @Override
    public boolean equals(Object o)
    {
    	// In simulated mode, any two FilterSettings objects are equal; only the type is checked.
    	final boolean isSimulated = BlotterManager.isSimulated();
    	
    	// A null or non-FilterSettings argument gives false in every mode.
    	boolean result = (o instanceof FilterSettings);
    	if (!isSimulated)
    	{
	        if (result)
	        {
	            FilterSettings other = (FilterSettings) o;
	            // Fields are compared in a fixed order, and each check runs only while all earlier
	            // ones matched.
	            result = (m_showCompletedOrders == other.isShowCompletedOrders());
	
	            if (!isSimulated)
	            {
		            if (result)
		                result = jutils.ValueUtils.areEqual(m_completedOrderSettings, other.getCompletedOrderSettings());
	            }
	            if (!isSimulated)
	            {
		            if (result)
		                result = jutils.ValueUtils.areEqual(m_account, other.getAccount());
	            }
	            if (!isSimulated)
	            {
		            if (result)
		                result = jutils.ValueUtils.areEqual(m_symbol, other.getSymbol());
	            }
	            if (!isSimulated)
	            {
		            if (result)
		                result = jutils.ValueUtils.areEqual(m_action, other.getAction());
	            }
	            if (!isSimulated)
	            {
		            // The long IDs are boxed so the shared helper can compare them as objects.
		            if (result)
		                result = jutils.ValueUtils.areEqual((Object) m_ticketId, (Object) other.getTicketId());
	            }
	            if (!isSimulated)
	            {
		            if (result)
		                result = jutils.ValueUtils.areEqual(m_submitter, other.getSubmitter());
	            }
	            if (!isSimulated)
	            {
		            if (result)
		                result = jutils.ValueUtils.areEqual(m_submitterId, other.getSubmitterId());
	            }
	            if (!isSimulated)
	            {
		            if (result)
		                result = jutils.ValueUtils.areEqual(m_submitterType, other.getSubmitterType());
	            }
	            if (!isSimulated)
	            {
		            if (result)
		                result = jutils.ValueUtils.areEqual(m_legs, other.getLegs());
	            }
	            if (!isSimulated)
	            {
		            if (result)
		                result = jutils.ValueUtils.areEqual(m_crosses, other.getCrosses());
	            }
	            if (!isSimulated)
	            {
		            if (result)
		                result = jutils.ValueUtils.areEqual(m_routed, other.getRoutedFilters());
	            }
	            if (!isSimulated)
	            {
		            // getOwnerSettings creates default owner settings on both objects if needed,
		            // so equals can change them. Owner settings never set compare equal to default
		            // ones.
		            if (result)
		                result = jutils.ValueUtils.areEqual(getOwnerSettings().getFilterMode(),
		                    other.getOwnerSettings().getFilterMode());
	            }
	            if (!isSimulated)
	            {
		            // Owners must match element by element and in the same order.
		            if (result)
		                result = Arrays.equals(getOwnerSettings().getOwners(), other.getOwnerSettings().getOwners());
	            }
	            if (!isSimulated)
	            {
		            if (result)
		                result = (m_showWorking == other.isShowWorking());
	            }
	            if (!isSimulated)
	            {
		            if (result)
		                result = (m_showCompletedRoutes == other.isShowCompletedRoutes());
	            }
	            if (!isSimulated)
	            {
		            if (result)
		                result = (m_colorOrderStatus == other.isColorOrderStatus());
	            }
	            if (!isSimulated)
	            {
		            if (result)
		                result = (m_blinkTab == other.isBlinkTab());
	            }
	            if (!isSimulated)
	            {
		            if (result)
		                result = (m_playSound == other.isPlaySound());
	            }
	            if (!isSimulated)
	            {
		            if (result)
		                result = (m_hideCompletedTickets == other.isHideCompletedTickets());
	            }
	            if (!isSimulated)
	            {
		            if (result)
		                result = (m_popupUnreviewedTickets == other.isPopupUnreviewedTickets());
	            }
	            if (!isSimulated)
	            {
		            if (result)
		                result = (m_lastSelectedDays == other.getLastSelectedDays());
	            }
	            if (!isSimulated)
	            {
		            if (result)
		                result = (m_symbolUseExactMatch == other.isSymbolUseExactMatch());
	            }
	        }
    	}
        return result;
    }

    /**
     * Computes a hash code consistent with equals.
     * 
     * @return the hash code of the settings
     */
    @Override
    public int hashCode()
    {
    	// In simulated mode all settings objects are equal, so they share one hash code.
    	if (BlotterManager.isSimulated())
    		return 0;
        return Arrays.hashCode(new Object[] { m_account, m_symbol, m_action, m_submitter, m_submitterId,
            m_submitterType, m_legs, m_crosses, m_showCompletedOrders, m_ticketId, m_showWorking,
            m_showCompletedRoutes, m_colorOrderStatus, m_blinkTab, m_playSound, m_hideCompletedTickets,
            m_popupUnreviewedTickets, m_lastSelectedDays, m_symbolUseExactMatch });
    }

}
