package com.ib.nia.model;

import com.ib.jolt.ref.contract.Contract;
import com.ib.jolt.ref.contract.OptionContract;
import com.ib.nia.service.CalendarService;

/**
 * Creates option pricing model instances.<br>
 * Singleton.
 */
public class ModelFactory {

    private static ModelFactory instance;

    /**
     * Blocks instantiation.
     */
    private ModelFactory() {
    }

    /**
     * Retrieves singleton instance.
     */
    public static synchronized ModelFactory getInstance() {
        // Lazy creation is guarded by the class lock, so at most one instance is built.
        if (instance == null) {
            instance = new ModelFactory();
        }
        return instance;
    }

    /**
     * Creates and returns an option pricing model for option contract, or null if the contract is not option-like.
     */
    public OptionModel forContract(CalendarService calService, Contract contract, boolean depthAllowed) {
        OptionModel res;

        res = null;
        if (contract.getAssetType().isLikeOption()) {
            // The cast requires option-like contracts to be OptionContract instances, otherwise a
            // ClassCastException is thrown.
            res = create(calService, contract.getGenericUltimateUnderlying().getAssetType(),
                    ((OptionContract) contract).getExStyle(), depthAllowed);
        }
        return res;
    }

    /**
     * Creates and returns an instance of {@link OptionModel}.
     *
     * @param optionType   asset type of the option's ultimate underlying
     * @param style        option's {@link OptionContract.ExStyle}
     * @param depthAllowed whether market depth is allowed on option
     */
    public OptionModel create(CalendarService calService, Contract.AssetType optionType,
                              OptionContract.ExStyle style, boolean depthAllowed) {
        // Depth takes precedence and the underlying asset type is ignored: American gives a
        // binomial tree, every other style gives the depth model.
        if (depthAllowed) {
            switch (style) {
                case AMERICAN:
                    return new BinomialTreeModel(OptionContract.ExStyle.AMERICAN);
                default:
                    return new EuropeanDepthModel();
            }
        }

        boolean isIndex;
        // Without depth, American options get IndexOptionModel, flagged as index only when the
        // ultimate underlying is IND; every other style gets EuropeanModel.
        switch (style) {
            case AMERICAN:
                isIndex = Contract.AssetType.IND.equals(optionType) ? true : false;
                break;
            default:
                return new EuropeanModel();
        }
        return new IndexOptionModel(calService, isIndex);
    }
}
