/*
 * Reads one row of a bond metrics answer from a binary stream into a map of column name to value,
 * then answers the Bond getters from that map. parse must be given the header's columns in their
 * order, since each value is read at the stream's current position. The getters convert what was
 * stored, giving NaN or a fallback when a column is absent or unreadable.
 */
package com.ib.odm.bond;

import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.util.data.Tuple2;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One row of a bond metrics answer. The header lists the columns as {@code name=type}; a row holds
 * one value per column in that order, written as int, long, float, double or (for any other or
 * missing type) UTF text.
 */
final class BondRecord implements Bond
{
    /**
     * Column names the getters look up; a row without one of them yields NaN, the conid fallback
     * or the conid text.
     */
    static final String CONID = "conid";
    static final String LABEL = "label";
    static final String TTM = "ttm";
    static final String OAS = "oas";
    static final String DURATION = "duration";
    static final String YTW = "ytw";

    private final Map<String, Object> values;

    private BondRecord(Map<String, Object> values)
    {
        this.values = Collections.unmodifiableMap(values);
    }

    /** Reads exactly one row of the columns from the data. */
    static Bond parse(List<Tuple2<String, String>> columns, DataInputStream data) throws IOException
    {
        Map<String, Object> values = new LinkedHashMap<>();
        for (Tuple2<String, String> column : columns) {
            // A value is read for every column even when a trimmed name repeats, so the stream
            // stays aligned; the later value replaces the earlier one.
            values.put(column.getFirst().trim(), readValue(column.getSecond(), data));
        }
        return new BondRecord(values);
    }

    private static Object readValue(String type, DataInputStream data) throws IOException
    {
        // Type names are trimmed and lowercased, so " Double " reads a double; a null or unknown
        // type reads UTF text.
        String t = type == null ? "" : type.trim().toLowerCase();
        switch (t) {
            case "int":
                return data.readInt();
            case "long":
                return data.readLong();
            case "float":
                return data.readFloat();
            case "double":
                return data.readDouble();
            default:
                return data.readUTF();
        }
    }

    /**
     * Numbers are widened to double and text is parsed after trimming, so " 4.25 " gives 4.25 and
     * "n/a" gives NaN.
     */
    private double number(String name)
    {
        Object v = values.get(name);
        if (v instanceof Number) {
            return ((Number) v).doubleValue();
        }
        if (v instanceof String) {
            try {
                return Double.parseDouble(((String) v).trim());
            } catch (NumberFormatException e) {
                return Double.NaN;
            }
        }
        return Double.NaN;
    }

    @Override
    public ContractID conid()
    {
        Object v = values.get(CONID);
        if (v instanceof Number) {
            // A numeric conid column, int or long, goes through intValue; text is trimmed and
            // parsed.
            return ContractID.valueOf(((Number) v).intValue());
        }
        return v == null ? ContractID.INVALID_CONID : ContractID.valueOf(v.toString().trim());
    }

    @Override
    public String label()
    {
        Object v = values.get(LABEL);
        // Without a label column the label is the conid's text, which is that of the invalid conid
        // when the conid column is missing too.
        return v == null ? String.valueOf(conid()) : v.toString();
    }

    @Override
    public double ttm()
    {
        return number(TTM);
    }

    @Override
    public double oas()
    {
        return number(OAS);
    }

    @Override
    public double duration()
    {
        return number(DURATION);
    }

    @Override
    public double ytw()
    {
        return number(YTW);
    }

    @Override
    public String toString()
    {
        return "Bond" + values;
    }
}
