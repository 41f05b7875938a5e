package bravania;

import com.ib.jolt.util.Destroyable;
import com.ib.jolt.util.DontObfuscate;

import java.util.Properties;

@DontObfuscate
public interface OdmTransporterITF extends Destroyable{
    
    /**
     * Read once at interface initialisation; only the exact lowercase "true" enables it, so later
     * property changes have no effect.
     */
    boolean DEBUG_ONDEMAND_VAR_QUERIES = "true".equals( System.getProperty( "risknav.debug.ondemand.messages") );

    /**
     * Sentinel meaning no request id; real ids are expected to differ from -1.
     */
    long INVALID_ID = -1L;

    /**
     * Add a new request to the transporter.
     * 
     * @param odmRequestRegisterITF See {@link OdmRequestRegisterITF}.
     * @return The implementation of the service controller used to perform basic actions on it, like cancel.
     */
    OdRiskServiceControlIf requestOnDemand( OdmRequestRegisterITF odmRequestRegisterITF);

    /**
     * Add an observer of requests and responses.
     * 
     * @param transporterObserverITF An implementation of {@link OdmTransporterObserverITF}.
     */
    void addOdmTransporterObserver( OdmTransporterObserverITF transporterObserverITF);

    /**
     * Remove an observer of requests and responses.
     * 
     * @param transporterObserverITF An implementation of {@link OdmTransporterObserverITF}.
     */
    void removeOdmTransporterObserver( OdmTransporterObserverITF transporterObserverITF);

    int usedPort();
    
    Properties usedURL();

    OdRiskEnvironment getEnvironment();
    
}
