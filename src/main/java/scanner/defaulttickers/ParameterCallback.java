package scanner.defaulttickers;

import scanner.ScanParameterResponse;

/**
 * Told of the scanner parameters once they are here.
 */
interface ParameterCallback {

    void onResponse(ScanParameterResponse response);
}
