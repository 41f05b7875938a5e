package advisor;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Vector;
import java.util.function.Consumer;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

import jclient.ClientContext;

/** Helpers shared by the advisor allocation screens and the basket import of allocations. */
public final class AllocationUtils {

    /** Format of a percent-change amount in basket files: up to four decimals, dot separated, no grouping. */
    public static final DecimalFormat PCT_CHANGE_FORMAT = new DecimalFormat("0.####", DecimalFormatSymbols.getInstance(Locale.US));

    /** Method names of the profile types, indexed by type code (1 percent ... 5 default). */
    private static final String[] METHOD_NAMES = { null, "Percent", "Ratio", "Shares", "Fraction", "AvailableEquity" };

    private AllocationUtils() {
    }

    private static ClientContext context() {
        return ClientContext.instance();
    }

    /** True when the session may allocate orders across accounts. */
    public static boolean canUse() {
        ClientContext ctx = context();
        return ctx != null && ctx.isAllocationEnabled();
    }

    /** True when the session works with advisor groups. */
    public static boolean hasGroups() {
        ClientContext ctx = context();
        return ctx != null && ctx.hasFaGroups();
    }

    /** The method name of a profile type code such as "1"; an unknown code is returned as it is. */
    public static String typeToString(String typeCode) {
        try {
            int code = Integer.parseInt(typeCode.trim());
            if (code > 0 && code < METHOD_NAMES.length) {
                return METHOD_NAMES[code];
            }
        } catch (RuntimeException e) {
            // not a number: keep the text
        }
        return typeCode;
    }

    /** Names of the given groups or profiles, in list order. */
    public static String[] toNames(List<?> entities) {
        String[] names = new String[entities.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = nameOf(entities.get(i));
        }
        return names;
    }

    /** The entities whose names are among the given names, in list order. */
    public static <T> Vector<T> filterByNames(Object[] names, List<T> entities) {
        Vector<T> matches = new Vector<>();
        if (names == null || entities == null) {
            return matches;
        }
        java.util.Set<String> wanted = new java.util.HashSet<>();
        for (Object name : names) {
            if (name != null) {
                wanted.add(name.toString());
            }
        }
        for (T entity : entities) {
            if (wanted.contains(nameOf(entity))) {
                matches.add(entity);
            }
        }
        return matches;
    }

    /** Appends the name of each entity followed by newLine. */
    public static void appendNames(StringBuilder report, String newLine, List<?> entities) {
        if (entities == null) {
            return;
        }
        for (Object entity : entities) {
            report.append(nameOf(entity)).append(newLine);
        }
    }

    /** Puts the two check lists side by side in panel, each in its own scroll pane. */
    public static void layoutScrollPanes(JPanel panel, GridBagLayout layout, GridBagConstraints cons, Component left, Component right) {
        JScrollPane leftPane = new JScrollPane(left);
        JScrollPane rightPane = new JScrollPane(right);
        GridBagConstraints c = (GridBagConstraints) cons.clone();
        c.gridx = 0;
        layout.setConstraints(leftPane, c);
        panel.add(leftPane);
        c = (GridBagConstraints) cons.clone();
        c.gridx = 1;
        c.insets = new java.awt.Insets(0, 10, 0, 0);
        layout.setConstraints(rightPane, c);
        panel.add(rightPane);
    }

    /** The key of a keyed item; otherwise the entity's text, which for groups and profiles is their name. */
    private static String nameOf(Object entity) {
        if (entity instanceof KeyedItem) {
            return ((KeyedItem) entity).getKey();
        }
        return String.valueOf(entity);
    }

    /**
     * Puts the repaired groups and profiles back into the allocations, so their lists are rebuilt
     * from what is left, and has the window show them again.
     */
    public static void refresh(Account2 allocations, AllocationInputs window) {
        if (allocations != null) {
            allocations.setGroups(allocations.getGroups());
            allocations.setProfiles(allocations.getProfiles());
        }
        if (window != null) {
            window.onDataChanged();
        }
    }
    /** True when groups and profiles are kept as one kind of group, as for a groups-only advisor. */
    public static boolean isUnifiedGroups() {
        ClientContext ctx = context();
        return ctx != null && ctx.getAccountInfo() != null && ctx.getAccountInfo().isGroupsOnly();
    }

    /** True when the text is a unified groups file: XML whose root is the unified groups element. */
    public static boolean isUnifiedFormat(String text) {
        try {
            org.w3c.dom.Element root = mivalia.Util.parseXmlStream(new java.io.ByteArrayInputStream(text.getBytes(java.nio.charset.StandardCharsets.UTF_8)));
            return root != null && jfa.unified.FAGroups.class.getSimpleName().equals(root.getTagName());
        } catch (Exception e) {
            return false;
        }
    }

