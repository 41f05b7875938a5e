package pelbetec.privatehk;

import com.ib.jolt.ref.Volatility;
import com.ib.jolt.ref.contract.Contract;
import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.ref.interest.Currency;
import com.ib.jolt.ref.interest.InterestRateSource;
import com.ib.jolt.ref.time.Expiry;
import com.ib.jolt.util.Holder;
import com.ib.jolt.util.log.LogWriter;
import com.ib.nia.model.data.AdjustedEntry;

import ia.FlippableSource;

import java.awt.event.ActionEvent;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.LockSupport;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import jclient.Contract2;
import jclient.TopView;
import jclient.popup.PortfolioPopupMenu;

import optionmodel.CalculationCache;
import optionmodel.OptionCalculation;

import sollerex.AggregatedPricescanRequestIf;
import sollerex.AggregatedPricescanResponseIf;
import sollerex.BasicPositionIf;
import sollerex.ContractParameterIf;
import sollerex.PricescanServicesIf;

import calvarel.ia.PriceVarianceRelation;

import zentalix.PscanTransporterITF;

/**
 * The test item of the portfolio menu: checks the greeks of the option the menu is opened on. It
 * asks a DPS price scan aggregation of one contract of the option, priced now, and hands the
 * result to GreeksDiffChecker, which compares the scan greeks with the option model's and
 * releases the contract. The check runs on the executor, whose thread waits, parked, until the
 * contract is released or the request is canceled; the given menu item is disabled meanwhile.
 */
class GreeksCheckAction extends AbstractAction implements AggregatedPricescanResponseIf {

    /** Name of the transporter pool the checks ask their scans through. */
    private static final String POOL_NAME = "GreeksDiffChecker";

    /** The price scan services of the checks, made on first use. */
    private static PricescanServicesIf services;

    private final PortfolioPopupMenu menu;
    private final ExecutorService executor;
    private final JMenuItem item;

    GreeksCheckAction(String name, PortfolioPopupMenu menu, ExecutorService executor, JMenuItem item) {
        super(name);
        this.menu = menu;
        this.executor = executor;
        this.item = item;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        final Contract2 contract = menu == null ? null : menu.getContract();
        if (contract == null || !contract.isOption()) {
            LogWriter.Warn(FlippableSource.class, "zzz", "No option to check greeks of", contract);
            return;
        }
        setItemEnabled(false);
        executor.execute(() -> {
            try {
                check(contract);
            } finally {
                setItemEnabled(true);
            }
        });
    }

    /** Asks the scan of the option, then waits until the checker (or a cancel) released the contract. */
    @SuppressWarnings("unchecked")
    private void check(Contract2 contract) {
        ContractID conid = ContractID.valueOf(contract.getConid());
        OptionRequest request = new OptionRequest(contract);
        if (request.getPositions().isEmpty()) {
            LogWriter.Warn(FlippableSource.class, "zzz", "Can't check greeks of an unknown security type", conid, contract.getLabel());
            return;
        }
        AtomicBoolean lock = new AtomicBoolean(true);
        GreeksDiffChecker.getLockFlags().put(conid, lock);
        GreeksDiffChecker.getWaitingThreads().put(conid, Thread.currentThread());
        LogWriter.Info(FlippableSource.class, "zzz Requesting pscan", conid, contract.getLabel());
        services().getAggregatedPricescan(request, this);
        while (lock.get()) {
            LockSupport.park(this);
            if (Thread.currentThread().isInterrupted()) {
                release(conid);
                return;
            }
        }
    }

    @Override
    public void onAggregatedPricescanReady(AggregatedPricescanRequestIf request, AggregatedPriceScanIf result) {
        try {
            GreeksDiffChecker.compareGreeks(request, result);
        } finally {
            // The checker leaves out the positions it returned early on; they are released here.
            releaseAll(request);
        }
    }

    @Override
    public void onRequestCanceled(AggregatedPricescanRequestIf request) {
        LogWriter.Warn(FlippableSource.class, "zzz", "Greeks check canceled", request.getPositions());
        releaseAll(request);
    }

    private static void releaseAll(AggregatedPricescanRequestIf request) {
        for (BasicPositionIf position : request.getPositions()) {
            release(position.getConid());
        }
    }

