/*
 * Turns a global model's targets into a snapshot of scaled positions once DLV-per-contract and
 * mark prices are known. onPricesCollected only schedules a PositionUpdateTask, which fills
 * dlvPerContractPrices and markPrices and then calls refreshVendorModel or refreshDlvModel. The
 * DLV path sizes positions from percentage targets against a notional of 1,000,000. The vendor
 * path rescales vendor quantities so that the model's total value equals 1,000,000. Both paths add
 * each position's base value to the builder's tracker, add the positions to its snapshot and
 * finish with runAddBaseCurrency.
 */
package portfolio.model;

import jalrotor.AccountBalance;
import jalrotor.CurrencyConverter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import jclient.Contract2;
import jclient.PriceType;

import jcolumn.portfolio.PortfolioTarget;

import jcolumn.portfolio.TargetValue.TargetUnit;

import jfa.models.PositionEntry;

import talnozo.Fraction;

import jutils.JtsDecimal;
import jutils.Quantity;
import jutils.StringUtils;

import portfolio.AccountPosition;

final class VendorModelTargetPositions implements PriceCallback {
    /**
     * Set by PositionUpdateTask and null until the first DLV_PER_CONTRACT batch. The build methods
     * read it without a null check, so they must run only after both price maps are set.
     */
    Map<Integer, Double> dlvPerContractPrices;

    /**
     * Mark price per conid, set the same way from MARK_PRICE_GENTICK batches and used as each
     * built position's price.
     */
    Map<Integer, Double> markPrices;

    /**
     * Builder that owns the context, quotes, targets, snapshot and base value tracker that every
     * build step here reads or updates.
     */
    final AccountSnapshotBuilder globalModel;

    private VendorModelTargetPositions(AccountSnapshotBuilder model) {
        this.globalModel = model;
    }

    /** Package access to the constructor; the second argument is not used. */
    VendorModelTargetPositions(AccountSnapshotBuilder model, Object unused) {
        this(model);
    }

    /**
     * Logs the limit and price type, then hands all work to a PositionUpdateTask through the
     * context's schedule call.
     */
    @Override
    public void onPricesCollected(Map<Integer, Double> prices, PriceType priceType) {
        AccountSnapshotBuilder.logFormattedArgs("Model- %s  %s received for global model %s",
                new Object[]{this.globalModel.getContext().getLimit(), priceType, this.globalModel.getAccountSpec()});
        this.globalModel.getContext().schedule(new PositionUpdateTask(this, prices, priceType));
    }

