package feature.popup;

/**
 * How a feature popup is shown: modal or not, and the contract and order origin it is about.
 * Setters return the options so calls can be chained.
 */
public class PopupOptions {

    private boolean modal;
    private Object contract;
    private Object origin;

    public PopupOptions modal(boolean modal) {
        this.modal = modal;
        return this;
    }

    public PopupOptions contract(Object contract) {
        this.contract = contract;
        return this;
    }

    /** Where the order that led to the popup came from. */
    public PopupOptions origin(Object origin) {
        this.origin = origin;
        return this;
    }

    public boolean isModal() {
        return modal;
    }

    public Object getContract() {
        return contract;
    }

    public Object getOrigin() {
        return origin;
    }
}
