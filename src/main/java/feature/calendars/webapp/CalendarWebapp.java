package feature.calendars.webapp;

import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

import feature.webapp.WebAppCallback;

/**
 * The calendar page as its tab sees it: the filter text the page applies and the layout it shows.
 * Messages reach the page through the panel showing it, once one is attached; the page answers a
 * state request through {@link #onState}.
 */
public class CalendarWebapp
{
    static final String FULL_LAYOUT = "full";
    static final String COMPACT_LAYOUT = "compact";

    private final FilterModel filterModel = new FilterModel();
    private final List<CompletableFuture<WebappState>> pendingStates = new CopyOnWriteArrayList<>();
    private volatile WebAppCallback page;
    private volatile String layout = FULL_LAYOUT;


    /** The panel that shows the page; null detaches it. */
    public void setPage(WebAppCallback page)
    {
        this.page = page;
        if (page == null)
        {
            onState(layout);
        }
    }


    public FilterModel getFilterModel()
    {
        return filterModel;
    }


    /**
     * Asks the page for its view state. Without a page the future completes at once with the last
     * state known.
     */
    public CompletableFuture<WebappState> requestState()
    {
        CompletableFuture<WebappState> future = new CompletableFuture<>();
        pendingStates.add(future);
        if (page == null)
        {
            pendingStates.remove(future);
            future.complete(new WebappState(layout));
            return future;
        }
        send("get_state", null);
        return future;
    }


    /** The page reported its layout; every pending state request completes with it. */
    public void onState(String value)
    {
        if (value != null)
        {
            layout = value;
        }
        WebappState state = new WebappState(layout);
        for (CompletableFuture<WebappState> future : pendingStates)
        {
            pendingStates.remove(future);
            future.complete(state);
        }
    }


    /** Tells the page to show the layout. */
    public void setLayout(String value)
    {
        layout = value;
        send("layout", value);
    }


    /** Sends a message of the type to the page; dropped while no page is attached. */
    public void send(String type, Object data)
    {
        WebAppCallback target = page;
        if (target == null)
        {
            return;
        }
        JSONObject message = new JSONObject();
        message.put("type", type);
        if (data != null)
        {
            message.put("data", data);
        }
        target.sendMessage(message);
    }


    /** The filter text of the page; a change is sent to the page. */
    public class FilterModel
    {
        private String value = "";


        public void setValue(String newValue)
        {
            String text = newValue == null ? "" : newValue;
            if (text.equals(value))
            {
                return;
            }
            value = text;
            send("filter", text);
        }
    }
}
