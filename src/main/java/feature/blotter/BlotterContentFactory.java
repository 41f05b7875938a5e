package feature.blotter;

import feature.configure.plugins.custom.BlotterLayoutPlugin;
import feature.configure.plugins.custom.BlotterLayoutsPlugin;
import feature.configure.plugins.custom.BlotterPluginDefaults;
import feature.configure.plugins.custom.ComponentField;
import feature.destination.Destination;
import feature.destination.DestinationType;

import jclient.ClientContext;

import trader.common.tag.Tags;

/**
 * Builds the contents and models of blotter windows.
 */
public class BlotterContentFactory implements BlotterContentSource<BlotterContent>
{
    /**
     * Created lazily by getInstance; it stays null until a call is made in live mode.
     */
    private static BlotterContentFactory INSTANCE;

    // ------------------------------------------------------------------------
    // Static methods
    // ------------------------------------------------------------------------

    private static ClientContext getSession()
    {
        return ClientContext.getInstance();
    }

    public static BlotterContentFactory getInstance()
    {
        // Only live mode creates the instance. In any other mode this returns whatever was created
        // before, which may be null.
        final boolean isLive = BlotterManager.isLive();
        if (isLive && BlotterContentFactory.INSTANCE == null)
            BlotterContentFactory.INSTANCE = new BlotterContentFactory();
        return BlotterContentFactory.INSTANCE;
    }

    // ------------------------------------------------------------------------
    // Constructors
    // ------------------------------------------------------------------------

    private BlotterContentFactory()
    {
    }

    // ------------------------------------------------------------------------
    // Implemented from BlotterContentSource<BlotterContent>
    // ------------------------------------------------------------------------

    /**
     * Builds a container for the default destination of the current user.
     * 
     * @return A container for the default destination of the current user
     */
    @Override
    public BlotterContent createDefaultContent()
    {
            // The session login and its user must both be present. The destination ID is null
            // because the user, not a destination, identifies this content.
            return new BlotterContent(getSession().getLogin().getUser().getName(), null,
                DestinationType.USER, BlotterModel.defaultSettings());
    }

    /**
     * Builds a container for the specified destination.
     * 
     * @param destination the destination for which to build the container
     * 
     * @return A container for the specified destination
     */
    @Override
    public BlotterContent createContent(Destination destination)
    {
        // Unlike the default content, this constructor gets no explicit settings.
        return new BlotterContent(destination.getOwner().getName(),
            destination.getId(), destination.getType());
    }

    /**
     * Builds a blotter versus destination model for the default destination.
     * 
     * @return A blotter versus destination model for the default destination
     */
    @Override
    public BlotterModel createDefaultModel()
    {
        // The model is built directly, not through createModel.
        return new BlotterModel(createDefaultContent());
    }

    /**
     * Builds a blotter versus destination model for the specified destination.
     * 
     * @param destination the destination for which to build the model
     * 
     * @return A blotter versus destination model for the specified destination
     */
    @Override
    public BlotterModel createModelFor(Destination destination)
    {
        return createModel(createContent(destination));
    }

    @Override
    public BlotterModel createModel(BlotterContent content)
    {
        return new BlotterModel(content);
    }

    /**
     * Retrieves the default plug-in configuration data for blotter windows.
     * 
     * @param parent the parent plug-in
     * 
     * @param name the name of the blotter window for which to retrieve the
     * configuration data
     * 
     * @return The default plug-in configuration data for blotter windows
     */
    @Override
    public BlotterLayoutPlugin buildPluginSettings(BlotterLayoutsPlugin parent, String name)
    {
    	// Trades and executions fields are added only outside simulated mode; tickets, orders and
    	// routes are always added.
    	final boolean isSimulated = BlotterManager.isSimulated();
    	
        BlotterLayoutPlugin bwh = new BlotterLayoutPlugin(parent, name);
        BlotterPluginDefaults settings = new BlotterPluginDefaults(name, true);
        bwh.addField(BlotterLayoutPlugin.createField(bwh, Tags.TICKETS_LAYOUT.getKey(), settings.getTicketsLayout()));
        bwh.addField(BlotterLayoutPlugin.createField(bwh, Tags.ORDERS_LAYOUT.getKey(), settings.getOrdersLayout()));
        bwh.addField(BlotterLayoutPlugin.createField(bwh, Tags.ROUTES_LAYOUT.getKey(), settings.getRoutesLayout()));

        if (!isSimulated)
        	bwh.addField(new ComponentField(bwh, BlotterWindowTracker.BlotterComponent.TRADES.tag().getName(),
        	    settings.getTradesLayout()));

        if (!isSimulated)
        {
	        // Even outside simulated mode, executions appear only when the session features
	        // include executions.
	        if (getSession().getFeatures().hasExecutions())
	            bwh.addField(BlotterLayoutPlugin.createField(bwh, Tags.EXECUTIONS_LAYOUT.getKey(),
	                settings.getExecutionsLayout()));
        }

        return bwh;
    }

}
