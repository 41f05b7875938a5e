package feature.clientqueryengine;

import feature.clientqueryengine.CQEServices.QueryType;
import feature.json.JsonMapper;
import feature.ssoserver.SsoAction;

import jalrotor.AccountBalance;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Scanner;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import jclient.AppContext;
import jclient.action.WebBrowserAction;
import jclient.readonly.ReadOnlyGuard;

import veldaren.plaf.ThemeManager;

import jutils.CalendarDate;
import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.common.faq.FaqBrowser;
import trader.common.tag.Tags;

import twslaunch.ji18n.LocaleSettings;
import twslaunch.belvalio.ConfigManager;
import twslaunch.belvalio.LaunchSettings;
import twslaunch.jutils.FutureUtils;
import twslaunch.jutils.WorkerThread;
import twslaunch.trader.common.Disposable;

/**
 * CqeServiceClient is the main entry point for the client-initiated queries.
 * <p>
 * a) On start, it fetches the list of services available via CQE and saves it
 * to internal data structures. If the services URL is empty or the user cannot
 * browse HTTPS, the query is not sent.
 * <p>
 * b) After the services are received, an additional query is performed for the
 * pending tasks. If no pending tasks are received, the query is not performed
 * again on the same day.
 * <p>
 * c) All other queries are performed on a case-by-case basis.
 */
public class CqeServiceClient implements Disposable, CqeQueryService.Sender {
	private static final Logger LOG = LogManager.getLogger(CqeServiceClient.class);

	/**
	 * Base URL for the "development" or "test" environment.
	 */
	private static final String CQE_BASE_URL = "https://qa.cqe-host.example/cqe.web/services";
	/**
	 * Shared by the services fetch, query and pending-task threads.
	 */
	private static final String CONNECTION_THREAD_NAME = "CQEConnectionThread";

	/**
	 * The same names are sent as request headers for queries and as URL parameters in
	 * openResolutionUrl.
	 */
	private static final String SESSION_KEY_HEADER = "XYZAB";
	private static final String USER_ID_HEADER = "USERID";

	private static final String LOGIN_ACTION_KEY = "XYZAB_CQE.LOGIN";

	private static final String JSON_MEDIA_TYPE = "application/json";
	private static final String ACCEPT_HEADER = "Accept";
	private static final String MOCK_PARAM = "mock=";
	private static final String LANG_PARAM = "lang";
	private static final String THEME_PARAM = "theme";
	private static final String TRADITIONAL_COLORS_PARAM = "traditionalChineseColors";
	private static final String PRIVACY_MODE_PARAM = "privacyMode";
	private static final String PLATFORM_PARAM = "platform";
	private static final String PLATFORM_VALUE = "dTWS";

	private static final String CONTENT_TYPE_HEADER = "Content-Type";

	private static final long TOKEN_MAX_AGE_MS = TimeUnit.MINUTES.toMillis(30);

	/**
	 * Number of milliseconds to wait between attempts to fetch CQE service
	 * definitions.
	 * <ul>
	 * <li>First attempt: 0ms</li>
	 * <li>First retry: 5 seconds</li>
	 * <li>Second retry: 10 seconds</li>
	 * <li>Third (final) retry: 30 seconds</li>
	 * </ul>
	 */
	private static final int[] RETRY_DELAYS_MS = { 0, 5000, 10000, 30000 };
	/**
	 * Attempts are attemptNumber 0..MAX_RETRIES inclusive, so 4 entries give 3 retries and 4
	 * attempts in all. Each entry is the sleep before that attempt, so adding one adds an attempt.
	 */
	private static final int MAX_RETRIES = RETRY_DELAYS_MS.length - 1; // Don't forget, first attempt is 0ms delay!
	/**
	 * Bounds only the connect phase of each request.
	 */
	private static final int CONNECT_TIMEOUT_MS = 5000;

	private Properties sessionProperties
			, loginProperties;

	private CompletableFuture<Properties> tokenFuture;
	/**
	 * With tokenFuture null, the first call always requests a token whatever this value is.
	 */
	private long tokenFetchedAt = 0;

