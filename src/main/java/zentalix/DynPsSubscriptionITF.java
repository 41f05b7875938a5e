package zentalix;

import com.ib.jolt.ref.contract.ContractID;

import java.util.List;

import zentalix.PscanTransporterITF.PscanServerType;

/**
 * A subscription of contracts to a price scan server: the server and request kind (sid), the
 * contracts, and the commands that ask for them.
 */
public interface DynPsSubscriptionITF {

    /** The kind of request, such as "_C" for closing volatilities or "_V" for volatility scans. */
    String getSid();

    List<ContractID> getConids();

    /** The server the subscription goes to. */
    PscanServerType getType();

    /** The request commands for the sequence and user; with price and volatility when asked. */
    List<String> getCommands(String sequence, String user, boolean includePriceVol);
}
