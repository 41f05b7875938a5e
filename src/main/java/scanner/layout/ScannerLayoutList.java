package scanner.layout;

import java.util.ArrayList;

import mivalia.DontObfuscate;

/**
 * The scanner layouts of a scan parameter response.
 */
public class ScannerLayoutList extends ArrayList<ScannerLayout> implements DontObfuscate {
    private static final long serialVersionUID = 1L;

    public Class<ScannerLayout> getElementClass() {
        return ScannerLayout.class;
    }
}
