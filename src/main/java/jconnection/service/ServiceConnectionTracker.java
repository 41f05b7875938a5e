package jconnection.service;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jclient.ClientContext;

import jutils.StringUtils;

import twslaunch.iserver.TranslationContext;
import twslaunch.jconnection.ConnectedEvent;
import twslaunch.jconnection.ConnectionFailedEvent;
import twslaunch.trader.common.url.WebRegionMgr$CookbookMode;

/**
 * Tracks which sockets of the service's sites have been handed out, remembers hosts that failed
 * with an unknown-host error and hosts that have connected, and clears both host lists when the
 * cookbook mode changes.
 */
public class ServiceConnectionTracker implements ServiceTracker {

    private final ServiceName service;

    /**
     * A site present here is skipped when searching the other candidate sites, until reset() or a
     * reset inside findSocket clears the map.
     */
    private final Map<ServiceSite, Set<ServiceSocket>> usedSocketsBySite = 
        new HashMap<ServiceSite, Set<ServiceSocket>>();

    private boolean randomized = true;

    // These hold the "current" value, where "current" means "whatever value
    // we last found from nextSocket()"
    private ServiceSite currentSite;
    private ServiceSocket currentSocket;
    private WebRegionMgr$CookbookMode lastMode;

    /**
     * Hosts that failed with an unknown-host error; their sockets are skipped.
     */
    private final Set<String> hostExceptions = new HashSet<String>();
    
    private final Set<String> validHosts = new HashSet<String>();

    public ServiceName getService() {
        return service;
    }

    public void setRandomized(boolean randomized) {
        this.randomized = randomized;
    }

    public ServiceConnectionTracker(ServiceName name) {
        this.service = name;
    }

    // Returns the sites that may offer addresses for this service; empty when
    // there is no client context.
    protected List<ServiceSite> getCandidateSites() {
        ClientContext cc = ClientContext.getInstance();
        if (cc == null) return Collections.emptyList();
        return cc.getServiceTopology().getSites(service);
    }

    @Override
    public synchronized boolean isExhausted() {
        // An unconnected socket on a host that has connected before keeps the tracker from being
        // exhausted, whatever the used marks say. The CCP site is ignored in this check.
        if (!validHosts.isEmpty()) {
            // a known valid host that is not connected yet can still be tried
            for (ServiceSite site : getCandidateSites()) {
                if (StringUtils.areEqual(site, ServiceSite.CCP_SITE)) {
                    continue;
                }
                for (int i = 0, n = site.pointCount(); i < n; ++i) {
                    ServiceSocket point = site.getPoint(i);
                    if (point != null && !point.isConnected() && validHosts.contains(point.getExchangeKey().getExchange())) {
                        StringUtils.log("Not exhausted because " + point.getExchangeKey().getExchange() + " was connected");
                        return false;
                    }
                }
            }
        }

        // Dry run: nothing is recorded and nothing is reset. Once every candidate site is marked
        // used, this returns null even though nextSocket() would clear the marks and return a
        // socket.
        ServiceSocket addr = findSocket(false, false);
        return addr == null;
    }

    @Override
    public synchronized boolean isCurrentSite(ServiceSite site) {
        return (currentSite == null) ? false : currentSite.equals(site);
    }

