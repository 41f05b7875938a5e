package feature.description;

/**
 * How a contract's description text is built; a new instance stands for the default layout.
 */
public class DescriptionOptions {
}
