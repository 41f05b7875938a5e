package ia.altatec.view;

import ia.altatec.model.AltaTecPanel;

import veldaren.wintab.WintabModel;
import veldaren.wintab.WintabEventListener;

/**
 * The controller of an option model view: the panel model its buttons and menus act on. Listeners
 * registered with it listen to the model.
 */
public class ButtonActionHandler implements WintabModel {

    private final AltaTecPanel model;

    public ButtonActionHandler(AltaTecPanel model) {
        this.model = model;
    }

    public AltaTecPanel getModel() {
        return model;
    }

    @Override
    public void addListener(WintabEventListener listener) {
        model.addListener(listener);
    }

    @Override
    public void removeListener(WintabEventListener listener) {
        model.removeListener(listener);
    }
}
