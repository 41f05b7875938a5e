package ia;

/**
 * The client a risk service request comes from; the server tells the requests of one client
 * apart from another's by this id.
 */
public enum RiskNavServices$IaClientId {
    /** The performance profile of a portfolio page. */
    PfPerfProf;

    /** The id sent with the request: the constant's name. */
    public String id() {
        return name();
    }
}
