package jclient;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Where the shares of a short sale are borrowed: the slot (1 at the clearing broker, 2 elsewhere,
 * 0 not given), the location when elsewhere, and an exempt reason. Slots the user chose are kept
 * per profile, account and contract for later orders.
 */
public class ShortSaleSlot {

    /** The slot codes an order may carry. */
    public static final Set<Integer> codes = Collections.unmodifiableSet( new TreeSet<>( java.util.Arrays.asList( 0, 1, 2)));

    private static final Map<String, ShortSaleSlot> remembered = new ConcurrentHashMap<>();

    private final String key;
    private String account;
    private final boolean exempt;
    private int slot;
    private String location;
    private ExemptReason exemptReason;
    /** Shares available to borrow at the slot; Integer.MAX_VALUE while no limit is known. */
    private int available = Integer.MAX_VALUE;

    /** An empty slot: none chosen yet. */
    public ShortSaleSlot() {
        this( null, null, false);
    }

    /**
     * A slot for the symbol or profile given as key and the account; exempt marks a short sale
     * exempt from the short sale rules.
     */
    public ShortSaleSlot( String key, String account, boolean exempt) {
        this.key = key;
        this.account = account;
        this.exempt = exempt;
    }

    /** The slot last chosen for the profile, account and contract, or null. */
    public static ShortSaleSlot lookup( String profile, String account, int conid) {
        ShortSaleSlot s = remembered.get( keyOf( profile, account, conid));
        return s != null ? s.copy() : null;
    }

    /** Keeps the slot so lookup() finds it for later orders of the contract. */
    public static void remember( String profile, String account, int conid, ShortSaleSlot slot) {
        if ( slot == null) {
            remembered.remove( keyOf( profile, account, conid));
        } else {
            remembered.put( keyOf( profile, account, conid), slot.copy());
        }
    }

    private static String keyOf( String profile, String account, int conid) {
        return profile + '/' + account + '/' + conid;
    }

    public ShortSaleSlot copy() {
        ShortSaleSlot c = new ShortSaleSlot( key, account, exempt);
        c.slot = slot;
        c.location = location;
        c.exemptReason = exemptReason;
        c.available = available;
        return c;
    }

    public String getSymbol() {
        return key;
    }

    /** The account the shares are borrowed for, or null when none was given. */
    public jalrotor.def.AccountSpec getAccount() {
        return account != null ? new jalrotor.def.AccountSpec( account) : null;
    }

    public jalrotor.def.AccountSpec getAccountSpec() {
        return getAccount();
    }

    public void setAccount( String account) {
        this.account = account;
    }

    public boolean isExempt() {
        return exempt;
    }

    public int getSlot() {
        return slot;
    }

    public void setSlot( int slot) {
        if ( !codes.contains( slot)) {
            throw new IllegalArgumentException( "short sale slot " + slot);
        }
        this.slot = slot;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation( String location) {
        this.location = location;
    }

    /** The chosen slot, as the short sale status code. */
    public int getStatus() { return slot; }

    /** The exemption reason; code 0 when none was given. */
    public ExemptReason getExemption() { return exemptReason != null ? exemptReason : new ExemptReason( 0, ""); }

    public ExemptReason getExemptReason() {
        return exemptReason;
    }

    public void setExemptReason( ExemptReason reason) {
        this.exemptReason = reason;
    }

    /** The shares available to borrow; Integer.MAX_VALUE when no limit is known. */
    public int getAvailable() {
        return available;
    }

    public void setAvailable( int available) {
        this.available = available;
    }

    /** True once a slot was chosen; slot 2 also needs a location. */
    public boolean isComplete() {
        return slot == 1 || (slot == 2 && location != null && !location.isEmpty());
    }

    @Override
    public String toString() {
        return "slot " + slot + (location != null ? " at " + location : "") + (exempt ? " exempt" : "");
    }
}
