package com.ib.risknav.beta;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * How beta is calculated: the method's name and its parameters. Stored in the settings as one
 * string, the name followed by the parameters, separated by ';'.
 */
public final class CalculationMethod {
    private static final String SEPARATOR = ";";

    private final String name;
    private final List<String> params;

    public CalculationMethod(String name, List<String> params) {
        this.name = Objects.requireNonNull(name, "name");
        this.params = params == null ? Collections.<String>emptyList() : Collections.unmodifiableList(new ArrayList<>(params));
    }

    public String getName() {
        return name;
    }

    public List<String> getParams() {
        return params;
    }

    /** The stored form that valueOf reads back. */
    public String serialize() {
        StringBuilder sb = new StringBuilder(name);
        for (String p : params) {
            sb.append(SEPARATOR).append(p == null ? "" : p);
        }
        return sb.toString();
    }

    /** Reads the stored form written by serialize; null or blank gives null. */
    public static CalculationMethod valueOf(String raw) {
        if (raw == null || raw.trim().isEmpty()) {
            return null;
        }
        String[] parts = raw.split(SEPARATOR, -1);
        List<String> params = new ArrayList<>();
        for (int i = 1; i < parts.length; i++) {
            params.add(parts[i]);
        }
        return new CalculationMethod(parts[0].trim(), params);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CalculationMethod)) {
            return false;
        }
        CalculationMethod other = (CalculationMethod) o;
        return name.equals(other.name) && params.equals(other.params);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, params);
    }

    @Override
    public String toString() {
        return serialize();
    }
}
