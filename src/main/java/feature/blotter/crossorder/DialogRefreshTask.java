package feature.blotter.crossorder;

import jutils.StringUtils;

import trader.common.tag.Tags;

/**
 * Shows the cross-order message over the DatePanel it was given.
 */
class DialogRefreshTask implements Runnable {

    final DatePanel dialog;

    DialogRefreshTask( DatePanel parentDialog )
    {
      dialog = parentDialog;
    }

    @Override
    public void run()
    {
      StringUtils.showMessage(dialog, Tags.CROSS_ORDER_MESSAGE.getText());
    }
}
