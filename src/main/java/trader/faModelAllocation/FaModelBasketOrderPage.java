/*
 * Basket order page for one allocation tab. It keeps the current investment type, the basket name
 * and an unsaved-changes flag. The page reads its orders from the investment model and feeds them
 * to the owning tab. It builds the action label and matches orders to the model by schedule id. It
 * saves the basket as a CSV file through BasketOrderExporter, using a default file name built from
 * the investment type and model id. Refreshing reloads the owner's view.
 */
package trader.faModelAllocation;

import java.awt.Component;
import java.util.List;

import tordenex.BasketOrderExporter;
import tordenex.CurrencySelectionSorter;

import jclient.ClientContext;
import jclient.Order;

import ji18n.Language;

import jtable.layout.LayoutTableView;

import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import portfolio.IdGenerator;
import portfolio.OptionComboTable;
import portfolio.PortfolioPageModelsSupport.InvestmentType;
import portfolio.model.InvestmentModel;

import trader.cm.CmSettings;

import twslaunch.belvalio.SessionSettings;

public class FaModelBasketOrderPage extends IdGenerator {

    private final Logger logger = LogManager.getLogger(getClass());

    /**
     * Set by setChanged and cleared by a successful commit. When there are no data items, it
     * decides whether the basket can be saved.
     */
    private boolean saveFlag;
    private final AllocationTab owner;
    /**
     * Kept by setInvestment for the action label and getBasketName.
     */
    private String basketName;

    /**
     * Without data items, saving needs both a cancelable model and unsaved changes. With data
     * items, a cancelable model is enough.
     */
    public boolean canSaveBasket() {

        StringUtils[] dataItems = FaModelActionBase.getDataItems();

        boolean e = isAllocationEnabled();
        if (dataItems == null) {
            if (!e) {
                return false;
            }
            e = saveFlag;
        }
        return e;
    }

    public boolean hasBasket() {
        StringUtils[] dataItems = FaModelActionBase.getDataItems();
        // With no model and no data items there is no basket; otherwise the answer is whether any
        // orders exist.
        if (dataItems == null && getModel() == null) {
            return false;
        }
        return hasOrders();
    }

    public boolean isAllocationEnabled() {

        StringUtils[] dataItems = FaModelActionBase.getDataItems();

        InvestmentModel model = getModel();

        // Allocation is enabled exactly when the model reports itself cancelable; with no model,
        // and no data items, it is disabled.
        if (dataItems == null && model == null) {
            return false;
        }

        model = getModel();

        boolean isCancelable = model.isCancelable();

        if (dataItems == null) {
            if (!isCancelable) {
                isCancelable = false;
            }
        }

        return isCancelable;
    }

    @Override
    public void setInvestment(InvestmentType investmentType, String basketName, boolean enabled) {
        // The name is stored before the superclass call, so the page already holds the new name
        // while the superclass updates its own state.
        this.basketName = basketName;
        super.setInvestment(investmentType, basketName, enabled);
    }

    public String getBasketName() {
        return basketName;
    }

    public FaModelBasketOrderPage(AllocationTab owner,
                                  OptionComboTable table) {
        super(table);

        this.owner = owner;
    }

    @Override
    public void setChanged(boolean flag) {
        saveFlag = flag;
    }

    @Override
    public boolean commit() {

        StringUtils[] dataItems = FaModelActionBase.getDataItems();

        boolean result = super.commit();

        // A successful commit clears the unsaved-changes flag, which turns canSaveBasket false
        // until setChanged(true) is called again.
        if (dataItems == null && result) {
            saveFlag = false;
            return true;
        }

        return result;
    }

    public String getActionLabel() {

        InvestmentType investmentType = getInvestmentType();
        String actionLabel = "";
        StringUtils[] dataItems = FaModelActionBase.getDataItems();

        // With no investment type the label is empty. Otherwise the type builds the text from the
        // basket name.
        if (dataItems == null && investmentType == null) {
            return "";
        }

        investmentType = getInvestmentType();

        actionLabel = investmentType.getActionText(basketName);

        return actionLabel;
    }

    @Override
    protected void loadOrders() {
        // Clears the owner's orders first, so the model's orders replace the old ones instead of
        // adding to them. The model must be non-null.
        owner.setOrders((List) null);

        getModel().forEachOrder(owner::accepts);

    }

    @Override
    public void exportBasket() {
        // Exports without regenerating ids, using the page's export details as the currency
        // selection sorter.
        saveBasket(false, new AllocationExportDetails(this));
    }

