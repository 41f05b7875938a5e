/*
 * Builds and fills the amount section of an order confirmation: the total order value, the
 * estimated commission or regulatory fee, the net amount with that fee applied, and a warning
 * icon. buildLayout adds the rows and, when fees, the feature and the contract allow it, a
 * performance-details checkbox and sidecar. refreshValues and refreshDisplay then fill the fields
 * from the preview's OrderDetails and FeeInfo, using Double.MAX_VALUE to mean an unknown value.
 * The net amount converts the commission into the preview currency and adds or subtracts it by
 * order side. release disposes the performance panel, saves the checkbox state and destroys the
 * timer.
 */
package trader.order.confirm;

import feature.performance.PerformanceDetailsPanel;
import feature.performance.PerformanceDetailsType;
import feature.performance.PerformancePanel;
import feature.performance.PerformanceWindowLauncher;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import jclient.ClientContext;

import fa.allocations.AllocationParams;

import jfix.FeeInfo;
import jfix.FixUtils;

import veldaren.IconLabel;
import veldaren.sidecar.SidecarDialog;
import veldaren.sidecar.SidecarType;

import jutils.StringUtils;
import jutils.thread.UpdateTimer;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.cm.BalanceService;

import trader.common.ComponentUtils;
import trader.common.Icons;
import trader.common.PriceCalculator;

import trader.common.tag.Tag;
import trader.common.tag.TagCheckBox;
import trader.common.tag.TagLabel;
import trader.common.tag.Tags;

import trader.option.combo.DebitCreditTip;

import trader.order.OrderDetails;

import twslaunch.jclient.RowLayout;

public class ConfirmFeePanel extends ConfirmPanelBase { 

    private static final Logger log = LogManager.getLogger(ConfirmFeePanel.class);

    /**
     * Total value field; shows the cash quantity when one is known, otherwise the order value from
     * the preview.
     */
    private final ValueField topField = new ConfirmTooltipComponentA(this, 10); 
    /**
     * Sign label beside the total; hideTips hides it on every refresh and setFeeTooltips shows it
     * again only when tips apply.
     */
    private final JLabel topLabel = new MessageReader(this, "", SwingConstants.LEFT);
    /**
     * Commission field; refreshDisplay fills it from FeeInfo, while refreshValues only marks it
     * unavailable.
     */
    private final ValueField primaryField = new ValueField(10); 
    /**
     * Net amount field, filled by updateFeeText with the commission applied to the order amount.
     */
    private final ValueField secondaryField = new ConfirmTooltipComponentB(this, 10); 
    private final JLabel secondaryLabel = new ValueLabel(this, "", SwingConstants.LEFT); 
    /**
     * Hidden until OrderDetails reports a warning; the warning text becomes its tooltip.
     */
    private final JLabel warningLabel = new IconLabel(Icons.WARNING);
    
    private final boolean bordered;
    private final boolean feeEnabled;
    private final SidecarProvider sidecarProvider;
    /**
     * buildLayout adds components in groups of four (label, value, side item, filler); new rows
     * should keep to four so they line up with this count.
     */
    private RowLayout rowLayout = new RowLayout( 4 ); 
    private final boolean showDetails;
    /**
     * Null until refreshPerformance creates it; release uses a non-null value to decide whether to
     * dispose it and save the checkbox state.
     */
    private PerformancePanel performancePanel;

    private final TagCheckBox performanceCheckbox = new TagCheckBox(Tags.PERFORMANCE_DETAILS.getKey()); 
    /**
     * Ticks every 1000 ms and is destroyed in release.
     */
    private final UpdateTimer updateTimer = UpdateTimer.create(1000, new ParentPredicate(this));

    
    /*
     * Returns the fee-enabled flag given at construction.
     */
    public boolean hasFees() {
        return feeEnabled;
    }
    
    public TagCheckBox getPerformanceCheckbox() {
        return performanceCheckbox;
    }    
    
    protected static ClientContext getClient() {
        return ClientContext.getInstance();
    }
    
    public RowLayout getRowLayout() {
        return rowLayout;
    }

    /** Whether the panel shows the debit/credit details tips. */
    static boolean isShowingDetails(ConfirmFeePanel panel) {
        return panel.showDetails;
    }

