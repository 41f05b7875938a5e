package feature.configure;
public enum ConfigurationCommand { A }
