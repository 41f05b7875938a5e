package com.ib.odm.bond;

import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.util.log.LogWriter;

/**
 * Creates the request for a {@link Query}. The created request contains the query type,
 * the plain query text and the endpoint the query is sent to.
 */
public class BondQueryBuilder
{
    /**
     * Creates the request for the given query.
     *
     * @param query the {@code Query} to create the request for
     * @return the newly created request, or {@code null} for an unknown query type
     */
    public static BondRequest buildRequest(Query query)
    {
        // The command name goes into the request text, while the switch picks the endpoint path;
        // only SPREAD and YTW have one.
        String type = query.type().cmd();
        String endpoint = "";
        switch (query.type()) {
            case SPREAD: endpoint = "/bd/query/oas";
                break;
            case YTW: endpoint = "/bd/query/ytw";
                break;
            default: LogWriter.Error(BondRequest.class, "Unknown query type!", query.type());
                     return null;
        }

        StringBuilder query_text = new StringBuilder(1000);
        query_text.append("cmd=").append(type).append("\r\n");

        query_text.append("conid=");
        for (ContractID cid : query.conids())
            query_text.append(cid).append("|");
        // Drops the trailing "|" so that two conids read as "conid=A|B".
        if (query_text.charAt(query_text.length()-1) == '|')
            query_text.setLength(query_text.length()-1); // reduce by one to get rid of last element, the separator
        query_text.append("\r\n");

        // "END" closes the request text; every line, this one included, ends in CRLF.
        query_text.append("END").append("\r\n");

        return new BondRequestImpl(query.type(), query_text.toString(), endpoint);
    }
}