	private final HashMap<String, String> sessionAttributes = new HashMap<>();
	private final SessionListener sessionListener = new SessionListener();

	private final QueryCache responseCache;

	private final AppContext apiContext;

	private WorkerThread connectionThread;

	public CqeServiceClient(AppContext apiContext) {
		this(apiContext, new QueryCache());
	}

	public CqeServiceClient(AppContext apiContext, QueryCache responseCache) {
		this.apiContext = apiContext;
		this.responseCache = responseCache;
	}

	private Map<String, CqeService> getServicesMap() {
		return apiContext.getManagers().getCqeManager().getServices();
	}

	/**
	 * Returns whether a particular service supports interactive querying or not.
	 * @param serviceName the name of the service which serves the query.
	 * @param payload optional payload containing request details.
	 * @return true if the query can be performed.
	 */
	public boolean isServiceQueryable(String serviceName, ClientQueryPayload payload) {
		// False for an empty name and for an unknown or disabled service. A null payload is
		// checked as an empty ClientQueryPayload.
		return StringUtils.isNotEmpty(serviceName) &&
				getServicesMap().containsKey(serviceName) &&
				!getServicesMap().get(serviceName).isDisabled() &&
				(payload != null ? payload : new ClientQueryPayload()).isSupportedBy(getServicesMap().get(serviceName));
	}

	/**
	 * Start the connection to get the list of queries currently supported by CQE.
	 */
	public void startConnection() {
		if (apiContext.getManagers().getCqeManager().isEnabled()) {
			// Only connect when a services URL is configured.
			final String url = apiContext.getUrlSettings().getCqeServicesUrl();
			if (StringUtils.isNotEmpty(url)) {
				LOG.info("Attempting to establish connection to CQE backend");
				final boolean clientCanBrowseHttps = ConfigManager.getInstance().getConfig().canBrowseHttpS();
				if (clientCanBrowseHttps) {
					// The thread only calls whenLoggedIn, which registers callbacks and returns.
					// fetchServices then runs on whichever thread completes the session-properties
					// future, so this thread may already be gone when destroy() runs.
					this.connectionThread = new WorkerThread(new ConnectionRunnable(this), CONNECTION_THREAD_NAME);
					this.connectionThread.start();
					// Result panels send their queries through the session's service from now on.
					jclient.ClientContext.getInstance().getServiceManager().getCqeService().setSender(this);
				} else {
					LOG.error("Failed to establish connection to CQE backend, network cannot access HTTPS");
				}
			}
		}
	}

	/**
	 * sessionProperties is set before the task runs. The GET and POST headers read it through
	 * getSessionWebAppAction and getSessionUserId.
	 */
	private void whenLoggedIn(Runnable runnable) {
		// Wait for the session properties to come back, then run the task.
		apiContext.getManagers().getSessionManager().getSessionProperties()
				.thenAccept(this::setSessionProperties)
				.thenRun(runnable);
	}

	public void registerSessionListener() {
		apiContext.getAccountManager().addListener(sessionListener);
	}

	/**
	 * Utility method to clear any cached query responses.
	 */
	public void clearResponseCache() {
		if (responseCache != null) {
			responseCache.clear();
		}
	}

	/**
	 * sessionProperties is set only by whenLoggedIn. Before that, this throws
	 * NullPointerException.
	 */
	private String getSessionWebAppAction() {
		return sessionProperties.getProperty("XYZAB_WEB_APP_ACTION");
	}

	private String getSessionUserId() {
		return sessionProperties.getProperty(USER_ID_HEADER);
	}

	/**
	 * loginProperties is set only in openLoginUrl, just before openResolutionUrl reads it.
	 */
	private String getLoginKey() {
		return loginProperties.getProperty(LOGIN_ACTION_KEY);
	}

	private String getLoginUserId() {
		return loginProperties.getProperty(USER_ID_HEADER);
	}