    /**
     * Percent targets are split in two. STK-unit entries are collected as linked options keyed by
     * their contract. Every other entry is sized directly, and its share count is recorded by
     * conid so that the second loop can size options from their underlying.
     */
    private void buildDlvTargetPositions() {
        AccountSnapshotBuilder.logInfoMessage("Dlvs resloved for global model " + this.globalModel.getAccountSpec());

        Map<Contract2, PortfolioTarget> linkedOptions = new HashMap<>();
        Map<Integer, Double> underlyingShares = new HashMap<>();
        ArrayList<AccountPosition> positions = new ArrayList<>();
        for (Map.Entry<Integer, PortfolioTarget> entry : this.globalModel.getPercentTargets()
                .entrySet()) {
            Integer conid = entry.getKey();
            // Targets are percentages, so 25 becomes 0.25.
            double percentage = entry.getValue().getPercentage() / 100.0;
            TargetUnit targetUnit = entry.getValue().getUnit();
            if (targetUnit == TargetUnit.STK) {
                Contract2 opt = this.globalModel.getExchangeQuotes().get(conid);
                // A linked option is kept only if it and its underlying both have valid quotes and
                // the fraction is valid; otherwise it is logged and dropped.
                if (Contract2.isInvalid(opt) || Contract2.isInvalid(this.globalModel.getExchangeQuotes().get(opt.getUnderlyingConid()))
                        || !StringUtils.isValid(percentage)) {
                    AccountSnapshotBuilder.logFormattedArgs("Lost linked option %s ec %s target %s",
                            new Object[]{conid, opt, entry.getValue()});
                } else {
                    linkedOptions.put(opt, entry.getValue());
                }
            } else {
                Contract2 ec = this.globalModel.getExchangeQuotes().get(conid);
                Double dlv = this.dlvPerContractPrices.get(conid);
                Double mark = this.markPrices.get(conid);
                if (Contract2.isInvalid(ec) || !StringUtils.isValid(dlv) || !StringUtils.isValid(mark)
                        || !StringUtils.isValid(percentage)) {
                    AccountSnapshotBuilder.logFormattedArgs("Skip position %s ec %s dlv %s mark %s percentage = %s",
                            new Object[]{conid, ec, dlv, mark, percentage});
                    continue;
                }
                // The contract multiplier applies only in demo mode; otherwise the DLV is used as
                // it stands and the base value is not scaled.
                double multiplier = AccountSnapshotBuilder.checkDemoMode() ? ec.getMultiplier() : 1;
                // Notional of 1,000,000 per model: 0.25 gives 250,000, and with a DLV of 50 at
                // multiplier 1 that is 5,000 shares.
                double runZeroAnchor = (1_000_000 * percentage);
                double dlvContract = dlv * multiplier;
                int qtyPrecision = ModelRegistry.precisionOf(ec);
                // Smallest step at the instrument's precision; for example, precision 2 gives
                // 0.01. A rounded size equal to zero within this step is skipped.
                double epsilon = 1.0 / Math.pow(10, qtyPrecision);
                double rounded = Fraction.round(runZeroAnchor / dlvContract, qtyPrecision);
                if (!StringUtils.isEqual(rounded, 0, epsilon)) {
                    // Only non-zero sizes are recorded, so an option on a skipped underlying finds
                    // no entry below.
                    underlyingShares.put(conid, rounded);
                } else {
                    StringUtils.logFormatted("Skip position %s %s with too small shares %s",
                            new Object[]{ec, entry.getValue(), rounded});
                    continue;
                }
                AccountPosition position = new PortfolioPositionAdapter(this.globalModel.getAccountSpec(), ec,
                        Quantity.of(rounded, JtsDecimal.Precision.QUANTITY_CRYPTO), mark);
                // Running base total for the snapshot, scaled by the same multiplier used for the
                // size.
                this.globalModel.getBaseValueTracker().add(position.getValueInBase() * multiplier);
                positions.add(position);
            }
        }

        // Linked options are sized from the shares computed for their underlying
        for (Map.Entry<Contract2, PortfolioTarget> entry : linkedOptions.entrySet()) {
            double percentTarget = entry.getValue().getPercentage() / 100.0;
            Contract2 optionEc = entry.getKey();
            Contract2 underlyingEc = this.globalModel.getExchangeQuotes().get(optionEc.getUnderlyingConid());
            Double mark = this.markPrices.get(optionEc.getConid());
            // Looked up by the underlying's conid; null when that underlying was skipped or sized
            // too small.
            Double underlyingShare = underlyingShares.get(underlyingEc.getConid());
            if (underlyingShare == null || mark == null) {
                AccountSnapshotBuilder.logFormattedArgs("Skip linked optionEc %s underlying %s underlyingShare %s target %s mark %s",
                        new Object[]{optionEc, underlyingEc, underlyingShare, entry.getValue(), mark});
            } else {
                int qtyPrecisionOpt = ModelRegistry.precisionOf(optionEc);
                double epsilonOpt = 1.0 / Math.pow(10, qtyPrecisionOpt);
                // Underlying shares times the target fraction, divided by the option ratio: 5,000
                // shares, 0.5 and ratio 100 give 25 contracts.
                double roundedOpt = Fraction.round(underlyingShare * percentTarget / optionEc.getRatio(), qtyPrecisionOpt);
                double mult2;
                if (!StringUtils.isEqual(roundedOpt, 0, epsilonOpt)) {
                    // Unlike the direct path, the option's own multiplier always scales its base
                    // value here.
                    mult2 = optionEc.getMultiplier();
                } else {
                    StringUtils.logFormatted("Skip linked %s %s with too small shares %s",
                            new Object[]{entry.getValue(), roundedOpt, optionEc});
                    continue;
                }
                AccountPosition position = new PortfolioPositionAdapter(this.globalModel.getAccountSpec(), optionEc,
                        Quantity.of(roundedOpt, JtsDecimal.Precision.QUANTITY_CRYPTO), mark);
                this.globalModel.getBaseValueTracker().add(position.getValueInBase() * mult2);
                positions.add(position);
            }
        }
        // Positions from both loops are added together, and the base currency step runs only after
        // that.
        this.globalModel.getSnapshot().add(positions);
        this.globalModel.runAddBaseCurrency();
    }

