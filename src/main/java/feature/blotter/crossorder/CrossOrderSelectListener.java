/*
 * Receives a CrossOrderRow through onSelect.
 */
package feature.blotter.crossorder;

public interface CrossOrderSelectListener {

    void onSelect( CrossOrderRow row );
}
