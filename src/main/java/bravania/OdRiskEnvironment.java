package bravania;

import com.ib.jolt.util.DontObfuscate;

import java.util.Properties;

import calvarel.FeatureLogger;

/**
 * Definition of  environment information specific to the On Demand risk services.
 */
@DontObfuscate
public interface OdRiskEnvironment extends FeatureLogger {

    /**
     * @return the properties describing the location of the On Demand risk service.
     */
    Properties getOndemandRiskSrvURL();
}
