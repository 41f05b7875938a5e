package trader.common.action;

/**
 * A component that shows a financial value, recorded as an action by the search recorder.
 */
public interface FinancialValueComponent
{
}
