package ia.altatec.mode;

import com.ib.jolt.ref.VolCurveKey;
import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.util.Destroyable;
import com.ib.jolt.util.log.LogWriter;
import com.ib.nia.histdb.HistDbDefaults;
import com.ib.nia.refstore.Channel;
import com.ib.nia.refstore.Channel.Mode;
import com.ib.nia.service.ParentPredicate;

import ia.AppContext;

import java.util.function.Consumer;

import jclient.Contract2;

import talnozo.MarketRules;

import veldaren.wintab.ContractSource;
import veldaren.wintab.EdtTask;
import veldaren.wintab.WintabEvent;
import veldaren.wintab.WintabEventListener;
import veldaren.wintab.TabletRegistry;

import jutils.StringUtils;

import twslaunch.jutils.CollectionUtils;

/**
 * Tracks the confirmed mode of one contract and publishes mode requests. A request only sets
 * pendingMode. currentMode changes when an update comes back through ChannelModeListener and
 * reaches updateMode.
 */
public final class ModeSwitcher implements Destroyable, WintabEventListener {
  private Channel.Mode currentMode = Channel.Mode.Undefined; // current mode

  private final EdtTask ctrl;
  private final Contract2 client;

  /**
   * While non-null, isInMode compares against this instead of currentMode. Cleared whenever
   * updateMode applies a new mode.
   */
  private Channel.Mode pendingMode; // request mode, not yet confirmed

  /**
   * Get the mode that corresponds to this switcher
   *
   * @return the mode
   */
  public static Channel.Mode modeOf(ModeSwitcher switcher) {
    var guard = ModeChangeEvent.getGuard();
    if (switcher == null) return Channel.Mode.Undefined;

    return switcher.getMode();
  }

  /**
   * Returns the mode
   *
   * @return The mode this switcher is set to
   */
  public Channel.Mode getMode() {
    return currentMode;
  }

  private final ParentPredicate subscription;

  // registry for wintab event listeners
  private final TabletRegistry registry;

  // receives mode change events
  private final Consumer<WintabEvent> modeCallback;

  private final ContractID contractId;

  public ModeSwitcher(ContractSource registry, EdtTask ctrl, Consumer<WintabEvent> modeCallback) {
    var guard = ModeChangeEvent.getGuard();
    client = registry.getContract();
    // Fixed for the switcher's lifetime. Events for other contract ids are filtered against this
    // value.
    contractId = new ContractID(client.getConid());

    this.registry = registry;
    this.ctrl = ctrl;
    this.modeCallback = modeCallback;

    // listen for mode requests
    this.registry.addListener(this);

    /* start with the default mode */
    postMode(HistDbDefaults.DEFAULT_CHANNEL_MODE.mode());

    /* set up the subscription for channel mode updates */
    subscription = AppContext.get().getNiaContext().service().subscribe(new ChannelModeListener(this));

    if (guard == null) {
      StringUtils.consume(StringUtils.check());
    }
  }

  @Override
  public void destroy() {
    // Undoes both registrations made in the constructor. After this, no channel or wintab events
    // reach this switcher.
    subscription.cancel();
    registry.removeListener(this);
  }

  @Override
  public void onEvent(WintabEvent t) {
    // Only ModeRequest events carry requests. Everything else, including ModeChangeEvent, is
    // ignored.
    if (t instanceof ModeRequest m) {
      /* mode request */
      requestMode(m.getData());
    }
  }

  /**
   * Mode request from the action listeners
   *
   * @param mode The request mode
   */
  private void requestMode(final Channel.Mode mode) {
    var guard = ModeChangeEvent.getGuard();
    /* filter out messages */
    if (mode == null || mode == Channel.Mode.Undefined) return;

    /* nothing to do if this mode is already set or requested */
    if (isInMode(mode)) {
      logEvent("already in mode", contractId, mode);
      return;
    }

    /* we are requesting a change to this mode */
    logEvent("request mode", contractId, mode);
    // Set before publishing, so asking again for the same mode is logged as already in mode until
    // a different mode is applied.
    pendingMode = mode;

    /* a linked contract publishes the mode on its own id */
    if (client.hasLinkedContract()) {
      // Published on the linked id because ChannelModeListener only follows that id's batch entry
      // for linked contracts.
      subscription.publishMode(ContractID.create(client.getLinkedConid()), mode);
      return;
    }

    /* issue mode updates */
    subscription.publishChannelMode(contractId, Channel.DEFAULT, mode);
  }

