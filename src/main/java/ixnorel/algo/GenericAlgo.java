package ixnorel.algo;

import java.util.ArrayList;
import java.util.List;

import ixnorel.eattrib.Attribute;

/**
 * An algo strategy given by its name and an ordered list of named parameters.
 */
public class GenericAlgo {

    private final String strategy;
    private final List<Attribute> params = new ArrayList<>();

    public GenericAlgo(String strategy) {
        this.strategy = strategy;
    }

    /** The strategy name. */
    public String getStrategy() {
        return strategy;
    }

    /** Adds a parameter; parameters keep the order they were added in. */
    public void addParam(String name, String value) {
        params.add(new Attribute(name, value));
    }

    /** The number of parameters. */
    public int getParamCount() {
        return params.size();
    }

    /** The parameter at the given index. */
    public Attribute getParam(int index) {
        return params.get(index);
    }

    @Override
    public String toString() {
        return strategy + params;
    }
}
