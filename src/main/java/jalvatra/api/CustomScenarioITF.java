package jalvatra.api;

import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.ref.time.Expiry;

import java.util.Set;

/**
 * A what-if scenario the analytics price under: a model date, and changes to underlying prices,
 * option volatilities and forward prices.
 */
public interface CustomScenarioITF {

    /** The id the scenario is registered and requested under. */
    String getScenarioId();

    /** The date the scenario is priced at; null for today. */
    Expiry getModelDate();

    /** The underlyings the scenario changes. */
    Set<ContractID> getUnderlyingConids();

    /** The change of the underlying's price; null when the scenario leaves it. */
    ScenarioScalar getUnderlyingPriceForConid(ContractID underlying);

    /** The option expiries of the underlying whose volatility or forward price is changed. */
    Set<Expiry> getOptionExpiries(ContractID underlying);

    /** The change of the volatility of the underlying's options of the expiry; null for none. */
    ScenarioScalar getOptionVolatilityForExpiry(ContractID underlying, Expiry expiry);

    /** The change of the forward price of the underlying for the expiry; null for none. */
    ScenarioScalar getForwardPriceAdjustment(ContractID underlying, Expiry expiry);

    /** True when volatilities move with the current term structure as the model date shifts. */
    boolean adjustVolatilityBasedOnCurrentTermStructure();
}