    /**
     * Rescales vendor model quantities so that the model's total value, as priced by
     * getTotalVendorModelNlv, equals a notional of 1,000,000.
     */
    private void buildVendorModelTargetPositions() {

        AccountSnapshotBuilder.logInfoMessage("Dlvs resloved for global model " + this.globalModel.getAccountSpec());

        ArrayList<AccountPosition> positions = new ArrayList<>();

        PositionEntry cash = this.globalModel.getModel().findFormulaCurrencyPosition();

        double totalNlv = getTotalVendorModelNlv(cash);
        double modelAmount = 1_000_000;

        // For example, a vendor model worth 2,000,000 gives a factor of 0.5, which halves every
        // quantity and the cash.
        double factor = (modelAmount / totalNlv);

        AccountSnapshotBuilder.logInfoMessage(String.format("Total Vendor Model NLV: %s, factor=%s, currency=%s", totalNlv, factor, cash));

        AccountSnapshotBuilder.getLogger().trace("buildVendorModelTargetPosition: BEGIN");

        // Loop the vendor model and get targets summarized by conid
        for (Map.Entry<Integer, Double> entry : this.globalModel.getVendorTargets().entrySet()) {

            Integer conid = entry.getKey();
            Double vendorModelPositionQty = entry.getValue();
            Contract2 ec = this.globalModel.getExchangeQuotes().get(conid);
            Double dlv = this.dlvPerContractPrices.get(conid);
            Double mark = this.markPrices.get(conid);

            // Check if it's good to trade
            if (Contract2.isInvalid(ec) || !StringUtils.isValid(dlv) || !StringUtils.isValid(mark)
                    || vendorModelPositionQty == null || !StringUtils.isValid(vendorModelPositionQty)) {
                AccountSnapshotBuilder.logFormattedArgs("Skip position %s ec %s dlv %s mark %s position = %s",
                        new Object[]{conid, ec, dlv, mark, vendorModelPositionQty});
                continue;
            }

            // Get the qty precision configured for the instrument to control the calculation
            int qtyPrecision = ModelRegistry.precisionOf(ec);
            double epsilon = 1.0 / Math.pow(10, qtyPrecision);

            // Calculate the scaled position according to relative proportion in total model
            double scaledShares = Fraction.round(vendorModelPositionQty * factor, qtyPrecision);

            // With a factor of 0.5, a vendor quantity of 100 becomes 50; a result within epsilon
            // of zero is logged and skipped.
            if (StringUtils.isEqual(scaledShares, 0, epsilon)) {
                // Position is too small
                StringUtils.logFormatted("Skip position %s %s with too small shares %s",
                        new Object[]{ec.getSymbol(), entry.getValue(), scaledShares});
                continue;
            }

            AccountPosition position = new PortfolioPositionAdapter(this.globalModel.getAccountSpec(), ec,
                    Quantity.of(scaledShares, JtsDecimal.Precision.QUANTITY_CRYPTO), mark);

            // The base value here always uses the contract multiplier, matching how
            // getTotalVendorModelNlv priced the same position.
            this.globalModel.getBaseValueTracker().add(position.getValueInBase() * ec.getMultiplier());
            positions.add(position);

            AccountSnapshotBuilder.getLogger().trace("\t conid={}, ec={}, position={}, markPrice={}, posMktValue={}", ec.getConid(),
                    ec.getSymbol(), vendorModelPositionQty, mark, position.getValueInBase() * ec.getMultiplier());
        }

        this.globalModel.getSnapshot().add(positions);

        // Update cash position using the same vendor model factor
        if (cash != null) {

            // Cash is scaled by the same factor, so positions and cash keep the vendor model's
            // proportions. Only the converted amount goes into the base tracker, while the balance
            // keeps its own currency.
            String currencyCode = cash.getCurrency();
            double cashAmount = cash.getAmount() * factor;
            double cashAmountInBase = CurrencyConverter.converter.convert(cashAmount, currencyCode);

            this.globalModel.getBaseValueTracker().add(cashAmountInBase);

            AccountBalance balance = new AccountBalance();
            balance.setAmount(cashAmount);
            balance.setAccount(this.globalModel.getAccountSpec());
            balance.setCurrency(currencyCode);

            this.globalModel.getSnapshot().add(balance);

            AccountSnapshotBuilder.getLogger().trace("\t currency={}, val={}", cash.getCurrency(), cashAmountInBase);

            AccountSnapshotBuilder.logInfoMessage(String.format("Adding currency position to snapshot: currency=%s, scaledCash=%s, scaledCashInBase=%s", 
            	currencyCode, cashAmount, cashAmountInBase));
        }

        AccountSnapshotBuilder.getLogger().trace("buildVendorModelTargetPosition: END");

        this.globalModel.runAddBaseCurrency();
    }

