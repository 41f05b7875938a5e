package feature.configure.order;

/**
 * Which order presets a field dependency applies to: the new preset layout, the old one, or
 * either (ANY matches every dependency when rules are checked).
 */
public enum PresetFieldDependencyManager$DEPENDENCY_TYPE {
    NEW,
    OLD,
    ANY
}
