/*
 * Fronts a query service client for one client session. It decides from the session's feature
 * flags and user restriction whether queries may run, and hands its other operations to the held
 * CqeServiceClient. executeQuery first asks that client whether the query type's service can be
 * queried with the payload; it then either sends the query with the results panel as target or
 * only asks the panel to refresh. Cleanup is deferred through StringUtils.runLater, and destroy
 * releases the service client. The services map is handed out by reference through getServices.
 */
package feature.clientqueryengine;

import java.util.HashMap;
import java.util.Map;

import jclient.ClientContext;

import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import twslaunch.trader.common.Disposable;

public class ClientQueryEngine implements Disposable
{
	/***************************************************************************************************************************************************
	 ** Logger
	 ***************************************************************************************************************************************************/
	private static final Logger logger = LogManager.getLogger(ClientQueryEngine.class);



	/***************************************************************************************************************************************************
	 ** Instance Objects
	 ***************************************************************************************************************************************************/
	private final ClientContext client;
	/**
	 * Set once by the constructor. Only destroy checks it for null; the other methods call it
	 * directly.
	 */
	protected final CqeServiceClient queryHandler;
	/**
	 * getServices returns this map itself, so a caller that changes it changes the engine's map.
	 * Nothing in this class adds entries.
	 */
	private Map<String,CqeService> services = new HashMap<>();



	/***************************************************************************************************************************************************
	 ** Access & Setters
	 ***************************************************************************************************************************************************/
	public Map<String, CqeService> getServices()
	{
		return this.services;
	}



	/***************************************************************************************************************************************************
	 ** Constructors
	 ***************************************************************************************************************************************************/
	public ClientQueryEngine(ClientContext clientContext, CqeServiceClient clientQueryEngineServiceClient)
	{
		super();
		this.client = clientContext;
		this.queryHandler = clientQueryEngineServiceClient;
	}



	/***************************************************************************************************************************************************
	 ** Public methods
	 ***************************************************************************************************************************************************/
	public boolean isReady()
	{
		// Both conditions must hold: the client query feature is enabled and the session user is
		// not restricted. The feature flag is tested first, so the session user is not looked up
		// when the feature is off.
		return !this.client.getFeatures().isClientQueryEnabled() ? false : this.client.getSession().getUser().isRestricted() ? false : true;
	}

	public void reset()
	{
		// Only restarts the service client's connection; the engine keeps no state of its own to
		// clear.
		this.queryHandler.startConnection();
	}
	
	public HashMap<String,String> getDefaultParams()
	{
		// The service client's session attributes are returned as the defaults without being
		// copied here.
		return this.queryHandler.getSessionAttributes();
	}
	
	public void scheduleCleanup()
	{
		// purge runs later through runLater rather than inside this call.
		StringUtils.runLater(this::purge);
	}

	/**
	 * Executes a query for the given query type with the parameters of the payload.
	 * If the service cannot be queried with this payload, the results panel is refreshed instead.
	 * 
	 * @param resultsPanel		Results panel that will use the query response
	 * @param queryType			Entry of enum that contains the service definition needed to process a query
	 * @param queryEntity		Payload with relevant parameters to process a query
	 */
	public void executeQuery(QueryResultPanel resultsPanel, CQEServices.QueryType queryType, ClientQueryPayload queryEntity)
	{
		// The check is keyed by the query type's service name together with the payload's fields.
		boolean queryable = this.queryHandler.isServiceQueryable(queryType.serviceName(), queryEntity);

		if(queryable == false)
		{
			// A query that cannot be sent still gets a panel refresh, so the panel is never left
			// waiting on a request.
			resultsPanel.scheduleRefresh();
		}
		else
		{
			this.queryHandler.sendQuery(resultsPanel, queryType, queryEntity);
		}
	}

	public void openUrl(String url)
	{
		logger.error("Attempting to open cqe url: " + url);
		// An empty url is logged but not opened.
		if(StringUtils.isNotEmpty(url) == true)
			this.queryHandler.openLoginUrl(url);
	}

	public void flush()
	{
		this.queryHandler.clearResponseCache();
	}
	
	@Override
	public void destroy()
	{
		// The constructor may have received a null service client, so destroy tolerates one.
		if(this.queryHandler != null)
			this.queryHandler.destroy();
	}

	private void purge()
	{
		// Cleanup consists of asking the service client to request pending tasks on start.
		this.queryHandler.requestPendingTasksOnStart();
	}
}