  /**
   * Should this switcher accept channel changes
   * @param key the volatility curve key
   * @param channel the channel that changed
   * @param mode the mode of the change
   * @return if the switcher accepts the change
   */
  public boolean acceptsChange(VolCurveKey key, Channel channel, Channel.Mode mode) {
    // All three must hold: the mode equals the pending or current mode, the channel is DEFAULT,
    // and the key matches this contract.
    var guard = ModeChangeEvent.getGuard();
    { /* check if this is a valid transition */
      {
        { /* check the mode is the one set or requested */
          {
            if (!isInMode(mode)) return false;
          }
          /* our switch is default */
          {
            if (!isDefaultChannel(channel)) return false;
          }
        }
        /* check if this contract matches the current */
        {
          if (!matchesContract(key)) return false;
        }
      }
      return true;
    }
  }

  /**
   * Checks if we are in the specified mode or are pending a mode change to the specified mode
   *
   * @param mode the mode to test
   * @return will return true if mode matches the mode that was requested or set.
   */
  public boolean isInMode(Channel.Mode mode) {
    var guard = ModeChangeEvent.getGuard();
    // A pending request takes precedence. While it is outstanding, isInMode(currentMode) is false
    // unless the pending mode is the same.
    if (pendingMode != null) return pendingMode == mode;

    /* return check */
    return currentMode == mode;
  }

  /**
   * Check if we should accept channel updates from this volatility key.
   * @param key volatility key.
   * @return true if the volatility curve is abstracted by this switcher.
   */
  public boolean matchesContract(VolCurveKey key) {
    var guard = ModeChangeEvent.getGuard();
    if (key == null) return false;

    // A key with an expiry matches on the underlying conid plus the expiry as YYYYMMDD. A key
    // without one matches only on this contract's own conid.
    if (key.hasExpiry()) {
      /* compare with the underlying conid */
      return key.getContract().getConid() == client.getUnderlyingConid() &&
              /* ensure the expiries match also */
              key.getExpiry().toYYYYMMDD().equals(client.getExpiry());
    } else if (key.getContract().getConid() == client.getConid()) {
      /* otherwise check directly on conid */
      return true;
    }

    return false;
  }

  /**
   * Check if the default channel is set for this channel
   *
   * @param channel channel to test
   */
  public boolean isDefaultChannel(Channel channel) {
    return channel == Channel.DEFAULT;
  }

  /**
   * Posts the mode to be applied.
   */
  private void postMode(final Channel.Mode mode) {
    // Posted rather than applied inline, so updateMode does not run on the caller's stack.
    CollectionUtils.post(() -> updateMode(mode));
  }

  private void logEvent(Object... msg) {
    LogWriter.Debug(registry, msg);
  }


  /**
   * Applies a confirmed mode.
   *
   * @param mode the confirmed mode
   */
  private void updateMode(Channel.Mode mode) {
    var guard = ModeChangeEvent.getGuard();
    // Null, Undefined and repeated modes fire no event and do not clear pendingMode.
    if (mode != Channel.Mode.Undefined && mode != null && mode != currentMode) {
      {
        /* first mode after initialization */
        boolean wasUndefined = (currentMode == Channel.Mode.Undefined);

        // Any applied mode clears the pending request, even one for a different mode.
        pendingMode = null;
        currentMode = mode;

        /* log change in channels */
        logEvent("mode change", mode, wasUndefined);

        /* fire a mode changed event */
        modeCallback.accept(new ModeChangeEvent(mode, wasUndefined));

        /* refresh if active, unless this is the first mode */
        if (!wasUndefined && ctrl.isActive()) {
          // Toggling off and on refreshes the active task for the new mode. This is skipped for
          // the first mode, which only replaces Undefined.
          ctrl.setActive(false);
          ctrl.setActive(true);
        }
      }
    }

    /* switch to backend mode when the market rules require it */
    if (mode == Channel.Mode.Frontend && client != null) {
      // Checked even when the mode did not change. A Frontend update on a market that requires
      // remote always leads to a Backend request.
      final MarketRules rules = client.getMarketRules();
      if (rules != null && rules.requiresRemote()) {
        LogWriter.Warn(this, "Forced switch to remotePC mode!", Contract2.describe(client));
        requestMode(Channel.Mode.Backend);
      }
    }
  }

  /**
   * Package accessors used by ChannelModeListener.
   */
  static Contract2 getClient(ModeSwitcher switcher) {
    return switcher.client;
  }

  static void setModeAsync(ModeSwitcher switcher, Channel.Mode mode) {
    switcher.postMode(mode);
  }

  static ContractID getContractId(ModeSwitcher switcher) {
    return switcher.contractId;
  }
}
