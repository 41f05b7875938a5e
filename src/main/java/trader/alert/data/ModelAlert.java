package trader.alert.data;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

import jclient.ClientContext;

import jfix.ColumnFilter;

import trader.common.tag.Tags;

/**
 * A model condition: met when the value the option model gives the contract reaches the value.
 * It needs the session's option model, and the extended model for its own inputs.
 */
public class ModelAlert extends ValueCondition {

    public static final AlertCreator<ModelAlert> FACTORY = new ModelAlertCreator(12);

    private static final Set<ColumnFilter> SUPPORTED = Collections.unmodifiableSet(
            EnumSet.of(ColumnFilter.STOCK, ColumnFilter.ETF, ColumnFilter.OPTION));

    public ModelAlert() {
        super(FACTORY, FACTORY.getCode(), 6269, Tags.MODEL_ALERT);
    }

    /** Whether the session has the option model. */
    public static boolean isCoreAvailable() {
        ClientContext client = ClientContext.getInstance();
        return client != null && client.getFeatures().isCustomModelsEnabled();
    }

    /** Whether the session has the extended model, with inputs of its own. */
    public static boolean isExtendedAvailable() {
        ClientContext client = ClientContext.getInstance();
        return client != null && client.getFeatures().isFromModelEnabled();
    }

    /** The security types the model values. */
    public static Set<ColumnFilter> supportedTypes() {
        return SUPPORTED;
    }

    @Override
    public boolean isRelative() {
        return true;
    }

    @Override
    public trader.alert.wizard.holidaysKey getWizardPage() {
        return trader.alert.wizard.ModelPage.create();
    }
}
