package trader.common.order;

import trader.configuration.data.TraderConfig;

/**
 * The controller an order table model gets unless it makes its own: orders get their clearing
 * from the handler and go through the session's order router.
 */
public class DefaultOrderTableController extends OrderTableController {

    public DefaultOrderTableController(AbstractOrderTableModel model, ClearingHandler clearingHandler, TraderConfig config) {
        super(model, clearingHandler, config);
    }

    @Override
    public AbstractOrderTableModel getModel() {
        return (AbstractOrderTableModel) super.getModel();
    }
}
