package feature.blotter.export;

import java.io.IOException;

/**
 * The blotter PDF could not be made: the stylesheet or the converter it needs is missing.
 */
class BlotterPdfException extends IOException {

    private static final long serialVersionUID = 1L;

    BlotterPdfException(String message) {
        super(message);
    }
}
