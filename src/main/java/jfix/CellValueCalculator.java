package jfix;

import java.io.Serializable;

/**
 * The session's access to the model marketplace: whether the portfolio value calculator that
 * replaces the vendor models is there, whether the marketplace web app may be opened, and whether
 * the vendor models feature is permitted.
 */
public class CellValueCalculator implements Serializable {

    private static final long serialVersionUID = 1L;

    private boolean available;
    private boolean marketplaceEnabled;
    private boolean vendorModelsAllowed;

    /** Whether the value calculator serves the session; the vendor models controls are then left out. */
    public boolean isAvailable() {
        return available;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    /** Whether vendor models are browsed in the model marketplace web app. */
    public boolean isMarketplaceEnabled() {
        return marketplaceEnabled;
    }

    public void setMarketplaceEnabled(boolean marketplaceEnabled) {
        this.marketplaceEnabled = marketplaceEnabled;
    }

    /** Whether the session is permitted the vendor models feature. */
    public boolean isVendorModelsAllowed() {
        return vendorModelsAllowed;
    }

    public void setVendorModelsAllowed(boolean vendorModelsAllowed) {
        this.vendorModelsAllowed = vendorModelsAllowed;
    }

    /** Takes the switches of another calculator, e.g. those the server sent. */
    public void copyFrom(CellValueCalculator other) {
        if (other == null) {
            return;
        }
        available = other.available;
        marketplaceEnabled = other.marketplaceEnabled;
        vendorModelsAllowed = other.vendorModelsAllowed;
    }
}
