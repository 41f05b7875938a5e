package jcolumn;

import java.util.ArrayList;
import java.util.List;

import jclient.Contract2;
import jclient.ContractFieldTag;
import jclient.TableRow;

import jcolumn.style.StyledValue;

/**
 * Builds a contract's description as styled texts: each field the source chooses, in the
 * field's own style.
 */
public class StyledDescriptionBuilder extends AccountSpecs {

    public static final DescriptionFormat DEFAULT_FORMAT = DescriptionFormat.DEFAULT;
    public static final DescriptionFormat BOND_FORMAT = DescriptionFormat.BOND;

    private final DescriptionTagSource source;
    private final Contract2 contract;
    private final DescriptionFormat format;

    StyledDescriptionBuilder(DescriptionTagSource source, jclient.Contract contract, DescriptionFormat format) {
        super(null);
        this.source = source;
        this.contract = Contract2.of(contract);
        this.format = format == null ? DescriptionFormat.DEFAULT : format;
    }

    /** A description of the row's contract in the default format. */
    StyledDescriptionBuilder(DescriptionTagSource source, jclient.Contract contract, TableRow row) {
        this(source, contract, DescriptionFormat.DEFAULT);
    }

    /** One styled text per field that has a text; the plain description when none has. */
    @Override
    public StyledValue[] build() {
        if (Contract2.isNull(contract)) {
            return forText(null);
        }
        List<StyledValue> values = new ArrayList<>();
        for (ContractFieldTag tag : format.tagsFor(source, contract)) {
            String text = source.format(tag, contract);
            if (text != null && !text.isEmpty()) {
                values.add(new StyledValue(text, tag.getStyle()));
            }
        }
        return values.isEmpty() ? forText(Contract2.describe(contract)) : values.toArray(new StyledValue[0]);
    }
}
