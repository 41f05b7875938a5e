package trader.common.factory;

import jconnection.service.ServiceName;
import jconnection.service.ServiceType;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import twslaunch.jconnection.DisconnectReason;

/**
 * Tells the factory on the event thread that a data service came or went. When one comes back
 * the windows subscribe again; losing a required one is logged as a warning.
 */
class ServiceEventTask implements Runnable {
    private static final Logger LOG = LogManager.getLogger(ServiceEventTask.class);

    private final ApplicationFactory factory;
    private final ServiceName name;
    private final ServiceType type;
    private final boolean required;
    private final DisconnectReason closeReason;

    ServiceEventTask(ApplicationFactory factory, ServiceName name, ServiceType type, boolean required,
                     DisconnectReason closeReason) {
        this.factory = factory;
        this.name = name;
        this.type = type;
        this.required = required;
        this.closeReason = closeReason;
    }

    @Override
    public void run() {
        boolean lost = closeReason != null && closeReason.isDisconnected();
        if (!lost) {
            LOG.info("Service {} ({}) available", name == null ? "" : name.getName(), type);
            ApplicationFactory.checkObservers(factory);
        } else if (required) {
            LOG.warn("Required service {} ({}) lost: {}", name == null ? "" : name.getName(), type, closeReason.getDescription());
        } else {
            LOG.info("Service {} ({}) lost: {}", name == null ? "" : name.getName(), type, closeReason.getDescription());
        }
    }
}
