package trader.order.confirm;

import feature.advancedorderreject.RejectActions;
import feature.advancedorderreject.RejectField;
import feature.advancedorderreject.RejectParams;
import feature.advancedorderreject.json.RejectResponse;

import java.util.Map;
import java.util.function.Consumer;

import jfix.OrderRejectModel;

/**
 * Applies the reject actions only when the response carries every field of the second order's advanced
 * reject definition. A null response counts as nothing missing, and with the flag state non-zero
 * the check is skipped.
 */
class ReferenceRejectFilter implements Consumer<RejectResponse> {
    final OrderRejectModel model;
    final ExitStrategyConfirmDialog owner;

    ReferenceRejectFilter(ExitStrategyConfirmDialog dlg, OrderRejectModel model) {
        this.owner = dlg;
        this.model = model;
    }

    @Override
    public void accept(RejectResponse json) {
        int pres5 = ControlFlags.state();

        boolean missing = false;
        if (pres5 == 0) {
        if (json != null) {
            final Map<String, Object> params = RejectParams.toMap(json);
            for (RejectField constraint : ExitStrategyConfirmDialog.secondaryStateOf(owner).getRejectContext()
                    .getGroup()
                    .getFields()) {
                if (!params.containsKey(constraint.getKey())) {
                    missing = true;
                    // One missing field is enough to skip the actions.
                    break;
                }
            }
        } }

        if (!missing) {
            RejectActions.apply(model);
        }
    }
}
