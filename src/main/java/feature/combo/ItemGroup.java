package feature.combo;

import java.util.List;

import feature.description.DescriptionItem;

/**
 * A description item that stands for a group of items shown together under its tag.
 */
public interface ItemGroup extends DescriptionItem {

    /** The members of the group, in display order. */
    List<DescriptionItem> getItems();
}
