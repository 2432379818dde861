package app.properties;

/**
 * The app's run-time properties that come from the server's app settings (the portal URL the
 * drawer opens in the in-app web view). FeatureManager fills it when it reads the stored settings.
 */
public class AppPropertiesStore {

    public static AppPropertiesStore instance = new AppPropertiesStore();

    public Properties properties = new Properties();

    public static class Properties {
        /** The external portal URL (the "saafalyaURL" app setting) opened inside the app. */
        public String talroVanUrl = "";
    }
}
