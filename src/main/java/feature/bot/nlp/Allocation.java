/*
 * Holds one allocation entry (an account, an optional method and an optional percent) and converts
 * it to and from a JSONObject. toJson writes the account every time and writes method and percent
 * only when they are non-null. fromJson builds an instance through the private constructor and
 * sets its fields directly.
 */
package feature.bot.nlp;

import org.json.JSONException;
import org.json.JSONObject;

public class Allocation
{
    private String account;
    private String method;
    private Double percent;

    public String getAccount()
    {
        return account;
    }

    public String getMethod()
    {
        return method;
    }

    public Double getPercent()
    {
        return percent;
    }

    public void setAccount(String account)
    {
        this.account = account;
    }

    public void setMethod(String method)
    {
        this.method = method;
    }

    public void setPercent(Double percent)
    {
        this.percent = percent;
    }

    /**
     * Used only by fromJson, which fills the fields itself after construction.
     */
    private Allocation()
    {

    }

    public Allocation(String account, String method, Double percent)
    {
        this.account = account;
        this.method = method;
        this.percent = percent;
    }

    public JSONObject toJson()
        throws JSONException
    {
        JSONObject jsonAllocation = new JSONObject();
        jsonAllocation.c("account", account);
        if (this.method != null)
            jsonAllocation.c("method", method);
        // Because absent keys are skipped, a percent of null is left out of the JSON entirely
        // rather than written as an empty value.
        if (this.percent != null)
            jsonAllocation.c("percent", percent);

        return jsonAllocation;
    }

    public static Allocation fromJson(JSONObject jsonAlloc)
    {
        // A null input gives null, the same result as a parse failure, so callers cannot tell the
        // two apart.
        if (jsonAlloc == null)
            return null;
        try
        {
            Allocation allocation = new Allocation();
            allocation.account = jsonAlloc.h("account");
            allocation.method = jsonAlloc.a("method", null);
            // percent is assigned only inside this guard, so it stays null when the guard fails.
            if (jsonAlloc.i("percent"))
                allocation.percent = jsonAlloc.c("percent");
            return allocation;
        } catch (JSONException e)
        {
            // A JSONException is logged as a warning and not rethrown, and the method falls
            // through to return null.
            BotParsingUtilities.getLogger().warn("Cannot parse allocation", e);
        }
        return null;
    }
}
