/*
 * Callback that receives the template change details when an item is selected.
 */
package scanner.sidecar.vehicle;

public interface ItemSelectionListener {

    void onItemSelected(TemplateChangeInfo changeInfo);
}
