package ia.altatec.mode;

import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.ref.VolCurveKey;
import com.ib.nia.histdb.HistDbDefaults;
import com.ib.nia.refstore.Channel;
import com.ib.nia.refstore.Channel.Mode;
import com.ib.nia.refstore.ChannelMode;
import com.ib.nia.service.VolCurveChannelAdapter;

import java.util.Map;

import jclient.Contract2;

/**
 * Turns batch channel-mode notifications into mode posts on the switcher. Every apply goes through
 * setModeAsync, so the switcher's state is not changed inside this callback.
 */
class ChannelModeListener extends VolCurveChannelAdapter {
  final ModeSwitcher switcher;

  ChannelModeListener(ModeSwitcher switcher) {

    this.switcher = switcher;
  }

  @Override
  public void onBatchVolCurveChannelChanged(Map<ContractID, ChannelMode> contractModes,
                                            Map<VolCurveKey, ChannelMode> wildCardModes,
                                            Map<ContractID, Channel.Mode> batchModes,
                                            ContractID contractId) {
    var guard = ModeChangeEvent.getGuard();
    /* extract */
    final Contract2 client = ModeSwitcher.getClient(switcher);
    // Null when there is no linked contract. Otherwise only the linked id's batch entry decides
    // the mode, and the wildcard and contract maps are never read.
    var fosForce = client.hasLinkedContract() ? ContractID.create(client.getLinkedConid()) : null;

    /* a linked contract takes its mode from the batch entry of the linked id */
    if (fosForce != null) {
      /* wait for event on the linked channel */
      if (contractId != null && !contractId.equals(fosForce)) {
        return;
      }
      final var batchMode = batchModes.get(fosForce);
      if (batchMode != null) {
        ModeSwitcher.setModeAsync(switcher, batchMode);
        return;
      }
      /* otherwise fall back to the default */
      ModeSwitcher.setModeAsync(switcher, HistDbDefaults.DEFAULT_CHANNEL_MODE.mode());
      return;
    }

    final var currentContractId = ModeSwitcher.getContractId(switcher);

    /* only interested in events on our contract */
    if (contractId != null && !contractId.equals(currentContractId)) return;

    /* check if we have a dedicated wildcard entry */
    for (final var e : wildCardModes.entrySet()) {
      final var vcKey = e.getKey();
      final var mode = e.getValue();

      /* continue if mode null */
      if (mode == null) continue;

      /* apply if this is the default channel and the key matches our contract */
      if (switcher.isDefaultChannel(mode.channel()) && switcher.matchesContract(vcKey)) {
        /* switch */
        ModeSwitcher.setModeAsync(switcher, mode.mode());
        return;
      }
    }

    /* otherwise use the entry for our contract */
    final var mode = contractModes.get(currentContractId);

    // An entry on a non-default channel is ignored and the mode stays unchanged.
    if (mode != null) {
      /* apply if on the default channel */
      if (switcher.isDefaultChannel(mode.channel())) ModeSwitcher.setModeAsync(switcher, mode.mode());
    }
  }
}
