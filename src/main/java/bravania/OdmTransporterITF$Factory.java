/*
 * Builds OdmTransporter instances whose IA adapter comes from a supplier, either a UrlIaAdapter
 * over one fixed URL or the adapter held by the Directory. It also wraps a request id in a
 * FailedRequestController.
 */
package bravania;

import com.ib.jolt.util.DontObfuscate;

import java.util.Properties;

import calvarel.Directory;

@DontObfuscate
public final class OdmTransporterITF$Factory {
   
    public static OdmTransporterITF createInstance( ThreadGroup threadGroup, String urlLocation) {
        // Stored under the key "URL"; the supplier captures these properties, so every adapter it
        // creates points at the same location.
        final Properties props = new Properties();
        props.put( "URL", urlLocation);
        return new OdmTransporter( threadGroup, () -> new UrlIaAdapter( props) );
    }

    public static OdmTransporterITF createInstance( ThreadGroup threadGroup) {
        // The Directory lookup runs each time the supplier is invoked, not when the transporter is
        // created.
        return new OdmTransporter( threadGroup, () -> Directory.getInstance().getIaAdapter() );
    }

    public static OdRiskServiceControlIf getFailedController( long requestId) {
        return new FailedRequestController( requestId);
    }
}
