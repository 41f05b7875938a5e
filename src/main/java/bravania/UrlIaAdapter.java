package bravania;

import com.ib.jolt.util.FeatureTag;
import com.ib.jolt.util.log.LogWriter;

import java.util.Properties;

/**
 * The environment of a transporter made for a fixed service location, given as properties with
 * the {@code URL} key.
 */
final class UrlIaAdapter implements OdRiskEnvironment {
    private final Properties location;

    UrlIaAdapter(Properties location) {
        this.location = location;
    }

    @Override
    public Properties getOndemandRiskSrvURL() {
        return location;
    }

    @Override
    public void markFeature(FeatureTag feature) {
        LogWriter.Info(this, "Feature used", feature == null ? null : feature.reportName());
    }
}