    /** Removes the contract's lock entries and wakes the thread waiting for it, as the checker does. */
    private static void release(ContractID conid) {
        AtomicBoolean lock = (AtomicBoolean) GreeksDiffChecker.getLockFlags().remove(conid);
        Thread thread = (Thread) GreeksDiffChecker.getWaitingThreads().remove(conid);
        if (lock != null) {
            lock.set(false);
            LockSupport.unpark(thread);
        }
    }

    private void setItemEnabled(boolean enabled) {
        if (item != null) {
            SwingUtilities.invokeLater(() -> item.setEnabled(enabled));
        }
    }

    private static synchronized PricescanServicesIf services() {
        if (services == null) {
            ThreadGroup group = Thread.currentThread().getThreadGroup();
            // Price volatility is asked too, as the checker's dump of the subscription commands shows it.
            PscanTransporterITF transporter = PscanTransporterITF.Factory.createInstance(POOL_NAME, group, true);
            services = PricescanServicesIf.create(() -> transporter, group);
        }
        return services;
    }

    /** The asset type of the contract's security type; null for types price scans do not know. */
    private static Contract.AssetType assetTypeOf(Contract2 contract) {
        String code = contract.getSecType() == null ? "" : contract.getSecType().getCode();
        for (Contract.AssetType type : Contract.AssetType.values()) {
            if (type.name().equals(code)) {
                return type;
            }
        }
        return null;
    }

    /**
     * The aggregation request of one contract of an option, priced now in the option's currency:
     * prices, rate and volatility come from the option's model, the contract data from the option
     * and its underlying chain. Not beta weighted, default price domain.
     */
    private static final class OptionRequest implements AggregatedPricescanRequestIf {
        private final Map<ContractID, Param> params = new LinkedHashMap<>();
        private final Param option;
        private final List<BasicPositionIf> positions;
        private final AdjustedEntry entry;
        private final OptionCalculation calculation;

        OptionRequest(Contract2 contract) {
            CalculationCache model = contract.getOptionModel();
            calculation = model == null ? null : model.getCalculation(TopView.REGULAR);
            entry = calculation == null ? null : calculation.adjustedEntry();
            option = addChain(contract);
            positions = option == null ? Collections.emptyList() : Collections.singletonList(new OptionPosition(option, this));
        }

        /** Adds the contract and its underlyings, last first; the contract's own parameters, or null. */
        private Param addChain(Contract2 contract) {
            Param underlying = contract.hasUnderlying() ? addChain(contract.getUnderlying()) : null;
            Contract.AssetType type = assetTypeOf(contract);
            if (type == null) {
                return null;
            }
            Param param = new Param(contract, type, underlying);
            params.put(param.getConid(), param);
            return param;
        }

        @Override
        public Collection<Setting> getConfiguration() {
            return EnumSet.noneOf(Setting.class);
        }

        @Override
        public List<BasicPositionIf> getPositions() {
            return positions;
        }

        @Override
        public Currency getBaseCurrency() {
            return option == null ? null : option.getCurrency();
        }

        @Override
        public Expiry getBaseDate() {
            return null;
        }

        /** Only the option's own currency converts, at 1. */
        @Override
        public double getConversionRate(Currency currency) {
            return currency != null && currency.equals(getBaseCurrency()) ? 1.0 : Double.NaN;
        }

        @Override
        public ContractParameterIf getContractParam(ContractID conid) {
            return params.get(conid);
        }

        /** The option's model price and its underlying's price; null for other contracts or without a model. */
        @Override
        public Double getPrice(ContractID conid) {
            if (entry == null || option == null) {
                return null;
            }
            if (conid.equals(option.getConid())) {
                return entry.getModelPrice();
            }
            if (conid.equals(option.getUnderlyingConid())) {
                return calculation.underlyingPrice();
            }
            return null;
        }

        @Override
        public boolean isPriceInvalidCategory(ContractID conid) {
            return false;
        }

        /** No primary price information is given; the scan server's own is used. */
        @Override
        public PriceVarianceRelation getPrimaryInfo(ContractID conid) {
            return null;
        }