    /**
     * @param bordered whether the border title gets a marker
     * @param feeEnabled is fee enabled
     * @param showDetails whether debit/credit tips are shown
     * @param sidecarProvider provides the sidecar dialogs
     */
    public ConfirmFeePanel(boolean bordered, boolean feeEnabled, boolean showDetails,
            SidecarProvider sidecarProvider) {
        setAlignmentY(TOP_ALIGNMENT);
        this.bordered = bordered;
        this.sidecarProvider = sidecarProvider;
        this.feeEnabled = feeEnabled;
        this.showDetails = showDetails;
    }

    /** Shown in a confirmation dialog, the panel becomes the dialog's fee section (the first one does). */
    @Override
    public void addNotify() {
        // The superclass call runs first so the panel is attached before the window ancestor is
        // looked up.
        super.addNotify();
        // Null when the panel is not yet in a window, and instanceof is false on null, so nothing
        // is registered then.
        java.awt.Window window = javax.swing.SwingUtilities.getWindowAncestor(this);
        if (window instanceof ConfirmContainer) {
            ((ConfirmContainer) window).getConfirmContent().getFeeSection().setIfAbsent(this);
        }
    }

    @Override
    protected void buildLayout() { 
        // Marks the three value fields as value fields before they are added to the layout.
        registerValueFields(topField, primaryField, secondaryField);
        
        rowLayout.setSpacing(1, 2); 
        setLayout(rowLayout); 

        // A bordered panel gets a marker character appended to the title; otherwise the plain
        // title is used.
        if (bordered) { 
            setBorder(ComponentUtils.createTitledBorder(appendMarker(Tags.AMOUNT.getText(), '\u2020'))); 
        } else { 
            setBorder(ComponentUtils.createTitledBorder(Tags.AMOUNT.getText())); 
        } 
        
        // Total
        add(new TagLabel(Tags.AMOUNT)); 
        add(topField); 
        add(topLabel); 

        // Warning
        add(warningLabel);
        warningLabel.setVisible(false);
        
        // Commission or Regulatory Fee 
        add(new TagLabel(FixUtils.hasRegulatoryFee(getOrder().getSecType()) ? "Estimated_regulatory_fee" : "Estimated_commission")); 
        add(primaryField); 
        add(new JPanel()); // placeholder 
        add(ComponentUtils.createFiller()); 

        // Fee 
        add(new TagLabel(Tags.NET_AMOUNT)); 
        add(secondaryField); 
        add(secondaryLabel); 
        add(ComponentUtils.createFiller()); 

        // Without fees the panel ends after the three value rows, with no performance row and no
        // sidecar.
        if (!feeEnabled) return;

        AllocationParams params = getOrder().getAllocationParams();
        // Allocation parameters can suppress the performance details entirely.
        if (params != null && params.suppressesPerformanceDetails()) return;

        // The checkbox needs both the feature switch and regular performance-details support for
        // the order's contract.
        boolean showCheckbox = getClient().getFeatures().isPerformanceDetailsEnabled()
                && PerformanceDetailsType.REGULAR.supportedEC(getOrder().getContract());

        if (showCheckbox) { 

            // Performance Estimation checkbox 
            add(ComponentUtils.createFiller()); 
            add(performanceCheckbox); 
            // The checkbox starts from the saved order setting, and release writes its state back.
            performanceCheckbox.setSelected(getClient().getSettings().getOrderSettings().isShowPerformanceDetails()); 
            performanceCheckbox.addActionListener(new DestinationTreeModel(this)); 
            add(new JPanel()); // placeholder 
            add(ComponentUtils.createFiller()); 
        } 
        // The sidecar is opened from the saved setting even when the checkbox row was not added;
        // refreshPerformance checks the feature and contract again and returns early if either
        // fails.
        if (getClient().getSettings().getOrderSettings().isShowPerformanceDetails()) { 
            refreshPerformance(); 
        } 
    } 
    