	private void fetchServices() {
		boolean unavailable = true;

		// Try to fetch the CQE services definitions up to 4 times (first attempt plus retries).
		for (int attemptNumber = 0; attemptNumber <= MAX_RETRIES; attemptNumber++) {
			try {
				// The first attempt sleeps 0 ms. The last attempt starts after 0 + 5 + 10 + 30 =
				// 45 seconds of waiting, plus time spent in the earlier requests.
				Thread.sleep(RETRY_DELAYS_MS[attemptNumber]);

				// Use the QA server when requested, otherwise the configured services URL.
				final String url = apiContext.useQaServer() ? CQE_BASE_URL :
						apiContext.getUrlSettings().getCqeServicesUrl();

				LOG.info("Attempting to send query to CQE backend: {}", url);

				HttpURLConnection cqeConnection = (HttpURLConnection) new URL(url).openConnection();
				cqeConnection.setConnectTimeout(CONNECT_TIMEOUT_MS);
				cqeConnection.connect();

				switch (cqeConnection.getResponseCode()) {
					case HttpURLConnection.HTTP_OK:
						InputStream response = cqeConnection.getInputStream();

						// Read data from response.
						Scanner inStream = new Scanner(response);
						StringBuilder textBuilder = new StringBuilder();

						while (inStream.hasNext()) {
							String line = inStream.nextLine();

							// Lines are joined with no separator. For the JSON body this is
							// harmless, since line breaks between tokens are only whitespace.
							if (StringUtils.isNotEmpty(line)) {
								textBuilder.append(line);
							}
						}
						inStream.close();

						LOG.info("Received response from CQE backend: {}", textBuilder);

						parseServicesResponse(textBuilder.toString());

						// Check for pending tasks.
						StringUtils.runLater(this::requestPendingTasks);

						// Register handler for session attributes update
						registerSessionListener();

						// Parse errors are logged inside parseServicesResponse and not rethrown,
						// so any 200 response counts as success and ends the retries, even one
						// whose JSON could not be mapped.
						unavailable = false;
						break;
					default:
						LOG.info("Received response from CQE backend; response code: {} headers: {}"
								, cqeConnection.getResponseCode(), cqeConnection.getHeaderFields().toString());
						break;
				}
			} catch (Exception e) {
				LOG.info("Error occured while connecting to CQE backend for services query:" + e.toString());
			}

			// Stop once the services were received.
			if (!unavailable) {
				break;
			}
		}

		if (unavailable) {
			LOG.info("Unable to retrieve CQE services.");
		}
	}

	/**
	 * Parses the JSON response and stores the received services in the services
	 * map, so that we know which queries are available at any time.
	 * @param serviceDefinitions JSON response body from CQE backend
	 */
	private synchronized void parseServicesResponse(String serviceDefinitions) {
		ServiceDefinitions serviceDefs = new ServiceDefinitions();

		if (StringUtils.isNotEmpty(serviceDefinitions)) {
			try {
				JsonMapper.map(new org.json.h(serviceDefinitions), serviceDefs);

				for (CqeService service : serviceDefs.getServices()) {
					getServicesMap().put(service.getName(), service);
				}
				LOG.info("Successfully received services list from CQE backend");
			} catch (Exception e) {
				LOG.error("Unable to parse JSON payload: " + e.getMessage());
			}
		} else {
			LOG.info("Empty services response received from CQE backend.");
		}
	}

	private void requestPendingTasks() {
		// Check clearing recon flag before sending query.
		final String currentDate = CalendarDate.todayString();

		// The string compare with today's date keeps a zero-task result from being re-queried
		// until the date changes.
		if (!StringUtils.areEqual(currentDate, apiContext.getSettings().getClearingSettings().getNoPendingTasksDate())) {
			// Check for pending tasks (dialog is hidden!).
			CqeDialog pendingTasksDialog = new CqeDialog(apiContext.getSession(), AppContext.getMainFrame(), Tags.PENDING_TASKS_TITLE.getText()
					, null, Tags.PENDING_TASKS_MESSAGE.getText(), QueryType.PENDING_PORTAL_TASKS);
			// The dialog stays hidden. The outcome arrives only through futureQueryResult.
			pendingTasksDialog.setHidden(true);

			CompletableFuture<PendingTasksResponse> futureQueryResult = new CompletableFuture<>();
			futureQueryResult.thenAccept(queryResult -> handlePendingTasksResult(pendingTasksDialog, queryResult))
					.whenComplete(FutureUtils::logFailure);

			pendingTasksDialog.showResponseAsync(
					new ClientQueryPayload().withAccount(apiContext.getAccountManager().getSelectedAccount())
					, futureQueryResult);
		} else {
			LOG.info("Not requesting pending tasks, received 0 pending tasks in a previous session today.");
		}
	}

