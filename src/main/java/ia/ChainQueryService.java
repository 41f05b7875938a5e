package ia;

import com.ib.jolt.util.Destroyable;
import com.ib.odm.ia.HistoricalOptionChain.OptionChainMetaData;

import java.util.List;

/** Sends historical option chain queries to the server and hands back the answers */
public interface ChainQueryService {

    /** Receives the answer to one chain query */
    interface Handler {
        /** The chains found for the query */
        void onChains(List<OptionChainMetaData> chains);

        /** The query failed */
        void onError(String message);
    }

    /** Starts the query; destroying the result cancels it */
    Destroyable request(HistoricalChainQuery query, Handler handler);
}
