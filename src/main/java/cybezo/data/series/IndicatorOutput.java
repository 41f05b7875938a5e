package cybezo.data.series;

import com.ib.support.indicator.OutputDecoration;
import com.ib.support.indicator.OutputDescriptor;

/**
 * The indicator output a series item plots: the output's descriptor and the study it belongs to.
 */
public class IndicatorOutput {

    private final String studyName;
    private final OutputDescriptor descriptor;

    public IndicatorOutput(String studyName, OutputDescriptor descriptor) {
        this.studyName = studyName;
        this.descriptor = descriptor;
    }

    public String getStudyName() {
        return studyName;
    }

    public OutputDescriptor getDescriptor() {
        return descriptor;
    }

    /** The name the output is known by (its untranslated band name); null without a descriptor. */
    public String getOutputName() {
        if (descriptor == null || descriptor.getBandName() == null) {
            return null;
        }
        return descriptor.getBandName().getKey();
    }

    /** How the output is drawn beyond its line (a cloud, a band...), or null for a plain output. */
    public OutputDecoration getOutputDecoration() {
        return descriptor == null ? null : descriptor.getDecoration();
    }
}