	private void applyPendingTaskCount(PendingTasksResponse response) {
		// Remember today's date when no pending tasks were received, so the
		// query won't be performed again today.
		int pendingTasks = 0;
		// The count stays 0 when the response is null or carries no count value.
		if (response != null && StringUtils.hasValue(response.getPendingTaskCount())) {
			pendingTasks = response.getPendingTaskCount();
			LOG.info("Number of pending tasks received from CQE : " + response.getPendingTaskCount());
		}
		// Zero or negative counts record today's date. ClearingHandler is updated in every case.
		if (pendingTasks < 1) {
			apiContext.getSettings().getClearingSettings().setNoPendingTasksDate(CalendarDate.todayString());
		}

		ClearingHandler.getInstance().setPendingTaskCount(pendingTasks);
		ClearingHandler.getInstance().getNotifier().update();
	}

	public void requestPendingTasksOnStart() {
		// This path does not check the no-pending date. It always queries, and the result goes to
		// handleLoginResult.
		final QueryResultPanel resultPanel = new QueryResultPanel(new ServicesFetchTask(this));
		final CompletableFuture<PendingTasksResponse> futureQueryResult = new CompletableFuture<>();

		futureQueryResult.thenAccept(this::handleLoginResult)
				.whenComplete(FutureUtils::logFailure);

		resultPanel.query(QueryType.PENDING_PORTAL_TASKS
				, new ClientQueryPayload().withAccount(apiContext.getAccountManager().getSelectedAccount())
				, futureQueryResult);
	}

	/**
	 * A cache hit is shown synchronously on the calling thread. A miss starts a new worker thread
	 * that the panel keeps as its connection thread.
	 */
	public void sendQuery(QueryResultPanel resultPanel, QueryType queryType, ClientQueryPayload payload) {
		// Serve repeat requests from the cache when the query type allows it.
		if (responseCache != null && queryType.allowCaching() && responseCache.contains(payload, queryType)) {
			LOG.info("Found cached response for query: " + queryType + " params: " + payload);
			resultPanel.showResponse(responseCache.get(payload, queryType), queryType);
		} else {
			final WorkerThread cqeConnectionThread = new WorkerThread(new QueryTask(this, queryType, resultPanel, payload), CONNECTION_THREAD_NAME);
			resultPanel.setConnectionThread(cqeConnectionThread);
			cqeConnectionThread.start();
		}
	}

	/**
	 * Performs a service query using the HTTP GET method, passing parameters via
	 * the query string encoded in the URL.
	 *
	 * @param resultPanel the form which displays the response data.
	 * @param queryType the name of the query service.
	 * @param payload the component which defines the parameters to the service.
	 */
	private void sendGetQuery(QueryResultPanel resultPanel, QueryType queryType, ClientQueryPayload payload) {
		final CqeService service = getServicesMap().get(queryType.serviceName());
		String url;
		StringBuilder urlBuilder = new StringBuilder(), queryParams = new StringBuilder();

		urlBuilder.append(service.getUrl());
		// Check if we need any other query parameters!
		LOG.info("Additional parameters required for CQE query: " + queryType + " are: " + service.getAdditionalParameters());

		// Populate any additional query parameters specified by the payload.
		if (payload != null) {
			payload.appendQueryParameters(queryParams, service);
		}

		// The separator is added only if the payload wrote parameters. Example: "a=1" becomes
		// "a=1&platform=dTWS", and an empty payload gives "platform=dTWS".
		queryParams.append((queryParams.length() != 0) ? "&" : StringUtils.EMPTY);
		queryParams.append(PLATFORM_PARAM).append("=").append(PLATFORM_VALUE);

		// The mock parameter is sent only when a mock value is set at launch.
		if (StringUtils.isNotEmpty(LaunchSettings.getMockValue())) {
			queryParams.append("&").append(MOCK_PARAM).append(LaunchSettings.getMockValue());
		}

		urlBuilder.append("?").append(queryParams.toString());

		url = urlBuilder.toString();

		LOG.info("Attempting to send query to CQE backend: {}", url);

		try {
			HttpURLConnection cqeConnection = (HttpURLConnection) new URL(url).openConnection();
			cqeConnection.setConnectTimeout(CONNECT_TIMEOUT_MS);
			cqeConnection.setRequestProperty(SESSION_KEY_HEADER, this.getSessionWebAppAction());
			cqeConnection.setRequestProperty(USER_ID_HEADER, this.getSessionUserId());
			cqeConnection.setRequestProperty(ACCEPT_HEADER, JSON_MEDIA_TYPE);
			cqeConnection.setRequestProperty("service", "WEB_APP_ACTION");
			cqeConnection.connect();

			this.handleQueryResponse(resultPanel, queryType, payload, service, cqeConnection);

		} catch (Exception e) {
			LOG.info("Error occured while connecting to CQE backend for query: "
					+ queryType.name() + "; " +  e.toString());
			resultPanel.showError();
		}
	}

