package trader.order.confirm;

import javax.swing.JOptionPane;

import trader.common.tag.Tags;

/**
 * Asks the user of a bond confirmation whose bond needs consent to give it: with consent the
 * order may be submitted; without it submitting stays off with the compliance message.
 */
class ConsentPromptTask implements Runnable {
    final BondOrderConfirmDialog dialog;

    ConsentPromptTask(BondOrderConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        if (dialog.destroyed() || !dialog.isShowing()) {
            return;
        }
        if (!dialog.needsConsent()) {
            dialog.setSubmitEnabled(true, null);
            return;
        }
        int answer = JOptionPane.showConfirmDialog(dialog, Tags.CONSENT_NOTICE.text(), dialog.getTitle(), JOptionPane.YES_NO_OPTION);
        dialog.setSubmitEnabled(answer == JOptionPane.YES_OPTION, BondOrderConfirmDialog.complianceMessage);
    }
}
