package torromex.TrafficLightChanger;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
