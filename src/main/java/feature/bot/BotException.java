/*
 * A checked exception for the bot, built only through static factories that fix the message text
 * and, for some, a BotException$Reason. The reason defaults to General. Only workerBusy,
 * nlpTimeout and the two backend factories used by fromJson set another reason. fromJson turns an
 * error reply into an exception whose reason depends on the message prefix. isRetryable and
 * isWorkerBusy read that reason back, together with an optional canRetry flag, and a BotRequest
 * can be attached after construction.
 */
package feature.bot;

import feature.bot.nlp.Guard;
import feature.bot.statemachine.BotState;
import feature.bot.statemachine.UserInput;
import feature.fyi.lib.StringUtils;
import feature.secdeffarm.json.RequestTimeoutException;

import jutils.StringJoiner2;

/**
 * custom bot exception
 */
public class BotException extends Exception {
    /**
     * fromJson classes messages that start with this prefix as BackendNotReady, and isRetryable
     * treats that reason as retryable by default.
     */
    private static final String INIT_PREFIX = "Init";

    /**
     * call when expected query result is missing
     */
    public static BotException missingQueryResult()
    {
        return new BotException("Missing query result");
    }
    
    public static BotException missingCommand()
    {
        return new BotException("Missing command");
    }
    
    public static BotException unknownIntent(String _intent)
    {
        return new BotException("Unknown intent [" + _intent + "]");
    }
    
    public static BotException workerBusy()
    {
        // isWorkerBusy reports true for this exception. isRetryable reports false, since canRetry
        // stays null here and the reason is not BackendNotReady.
        return new BotException(BotException$Reason.BotWorkerBusy, "Current worker process is not yet finished");
    }
    
    public static BotException nlpTimeout(RequestTimeoutException ex)
    {
        // Only the timeout's message text is kept; the timeout exception itself is not chained as
        // the cause.
        return new BotException(BotException$Reason.NlpTimeout, "Reason: " + ex.getMessage());
    }
    
    public static BotException parameterParseError(Guard params, org.json.a ex)
    {
        return new BotException("json parsing error [" + ex + "] during parameters [" + params + "] parsing", ex);
    }
    
    public static BotException unexpectedActionError(Throwable ex)
    {
        return new BotException("Unexpected/invalid content in action decode of FB", ex);
    }

    public static BotException numberConversionError(String _value)
    {
        return new BotException("Cannot convert to number [" + _value + "]");
    }

    public static BotException expectedParametersJson()
    {
        return new BotException("Expected json object for parameters of command");
    }

    public static BotException invalidSearchResult()
    {
        return new BotException("Invalid search result XML structure");
    }

    public static BotException stateNotAccepting(BotState state, UserInput req)
    {
        return new BotException("Current state does not accept user input [" + req + "]");
    }

    public static BotException unknownChartParam(String _name)
    {
        return new BotException("Unknown chart param [" + _name + "]");
    }

    public static BotException noChartParams()
    {
        return new BotException("No chart parameters in context for chart change processing");
    }

    public static BotException orderAlreadyProcessed()
    {
        return new BotException("Order is already processed");
    }

    public static BotException noOrderInContext()
    {
        return new BotException("No order in context for order change processing");
    }

    public static BotException priceNotProvided(String value)
    {
        return new BotException("Price is not provided [" + value + "]");
    }

    public static BotException orderActionNotFound(String text)
    {
        return new BotException("Can't find order action [" + text + "]");
    }

    public static BotException errorKeyReceived(String data)
    {
        return new BotException("Recieved JSON has error key: [" + data + "]");
    }

    /**
     * Used only by fromJson; with this reason isRetryable is true unless canRetry says otherwise.
     */
    private static BotException backendNotReady(String reason)
    {
        return new BotException(BotException$Reason.BackendNotReady, reason);
    }

    private static BotException backendError(String reason)
    {
        return new BotException(BotException$Reason.BackendError, reason);
    }

    public static BotException unknownError(Throwable ex)
    {
        return new BotException("unknown error [" + ex + "]", ex);
    }

    public static BotException jsonValueError(String name, org.json.a ex)
    {
        return new BotException("json error parsing value for [" + name + "]", ex);
    }

    public static BotException jsonError(org.json.a ex)
    {
        return new BotException("json error [" + ex + "]", ex);
    }

