package feature.partitions;

import java.util.HashSet;
import java.util.Set;

import ia.ExerciseRules;

import jalrotor.def.AccountSpec;

import jclient.ClientContext;

import jutils.Quantity;

import talrenex.calc.CalcResult;

/**
 * The accounts of a model and of the models below it, as the partitions table totals them: the
 * cost basis of the group is the sum over the positions of those accounts.
 */
public class ModelGroup {

    private final Model2 model;

    public ModelGroup(Model2 model) {
        this.model = model;
    }

    public Model2 getModel() {
        return model;
    }

    /** The account codes of the model and of every model below it. */
    public Set<String> getAccountCodes() {
        Set<String> codes = new HashSet<>();
        collect(model, codes);
        return codes;
    }

    private static void collect(Model2 node, Set<String> codes) {
        if (node == null) {
            return;
        }
        AccountSpec account = node.getAccount();
        if (account != null && account.getAccountCode() != null) {
            codes.add(account.getAccountCode());
        }
        for (Model2 child : node.getChildren()) {
            collect(child, codes);
        }
    }

    /**
     * The cost basis of the group: average cost times size summed over the positions of its
     * accounts; not available while no position of them has a cost.
     */
    public CalcResult getCostBasis() {
        ClientContext client = ClientContext.getInstance();
        if (client == null || model == null) {
            return CalcResult.NOT_AVAILABLE;
        }
        Set<String> codes = getAccountCodes();
        double total = 0;
        boolean any = false;
        for (ExerciseRules rules : client.accountManager().getExerciseRules().values()) {
            AccountSpec spec = rules.getAccountSpec();
            if (spec == null || !codes.contains(spec.getAccountCode())) {
                continue;
            }
            Quantity size = rules.getQuantity();
            double cost = rules.getAvgCost();
            if (!Quantity.isValid(size) || !ExerciseRules.isValidPrice(cost)) {
                continue;
            }
            total += cost * size.doubleValue();
            any = true;
        }
        return any ? new CalcResult(total) : CalcResult.NOT_AVAILABLE;
    }
}
