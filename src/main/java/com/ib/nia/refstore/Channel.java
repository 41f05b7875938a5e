package com.ib.nia.refstore;

import com.ib.jolt.ref.contract.ContractID;

/**
 * Identifies a group of contracts by name. Any name may be used; AUTO,
 * VOLCURVE, MANUAL, SMART and PSCAN have predefined instances. A name of the
 * form REF@[contractId] refers to the contract with that ID.
 */
public class Channel implements Comparable<Channel> {

    public static final String TYPE_NAME= "Channel";
    private static int[] pending = null;

    private final String name;

    public static final Channel AUTO = new Channel("AUTO");
    public static final Channel VOLCURVE = new Channel("VOLCURVE");
    public static final Channel MANUAL = new Channel("MANUAL");
    public static final Channel SMART  = new Channel("SMART");
    public static final Channel PSCAN = new Channel("PSCAN");
    /** The channel used when none is chosen: automatic source selection. */
    public static final Channel DEFAULT = AUTO;

    /** Where a channel's data is computed: in this application or on the server. */
    public enum Mode { Undefined, Frontend, Backend }

    /**
     * The name must not be null, because hashCode, equals and compareTo all dereference it.
     */
    public Channel(String n) {
       name = n;
    }

    public String getName() { return name; }

    @Override
    public boolean equals(Object o) {
        if (o == this)
            return true;

        return o instanceof Channel && name.equals(((Channel) o).name);
    }

    @Override
    public int hashCode() {
       // Hashes by name only, consistent with name-based equals. Two instances built from the same
       // string are interchangeable as map keys.
       return name.hashCode();
    }

    @Override
    public String toString() { return name; }

    @Override
    public int compareTo(Channel o) {
        return name.compareTo(o.name);
    }

    /**
     * Predefined names return the shared constants instead of new instances.
     */
    public static Channel of(String name) {
        if (name.equals(AUTO.name))
            return AUTO;
        if (name.equals(MANUAL.name))
            return MANUAL;
        if (name.equals(SMART.name))
        	return SMART;
        if (name.equals(PSCAN.name))
        	return PSCAN;
        if (VOLCURVE.name.equals(name)) {
            return VOLCURVE;
        }

        // A contract reference yields a ConidUnderlyingRef. For example, "REF@123" parses "123" as
        // the contract ID.
        if (isContractRef(name)) {

        	ContractID composite = parseContractId(name);
            return new ConidUnderlyingRef(composite);
        }
        else {
            // Any other name gets a fresh instance. It is equal by name to any other channel with
            // that name.
            return new Channel(name);
        }
    }

    private static boolean isContractRef(String name) { return name.startsWith("REF@"); }

    private static ContractID parseContractId(String name) {
        // Strips the four-character prefix. The remainder must be something ContractID.valueOf
        // accepts.
        String cid = name.substring("REF@".length());
		return ContractID.valueOf(cid);
    }


	public static void setPending(int[] pending) {
		Channel.pending = pending;
	}


	public static int[] getPending() {
		return pending;
	}

}
