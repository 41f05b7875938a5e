package app.utils;

import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.util.Destroyables;
import com.ib.jolt.util.Destroyables.Collector;

import feature.volatilitylab.base.CustomDate;
import feature.volatilitylab.ui.ExchangeSelectionView;

import altatec.chart.ChartModel;
import altatec.chart.ChartSeries;
import ia.altatec.model.ContinuousContractModel;

import ia.termstruct.TermStructSelectable;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

import jclient.Contract2;

import jfix.ColumnFilter;

import belvalio.SingleSelectionSetting;

import veldaren.wintab.WintabEvent;
import veldaren.wintab.WintabEventListener;

/***
 * Factory for the option chain models
 **/
public class OptionChainFactory {

  /**
   * Every argument is passed on to OptionChainComposite in the same order.
   */
  public static OptionChainModel create(List<CustomDate> monitor, ContinuousContractModel ccModel,ContractID contract,
      Contract2 source,ColumnFilter cf,Destroyables.Collector cleaner,ChartModel mdl,String sel,
      boolean dc, Consumer<Set<Double>> applyStrikes,Consumer<SingleSelectionSetting> fSel,Consumer<SingleSelectionSetting> tSel, Consumer<SingleSelectionSetting> setSelection,Consumer<Map<Boolean, Set<ChartSeries>>> setCharts) {
    return new OptionChainComposite(monitor,ccModel, contract,source, cf, cleaner, mdl, sel, dc, applyStrikes, fSel, tSel, setSelection,setCharts);
  }

  /**
   * The chain of a view showing one or more underlyings (a futures bundle resolves to several): the
   * first underlying of the map drives the chain, as it drives the view's exchange list (the view's
   * own contract while the map is empty). The
   * setting consumers get the multiplier, trading class and exercise style choices, the exchange
   * consumer the exchanges the chain found once a result arrived, the strike consumer the strikes.
   */
  public static OptionChainModel create(List<CustomDate> dates, ContinuousContractModel ccModel,
      Map<ContractID, Contract2> underlyings, ColumnFilter cf, Destroyables.Collector cleaner, ChartModel mdl, String sel,
      boolean dc, Consumer<SingleSelectionSetting> multiplierSel, Consumer<SingleSelectionSetting> classSel,
      Consumer<SingleSelectionSetting> styleSel, Consumer<feature.volatilitylab.base.ExchangeSelectionSetting> exchangeSel,
      Consumer<Set<Double>> applyStrikes) {
    // With no resolved underlying yet the chain follows the view's own contract.
    Contract2 underlying;
    ContractID priceId;
    if(underlyings.isEmpty()) {
      underlying = ccModel.getContract();
      priceId = new ContractID(underlying.getConid());
    } else {
      Map.Entry<ContractID, Contract2> first = underlyings.entrySet().iterator().next();
      underlying = first.getValue();
      priceId = first.getKey();
    }
    OptionChainComposite[] chain = new OptionChainComposite[1];
    Consumer<Map<Boolean, Set<ChartSeries>>> onResult = series -> {
      if(chain[0] != null) {
        exchangeSel.accept(exchangesOf(chain[0]));
      }
    };
    chain[0] = new OptionChainComposite(dates, ccModel, priceId, underlying, cf, cleaner, mdl, sel, dc,
        applyStrikes, multiplierSel, classSel, styleSel, onResult);
    return chain[0];
  }

  /** The exchanges the chain and its loaders have results for, with the chain's current one selected */
  private static feature.volatilitylab.base.ExchangeSelectionSetting exchangesOf(DerivativeCacheBase chain) {
    Set<String> exchanges = new java.util.HashSet<>(chain.underlyings.keySet());
    for(DerivativeCacheBase child : chain.getChildModels()) {
      exchanges.addAll(child.underlyings.keySet());
    }
    exchanges.remove(null);
    feature.volatilitylab.base.ExchangeSelectionSetting setting = new feature.volatilitylab.base.ExchangeSelectionSetting();
    setting.setChoices(new java.util.TreeSet<>(exchanges));
    setting.setSelected(chain.getUnderlying());
    setting.setEnabled(exchanges.size() > 1);
    return setting;
  }

  public static OptionChainModel createForContract(ContractID contractId, Contract2 source, ColumnFilter cf,
      Destroyables.Collector cleaner, ChartModel model, String initialSelection) {
    // The last constructor argument is passed as null.
    return new DerivativeCacheLoader(contractId, source, cf, cleaner, model, initialSelection, null);
  }

  /**
   * Creates an OptionChainLoader wired to a ContinuousContractModel for selection-change notifications.
   */
  static OptionChainModel createWithCallbacks(List<CustomDate> dates, ContinuousContractModel ccModel, ContractID contractId,
      Contract2 source, Destroyables.Collector cleaner, ChartModel model, String selection,
      Consumer<Set<Double>> applyStrikes, Consumer<SingleSelectionSetting> fSel, Consumer<SingleSelectionSetting> tSel,
      Consumer<SingleSelectionSetting> setSelection) {
    OptionChainLoader dataModel = new OptionChainLoader(contractId, source, cleaner, model, selection,
        applyStrikes, fSel, tSel, setSelection, null);
    // A null dates list leaves the loader's dates unset until a selection event arrives.
    if(dates != null) {
      dataModel.setDates(dates);
    }

    WintabEventListener wbListener = new WintabEventListener() { @Override public void onEvent(WintabEvent evt) { onSelectionChanged(cleaner, dataModel, evt); } };

    // The listener is attached only when the cleaner accepts the removal task, so a refused add
    // leaves no listener without its removal.
    if(cleaner.add(() -> unregisterListener(ccModel, wbListener))) {
      ccModel.addListener(wbListener);
    }
    return dataModel;
  }

  private static void onSelectionChanged(Destroyables.Collector cleaner, OptionChainLoader dataModel, WintabEvent ev) {
    // Ignores unrelated events and any event that arrives after the cleaner is destroyed.
    if(!(ev instanceof TermStructSelectable) || cleaner.isDestroyed()) {
      return;
    }

    TermStructSelectable tss = (TermStructSelectable) ev;
    // The cast fails with a ClassCastException when the selection view is not an
    // ExchangeSelectionView.
    ExchangeSelectionView esv = (ExchangeSelectionView) tss.getSelectionView();
    dataModel.setDates(esv.getDates());
  }

  private static void unregisterListener(ContinuousContractModel ccModel, WintabEventListener wbListener) {
    ccModel.removeListener(wbListener);
  }

}
