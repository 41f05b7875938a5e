package jfix;

/**
 * A group of contracts that share reference pages, named by its code in links such as
 * ".../faq/STK".
 */
public final class ContractGroup {

    private final String code;

    private ContractGroup(String code) {
        this.code = code;
    }

    /** The group of the link's last path part; query and fragment are dropped, case is kept. */
    public static ContractGroup parse(String text) {
        String code = text == null ? "" : text.trim();
        int end = code.length();
        int query = code.indexOf('?');
        if (query >= 0) {
            end = query;
        }
        int fragment = code.indexOf('#');
        if (fragment >= 0 && fragment < end) {
            end = fragment;
        }
        int start = code.lastIndexOf('/', end - 1) + 1;
        return new ContractGroup(code.substring(start, end));
    }

    public String code() {
        return code;
    }

    public boolean isEmpty() {
        return code.isEmpty();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ContractGroup && code.equals(((ContractGroup) o).code);
    }

    @Override
    public int hashCode() {
        return code.hashCode();
    }

    @Override
    public String toString() {
        return code;
    }
}
