package feature.spreadbuilder;

import belvalio.WindowGroup;

import feature.spreadbuilder.ui.SpreadBuilderView;

/**
 * The settings a spread builder runs with, as read from its view: the window group it is shown in
 * and whether it is the probability lab.
 */
final class BuilderSettings {
    private final SpreadBuilderFacade builder;

    BuilderSettings(SpreadBuilderFacade builder) {
        this.builder = builder;
    }

    /** The id of the window group the builder's view is in; WindowGroup.NONE_ID without one. */
    int groupId() {
        SpreadBuilderView view = builder.getView();
        WindowGroup group = view == null ? null : view.getGroup();
        return group == null ? WindowGroup.NONE_ID : group.getId();
    }

    boolean isProbabilityLab() {
        SpreadBuilderView view = builder.getView();
        return view != null && SpreadBuilderView.isProbabilityLabOf(view);
    }
}
