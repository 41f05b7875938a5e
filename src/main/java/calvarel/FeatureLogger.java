package calvarel;

import com.ib.jolt.util.FeatureTag;

/**
 * Records which features of the analytics services were used, for the usage reports.
 */
public interface FeatureLogger
{
	/** Notes that the feature was used. */
	void markFeature(FeatureTag feature);
}
