package feature.description;

/**
 * The component an HTML text with icon images is shown in; its UI prefix picks the icons of its
 * look from the UI defaults.
 */
public interface HtmlViewHost {

    /** Prefix of the host's UI default keys, such as "Popup.". */
    String getUiPrefix();
}
