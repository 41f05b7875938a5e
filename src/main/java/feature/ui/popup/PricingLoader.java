package feature.ui.popup;

/**
 * Told when a popup has been hidden.
 */
public interface PricingLoader {

    void popupHidden(NewUIPopup popup);
}