    public void saveBasket(final boolean regenerateId, final CurrencySelectionSorter selectionSorter) {

        StringUtils[] dataItems = FaModelActionBase.getDataItems();

        LayoutTableView portfolioPage = getPortfolioPage();

        // Only runs without data items. A null file name is passed on, so the user is always asked
        // for one.
        if (dataItems == null) {

            if (portfolioPage == null) {
                logger.warn("Save basket: portfolio order page null");
            } else {
                saveBasketToFile(
                        owner.getView()
                                .getMainComponent(),
                        portfolioPage, regenerateId, null,
                        selectionSorter
                );
            }
        }
    }

    public void saveBasketToFile(
            final Component parentForDialog,
            final LayoutTableView portfolioPage,
            final boolean regenerateId, final String fileName, final CurrencySelectionSorter selectionSorter) {

        StringUtils[] dataItems = FaModelActionBase.getDataItems();

        boolean hasFileName = StringUtils.isNotEmpty(fileName);
        String newFileName = fileName;

        // With no file name given, the user is prompted. The default is the sorter's file name, or
        // a session path named after the page key with ".csv". Cancelling the prompt returns
        // without writing.
        if (dataItems == null && !hasFileName) {
            final String s = SessionSettings.toFilePath(getPageKey() + ".csv");
            newFileName = StringUtils.showInputDialog(
                    parentForDialog,
                    Language.get("Enter_basket_filename"),
                    selectionSorter.getFileName() == null ? s
                            : selectionSorter.getFileName()
            );
            if (newFileName == null) {
                return;
            }
        }

        // Looks for any dot, not only an extension dot. "basket" becomes "basket.csv", while
        // "my.basket" stays as typed.
        int dotIndex = newFileName.indexOf('.');

        if (dataItems == null && dotIndex == -1) {
            newFileName += ".csv";
        }

        // an explicitly given file name is only written when the overwrite check passes
        if (!hasFileName || !StringUtils.isOverwriteRefused(parentForDialog, newFileName)) {
            // Writes the page's orders with a BasketOrderSpec from this page, then runs the export
            // against the dialog parent.
            BasketOrderExporter.writeBasket(
                    parentForDialog, portfolioPage, regenerateId, newFileName,
                    new BasketOrderSpec(this),
                    selectionSorter)
                    .execute(parentForDialog);
        }
    }

    /**
     * Joins the investment type name and the model id with a dot. For example, Reallocate with
     * model id 42 gives "Reallocate.42", and so a default file name of "Reallocate.42.csv".
     */
    private String getPageKey() {

        InvestmentType investmentType = getInvestmentType();

        StringUtils[] dataItems = FaModelActionBase.getDataItems();

        String pageKey = "";

        if (dataItems == null && investmentType == null) {
            pageKey = "";
        } else {
            pageKey = investmentType.name();
        }

        InvestmentModel investmentModel = getModel();

        if (investmentModel != null) {
            pageKey += "." + investmentModel.getId();
        }

        return pageKey;
    }

    private LayoutTableView getPortfolioPage() {
        final AllocationView view = owner.getView();
        LayoutTableView portfolioOrderPage = view.getPortfolioPage();
        return portfolioOrderPage;
    }

    @Override
    public void refresh() {
        owner.getView()
                .reload();
    }

    /**
     * An order matches only if there are no data items, a model exists, the order is valid, and
     * its schedule id is set and equal to the model's id. In every other case the result is false.
     */
    public boolean isMatchingRow(Order o) {
        boolean matchingRow = false;
        StringUtils[] dataItems = FaModelActionBase.getDataItems();

        InvestmentModel investmentModel = getModel();

        if (dataItems == null && investmentModel != null) {

            Order orderParam = o;

            if (dataItems != null || Order.isInvalid(orderParam)) {
                matchingRow = false;
            } else {
                orderParam = o;
                Integer scheduleId = orderParam.getScheduleId();

                if (dataItems != null || scheduleId == null) {
                    matchingRow = false;
                } else {
                    scheduleId = o.getScheduleId();

                    matchingRow = scheduleId == investmentModel.getId();
                }
            }

        }

        return matchingRow;
    }



    /**
     * Static accessors for the client's CM settings and for the portfolio page of a given basket
     * page, both reached through the ClientContext singleton or the owner's view.
     */
    static CmSettings cmSettings() {
        return getSettings();
    }

    static LayoutTableView portfolioPageOf(FaModelBasketOrderPage faModelBasketOrderPage) {
        return faModelBasketOrderPage.getPortfolioPage();
    }

    private static ClientContext getClientContext() {
        return ClientContext.instance();
    }

    private static CmSettings getSettings() {
        return getClientContext()
                .getCmSettings();
    }
}
