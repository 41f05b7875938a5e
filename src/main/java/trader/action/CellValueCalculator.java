package trader.action;

/** Runs the action of an editing panel, e.g. when its window's OK button is pressed. */
public interface CellValueCalculator extends ActionHandler
{
    @Override
    void handleAction() throws ActionException;
}
