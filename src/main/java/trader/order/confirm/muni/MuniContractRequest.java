package trader.order.confirm.muni;

import jclient.ContractRequest;

import jfix.ColumnFilter;
import jfix.SecIdSourceType;

/**
 * Contract lookup of a municipal bond by its security id. The security definition request marks
 * such lookups as muni requests.
 */
public class MuniContractRequest extends ContractRequest {

    /** Looks up the bond with the id of the given type, e.g. a CUSIP, in the currency. */
    public MuniContractRequest(SecIdSourceType idType, String secId, String currency) {
        super();
        setSecIdType(idType);
        setSecId(secId);
        setUnderlyingType(ColumnFilter.MUNI);
        setCurrency(currency);
    }

    /** Looks up the bond with the CUSIP, in US dollars. */
    public MuniContractRequest(String cusip) {
        this(SecIdSourceType.CUSIP, cusip, "USD");
    }

    @Override
    public MuniContractRequest copy() {
        return new MuniContractRequest(getSecIdType(), getSecId(), getCurrency());
    }
}