    private void refreshPerformance() {
        boolean enabled = getClient().getFeatures().isPerformanceDetailsEnabled();
        enabled = enabled && PerformanceDetailsType.REGULAR.supportedEC(getOrder().getContract());
        
        if (!enabled) return;
        
        // A new panel is created on each call; release disposes the one held last.
        performancePanel = new PerformanceDetailsPanel(getOrder()); 
        
        final boolean show = getClient().getSettings().getOrderSettings().isShowPerformanceDetails(); 
        PerformanceWindowLauncher.getScenarioConfig().setShown(show);
        // The same saved flag drives both the scenario config and whether the sidecar is shown or
        // hidden.
        PerformanceWindowLauncher.hideOrShowSidecar(show, sidecarProvider, sidecarProvider, performancePanel); 
        
        // When the box is ticked, a listener is attached to the sidecar dialog so the panel learns
        // when that dialog closes.
        if (performanceCheckbox.isSelected()) {
            SidecarDialog sd = sidecarProvider.getSidecar(
                    SidecarType.PERFORMANCE_DETAILS).getDialog(); 
            sd.addWindowListener(new SidecarCloseListener(this, sd)); 
        }
    }
    
    @Override
    public void release() {
        if (performancePanel != null) {
            performancePanel.dispose(); 
            // Saved only when a performance panel was created, so the stored setting is left
            // untouched otherwise.
            getClient().getSettings().getOrderSettings()
            .setShowPerformanceDetails(performanceCheckbox.isSelected()); 
        }
        updateTimer.destroy(); 
        super.release();
    }

    @Override
    protected void refreshValues() {
        // Fills the fields from the preview. Tips are cleared first, so only values that pass
        // setFeeTooltips get a sign label.
        final OrderDetails details = getPreview().getOrderDetails(); 
        
        hideTips(); 

        // Double.MAX_VALUE marks an unknown order value; both the total and the net amount then
        // show as not available.
        if (details.getValue() != Double.MAX_VALUE) { 

            // Top value comes from the cash quantity when it is known
            if (getOrder().hasCashQuantity() && getOrder().getCashQuantity() != Double.MAX_VALUE) {
                // The cash quantity is shown in the contract currency. The tooltip below still
                // uses the order value from OrderDetails, in the preview currency.
                topField.setText(joinWithSpace(PriceCalculator.format(
                        getOrder().getCashQuantity()), getOrder().getContract().getCurrency())); 
            } else {
                topField.setText(joinWithSpace(PriceCalculator.format(
                        details.getValue()), getPreview().getCurrency())); 
            }

            // Setup the tip for this value
            setFeeTooltips(topField, topLabel, Tags.AMOUNT, details.getValue(), 
                    joinWithSpace(PriceCalculator.format(
                            Math.abs(details.getValue())), getPreview().getCurrency())); 
        } else { 
             // Hide 
             topField.setText(Tags.NOT_AVAILABLE.getText()); 
             secondaryField.setText(Tags.NOT_AVAILABLE.getText()); 
        } 

        // Fee info
        if (!getPreview().isCommissionAvailable()) { 
            primaryField.setText(Tags.NOT_AVAILABLE.getText()); 
            secondaryField.setText(Tags.NOT_AVAILABLE.getText()); 
        } 

        // Fee info warnings
        if (details.hasWarning()) {
            warningLabel.setToolTipText(details.getWarningText(
                    getPreview().getContext())); 
            warningLabel.setVisible(true);
        } else {
            warningLabel.setVisible(false);
        }
    }

