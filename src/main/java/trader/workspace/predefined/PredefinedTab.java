package trader.workspace.predefined;

import jclient.ClientContext;

import jfix.RequestBase;

import jsecdef.SecDefCallback;

/**
 * A tab of the predefined workspace made for one category: it asks the server for the
 * definitions of the category's contracts and hands the answer to a callback.
 */
public class PredefinedTab {

    private final String category;

    public PredefinedTab(String category) {
        this.category = category;
    }

    /** The category the tab was made for. */
    public String getCategory() {
        return category;
    }

    /**
     * Asks for the definitions of the tab's category; the callback gets the response, or the
     * failure when none came.
     */
    public void request(SecDefCallback callback) {
        ClientContext.instance().getContractManager().request(RequestBase.forSymbol(category, null), response -> {
            if (response.getBatch() == null) {
                callback.onFailure(response.getText());
                return;
            }
            callback.process(response);
        });
    }
}
