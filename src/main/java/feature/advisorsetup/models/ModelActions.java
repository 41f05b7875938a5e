package feature.advisorsetup.models;

import jalrotor.def.AccountSpec;

import java.awt.Component;
import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.JOptionPane;

import jclient.ClientContext;
import jclient.ModelRow;
import jclient.OrderRow;

import jfix.FixDimensionRequest;

import jutils.StringUtils;

import portfolio.IdGenerator;
import portfolio.ModelCallback;
import portfolio.PortfolioPageModelsSupport;

import trader.common.tag.Tags;
import trader.rebalance.vendormodel.FinancialValue;
import trader.rebalance.vendormodel.FixMarketplaceURLSignManager;
import trader.rebalance.vendormodel.FixMarketplaceURLSignResponse;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * What the buttons of the Models pane do: models are created, deleted and reloaded through model
 * requests to the server; a transfer into a model or an edit of its targets starts a model
 * investment that the pane's listener opens in the portfolio page.
 */
final class ModelActions extends IdGenerator {

    private static final Logger LOG = LogManager.getLogger(ModelActions.class);

    private final AdvisorSetupModelsPanel panel;

    ModelActions(PanelActions listener) {
        super(listener);
        this.panel = listener.panel;
    }

    private static ClientContext client() {
        return AdvisorSetupModelsPanel.clientAccess();
    }

    /** The model of the row selected in the pane; null when no model row is selected. */
    private String selectedModel() {
        OrderRow row = AdvisorSetupModelsPanel.tableModelOf(panel).getSelectdRow();
        return row instanceof ModelRow ? ((ModelRow) row).getModelName() : null;
    }

    /** Adds a model; with no name given the user is asked for one. */
    void addModel(String name, String description) {
        String modelName = name;
        if (StringUtils.isBlank(modelName)) {
            modelName = JOptionPane.showInputDialog(panel, Tags.MODEL.text());
            if (StringUtils.isBlank(modelName)) {
                return;
            }
        }
        addModel(modelName, description, false, null);
    }

    /**
     * Asks the server to create the model (a temporary one carries its account's code) for the
     * session's account. The callback hears the model's name once the request went out.
     */
    void addModel(String name, String description, boolean temporary, ModelCallback callback) {
        String modelName = IdGenerator.normalize(name);
        if (StringUtils.isBlank(modelName) || (!temporary && IdGenerator.isReserved(modelName))) {
            showError(panel, Tags.MODEL.text() + ": " + name);
            return;
        }
        LOG.info("addModel: name={} description={} temporary={}", modelName, description, temporary);
        IdGenerator.submitAsync(new AccountSpec(client().getCurrentAccountId(), modelName), error -> {
            if (error != null) {
                LOG.error("addModel: " + modelName, error);
                StringUtils.runLater(() -> showError(panel, error.getMessage()));
                return;
            }
            if (callback != null) {
                StringUtils.runLater(() -> callback.onModel(modelName));
            }
            refreshModels();
        });
    }

    /** Asks the server to delete the selected model; the callback hears null once the request went out, else the error. */
    void deleteModel(Component parent, Consumer<Exception> done) {
        String model = selectedModel();
        if (model == null) {
            done.accept(new IOException(Tags.MODEL.text()));
            return;
        }
        FixDimensionRequest request = new FixDimensionRequest(FixDimensionRequest.RequestType.DELETE_MODEL,
                client().getUserName(), accountsOf(model), model);
        done.accept(client().send(request) ? null : new IOException("model delete not sent: " + model));
    }

    /** Edits the targets of the row's model: the model opens as a rebalance in the portfolio page. */
    void editModel(ModelRow row) {
        if (row == null || StringUtils.isBlank(row.getModelName())) {
            return;
        }
        startInvestment(PortfolioPageModelsSupport.InvestmentType.Rebalance, row.getModelName(), true);
    }

    /** Asks the server for the account's models again. */
    void refreshModels() {
        String account = client().getCurrentAccountId();
        FixDimensionRequest request = new FixDimensionRequest(FixDimensionRequest.RequestType.GET_MODELS,
                client().getUserName(), Collections.singletonList(account), null);
        if (!client().send(request)) {
            LOG.warn("refreshModels: request not sent for {}", account);
        }
    }

    /** Opens the model marketplace in the browser, once its link is signed. */
    void browseMarketplace(ActionEvent e) {
        String url = client().config().modelMarketplaceUrl();
        if (StringUtils.isEmpty(url)) {
            LOG.error("browseMarketplace: no model marketplace URL");
            return;
        }
        FixMarketplaceURLSignManager.signUrl(url, new FinancialValue() {
            @Override
            public void handleResponse(FixMarketplaceURLSignResponse response) {
                browse(response.buildSignedQuery());
            }

            @Override
            public void handleError(String error) {
                LOG.error("browseMarketplace: signing {} failed: {}", url, error);
            }
        });
    }

    /** Transfers the account's positions into the selected model: an investment in the model starts. */
    void onTransferToModel() {
        String model = selectedModel();
        if (model == null) {
            return;
        }
        startInvestment(PortfolioPageModelsSupport.InvestmentType.INVEST, model, true);
    }

    /** Lets go of the investment when the pane is closed. */
    void close() {
        release();
    }

    private static List<String> accountsOf(String model) {
        List<String> accounts = new ArrayList<>(client().getBalanceService().getAccountModel().getAccounts(model));
        if (accounts.isEmpty()) {
            accounts.add(client().getCurrentAccountId());
        }
        return accounts;
    }

    private static void browse(String url) {
        try {
            Desktop.getDesktop().browse(new URI(url));
        } catch (Exception ex) {
            LOG.error("browseMarketplace: cannot open {}: {}", url, ex.toString());
        }
    }

    private static void showError(Component parent, String message) {
        StringUtils.showError(parent, message);
    }
}
