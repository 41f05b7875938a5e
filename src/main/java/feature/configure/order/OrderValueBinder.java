/*
 * Binds an OrderDefault's limit settings to the inherited defaults panel, with a host BlotterPanel
 * supplying formatting and desk selection. saveDefaults takes a snapshot from the view through
 * collectValues(true) and copies six limits plus the desk data into the OrderDefault. withDefaults
 * resets the same six limits to the template's own defaults. readDefaults packs the stored values,
 * including the desk fields, into an OrderSnapshot.
 */
package feature.configure.order;

import jclient.PrecautionGroup;

import belvalio.OrderDefault;

import trader.common.ValidationException;

class OrderValueBinder extends OrderDefaultsPanel2
{
    final BlotterPanel host;

    OrderValueBinder(BlotterPanel panel, PrecautionGroup registry, boolean interactive)
    {
        super(registry, interactive);
        host = panel;
    }

    @Override
    public void saveDefaults(OrderDefault orderDefault)
            throws ValidationException
    {
        final OrderSnapshot snapshot = collectValues(true);

        orderDefault.setSizeLimit(snapshot.getSizeLimit());
        orderDefault.setValueLimit(snapshot.getValueLimit());

        // Price and percent limits pass through the host's formatPattern; the other limits are
        // copied unchanged.
        orderDefault.setPriceLimit(BlotterPanel.formatPattern(host, snapshot.getPriceLimit()));

        orderDefault.setTickLimit(snapshot.getTickLimit());
        orderDefault.setVolumeLimit(snapshot.getVolumeLimit());
        orderDefault.setPercentLimit(BlotterPanel.formatPattern(host, snapshot.getPercentLimit()));

        // Desk count and text come straight from the host's desk routes panel, not from the
        // snapshot.
        orderDefault.setDeskCount(BlotterPanel.getDeskRoutesPanel(host).getSelectedDesks());
        orderDefault.setDeskText(BlotterPanel.getDeskRoutesPanel(host).getDeskText(false));
    }

    @Override
    public OrderDefault withDefaults(OrderDefault template)
    {
        // Mutates and returns the template itself; the desk fields keep their values.
        template.setSizeLimit(template.getDefaultSizeLimit());
        template.setValueLimit(template.getDefaultValueLimit());
        template.setPriceLimit(template.getDefaultPriceLimit());
        template.setTickLimit(template.getDefaultTickLimit());
        template.setVolumeLimit(template.getDefaultVolumeLimit());
        template.setPercentLimit(template.getDefaultPercentLimit());
        return template;
    }

    @Override
    public OrderSnapshot readDefaults(OrderDefault source)
    {
        // The argument order must match the OrderSnapshot constructor; the desk selection, text
        // and flags come last.
        return new OrderSnapshot(source.getSizeLimit(), source.getValueLimit(), source.getPriceLimit(), source.getTickLimit(),
                                 source.getVolumeLimit(), source.getPercentLimit(), source.getSelectedDesks(), source.getDeskText(), source.getDeskFlags());
    }
}