	/**
	 * Performs a service query using the HTTP POST method, passing parameters via
	 * an HTTP body encoded in JSON.
	 *
	 * @param resultPanel the form which displays the response data.
	 * @param queryType the name of the query service.
	 * @param payload the component which defines the parameters to the service.
	 */
	private void sendPostQuery(QueryResultPanel resultPanel, QueryType queryType, ClientQueryPayload payload) {
		final CqeService service = getServicesMap().get(queryType.serviceName());
		final StringBuilder urlBuilder = new StringBuilder();
		// The POST URL carries only the platform parameter. Everything else travels in the JSON
		// body.
		urlBuilder.append(service.getUrl())
				.append("?")
				.append(PLATFORM_PARAM).append("=").append(PLATFORM_VALUE);

		final String url = urlBuilder.toString();
		LOG.info("Attempting to send query to CQE backend: {}", url);

		OutputStream outputStream = null;

		try {
			// This dereferences payload directly, unlike the GET path. A null payload therefore
			// ends in the catch below and shows an error. The body uses a copy of the session
			// attributes.
			final org.json.h postPayload = payload.toJson(getSessionAttributes());
			LOG.debug("Created post payload: " + postPayload);

			HttpURLConnection cqeConnection = (HttpURLConnection) new URL(url).openConnection();
			cqeConnection.setRequestMethod("POST");
			cqeConnection.setConnectTimeout(CONNECT_TIMEOUT_MS);
			cqeConnection.setRequestProperty(SESSION_KEY_HEADER, this.getSessionWebAppAction());
			cqeConnection.setRequestProperty(USER_ID_HEADER, this.getSessionUserId());
			cqeConnection.setRequestProperty(ACCEPT_HEADER, JSON_MEDIA_TYPE);
			cqeConnection.setRequestProperty(CONTENT_TYPE_HEADER, JSON_MEDIA_TYPE);
			cqeConnection.setRequestProperty("service", "WEB_APP_ACTION");
			cqeConnection.setDoOutput(true);

			if (postPayload != null) {
				byte[] input = postPayload.toString().getBytes("utf-8");

				// getOutputStream opens the connection itself, so the body is sent before
				// connect() is reached. With no body, connect() opens it.
				outputStream = cqeConnection.getOutputStream();
				outputStream.write(input);
			}
			cqeConnection.connect();

			this.handleQueryResponse(resultPanel, queryType, payload, service, cqeConnection);

		} catch (Exception e) {
			LOG.info("Error occured while connecting to CQE backend for query: "
					+ queryType.name() + "; " +  e.toString());
			resultPanel.showError();

		} finally {
			// Closed here so the stream is released even when the request or response handling
			// throws.
			if (outputStream != null) {
				try {
					outputStream.close();
				} catch (IOException e) {
					LOG.info("Error occured while closing output stream: "
							+ queryType.name() + "; " +  e.toString());
				}
			}
		}
	}