    /**
     * Sums mark times multiplier times vendor quantity over every target that passes the same
     * validity filter as the build loop, plus the cash converted to base. The factor therefore
     * comes from the same entries that the build loop considers.
     */
    private double getTotalVendorModelNlv(PositionEntry cash) {
        double totalNlv = 0;

        AccountSnapshotBuilder.getLogger().trace("getTotalVendorModelNlv: BEGIN");
        // Sum the market value of the vendor model positions
        for (Map.Entry<Integer, Double> entry : this.globalModel.getVendorTargets().entrySet()) {

            Integer conid = entry.getKey();
            Double vendorModelPositionQty = entry.getValue();
            Contract2 ec = this.globalModel.getExchangeQuotes().get(conid);
            Double dlv = this.dlvPerContractPrices.get(conid);
            Double mark = this.markPrices.get(conid);
            
            if (Contract2.isInvalid(ec) || !StringUtils.isValid(dlv) || !StringUtils.isValid(mark)
                    || vendorModelPositionQty == null || !StringUtils.isValid(vendorModelPositionQty)) {
                AccountSnapshotBuilder.logFormattedArgs("Skip position %s ec %s dlv %s mark %s position = %s",
                        new Object[]{conid, ec, dlv, mark, vendorModelPositionQty});
                continue;
            }

            double multiplier = ec.getMultiplier();
            // For example, mark 2.5 with multiplier 100 gives 250 per unit, and a vendor quantity
            // of 40 adds 10,000.
            double markPriceInBase = mark * multiplier;
            double vendorPositionMarketValue = markPriceInBase * vendorModelPositionQty;

            // Add the value to the total model NLV
            totalNlv += vendorPositionMarketValue;

            AccountSnapshotBuilder.getLogger().trace("\t conid={}, ec={}, position={}, markPriceInBase={}, posMktValue={}", 
                	ec.getConid(), ec.getSymbol(), vendorModelPositionQty, markPriceInBase, vendorPositionMarketValue);
        }

        // Add cash position from model
        if (cash != null) {

            double cashInBase = CurrencyConverter.converter.convert(cash.getAmount(), cash.getCurrency());

            // Add the value to the total model NLV
            totalNlv += cashInBase;

            AccountSnapshotBuilder.getLogger().trace("\t currency={}, val={}", cash.getCurrency(), cashInBase);
        }

        AccountSnapshotBuilder.getLogger().trace("getTotalVendorModelNlv: END: totalNlv={}", totalNlv);

        return totalNlv;
    }

    /**
     * Static entry points that PositionUpdateTask uses to reach the private build methods.
     */
    static void refreshVendorModel(VendorModelTargetPositions vendorModelTarget) {
        vendorModelTarget.buildVendorModelTargetPositions();
    }

    static void refreshDlvModel(VendorModelTargetPositions vendorModelTarget) {
        vendorModelTarget.buildDlvTargetPositions();
    }

}