    /**
     * Returns true if this site may have a socket available to potentially
     * satisfy the service.
     */
    @Override
    public synchronized boolean hasAvailableSocket(ServiceSite aSite) {
        // Identity check. The CCP site always counts as available.
        if ( aSite == ServiceSite.CCP_SITE) return true;

        for ( int i = 0, n = aSite.pointCount(); i < n; ++i) {
            ServiceSocket socket = aSite.getPoint( i);
            if (socket == null) continue;
            
            // Host exceptions apply only to unconnected sockets. A connected socket is never
            // counted as available here.
            if (!socket.isConnected() && !hostExceptions.contains(socket.getExchangeKey().getExchange()))
            {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns the current socket, picking the next one if none has been
     * chosen yet.
     */
    @Override
    public synchronized ServiceSocket getCurrentSocket() {
        // May pick and record a new socket when none has been chosen yet.
        return (currentSocket == null) ? nextSocket() : currentSocket;
    }

    /**
     * Returns the next socket and records it as used.
     */
    @Override
    public synchronized ServiceSocket nextSocket() {
        return findSocket(true, true);
    }

    /**
     * @param canReset - if resetting is allowed (will assume it is _not_ allowed
     * if this is a "dry-run").
     */
    private synchronized ServiceSocket findSocket(boolean recordUsed, boolean canReset) {
        ServiceSocket result = null;
        ServiceSite candidateSite = currentSite;

        // First, try the site we used last time.
        if (currentSite != null) {
            result = pickSocket(currentSite);
        }

        // If we don't have a valid address yet, try the other sites to see
        // if they have an address that we haven't used yet.
        if (result == null) {
            for (ServiceSite site : getCandidateSites()) {
                // Skip sites from which an address has already been used.
                if (usedSocketsBySite.containsKey(site)) continue;
                // We pick the first address we find that hasn't been used yet.
                result = pickSocket(site);
                if (result != null) {
                    candidateSite = site;
                    break;
                }
            }
        }

        // Fallback: if resetting is allowed, forget the used addresses and
        // try once more.
        if (result == null && canReset) {
            // The current site and socket are kept. The retry passes canReset=false, so this
            // recurses at most once.
            usedSocketsBySite.clear();
            return findSocket(recordUsed, false);
        }

        if (result != null && recordUsed) {
            currentSite = candidateSite;
            currentSocket = result;
            recordUsedSocket();
        }

        return result;
    }

    // Pick an unused socket from the given site, skipping host exceptions.
    private ServiceSocket pickSocket(ServiceSite site) {
        ServiceSocket result = null;
        Set<ServiceSocket> usedSockets = usedSocketsBySite.get(site);
        int count = site.pointCount();
        // When randomized, the points of a site are tried in random order on each call.
        int[] permutation = (randomized) ? randomPermutation(count) : null;
        ServiceSocket nullableSocket;
        for (int i = 0; i < count; ++i) {
            nullableSocket = site.getPoint((randomized) ? permutation[i] : i);
            // A null point ends the scan of this site.
            if (nullableSocket == null) break;
            // A connected socket is not skipped, even if its host is in the exception list.
            if (!nullableSocket.isConnected() &&
                hostExceptions.contains(nullableSocket.getExchangeKey().getExchange()))
            {
                StringUtils.log("Ignored because of host exception: " + nullableSocket.getExchangeKey().getExchange());
                continue;
            }
            // The first socket not already marked used for this site wins.
            if (usedSockets == null || !usedSockets.contains(nullableSocket)) {
                result = nullableSocket;
                break;
            }
            else if (nullableSocket.getExchangeKey() != null) {
                StringUtils.log("Ignored because it's marked as used: " + nullableSocket.getExchangeKey().getExchange());
            }
        }
        return result;
    }

    // This can't return null; it's guaranteed to be valid.
    public int[] randomPermutation(int range) {
        List<Integer> input = new ArrayList<Integer>(range);
        for (int i = 0; i < range; ++i) {
            input.add(new Integer(i));
        }
        int[] result = new int[range];
        for (int i = 0; i < range; ++i) {
            // Math.random() is in [0, 1), so with size 4 and 0.9 this gives index 3.
            int randomIndex = (int)(input.size() * Math.random());
            // Avoid pathological case of randomIndex == input.size():   
            if (randomIndex == input.size()) --randomIndex;
            // remove(int) removes by position, so each value is drawn exactly once.
            int val = input.remove(randomIndex);
            result[i] = val;
        }
        return result;
    }

    private void recordUsedSocket() {
        // Nothing to record without both a current site and a current socket.
        if (currentSite == null) return;
        if (currentSocket == null) return;
        Set<ServiceSocket> usedSockets = usedSocketsBySite.get(currentSite);
        if (usedSockets == null) {
            usedSockets = new HashSet<ServiceSocket>();
            usedSocketsBySite.put(currentSite, usedSockets);
        }
        usedSockets.add(currentSocket);
    }

    @Override
    public synchronized void reset() {
        currentSite = null;
        currentSocket = null;
        usedSocketsBySite.clear();
    }

    @Override
    public void onError(ConnectionFailedEvent error) {
        // Checking the mode first means a mode switch clears the old lists before this error is
        // recorded.
        resetOnModeChange();
        if (isUnknownHostError(error)) {
            synchronized (this) {
                // A host that has connected before is never put into the exception list.
                if (validHosts.contains(error.getExchangeKey().getExchange())) {
                    return;
                }
                if (hostExceptions.add(error.getExchangeKey().getExchange())) {
                    StringUtils.log("Added to host exceptions list: " + error.getExchangeKey().getExchange());
                }
            }
        }
    }

    @Override
    public void onConnected(ConnectedEvent ev) {
        resetOnModeChange();
        synchronized (this) {
            // A successful connection lifts any earlier unknown-host exception for that host.
            if (hostExceptions.remove(ev.getHost())) {
                StringUtils.log("Removed from host exceptions list: " + ev.getHost());
            }
            if (validHosts.add(ev.getHost())) {
                StringUtils.log("Added to valid hosts list: " + ev.getHost());
            }
        }
    }

    // Clears the host lists whenever the cookbook mode changes.
    private void resetOnModeChange() {
        // While the translation context is enabled, the mode is not tracked and lastMode stays
        // unchanged.
        if (TranslationContext.getInstance().isEnabled()) {
            return;
        }
        ClientContext cc = ClientContext.getInstance();
        if (cc == null) return;
        WebRegionMgr$CookbookMode mode = cc.getRegionMgr().getCookbookMode();
        synchronized (this) {
            // The first call only records the mode. The lists are cleared only on a later change,
            // and modes are compared by identity.
            if (lastMode != null) {
                if (mode != lastMode) {
                    hostExceptions.clear();
                    validHosts.clear();
                }
            }
            lastMode = mode;
        }
    }

    public static boolean isUnknownHostError(ConnectionFailedEvent error) {
        // Detection relies on the case-sensitive message text. A missing exception or a null
        // message counts as "not unknown host".
        if (error.getException() == null) {
            return false;
        }
        String message = error.getException().getMessage();
        return message == null ? false : 
            message.contains("Unknown host");
    }
    
    @Override
    public String toString() {
        return "ServiceConnectionTracker:" +
            "\n service:" + service +
            " site:" + currentSite +
            " addr:" + currentSocket +
            "\n\tused sockets:" + usedSocketsBySite;
    }
}