	/**
	 * Method to handling receiving the query response, saving to the cache (if
	 * applicable), and displaying in the result panel.
	 *
	 * @param resultPanel the panel which displays the query response.
	 * @param queryType the query type to perform.
	 * @param payload optional payload to pass to the backend.
	 * @param service the target service definition.
	 */
	private void handleQueryResponse(QueryResultPanel resultPanel, QueryType queryType, ClientQueryPayload payload,
			CqeService service, HttpURLConnection cqeConnection) throws IOException, org.json.a {
		// Every 200 body is mapped into a PendingTasksResponse, whatever the query type. An empty
		// body yields a default instance.
		switch (cqeConnection.getResponseCode()) {
			case HttpURLConnection.HTTP_OK:
				InputStream response = cqeConnection.getInputStream();

				// Read data from response.
				Scanner inStream = new Scanner(response);
				StringBuilder textBuilder = new StringBuilder();

				while (inStream.hasNext()) {
					String line = inStream.nextLine();
					if (StringUtils.isNotEmpty(line)) {
						textBuilder.append(line);
					}
				}
				inStream.close();
				PendingTasksResponse pendingTasksResponse = new PendingTasksResponse();
				LOG.info("Received response from CQE backend: " + textBuilder);
				if (StringUtils.isNotEmpty(textBuilder.toString())) {
					JsonMapper.map(new org.json.h(textBuilder.toString()) ,pendingTasksResponse);
				}
				service.setResponseInfo(pendingTasksResponse.getResponseInfo());

				// Cache the response if a cache is present, then hand it off to the result panel.
				if (responseCache != null) {
					// Stored regardless of allowCaching. sendQuery reads the cache only for query
					// types that allow it.
					responseCache.put(payload, queryType, pendingTasksResponse);
				}

				resultPanel.showResponse(pendingTasksResponse, queryType);
				break;

			default:
				// Something went wrong, read any error!

				StringBuilder errorBuilder = new StringBuilder();
				InputStream error = cqeConnection.getErrorStream();

				Scanner errorStream = new Scanner(error);
				while (errorStream.hasNext()) {
					String line = errorStream.nextLine();
					if (StringUtils.isNotEmpty(line)) {
						// Error lines keep a newline each, unlike the success body, so the logged
						// error reads line by line.
						errorBuilder.append(line).append("\n");
					}
				}
				LOG.info("Error occured while connecting to CQE backend for query: "
						+ queryType.name() + "; " +  errorBuilder.toString());

				resultPanel.showError();
				break;
		}
	}

	@Override
	public void destroy() {
		// The interrupt reaches the fetch thread only while it is still alive.
		this.apiContext.getAccountManager().removeListener(this.sessionListener);

		if (this.connectionThread != null && this.connectionThread.isAlive()) {
			this.connectionThread.interrupt();
		}
		this.connectionThread = null;
		jclient.ClientContext.getInstance().getServiceManager().getCqeService().setSender(null);
	}

	public void openLoginUrl(String linkTarget) {
		requestLoginToken()
				.thenAccept(this::setLoginProperties)
				.thenRun(() -> openResolutionUrl(linkTarget));
	}

	/**
	 * Completes whichever future tokenFuture holds when the callback fires. Callbacks that are not
	 * Properties are ignored, and the future is left pending.
	 */
	private class LoginTokenRequest implements SessionActionListener {
		@Override
		public void onAction(Object source) {
			if (source instanceof Properties) {
				tokenFuture.complete((Properties) source);
			}
		}

		@Override
		public void onReset(Object source) {
		}
	}

	/**
	 * A token is reused for 30 minutes from when it was requested, not from when it arrived. A
	 * request still in flight counts as fresh, so callers in that window share one future.
	 * Example: requested at t, reused until t + 30 min.
	 */
	private CompletableFuture<Properties> requestLoginToken() {
		LOG.info("CQE_LOGIN_ACTION token is requested");
		final CompletableFuture<Properties> future;
		if (tokenFuture != null && System.currentTimeMillis() - tokenFetchedAt < TOKEN_MAX_AGE_MS) {
			LOG.info("CQE_LOGIN_ACTION token is still fresh");
			return tokenFuture;
		} else {
			tokenFetchedAt = System.currentTimeMillis();
			future = new CompletableFuture<>();
			tokenFuture = future;
		}

		apiContext.getManagers().getSsoManager()
				.request(SsoAction.CQE_LOGIN, new LoginTokenRequest());

		return future;
	}

