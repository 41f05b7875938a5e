package app.utils;

import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.util.Destroyable;
import com.ib.jolt.util.Destroyables;
import com.ib.jolt.util.log.LogWriter;

import feature.volatilitylab.base.ArCustomDay;
import feature.volatilitylab.base.ExchangeSelectionSetting;

import ia.altatec.model.AltaTecPanel;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javax.swing.SwingUtilities;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.ExchangeProtocol;

import jfix.ColumnFilter;
import jfix.ContractInfoSimple;
import jfix.FixUtils;

import trader.common.data.DataCallback;

/***
 * Loads the contract of an underlying and the exchanges its options can be shown for, and fills
 * the exchange setting of an option model panel with them
 **/
public class ExchangeListLoader implements Destroyable {
  /** Exchange offered first: the aggregate of all exchanges */
  private static final String ALL_EXCHANGES = "SMART";

  private final Destroyables.Collector collector;
  private final ContractID contractId;
  private final Supplier<String> selectedExchange;
  private final boolean futures;
  private final Consumer<ContractInfoSimple> callback;

  private volatile boolean destroyed;
  private volatile Contract2 contract;
  private ContractInfoSimple loadedInfo;
  private List<String> loadedDays;

  /**
   * Starts loading at once; the callback gets the contract info on the event thread, or null when
   * the contract could not be loaded.
   *
   * @param futures true when the underlying is a future (its options are future options)
   */
  public ExchangeListLoader(Destroyables.Collector collector, ContractID contractId, Supplier<String> selectedExchange,
      boolean futures, Consumer<ContractInfoSimple> callback) {
    this.collector = collector;
    this.contractId = contractId;
    this.selectedExchange = selectedExchange;
    this.futures = futures;
    this.callback = callback;
    request();
  }

  private void request() {
    ClientContext.getInstance().getContractManager().requestContractInfo(contractId.getConid(), null, 0, false,
        ExchangeProtocol.DEFAULT, true, new DataCallback() {
          @Override
          public void onData(Contract2 loaded) {
            onContract(loaded);
          }

          @Override
          public void onError(String message) {
            LogWriter.Warn(ExchangeListLoader.this, "contract info failed", contractId, message);
            deliver(null);
          }
        });
  }

  private void onContract(Contract2 loaded) {
    contract = loaded;
    ColumnFilter type = futures ? ColumnFilter.FUTURE_OPTIONS : ColumnFilter.OPTIONS;
    deliver(new ContractInfoSimple(loaded.getSymbol(), loaded.getConid(), type, loaded.getDescription()));
  }

  private void deliver(ContractInfoSimple info) {
    SwingUtilities.invokeLater(() -> {
      if (!destroyed && !collector.isDestroyed()) {
        callback.accept(info);
      }
    });
  }

  /** The exchanges to choose from: the aggregate first, then the exchanges the underlying lists */
  public List<String> getExchanges() {
    List<String> result = new ArrayList<>();
    result.add(ALL_EXCHANGES);
    Contract2 c = contract;
    if (c != null) {
      for (String code : c.getExchanges().getCodes()) {
        if (!result.contains(code) && !FixUtils.isAggregateExchange(code)) {
          result.add(code);
        }
      }
      if (result.size() == 1 && c.getExchange() != null && !c.getExchange().isEmpty() && !FixUtils.isAggregateExchange(c.getExchange())) {
        result.add(c.getExchange());
      }
    }
    return result;
  }

  /**
   * Fills the panel's exchange setting with the exchanges of the loaded contract for the days shown,
   * keeping the selected exchange when it is still offered, and tells the panel the exchanges are
   * resolved. A repeated call for the same contract info and days changes nothing.
   */
  public void load(AltaTecPanel panel, ContractInfoSimple info, ArCustomDay days) {
    if (destroyed) {
      return;
    }
    List<String> dayKeys = new ArrayList<>();
    if (days != null) {
      days.forEach(d -> dayKeys.add(String.valueOf(d)));
    }
    if (info == loadedInfo && Objects.equals(dayKeys, loadedDays)) {
      return;
    }
    loadedInfo = info;
    loadedDays = dayKeys;

    List<String> exchanges = getExchanges();
    String selected = selectedExchange.get();
    ExchangeSelectionSetting update = new ExchangeSelectionSetting();
    update.setChoices(exchanges);
    update.setSelected(selected != null && exchanges.contains(selected) ? selected : exchanges.get(0));
    update.setEnabled(exchanges.size() > 1);
    panel.getSettings().getExchangeSetting().updateFrom(update);
    panel.fireEvent(ExchangeSelectionSetting.Events.EXCHANGES_RESOLVED);
  }

  @Override
  public void destroy() {
    destroyed = true;
    contract = null;
  }
}
