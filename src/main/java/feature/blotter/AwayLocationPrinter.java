package feature.blotter;

import belvalio.ArAwayLocation;

import jutils.UiUtils;

/**
 * Shows the {@link AwayDestinationsDialog} for a new away location, then prints the resulting location.
 */
final class AwayLocationPrinter implements Runnable {
    @Override
    public void run() {
        final ArAwayLocation awayDestinationsRecord = new ArAwayLocation();
        final AwayDestinationsDialog awayDestinationsView = new AwayDestinationsDialog(null, awayDestinationsRecord);
        awayDestinationsView.showModal();

        // The record is printed after the dialog returns, whether or not the user confirmed it.
        UiUtils.printMessage(awayDestinationsRecord + "");
    }
}
