package feature.spreadscanner;

/**
 * A spread scanner that feeds a spread builder: the scanner's content under the name the builder
 * lists it by. The builder keeps such entries until the scanner is removed.
 */
public final class ScannerEntry {

    private final String name;
    private final SpreadScannerContent content;

    public ScannerEntry(String name, SpreadScannerContent content) {
        this.name = name;
        this.content = content;
    }

    public String getName() {
        return name;
    }

    public SpreadScannerContent getContent() {
        return content;
    }

    @Override
    public String toString() {
        return name;
    }
}
