package feature.advisorsetup.models.vendormodel;

import java.util.List;
import java.util.function.Consumer;

/**
 * Receives the CSV lines of a model composition downloaded for import.
 */
interface ImportListCallback extends Consumer<List<String>> {

    /** The downloaded CSV lines, one line of text each. */
    @Override
    void accept(List<String> csvTxtList);
}
