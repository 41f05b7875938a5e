/*
 * Opens the custom strikes dialog for the panel's strike setting and passes the callback on to the
 * dialog.
 */
package ia.altatec.menu;

import ia.altatec.AltaTecDefaults;
import ia.altatec.model.AltaTecPanel;
import ia.altatec.view.StrikeSelectors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import jclient.Record.PriceUsage;

final class CustomStrikesAction implements ActionListener {
    final AltaTecPanel model;
    final Runnable action;

    CustomStrikesAction(AltaTecPanel model, Runnable action) {
        this.model = model;
        this.action = action;
    }

    @Override public void actionPerformed(ActionEvent e) {
        // The price under the option tag and the analytics are read each time the action fires,
        // not when the action is built.
        StrikeSelectors.openCustomStrikesDialog(model.getContent().getStrikeSetting(), true, AltaTecDefaults.customStrikesTag,
                model.getUnderlying().getRecords().get(AltaTecDefaults.optionTag).getPrice(PriceUsage.SHOW_AS_IS),
                model.getUnderlying().getAnalytics(), action);
    }
}
