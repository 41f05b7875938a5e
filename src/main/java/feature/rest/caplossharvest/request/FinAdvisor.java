/*
 * Holds an advisor's account number, user name and client ids as JSON-mapped fields. The
 * constructor copies the given ids into this object's own list, so later changes to the caller's
 * list do not reach it.
 */
package feature.rest.caplossharvest.request;

import feature.json.JsonField;
import feature.rest.caplossharvest.JsonPayload;

import java.util.ArrayList;
import java.util.List;

import mivalia.DontObfuscate;

public class FinAdvisor implements DontObfuscate, JsonPayload {

    @JsonField(name = "acctNumber")
    private String m_acctNumber;
    @JsonField(name = "userName")
    private String m_userName;

    @JsonField(name = "clients", elementType = String.class)
    private ArrayList<String> m_clients = new ArrayList();

    public FinAdvisor(String acct, String user, List<String> ids) {
        m_acctNumber = acct;
        m_userName = user;
        m_clients.addAll(ids);
    }
}
