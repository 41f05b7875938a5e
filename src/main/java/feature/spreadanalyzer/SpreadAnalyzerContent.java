package feature.spreadanalyzer;

import belvalio.AbstractContent;
import belvalio.ContentCopySettings;

/**
 * The saved content of a spread analyzer window: the value its chart shows across prices. The
 * data type is kept by name so saved windows survive a reordering of the types.
 */
public class SpreadAnalyzerContent extends AbstractContent {
    private static final long serialVersionUID = 1L;

    /** The values the analyzer can chart for a spread. */
    public enum DataType {
        PnL("P&L"),
        Delta("Delta"),
        Gamma("Gamma"),
        Theta("Theta"),
        Vega("Vega"),
        Rho("Rho");

        private final String label;

        DataType(String label) {
            this.label = label;
        }

        /** The text shown for the type. */
        public String label() {
            return label;
        }

        /** The type of the given name; PnL for an unknown or empty name. */
        public static DataType of(String name) {
            for (DataType type : values()) {
                if (type.name().equals(name)) {
                    return type;
                }
            }
            return PnL;
        }
    }

    private String dataType = DataType.PnL.name();

    public DataType getDataType() {
        return DataType.of(dataType);
    }

    public void setDataType(DataType type) {
        dataType = (type == null ? DataType.PnL : type).name();
    }

    @Override
    public ContentCopySettings getCopySettings() {
        return ContentCopySettings.DO_NOT_COPY;
    }
}
