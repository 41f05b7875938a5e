package feature.ssoserver;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.Properties;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import jclient.action.WebBrowserAction;

/**
 * A web page opened signed in: the action names the page, the service the sign-in and the
 * arguments what the page shows. Running it asks the server for a ticket through the SsoService
 * and opens the address the reply gives. Links in the form "sso:ACTION?args" name an action.
 */
public class SsoAction implements Runnable {

    private static final Logger LOG = LogManager.getLogger(SsoAction.class);

    /** The scheme of links that name an action. */
    public static final String SCHEME = "sso:";
    /** The sign-in service used when an action names none. */
    public static final String DEFAULT_SERVICE = "AM.LOGIN";

    public static final SsoAction DEFAULT = new SsoAction("DEFAULT", DEFAULT_SERVICE, true);
    public static final SsoAction OPEN = new SsoAction("OPEN", DEFAULT_SERVICE, true);
    public static final SsoAction SSO_ACTION = new SsoAction("SSO_ACTION", DEFAULT_SERVICE, true);
    public static final SsoAction LOGIN = new SsoAction("LOGIN", DEFAULT_SERVICE, true);
    public static final SsoAction LOGOUT = new SsoAction("LOGOUT", DEFAULT_SERVICE, false);
    public static final SsoAction ACKNOWLEDGE = new SsoAction("ACKNOWLEDGE", DEFAULT_SERVICE, true);
    public static final SsoAction ALIAS_LINK = new SsoAction("ALIAS_LINK", DEFAULT_SERVICE, true);
    public static final SsoAction CONTRACT_INFO = new SsoAction("CONTRACT_INFO", DEFAULT_SERVICE, true);
    public static final SsoAction CQE_LOGIN = new SsoAction("CQE_LOGIN", DEFAULT_SERVICE, false);
    public static final SsoAction FEEDBACK = new SsoAction("FEEDBACK", DEFAULT_SERVICE, true);
    public static final SsoAction QR_CODE = new SsoAction("QR_CODE", DEFAULT_SERVICE, false);
    public static final SsoAction SUBSCRIPTION_MANAGEMENT = new SsoAction("SUBSCRIPTION_MANAGEMENT", DEFAULT_SERVICE, true);
    public static final SsoAction instance = DEFAULT;

