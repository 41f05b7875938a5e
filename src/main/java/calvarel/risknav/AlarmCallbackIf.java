package calvarel.risknav;

/**
 * The callback that submits an alarm for a portfolio state; handed out by the risk adapter.
 */
public interface AlarmCallbackIf
{
}
