package feature.company;

import java.util.ArrayList;
import java.util.List;

/** Shared holder of the company info windows the user opens. */
public class CompanyManager {
    private static CompanyManager s_instance;

    private final List<Object> m_open = new ArrayList<>();

    public static synchronized CompanyManager getInstance() {
        if (s_instance == null) {
            s_instance = new CompanyManager();
        }
        return s_instance;
    }

    public synchronized void opened(Object window) {
        m_open.add(window);
    }

    public synchronized void closed(Object window) {
        m_open.remove(window);
    }

    public synchronized int openCount() {
        return m_open.size();
    }

    /**
     * Requests the company information of the contract (its fundamental ratios and texts) for the
     * callback: it is told when they are in and of every change of them.
     */
    public void request(jclient.Contract2 contract, feature.company.ratios.RatiosCallback callback) {
        jclient.ClientContext.getInstance().getRatiosService().request(contract, callback);
    }
}