    /** Runs actions off the event thread. */
    public static final Executor executor = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "sso-action");
        t.setDaemon(true);
        return t;
    });

    private final String action;
    private final String service;
    private final boolean openPage;
    private final String args;

    /** openPage false only fetches the ticket, for callers that use it themselves. */
    public SsoAction(String action, String service, boolean openPage) {
        this(action, service, openPage, null);
    }

    private SsoAction(String action, String service, boolean openPage, String args) {
        this.action = action;
        this.service = service != null ? service : DEFAULT_SERVICE;
        this.openPage = openPage;
        this.args = args;
    }

    public String getAction() {
        return action;
    }

    public String getArgs() {
        return args;
    }

    /** This action with the given arguments. */
    public SsoAction withArgs(String newArgs) {
        return new SsoAction(action, service, openPage, newArgs);
    }

    public static boolean isSsoUrl(String url) {
        return url != null && url.regionMatches(true, 0, SCHEME, 0, SCHEME.length())
            && url.length() > SCHEME.length();
    }

    public static boolean isSsoLink(String url) {
        return isSsoUrl(url);
    }

    /** The action a link names, or null when it is no action link. */
    public static SsoAction fromUrl(String url) {
        if (!isSsoUrl(url)) {
            return null;
        }
        String rest = url.substring(SCHEME.length());
        while (rest.startsWith("/")) {
            rest = rest.substring(1);
        }
        int q = rest.indexOf('?');
        String name = q < 0 ? rest : rest.substring(0, q);
        String query = q < 0 ? null : rest.substring(q + 1);
        return name.isEmpty() ? null : new SsoAction(name, DEFAULT_SERVICE, true, query);
    }

    /** The link that names the action, with its arguments. */
    public static String urlFor(String action) {
        return action == null ? null : SCHEME + action;
    }

    /** A readable name for the action: its words, capitalized. */
    public static String describe(String action) {
        if (action == null || action.isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (String word : action.toLowerCase().split("[_.]+")) {
            if (word.isEmpty()) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        }
        return sb.toString();
    }

    /** Opens the subscription page signed in, for a calendar that can be subscribed or upgraded to. */
    public static boolean open(feature.calendars.CalendarAccessState state) {
        if (state == null || !state.isAvailable()) {
            return false;
        }
        SUBSCRIPTION_MANAGEMENT.perform();
        return true;
    }

    /** Opens the subscription page signed in for a plugin that can be subscribed to, naming the plugin. */
    public static boolean launch(jplugin.PluginStatus status) {
        if (status == null || !status.canOpen()) {
            return false;
        }
        SUBSCRIPTION_MANAGEMENT.withArgs("plugin=" + encode(status.getKey().getId())).perform();
        return true;
    }

    /** Opens an action link signed in, or any other address in the browser. */
    public static boolean open(String url) {
        if (url == null || url.isEmpty()) {
            return false;
        }
        SsoAction a = fromUrl(url);
        if (a != null) {
            a.perform();
            return true;
        }
        return new WebBrowserAction().open(url);
    }

    /** Runs the link's action; false when it names none. */
    public static boolean tryHandle(String url) {
        SsoAction a = fromUrl(url);
        if (a == null) {
            return false;
        }
        a.perform();
        return true;
    }

    public static boolean performSso(String url) {
        SsoAction a = fromUrl(url);
        if (a == null) {
            return false;
        }
        return a.perform();
    }

    public static void launch(String url) {
        open(url);
    }

    /** "key=value&..." for a set of parameters, each value encoded. */
    public static String buildParameters(Collection<?> values) {
        StringBuilder sb = new StringBuilder();
        for (Object v : values) {
            if (v == null) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            String s = v.toString();
            int eq = s.indexOf('=');
            if (eq > 0) {
                sb.append(encode(s.substring(0, eq))).append('=').append(encode(s.substring(eq + 1)));
            } else {
                sb.append(encode(s));
            }
        }
        return sb.toString();
    }

    /** Comma separated values, as the subscription pages take them. */
    public static String buildArgs(Collection<?> values) {
        StringBuilder sb = new StringBuilder();
        for (Object v : values) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(encode(String.valueOf(v)));
        }
        return sb.toString();
    }

    public static SsoAction forServiceIds(Collection<?> serviceIds) {
        return new SsoAction("ACCOUNT_MANAGEMENT", DEFAULT_SERVICE, true, "serviceIds=" + buildArgs(serviceIds));
    }

    public static SsoAction forConIds(Collection<?> conIds) {
        return new SsoAction("MARKET_DATA_SUBSCRIPTION", DEFAULT_SERVICE, true, "conids=" + buildArgs(conIds));
    }

    public static SsoAction forLocations(Collection<?> locations) {
        return new SsoAction("SCANNER_LOCATIONS", DEFAULT_SERVICE, true, "locations=" + buildArgs(locations));
    }

    public static SsoAction fromSet(Collection<?> values) {
        return SUBSCRIPTION_MANAGEMENT.withArgs("items=" + buildArgs(values));
    }

    private static String encode(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    /** Asks for the ticket; the future gives the reply's properties. */
    public CompletableFuture<Properties> request() {
        SsoService sso = SsoService.current();
        if (sso == null) {
            CompletableFuture<Properties> f = new CompletableFuture<>();
            f.completeExceptionally(new IllegalStateException("No server connection"));
            return f;
        }
        return sso.request(action, service, args);
    }

    /** Asks for the ticket and opens the page; false when there is no connection to ask. */
    public boolean perform() {
        if (SsoService.current() == null) {
            LOG.warn("SSO action {} needs a server connection", action);
            return false;
        }
        request().whenComplete((props, error) -> {
            if (error != null) {
                LOG.warn("SSO action {} failed: {}", action, error.getMessage());
            } else if (openPage) {
                // the session's browser manager opens it, as it does the program's other links
                ((WebBrowserAction) jclient.ClientContext.getInstance().managers().get("WebBrowserMgr")).open(props.getProperty(SsoService.URL_PROPERTY));
            }
        });
        return true;
    }

    @Override
    public void run() {
        perform();
    }

    public void execute() {
        perform();
    }

    public void start() {
        perform();
    }

    /** Opens the page for the given item (a contract id for CONTRACT_INFO). */
    public void invoke(String item) {
        withArgs("id=" + encode(item)).perform();
    }

    /** Sends the parameters, opens the page the reply names and tells the callback the outcome. */
    public void launch(String params, SsoCallback callback) {
        withArgs(params).request().whenComplete((props, error) -> {
            if (error == null) {
                new WebBrowserAction().open(props.getProperty(SsoService.URL_PROPERTY));
            }
            callback.onSsoResult(props, error != null ? error.getMessage() : null);
        });
    }

    /**
     * Sends the parameters and hands the address of the page the reply names to the consumer
     * instead of opening it; the callback is told the outcome.
     */
    public void resolve(String params, SsoCallback callback, java.util.function.Consumer<String> urlConsumer) {
        withArgs(params).request().whenComplete((props, error) -> {
            if (error == null) {
                urlConsumer.accept(props.getProperty(SsoService.URL_PROPERTY));
            }
            callback.onSsoResult(props, error != null ? error.getMessage() : null);
        });
    }

    /** Sends the parameters and hands the outcome to the callback instead of opening a page. */
    public void commit(String params, SsoCallback callback) {
        withArgs(params).request().whenComplete((props, error) ->
            callback.onSsoResult(props, error != null ? error.getMessage() : null));
    }

    @Override
    public String toString() {
        return args == null ? SCHEME + action : SCHEME + action + "?" + args;
    }
}