	/**
	 * Only AccountBalance values are kept, keyed by their key. A later value for the same key
	 * replaces the earlier one.
	 */
	private synchronized void storeSessionAttribute(Object value) {
		if (!(value instanceof AccountBalance)) {
			return;
		}

		AccountBalance accountBalance = (AccountBalance) value;
		sessionAttributes.put(accountBalance.getKey(), String.valueOf(accountBalance.getValue()));
	}

	private synchronized void clearSessionAttributes() {
		sessionAttributes.clear();
	}

	/**
	 * Returns a copy, so the POST body is not affected by later listener updates.
	 */
	public synchronized HashMap<String, String> getSessionAttributes() {
		return new HashMap<>(sessionAttributes);
	}

	private void openResolutionUrl(String linkTarget) {
		StringBuilder sb = new StringBuilder();
		sb.append(linkTarget);
		// Uses '&' when linkTarget already has a query string. Example: "a?x=1" becomes
		// "a?x=1&XYZAB=…" and "a" becomes "a?XYZAB=…". privacyMode is always false.
		// traditionalChineseColors is true only when the locale equals Locale.TRADITIONAL_CHINESE.
		sb.append((sb.indexOf("?") > -1) ? "&" : "?")
				.append(SESSION_KEY_HEADER).append("=").append(getLoginKey()).append("&")
				.append(USER_ID_HEADER).append("=").append(getLoginUserId()).append("&")
				.append("service").append("=").append("CQE.LOGIN").append("&")
				.append(LANG_PARAM).append("=").append(LocaleSettings.getLanguageCode(apiContext.getLocale())).append("&")
				.append(THEME_PARAM).append("=").append(ThemeManager.getInstance().isDarkTheme() ? "dark" : "light").append("&")
				.append(TRADITIONAL_COLORS_PARAM).append("=").append(Locale.TRADITIONAL_CHINESE.equals(apiContext.getLocale())).append("&")
				.append(PRIVACY_MODE_PARAM).append("=").append(false).append("&")
				.append(PLATFORM_PARAM).append("=").append(PLATFORM_VALUE);

		// The full URL carries the login key, so only the target is logged.
		LOG.info("Opening CQE resolution URL in web-browser: " + linkTarget);

		// Links under the portal URL open through FaqBrowser. All others go to the manager
		// registered as "WebBrowserMgr", and any failure there, including the cast, is logged.
		if (linkTarget.startsWith(apiContext.getUrlSettings().getPortalUrl())) {
			FaqBrowser.open(sb.toString(), apiContext.getFaqContext());
		} else {
			try {
				((WebBrowserAction) apiContext.getManagers().getManager("WebBrowserMgr"))
						.openUrl(sb.toString());
			} catch (Exception e) {
				LOG.error("Exception while opening link: ", e);
			}
		}
	}

	private class SessionListener implements SessionActionListener {
		@Override
		public void onAction(Object data) {
			storeSessionAttribute(data);
		}

		@Override
		public void onReset(Object data) {
			clearSessionAttributes();
		}
	}
	private void setLoginProperties(Properties loginProperties) {
		this.loginProperties = loginProperties;
	}
	private void setSessionProperties(Properties sessionProperties) {
		this.sessionProperties = sessionProperties;
	}
	private class QueryTask implements Runnable {

		private final CqeServiceClient cqeServiceClient;
		private final QueryType queryType;
		private final QueryResultPanel resultPanel;
		private final ClientQueryPayload payload;

		QueryTask(CqeServiceClient cqeServiceClient, QueryType queryType, QueryResultPanel resultPanel, ClientQueryPayload payload) {
			this.cqeServiceClient = cqeServiceClient;
			this.queryType = queryType;
			this.resultPanel = resultPanel;
			this.payload = payload;
		}