    /** Reports each blank unified group or one with an invalid account; true when any was reported. */
    public static boolean validateUnifiedGroups(jfa.unified.ListOfGroups groups, Consumer<String> report) {
        boolean reported = false;
        for (jfa.unified.Group group : groups) {
            if (group.isBlank() || !group.hasValidAccounts()) {
                report.accept(ji18n.Language.get("Invalid_Allocation") + ": " + group.getName());
                reported = true;
            }
        }
        return reported;
    }

    /** Adds each unified group whose accounts carry no amounts to the groups, as an account group. */
    public static void convertGroups(jfa.unified.ListOfGroups unified, jfa.groups.ListOfGroups groups) {
        for (jfa.unified.Group group : unified) {
            if (!hasAmounts(group)) {
                jfa.groups.ListOfAccts accounts = new jfa.groups.ListOfAccts();
                group.getAccounts().forEach(account -> accounts.add(account.getAcct()));
                jfa.groups.Group converted = new jfa.groups.Group(group.getName(), accounts, group.getDefaultMethod());
                converted.setRiskCriteria(group.getRiskCriteria());
                converted.setDefaultSize(group.getDefaultSize());
                groups.add(converted);
            }
        }
    }

    /** Adds each unified group whose accounts carry amounts to the profiles, its method as the type. */
    public static void convertToProfiles(jfa.unified.ListOfGroups unified, allocation.profiles.ListOfAllocationProfiles profiles) {
        for (jfa.unified.Group group : unified) {
            if (hasAmounts(group)) {
                allocation.profiles.ListOfAllocations allocations = new allocation.profiles.ListOfAllocations();
                for (jfa.unified.Account account : group.getAccounts()) {
                    if (account.getAmount() == null || account.getAmount().isEmpty()) {
                        continue;
                    }
                    allocations.add(new allocation.profiles.Allocation(account.getAcct(), Double.parseDouble(account.getAmount())));
                }
                profiles.add(new allocation.profiles.AllocationProfile(group.getName(), allocations, typeCodeOf(group.getDefaultMethod())));
            }
        }
    }

    private static boolean hasAmounts(jfa.unified.Group group) {
        return group.getAccounts().stream().anyMatch(account -> account.getAmount() != null && !account.getAmount().isEmpty());
    }

    /** The type code of a method name such as "Percent"; a number is taken as the code itself. */
    private static int typeCodeOf(String method) {
        for (int i = 1; i < METHOD_NAMES.length; i++) {
            if (METHOD_NAMES[i].equalsIgnoreCase(method)) {
                return i;
            }
        }
        return Integer.parseInt(method.trim());
    }

    /** Reports each blank group, one without a name, method or accounts; true when any was reported. */
    public static boolean validateGroupAllocations(jfa.groups.ListOfGroups groups, Consumer<String> report) {
        boolean reported = false;
        if (groups == null) {
            return false;
        }
        for (jfa.groups.Group group : groups) {
            if (group.isBlank()) {
                report.accept(ji18n.Language.get("Invalid_Allocation") + ": " + group.getName());
                reported = true;
            }
        }
        return reported;
    }

    /**
     * The accounts of the groups or profiles that the session cannot allocate to: closed or disabled
     * ones, and ones its account list does not hold. Each account is listed once.
     */
    public static List<String> filterAccounts(List<?> entities) {
        List<String> invalid = new ArrayList<>();
        ClientContext ctx = context();
        if (entities == null || ctx == null) {
            return invalid;
        }
        boolean known = !ctx.getAccountDirectory().getAllAccounts().isEmpty();
        for (Object entity : entities) {
            List<String> accounts = entity instanceof jfa.groups.Group ? ((jfa.groups.Group) entity).getAccountIds()
                    : entity instanceof allocation.profiles.AllocationProfile ? ((allocation.profiles.AllocationProfile) entity).getAccountIds() : null;
            if (accounts == null) {
                continue;
            }
            for (String account : accounts) {
                jfix.ContractInfo2 info = ctx.getContractInfo(account);
                boolean bad = info.isClosed() || info.isDisabled() || (known && !ctx.getAccountDirectory().contains(account));
                if (bad && !invalid.contains(account)) {
                    invalid.add(account);
                }
            }
        }
        return invalid;
    }

    /** The accounts of the profiles that the session cannot allocate to, which the import's repair step lists. */
    public static List<String> toNames(allocation.profiles.ListOfAllocationProfiles profiles) {
        return filterAccounts(profiles);
    }

    /** Puts the items into the store, each in place of a stored item of the same name. */
    public static <T extends ModelSource> void refresh(KeyedItemList<T> store, Vector<T> items) {
        if (store == null || items == null) {
            return;
        }
        for (T item : items) {
            T stored = store.getByKey(item.getName());
            if (stored != null) {
                store.remove(stored);
            }
            store.add(item);
        }
    }

    /** Tells the group and profile listeners of the allocations about a change, then the window. */
    public static void updateInputs(Account2 allocations, AllocationInputs window) {
        if (allocations != null) {
            allocations.clearGroups();
            allocations.clearProfiles();
        }
        if (window != null) {
            window.onDataChanged();
        }
    }
}
