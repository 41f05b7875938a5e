package feature.configure.panels.custom;

import feature.exchangegroup.ExchangeGroup;
import feature.productuniverse.permuniv.ProductGroupFilter;

import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTable;

/**
 * Picks the exchange group of a product group. Only groups that offer products are listed; once
 * product groups are loaded, a group without a product group of its code is shown disabled.
 */
public class ProductGroupDialog extends ExchangeGroupDialog {

    public ProductGroupDialog(JDialog parent) {
        super(parent);
    }

    public ProductGroupDialog(JFrame parent) {
        super(parent);
    }

    @Override
    protected JTable createTable(TooltipPaneListener model) {
        JTable table = new JTable(model);
        table.setFillsViewportHeight(true);
        return table;
    }

    @Override
    protected TooltipPaneListener createModel(List<ExchangeGroup> groups) {
        return new TooltipPaneListener(groups, ProductGroupDialog::hasNoProductGroup);
    }

    @Override
    protected List<ExchangeGroup> filterGroups(List<ExchangeGroup> exchangeGroups) {
        return exchangeGroups.stream().filter(group -> group.getProducts().length > 0).collect(Collectors.toList());
    }

    private static boolean hasNoProductGroup(ExchangeGroup group) {
        return !ProductGroupFilter.getAll().isEmpty() && !ProductGroupFilter.findByCode(group.getId()).isPresent();
    }
}