		@Override
		public void run() {
			// This check also guarantees that sendGetQuery and sendPostQuery find a non-null
			// service definition.
			if (!cqeServiceClient.isServiceQueryable(queryType.serviceName(), payload)) {
				resultPanel.showError();
				return;
			}
			if (queryType.useGet()) {
				cqeServiceClient.sendGetQuery(resultPanel, queryType, payload);
			} else {
				cqeServiceClient.sendPostQuery(resultPanel, queryType, payload);
			}
		}
	}

	private class ConnectionRunnable implements Runnable {

		private final CqeServiceClient cqeServiceClient;
		@Override
		@SuppressWarnings("synthetic-access")
		public void run() {
			// Fetch the services once the session properties are available.
			this.cqeServiceClient.whenLoggedIn(this.cqeServiceClient::fetchServices);
		}

		ConnectionRunnable(CqeServiceClient cqeServiceClient) {
			this.cqeServiceClient = cqeServiceClient;
		}
	}

	private class ConnectTask implements Runnable {

		private CqeDialog pendingTasksDialog;
		private final CqeServiceClient cqeServiceClient;
		@Override
		@SuppressWarnings("synthetic-access")
		public void run() {
			// whenLoggedIn returns at once, so this dialog is disposed before
			// requestPendingTasksOnStart runs. That call queries through a result panel of its own.
			cqeServiceClient.whenLoggedIn(CqeServiceClient.this::requestPendingTasksOnStart);
			pendingTasksDialog.dispose();
		}

		ConnectTask(CqeServiceClient cqeServiceClient, CqeDialog pendingTasksDialog) {
			this.cqeServiceClient = cqeServiceClient;
			this.pendingTasksDialog = pendingTasksDialog;
		}
	}
	/**
	 * The count is applied first, so the no-pending date is stored before the message is shown.
	 */
	private void handleLoginResult(PendingTasksResponse response) {
		applyPendingTaskCount(response);

		final int pendingTasks = response == null ? 0 : response.getPendingTaskCount();

		if (pendingTasks < 1) {
			StringUtils.showMessage(AppContext.getMainFrame(), Tags.NO_PENDING_TASKS.getText());
			return;
		}

		// Reached only with a count of at least 1, so response is non-null here. Opening the link
		// is subject to ReadOnlyGuard.
		if (StringUtils.isNotEmpty(response.getLink())) {
			ReadOnlyGuard.runIfAllowed(Tags.OPEN_PENDING_TASKS
					, () -> openLink(response));
		}
	}

	private void openLink(PendingTasksResponse pendingTasksResponse) {
		try {
			apiContext.getManagers().getCqeManager().openLink(pendingTasksResponse.getLink());
		} catch (Exception e) {
			LOG.error("Exception while opening link: ", e);
		}
	}
	/**
	 * applyPendingTaskCount runs for every outcome, including null, after the dialog is disposed
	 * or ConnectTask is started.
	 */
	private void handlePendingTasksResult(CqeDialog pendingTasksDialog, PendingTasksResponse pendingTasksResponse) {
		if(pendingTasksResponse == null) {
			pendingTasksDialog.dispose();
		}else if (pendingTasksResponse.getPendingTaskCount() < 1) {
			// Nothing to show when there are no pending tasks.
			pendingTasksDialog.dispose();
		} else {
			WorkerThread connectionThread = new WorkerThread(new ConnectTask(this, pendingTasksDialog), CONNECTION_THREAD_NAME);
			connectionThread.start();
		}

		applyPendingTaskCount(pendingTasksResponse);
	}
	/**
	 * Package accessors for the query task: it waits for the login, then sends its query by GET or
	 * by POST.
	 */
	static void whenLoggedIn(CqeServiceClient client, Runnable runnable) {
		client.whenLoggedIn(runnable);
	}

	static void sendGetQuery(CqeServiceClient client, QueryResultPanel resultPanel, QueryType queryType, ClientQueryPayload payload) {
		client.sendGetQuery(resultPanel, queryType, payload);
	}

	static void sendQuery(CqeServiceClient client, QueryResultPanel resultPanel, QueryType queryType, ClientQueryPayload payload) {
		client.sendPostQuery(resultPanel, queryType, payload);
	}
}
