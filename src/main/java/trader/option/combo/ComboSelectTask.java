package trader.option.combo;

import jclient.Contract2;

/** Shows a combo in the panel, on the event thread, unless the panel was closed meanwhile. */
class ComboSelectTask implements Runnable {
    final OptionComboPanel owner;
    final Contract2 combo;

    ComboSelectTask(OptionComboPanel owner, Contract2 combo) {
        this.owner = owner;
        this.combo = combo;
    }

    @Override
    public void run() {
        if (!OptionComboPanel.isDestroyed(owner)) {
            OptionComboPanel.updateComboOf(owner, combo);
        }
    }
}
