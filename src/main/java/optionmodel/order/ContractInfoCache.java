package optionmodel.order;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import jclient.ClientContext;
import jclient.Contract2;

/**
 * The contract infos of the session by conid: those stored from the contract lists, else one of
 * the contract the session already knows.
 */
public class ContractInfoCache {

    private final Map<Integer, ContractInfo> infos = new ConcurrentHashMap<>();

    /** The info of the conid: the stored one, else the session's known contract; NONE when neither. */
    public ContractInfo get(int conid) {
        ContractInfo info = infos.get(conid);
        if (info != null) {
            return info;
        }
        ClientContext client = ClientContext.getInstance();
        Contract2 known = client == null ? null : client.getContractRegistry().find(conid);
        return Contract2.isEmpty(known) ? ContractInfo.NONE : new ContractInfo(known);
    }

    /** Stores the info under its conid, in place of an earlier one. */
    public void put(ContractInfo info) {
        if (info != null && info.getConid() != 0) {
            infos.put(info.getConid(), info);
        }
    }
}
