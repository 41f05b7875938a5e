package jcolumn.sort;

/**
 * A sorter that can order rows by the absolute size of their values, ignoring the sign.
 */
public interface IAbsoluteSorter {

    boolean isAbsolute();

    void setAbsolute(boolean absolute);
}
