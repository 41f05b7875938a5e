package feature.blotter;
public class BlotterManager {
}
