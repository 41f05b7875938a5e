/*
 * Groups service sockets under a site name and ServiceType in a synchronized list of points that
 * trackers walk by index. Identity is the name plus the type, which matches getKey, so sites work
 * as map keys. CCP_SITE is a shared special site of type NONE that holds only the default socket.
 */
package jconnection.service;

import java.util.ArrayList;
import java.util.List;

import jutils.StringUtils;

// a group of service sockets
public final class ServiceSite {
    static private final String CCP_NAME = "ccp";

    public String getName() {
        return name;
    }
    private final String name;

    public ServiceType getType() {
        return type;
    }
    private final ServiceType type;

    private final List<ServiceSocket> points = new ArrayList<ServiceSocket>();

    public ServiceSite(String name, ServiceType type) {
        this.name = name;
        this.type = type;
    }

    // Special case!
    public static final ServiceSite CCP_SITE = createCcpSite();

    private static ServiceSite createCcpSite() {
        ServiceSite site = new ServiceSite(CCP_NAME, ServiceType.NONE);
        // The site's only point is ServiceSocket.DEFAULT_SOCKET, so it always has one point to
        // offer.
        site.addPoint(ServiceSocket.DEFAULT_SOCKET);
        return site;
    }

    public String getKey() {
        // Example: a site of type NONE keys on its bare name; any other type appends a dot and the
        // type's text.
        return (type != ServiceType.NONE) ? (name + "." + type) : name;
    }

    public synchronized void addPoint(ServiceSocket point) {
        points.add(point);
    }
    
    public synchronized boolean hasPoints() {
    	return points.size() > 0;
    }

    public synchronized int pointCount() {
        return points.size();
    }

    public synchronized ServiceSocket getFirstPoint() {
        return getPoint(0);
    }

    /**
     * Indexes below zero or past the end return null instead of throwing, so getFirstPoint on an
     * empty site gives null.
     */
    public synchronized ServiceSocket getPoint(int i) {
        if (i < 0) return null;
        if (i < points.size()) {
            return points.get(i);
        }
        return null;
    }

    @Override
    public int hashCode() { return getKey().hashCode(); }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) return true;
        if (!(obj instanceof ServiceSite)) return false;
        return 
            StringUtils.areEqual(this.name, ((ServiceSite)obj).name) &&
            this.type == ((ServiceSite)obj).type;
    }

    @Override
    public String toString() {
        return name + " dataType:" + (type == ServiceType.NONE ? "any" : type) +
               " points:" + points;
    }
}
