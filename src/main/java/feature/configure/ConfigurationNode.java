package feature.configure;
public interface ConfigurationNode {
}