    @Override
    public void refreshDisplay() {
        
        // Same start as refreshValues, but this method also writes the commission and the net
        // amount from FeeInfo.
        final OrderDetails details = getPreview().getOrderDetails(); 
        
        hideTips(); 

        // With a known cash quantity the total shows it, and the tooltip is added only if the
        // order value is also known. With an unknown cash quantity the order value is used. If
        // both are unknown, the total keeps its earlier text.
        if (getOrder().hasCashQuantity()) {
            if (getOrder().getCashQuantity() != Double.MAX_VALUE) { 
                topField.setText(joinWithSpace(PriceCalculator.format(getOrder().getCashQuantity()), getOrder().getContract().getCurrency())); 
                if (details.getValue() != Double.MAX_VALUE) {
                    setFeeTooltips(topField, topLabel, Tags.AMOUNT, details.getValue(), 
                            joinWithSpace(PriceCalculator.format(Math.abs(details.getValue())), getPreview().getCurrency())); 
                }
            } else if (details.getValue() != Double.MAX_VALUE) { 
                topField.setText(joinWithSpace(PriceCalculator.format(details.getValue()), getPreview().getCurrency())); 
                setFeeTooltips(topField, topLabel, Tags.AMOUNT, details.getValue(), 
                        joinWithSpace(PriceCalculator.format(Math.abs(details.getValue())), getPreview().getCurrency())); 
            }

        } else if (details.getValue() != Double.MAX_VALUE) { 
            topField.setText(joinWithSpace(PriceCalculator.format(details.getValue()), getPreview().getCurrency())); 
            setFeeTooltips(topField, topLabel, Tags.AMOUNT, details.getValue(), 
                    joinWithSpace(PriceCalculator.format(Math.abs(details.getValue())), getPreview().getCurrency())); 
        } 

        // Fee info
        FeeInfo feeInfo = getPreview().getFeeInfo(); 

        // Fixed commission: the field keeps at least its previous column count, so setting shorter
        // text cannot shrink the row.
        if (feeInfo != null && feeInfo.hasFixedCommission() ) { 
            int columns = primaryField.getColumns();

            primaryField.setText(joinWithSpace(feeInfo.getCommissionText(), feeInfo.getCurrency()));
            updateFeeText(feeInfo);
            if (primaryField.getColumns() < columns) primaryField.setColumns(columns);
        } else if (feeInfo == null) {
            primaryField.setText(Tags.NOT_AVAILABLE.getText());
            secondaryField.setText(Tags.NOT_AVAILABLE.getText());
        } else {
            // Without a fixed commission, a commission range is shown if there is one; the net
            // amount then comes from updateFeeText.
            if (feeInfo.hasCommissionRange()) {
                primaryField.setText(joinWithSpace(feeInfo.getCommissionRangeText(), feeInfo.getCurrency())); 
                updateFeeText(feeInfo); 
            } else { 
                primaryField.setText(Tags.NOT_AVAILABLE.getText()); 
                secondaryField.setText(Tags.NOT_AVAILABLE.getText()); 
            } 
        }

        // Fee info warnings
        if (details.hasWarning()) { 
            warningLabel.setToolTipText(details.getWarningText(getPreview().getContext())); 
            warningLabel.setVisible(true);
        } else {
            warningLabel.setVisible(false);
        }
    }

    /**
     * Returns the amount unchanged when it is unknown, when the two currencies match, or when it
     * is zero. Otherwise convertToBase is used, which may return Double.MAX_VALUE.
     */
    private double convertAmount(double amount, String toCurrency, String fromCurrency) {
        double fee = amount;
        if (amount != Double.MAX_VALUE && !StringUtils.isSame(fromCurrency, toCurrency) && !StringUtils.isZero(amount)) {
            fee = convertToBase(amount, toCurrency, fromCurrency);
        }
        return fee;
    }

    /**
     * The base is the cash quantity when one is set, otherwise the order value. For example, 1000
     * with a fee of 5 gives 1005 for side '1' and 995 for any other side.
     */
    private double applyFee(OrderDetails details, double fee) {

        double amount = getOrder().hasCashQuantity() && StringUtils.isSet(getOrder().getCashQuantity())
                ? getOrder().getCashQuantity() : details.getValue();

        return getOrder().getSide() == '1' ? amount + fee : amount - fee;
    }


    /*
     * Shows the order value including the commission, converted into the order currency
     */
    private void updateFeeText(FeeInfo feeInfo) {
        // Writes the net amount and its tooltip, then returns. If no value can be computed, the
        // field shows not available and the warning is refreshed.
        final OrderDetails details = getPreview().getOrderDetails(); 
        // Needs a known order value and a non-empty fee currency; otherwise it goes straight to
        // not available.
        if (details.getValue() != Double.MAX_VALUE && StringUtils.isNotEmpty(feeInfo.getCurrency())) { 
            // The single commission is converted from the fee currency into the preview currency.
            double min = convertAmount(feeInfo.getCommission(), feeInfo.getCurrency(), getPreview().getCurrency());
            if (min != Double.MAX_VALUE) { 
                double fee = applyFee(details, min); 
                secondaryField.setText(joinWithSpace(PriceCalculator.format(fee), getPreview().getCurrency())); 
                setFeeTooltips(secondaryField, secondaryLabel, Tags.NET_AMOUNT, fee, 
                        joinWithSpace(PriceCalculator.format(Math.abs(fee)), getPreview().getCurrency())); 
                return;
            }
            
            // Otherwise use the middle of the commission range
            double max = convertAmount(feeInfo.getMinCommission(), feeInfo.getCurrency(), getPreview().getCurrency());
            double maxFee = convertAmount(feeInfo.getMaxCommission(), feeInfo.getCurrency(), getPreview().getCurrency());
            
            if (max != Double.MAX_VALUE && maxFee != Double.MAX_VALUE) {
                min = (max + maxFee) / 2.0;
                double fee = applyFee(details, min); 
                
                // A range written with " ... " marks the net amount as approximate with a "~ "
                // prefix.
                String prefix = feeInfo.getCommissionRangeText().contains(" ... ") ? "~ " : StringUtils.EMPTY;
                secondaryField.setText(prefix + joinWithSpace(PriceCalculator.format(fee), getPreview().getCurrency())); 
                setFeeTooltips(secondaryField, secondaryLabel, Tags.NET_AMOUNT, fee, 
                        joinWithSpace(PriceCalculator.format(Math.abs(fee)), getPreview().getCurrency())); 
                return;
            }
        }
        
        // no fee
        secondaryField.setText(Tags.NOT_AVAILABLE.getText());
        
        // Fee info warnings
        if (details.hasWarning()) {
            warningLabel.setToolTipText(details.getWarningText(getPreview().getContext())); 
            warningLabel.setVisible(true);
        } else {
            warningLabel.setVisible(false);
        }
    }
    
