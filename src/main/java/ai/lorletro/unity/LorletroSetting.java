package ai.lorletro.unity;

public class LorletroSetting {
    public static String appName = "YOUR_APP_NAME";
    public static String appToken = "YOUR_APP_TOKEN";
    /**
     * Index into LorletroLogLevel.values(), read when the provider starts; it must stay within the
     * enum's range.
     */
    public static int logLevel = 0;
    public static int sessionTimeoutSeconds = 300; // 5 minutes
    public static boolean autoStartTrackingEnabled = true;
    public static boolean sdkEnabled = true;
    /**
     * A flag to allow every country. Its default value is true.
     */
    public static boolean allowEveryCountryEnabled = true;
    /**
     * Country allowlist. Should be separated by comma. ex) "JP,KR,US"
     * set empty string to disable country allowlist.
     */
    public static String countryAllowlist = "";
}
