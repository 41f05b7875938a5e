package zentalix;

import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.ref.time.Expiry;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The transporter used where no price scan server is configured: requests are dropped and no
 * subscription is made, so observers are never called back. Observers are still kept until
 * destroy, so adding and removing them behaves as on a live transporter.
 */
class NullPscanTransporter implements PscanTransporterITF
{
    private final List<PscanTransporterObserverITF> observers = new CopyOnWriteArrayList<>();

    @Override
    public Set<DynPsSubscription> requestTps(PscanServerType scanType, String baseDateYYMMDD, Expiry expiry,
            Double atmVol, Map<ContractID, DynPscanParams> pscanParamsMap, DomainRangeSpec domainRange)
    {
        return Collections.emptySet();
    }

    @Override
    public void requestTps(PscanServerType scanType, String baseDateYYMMDD, Expiry expiry, Double atmVol,
            Set<ContractID> options, DomainRangeSpec domainRange)
    {
        // no server to send to
    }

    @Override
    public void requestTps(PscanServerType scanType, String baseDateYYMMDD, Set<ContractID> options,
            DomainRangeSpec domainRange)
    {
        // no server to send to
    }

    @Override
    public void requestClosingVols(PscanServerType scanType, Set<ContractID> options)
    {
        // no server to send to
    }

    @Override
    public void addPscanTransporterObserver(PscanTransporterObserverITF observer)
    {
        if (observer != null && !observers.contains(observer))
            observers.add(observer);
    }

    @Override
    public void removePscanTransporterObserver(PscanTransporterObserverITF observer)
    {
        observers.remove(observer);
    }

    /** No connection is open, so there is no port: -1. */
    @Override
    public int usedPort()
    {
        return -1;
    }

    /** No server address is in use: an empty set of properties. */
    @Override
    public Properties usedURL()
    {
        return new Properties();
    }

    @Override
    public void destroy()
    {
        observers.clear();
    }
}
