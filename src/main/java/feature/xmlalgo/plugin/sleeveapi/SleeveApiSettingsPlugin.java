package feature.xmlalgo.plugin.sleeveapi;

import feature.xmlalgo.plugin.InlinePlugin;
import feature.xmlalgo.plugin.algofavorites.FavoritesController;

import belvalio.AlgorithmSleeveSettings;
import belvalio.OdPrimaryOrder;

import jutils.StringUtils;

import trader.common.ValidationException;

public class SleeveApiSettingsPlugin extends FavoritesController {
    public SleeveApiSettingsPlugin() {
    }

    @Override
    protected InlinePlugin createPlugin() {
        return new SleeveApiInlinePlugin();
    }

    /**
     * Fills fresh sleeve settings from the exchange settings and attaches them to the order. The
     * readiness check runs only when guard values are set.
     */
    public void applySettings(OdPrimaryOrder order) throws ValidationException {
        AlgorithmSleeveSettings settings = new AlgorithmSleeveSettings();
        String[] guard = SleeveApiAlgo.getGuardValues();
        boolean ready;

        try {
            super.applyExchangeSettings(settings.getAlgoExchangeSettings());
            // Attaching comes after filling, so a ValidationException leaves the order's previous
            // sleeve settings untouched.
            order.setSleeveSettings(settings);
            if(guard == null) {
                return;
            }
            ready = StringUtils.isReady();
        } catch (ValidationException e) {
            throw e;
        }
        StringUtils.check(ready);
    }
}
