/*
 * Removes one scanner entry from the builder's scanner list and then refreshes the view's
 * watermark when the view has one.
 */
package feature.spreadbuilder.ui;

import feature.spreadscanner.ScannerEntry;

import jutils.StringUtils;

class SpreadScannerRemoveTask implements Runnable {

    final ScannerEntry scanner;

    final SpreadBuilderView builder;

    SpreadScannerRemoveTask(SpreadBuilderView spreadbuilderview, ScannerEntry entry) {
        builder = spreadbuilderview;
        scanner = entry;
    }

    @Override
    public void run() {
        StringUtils[] guard = SpreadBuilderSidecar.getGuard();
        // Removal comes before the watermark check, so the scanner is removed even when the view
        // has no watermark.
        builder.getBuilder().getScanners().remove(scanner);
        SpreadBuilderWatermark spreadbuilderwatermark = SpreadBuilderView.watermark(builder);
        if (guard != null) {
            if (spreadbuilderwatermark == null) {
                return;
            }

            spreadbuilderwatermark = SpreadBuilderView.watermark(builder);
        }
        spreadbuilderwatermark.refresh();
    }

}
