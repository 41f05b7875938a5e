package feature.bot.statemachine;

/**
 * A bot scan request cannot be turned into scanner content: the scanner parameters offer no scan
 * type, instrument or location matching what was asked for.
 */
class ScanContentException extends Exception {

    ScanContentException(String message, Throwable cause) {
        super(message, cause);
    }
}
