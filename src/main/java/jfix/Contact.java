package jfix;

/**
 * One contact of a parameter set: a location and the phone number to call there.
 */
public class Contact {
    private final String location;
    private final String phoneNumber;

    public Contact(String location, String phoneNumber) {
        this.location = location;
        this.phoneNumber = phoneNumber;
    }

    public String getLocation() {
        return location;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    @Override
    public String toString() {
        return location + "=" + phoneNumber;
    }
}
