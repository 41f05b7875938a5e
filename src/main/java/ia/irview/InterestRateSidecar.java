package ia.irview;

import ia.altatec.OptionModelView;

import java.awt.Window;

import javax.swing.JDialog;

import jclient.Contract2;

import optionmodel.OptionModel;

import trader.common.tag.TagRegistry;
import trader.tab.Tab;

import veldaren.sidecar.ContractStatusColumn;
import veldaren.sidecar.OptionExerciseDataColumn;
import veldaren.sidecar.SidecarContentPanel;
import veldaren.sidecar.SidecarDialog;
import veldaren.sidecar.SidecarHolder;
import veldaren.sidecar.SidecarType;

/**
 * The interest-rate sidecar of an option model view: an interest-rate view of the model's contract
 * shown beside the view's window. Disposing the sidecar releases the view.
 */
class InterestRateSidecar extends OptionExerciseDataColumn {

    private final OptionModelView view;
    private InterestRateTabContent content;
    private Contract2 contract;

    InterestRateSidecar(OptionModelView view) {
        this.view = view;
    }

    /**
     * Opens the sidecar of the type beside the view's window showing the rates for the contract;
     * without a valid contract the model's own contract is shown. A sidecar of the type already
     * open on the page is reused and switched to the contract.
     */
    void show(SidecarType type, Contract2 c, OptionModel model) {
        contract = Contract2.isValid(c) ? c : model.getContract();
        Tab tab = view.getTab();
        SidecarHolder open = tab.getSidecar(type);
        if (open instanceof InterestRateSidecar && open.isOpen()) {
            ((InterestRateSidecar) open).showContract(contract);
            open.showSidecar(true, true);
            return;
        }
        open(type, tab.getWindow(), tab);
        showSidecar(true, true);
    }

    /** Points the shown interest-rate view at the contract. */
    void showContract(Contract2 c) {
        contract = c;
        if (content != null && !content.getModel().isSameContract(c)) {
            content.getModel().setContract(c);
        }
    }

    /** Makes the dialog holding a new interest-rate view of the contract. */
    @Override
    public SidecarDialog createSidecar(Window window) {
        SidecarDialog dialog = window instanceof JDialog
                ? new SidecarDialog((JDialog) window, new ContractStatusColumn(window))
                : new SidecarDialog(window, new ContractStatusColumn(window));
        content = new InterestRateTabContent(null);
        if (Contract2.isValid(contract)) {
            content.getModel().setContract(contract);
        }
        SidecarContentPanel panel = new SidecarContentPanel(TagRegistry.INTEREST_RATE_WINDOW.getText());
        panel.setContent(content.getTabPanel());
        dialog.getContent().setContent(panel);
        return dialog;
    }

    @Override
    protected void onDispose() {
        if (content != null) {
            content.destroy();
            content = null;
        }
        super.onDispose();
    }
}