    /**
     * Returns amount * rate(toCurrency) / rate(fromCurrency) using the balance service's exchange
     * rates. For example, 10 with rates 1.2 and 0.8 gives 15. It returns Double.MAX_VALUE when
     * there is no base currency, no account image, or when either rate is not valid.
     */
    public static double convertToBase(double amount, String toCurrency, String fromCurrency) {
        double fee = Double.MAX_VALUE;
        log.info("Recalculating the commission currency:" + toCurrency + " to the order:" + fromCurrency); 
        
        BalanceService bs = ClientContext.getInstance().getBalanceService();
        if (!bs.hasBaseCurrency()) {
            log.info("No base currency, total cannot be calculated");
            return fee;
        }
        
        if (bs.getAccountImage() != null) {
            double fromRate = bs.getExchangeRate(toCurrency);
            double toRate = bs.getExchangeRate(fromCurrency);
            if (StringUtils.isValidRate(fromRate) && StringUtils.isValidRate(toRate)) {
                fee = amount * fromRate / toRate;
            } else {
                log.info("One of the currencies positions is not known or has no exchange rate. From=" + fromRate + " To=" + toRate);
            }
        } else {
            log.info("No account image is found to convert between currencies");
        }
        return fee;
    }
    
    
    /**
     * For example, "12.50" and "USD" give "12.50 USD", and an empty currency gives "12.50" alone.
     */
    public static String joinWithSpace(String value, String currency) {
        return value + (StringUtils.isNotEmpty(currency) ? " " + currency : "");
    }

    /**
     * Hides both sign labels and clears the debit/credit tip property on the labels and the value
     * fields before each refresh.
     */
    private void hideTips() {
        topLabel.setVisible(false); 
        topLabel.putClientProperty("UseDebitOrCreditTip", null); 
        topField.putClientProperty("UseDebitOrCreditTip", null); 
        secondaryLabel.setVisible(false); 
        secondaryLabel.putClientProperty("UseDebitOrCreditTip", null); 
        secondaryField.putClientProperty("UseDebitOrCreditTip", null); 
    }

    private void setFeeTooltips(ValueField field, JLabel fieldLabel, 
            Tag label, double value, String valueFormatted) {

        // Applies only when details are enabled, the value is non-zero and the formatted text is
        // non-empty; otherwise the label stays hidden from hideTips.
        if (showDetails && StringUtils.isNonZero(value) && StringUtils.isNotEmpty(valueFormatted)) { 
            DebitCreditTip.setSignLabel(fieldLabel, getOrder().isDebit(), value);
            fieldLabel.setOpaque(true); 
            fieldLabel.setVisible(true); 
            boolean debit = getOrder().isDebit(); 

            // The tip tag depends on the order's debit flag and the sign of the value. The
            // formatted text uses the absolute value, and the same tip goes on both the label and
            // the field.
            Tag tip = DebitCreditTip.tagForSign(debit, value); 

            fieldLabel.setToolTipText(DebitCreditTip.applyTip(fieldLabel, label.getText(), tip.getText(), 
                    valueFormatted)); 
            field.setToolTipText(DebitCreditTip.applyTip(field, label.getText(), tip.getText(), 
                    valueFormatted)); 
        } 
    } 
}
