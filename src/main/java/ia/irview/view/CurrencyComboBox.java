/*
 * Shows a combo box of currencies built from the codes the client session reports, sized to fit
 * its widest entry in the current font. loadCurrencies rebuilds the model and then calls
 * fitSizeToFont, so the preferred width is measured against the items just loaded.
 */
package ia.irview.view;

import com.ib.jolt.gui.JoltGuiTools;
import com.ib.jolt.ref.interest.Currency;

import java.awt.Dimension;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;

import jclient.ClientContext;

import veldaren.SelectableComboBox;

import trader.common.ComponentUtils;

public class CurrencyComboBox extends SelectableComboBox<Currency> {

    public void loadCurrencies() {
        // Get the latest curencies
        final String[] ibCurrencies = ClientContext.getInstance().getSession().getCurrencies().getCodes();
        Currency[] availableCurrencies = null;

        if (ibCurrencies != null) {
            availableCurrencies = new Currency[ibCurrencies.length];
            // Each code keeps its index, so the list order matches the order of the session's
            // codes.
            for (int i = ibCurrencies.length - 1; i >= 0; i--) {
                availableCurrencies[i] = Currency.valueOf(ibCurrencies[i]);
            }
        }
        setModel(new DefaultComboBoxModel<>(availableCurrencies));
        fitSizeToFont(getFont());
    }

    public void fitSizeToFont(Font newFont) {
        ComponentUtils.applyFont(newFont, this);
        JLabel sizeLabel = new JLabel();
        ComponentUtils.applyFont(newFont, sizeLabel);
        Collection<Dimension> itemsSize = new ArrayList<>();
        // Each item's text is measured in a separate label that uses the same font as the combo
        // box.
        for (int i = 0; i < getItemCount(); i++) {
            sizeLabel.setText(getItemAt(i).toString());
            Dimension itemSize = sizeLabel.getPreferredSize();
            itemsSize.add(itemSize);
        }
        // One dimension is derived from all the measured item sizes and becomes the basis of the
        // preferred size.
        Dimension maxSize = JoltGuiTools.getMaxValuesDimension(itemsSize.toArray(new Dimension[0]));
        // Adds 20 pixels beyond the measured text; a widest label of 30 px gives a preferred width
        // of 50 px.
        maxSize.width = maxSize.width + 20;
        setPreferredSize(maxSize);
    }
}
