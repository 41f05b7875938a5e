package feature.ibtypes;

/**
 * Owns the IBTypes manager of one session.
 */
public class IbTypesService {

    private final IbTypesManager mgr = new IbTypesManager();

    public IbTypesManager getMgr() {
        return mgr;
    }
}
