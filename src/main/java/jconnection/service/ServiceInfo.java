package jconnection.service;

import java.util.EnumSet;
import java.util.Set;

/**
 * What the market data service of a contract offers, as the service reports it.
 */
public class ServiceInfo
{
    private final Set<ServiceFeature> features = EnumSet.noneOf(ServiceFeature.class);

    /** Whether the service offers the feature. */
    public synchronized boolean supports(ServiceFeature feature)
    {
        return feature != null && features.contains(feature);
    }

    /** Records whether the service offers the feature. */
    public synchronized void setSupported(ServiceFeature feature, boolean supported)
    {
        if (supported)
        {
            features.add(feature);
        }
        else
        {
            features.remove(feature);
        }
    }

    private volatile boolean encrypted;

    /** Whether the service's messages are encrypted. */
    public boolean isEncrypted()
    {
        return encrypted;
    }

    public void setEncrypted(boolean encrypted)
    {
        this.encrypted = encrypted;
    }
}