    public static BotException expectedJsonObject(String name)
    {
        return new BotException("Expected json object for [" + name + "]");
    }

    public static BotException expectedJsonArray(String name)
    {
        return new BotException("Expected json array for [" + name + "]");
    }

    public static BotException parsingError(Throwable ex)
    {
        return new BotException("unknown parsing error [" + ex + "]", ex);
    }

    public static BotException missingField(String name)
    {
        return new BotException("Missing field [" + name + "]");
    }

    public static BotException invalidValue(String name, Throwable ex)
    {
        return new BotException("invalid value for [" + name + "]: " + ex.getMessage(), ex);
    }

    /**
     * Gives the same message as missingCommand.
     */
    public static BotException noCommands()
    {
        return missingCommand();
    }

    public static BotException noQueryResult()
    {
        return missingQueryResult();
    }

    public static BotException invalidJsonValue(String name, String valueFromJson)
    {
        // The raw JSON value passes through StringUtils.toDisplayText before it is put into the
        // message.
        return new BotException("received invalid json [" + StringUtils.toDisplayText(valueFromJson) + "] for [" + name + "]");
    }

    public static BotException invalidParameterValue(String name, String parameter,
        String value) {
        return new BotException(
            "received invalid value [" + StringUtils.toDisplayText(value) + "] for parameter [" + parameter + "] in key [" + name + "]");
    }

    public static BotException fromMessage(String message) {
        return new BotException(message);
    }

    /**
     * Only the reason constructor replaces the General default, and there is no setter.
     */
    private BotException$Reason reason = BotException$Reason.General;
    /**
     * Null means the reply gave no explicit answer, so isRetryable falls back on the reason.
     */
    private Boolean canRetry;
    /**
     * Stays null until setDetail or setRequest attaches a request.
     */
    private BotRequest detail;

    public BotException$Reason getReason() {
        return reason;
    }

    public BotRequest getDetail() {
        return detail;
    }

    public void setDetail(BotRequest detail) {
        this.detail = detail;
    }

    /** Attaches the request whose reply failed, as setDetail. */
    public void setRequest(BotRequest request) {
        setDetail(request);
    }

    /**
     * Chains the cause but leaves the reason as General.
     */
    private BotException(String message, Throwable ex) {
        super(message, ex);
    }
    
    private BotException(BotException$Reason reason, String message)
    {
        super(message);
        this.reason = reason;
    }
    
    protected BotException(String text)
    {
        super(text);
    }

    /**
     * Starts from errorKeyReceived, built from the text of item.k("error"). When a non-empty
     * message is found, that starting exception is replaced by BackendNotReady if the message
     * starts with Init, or by BackendError otherwise. Example: errorReason "Init pending" with
     * errorDetails reason "InitLoading" gives BackendNotReady with the message "InitLoading". When
     * both reasons are empty, the errorKeyReceived exception is kept.
     */
    public static BotException fromJson(org.json.JSONObject item)
    {
        org.json.JSONObject obj = item.p("errorDetails");
        Boolean canRetry = null;
        String message = item.r("errorReason");
        // the details reason, when present, replaces the top level reason
        if (obj != null) {
            String detailsReason = obj.r("reason");
            if (!StringJoiner2.isEmpty(detailsReason))
                message = detailsReason;
            // canRetry is set only when the obj.i check on "canRetry" passes; otherwise it stays
            // null.
            if (obj.i("canRetry"))
                canRetry = obj.a("canRetry", false);
        }

        BotException ex = errorKeyReceived(item.k("error").toString());

        if (!StringJoiner2.isEmpty(message)) {
            if (message.startsWith(INIT_PREFIX))
                ex = backendNotReady(message);
            else
                ex = backendError(message);
        }

        // This is applied to whichever exception was chosen, so an explicit false overrides the
        // BackendNotReady default.
        ex.canRetry = canRetry;
        
        return ex;
    }
    
    public boolean isRetryable()
    {
        // An explicit canRetry wins; otherwise only BackendNotReady is retryable. Example: an
        // "Init..." reason with no canRetry gives true, and the same reason with canRetry false
        // gives false.
        return (canRetry != null) ? canRetry
            : (getReason() == BotException$Reason.BackendNotReady);
    }
    
    public boolean isWorkerBusy()
    {
        return (getReason() == BotException$Reason.BotWorkerBusy);
    }
}
