/*
 * Callbacks that deliver price-scan results: ready theoretical price sets, a rejection with an
 * error message for a contract, and closing volatilities. Every method has an empty default, so
 * implementers override only the ones they need.
 */
package zentalix;

import com.ib.jolt.ref.Volatility;
import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.util.DontObfuscate;

import java.util.List;
import java.util.Map;

import calvarel.ia.TheoreticalPriceSet;
import zentalix.PscanTransporterITF.PscanServerType;

@DontObfuscate
public interface PscanTransporterObserverITF {
    
    default void onTPSReady(PscanServerType scanType, String baseDateYYMMDD, List<TheoreticalPriceSet> tpsList) { }

    
    default void onTPSRejected(PscanServerType scanType, String baseDate, ContractID options, String errorMsg) { }

    
    default void onClosingVolReady(PscanServerType scanType, Map<ContractID, Volatility> map) { }

}
