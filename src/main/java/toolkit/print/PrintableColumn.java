package toolkit.print;

/** Marks a column that is printed with its table. */
public interface PrintableColumn {
}
