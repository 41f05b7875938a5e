package jalrotor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * An entry of the partition selector: a title, a model, an account, or all the accounts, with the
 * text it is listed under and its tooltip. An entry with sub-entries opens to show them below it.
 */
final class PartitionSelectorEntry implements PartitionNode {

    private final PartitionSelectorDataModel$EntryType type;
    private final Object value;
    private final String label;
    private final String toolTip;
    private final List<PartitionNode> children = new ArrayList<>();
    private boolean subItem;
    private PartitionSelectorDataModel.OpenStatus openStatus = PartitionSelectorDataModel.OpenStatus.NA;

    PartitionSelectorEntry(PartitionSelectorDataModel$EntryType type, Object value, String label, String toolTip) {
        this.type = type;
        this.value = value;
        this.label = label;
        this.toolTip = toolTip;
    }

    /** A title line of the list. */
    static PartitionSelectorEntry header(String label) {
        return new PartitionSelectorEntry(PartitionSelectorDataModel$EntryType.HEADER, null, label, null);
    }

    PartitionSelectorDataModel$EntryType getType() {
        return type;
    }

    /** The model name or account it stands for; null for a title. */
    Object getValue() {
        return value;
    }

    String getLabel() {
        return label;
    }

    String getToolTip() {
        return toolTip;
    }

    /** Lists the entry under this one; this entry then starts closed. */
    void addChild(PartitionSelectorEntry child) {
        child.subItem = true;
        children.add(child);
        if (openStatus == PartitionSelectorDataModel.OpenStatus.NA) {
            openStatus = PartitionSelectorDataModel.OpenStatus.CLOSED;
        }
    }

    @Override
    public boolean isHeader() {
        return type == PartitionSelectorDataModel$EntryType.HEADER;
    }

    @Override
    public boolean isSubItem() {
        return subItem;
    }

    @Override
    public PartitionSelectorDataModel.OpenStatus openStatus() {
        return openStatus;
    }

    @Override
    public void setOpenStatus(PartitionSelectorDataModel.OpenStatus status) {
        openStatus = status;
    }

    @Override
    public List<PartitionNode> children() {
        return Collections.unmodifiableList(children);
    }

    @Override
    public String toString() {
        return label;
    }
}
