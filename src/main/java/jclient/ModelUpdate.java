package jclient;

import jalrotor.AccountUpdate;
import jalrotor.def.AccountSpec;

/**
 * One value of a model's account, as applied to the model rows of a group portfolio.
 */
public class ModelUpdate extends AccountUpdate {

    public ModelUpdate(AccountSpec account, String tag, String key, int status, String value,
            String currency, int order, String modelId) {
        super(account, tag, key, status, value, currency, order, modelId);
    }

    /** The update as a model update; the spec takes the update's model when it names one. */
    public static ModelUpdate of(AccountUpdate update) {
        if (update instanceof ModelUpdate) {
            return (ModelUpdate) update;
        }
        AccountSpec spec = update.getAccountSpec();
        if (update.getModelId() != null && spec.getModelId() == null) {
            spec = new AccountSpec(spec.getAccountId(), update.getModelId());
        }
        return new ModelUpdate(spec, update.getTag(), update.getKey(), update.getStatus(),
                update.getValue(), update.getCurrency(), update.getOrder(), update.getModelId());
    }
}
