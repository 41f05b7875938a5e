package feature.blotter;

/** The filter section of a blotter window shown under its other sections, with its own size. */
public class FloatingFilterView extends FilterView {
    private static final long serialVersionUID = 1L;

    public FloatingFilterView(BlotterTicketView owner) {
        super(owner);
    }
}