        /** The rate the option model priced with, at the option's time to expiry. */
        @Override
        public void getInterestRate(Currency currency, Holder<InterestRateSource> rate) {
            InterestRateSource source = new InterestRateSource();
            if (entry != null && currency != null && currency.equals(getBaseCurrency())) {
                source.addPoint(entry.timeToExpiry(), entry.interestRate());
            }
            rate.set(source);
        }

        @Override
        public Volatility getImpliedVolatility(ContractID optionId) {
            return calculation != null && option != null && optionId.equals(option.getConid())
                    ? calculation.optionVolatility() : Volatility.NAN;
        }

        @Override
        public ContractID getSelectedUnderlyingConid() {
            return ContractID.INVALID_CONID;
        }

        @Override
        public ContractID getReferenceContractId() {
            return null;
        }

        @Override
        public double getCommonGreekMultiplier() {
            return 1.0;
        }

        @Override
        public boolean isContractMultiplierExcludedInGreekAggregations() {
            return false;
        }

        @Override
        public Double getExpectedDomainRangeChange() {
            return null;
        }

        @Override
        public double[] getExpectedHalfDomainRange() {
            return null;
        }

        @Override
        public Integer getHalfGridCount() {
            return null;
        }

        @Override
        public String getDebugStringForContract(ContractID conid) {
            Param param = params.get(conid);
            return param == null ? String.valueOf(conid) : param.getLabel() + "[" + conid + "]";
        }
    }

    /** A position of one contract of the option. */
    private static final class OptionPosition implements BasicPositionIf {
        private final Param option;
        private final OptionRequest request;

        OptionPosition(Param option, OptionRequest request) {
            this.option = option;
            this.request = request;
        }

        @Override
        public ContractID getConid() {
            return option.getConid();
        }

        @Override
        public Contract.AssetType getAssetType() {
            return option.getAssetType();
        }

        @Override
        public Currency getCurrency() {
            return option.getCurrency();
        }

        @Override
        public double getPositionSize() {
            return 1.0;
        }

        /** The option has no market price here; its model price stands for it. */
        @Override
        public double getPrice() {
            return getModelPrice();
        }

        @Override
        public double getModelPrice() {
            Double price = request.getPrice(option.getConid());
            return price == null ? Double.NaN : price;
        }

        @Override
        public ContractID getGenericUltimateUnderid() {
            return option.getGenericUltimateUnderlying().getConid();
        }
    }

    /** The contract data of a contract of the option's chain. */
    private static final class Param implements ContractParameterIf {
        private final Contract2 contract;
        private final ContractID conid;
        private final Contract.AssetType type;
        private final Param underlying;

        Param(Contract2 contract, Contract.AssetType type, Param underlying) {
            this.contract = contract;
            this.conid = ContractID.valueOf(contract.getConid());
            this.type = type;
            this.underlying = underlying;
        }

        @Override
        public ContractID getConid() {
            return conid;
        }

        @Override
        public Contract.AssetType getAssetType() {
            return type;
        }

        @Override
        public Currency getCurrency() {
            String code = contract.getCurrency();
            return code == null || code.isEmpty() ? null : Currency.valueOf(code);
        }

        @Override
        public String getLabel() {
            return contract.getLabel();
        }

        @Override
        public Expiry getExpiry() {
            LocalDate date = contract.getExpiryDate();
            return date == null ? null : new Expiry(date.format(DateTimeFormatter.BASIC_ISO_DATE));
        }

        /** The contract knows only its expiry day, which stands for the moment it expires. */
        @Override
        public Expiry getRealExpirationTime() {
            return getExpiry();
        }

        @Override
        public BigDecimal getStrike() {
            return contract.isOption() ? BigDecimal.valueOf(contract.getStrike()) : null;
        }

        @Override
        public ContractID getUnderlyingConid() {
            return contract.hasUnderlying() ? ContractID.valueOf(contract.getUnderlyingConid()) : null;
        }

        @Override
        public ContractParameterIf getGenericUltimateUnderlying() {
            return underlying == null ? this : underlying.getGenericUltimateUnderlying();
        }

        /** No beta is known here; the request is never beta weighted. */
        @Override
        public double getBeta(ContractID referenceConid) {
            return Double.NaN;
        }

        @Override
        public boolean hasEconomicValueRule() {
            return false;
        }

        @Override
        public double getMultiplier() {
            return contract.getMultiplier();
        }
    }
}
