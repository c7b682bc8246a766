/*
 * Gathers app and device facts straight from Android services on every call, with nothing cached,
 * so each getter reflects the current configuration, network and telephony state. Getters that
 * touch the package manager, telephony, network interfaces or connectivity wrap the platform call
 * in runCatching, so a thrown exception becomes null. Locale-based values come from the first
 * configured locale, and version and install values from a fresh PackageInfo lookup per getter.
 */
package lorletro.sdk.core.collector.database

import ai.lorletro.core.LorletroInfo
import android.content.Context
import android.content.pm.PackageInfo
import android.content.res.Configuration
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.telephony.TelephonyManager
import app.core.collect.device.DeviceProfile
import app.core.collect.network.ConnectionType
import network.body.Identity
import java.net.Inet4Address
import java.net.NetworkInterface
import java.util.Locale
import java.util.TimeZone

/**
 * Reads each value from the Android APIs through the given context. A value the device does not
 * give (or a permission the app lacks) reads as null.
 */
class DatabaseDaoImpl(context: Context) : DatabaseDao {

    /**
     * The application context is kept so this object does not hold on to an activity; the fallback
     * covers a context whose applicationContext is null.
     */
    private val context: Context = context.applicationContext ?: context

    /**
     * Read on each access so a configuration change is seen; an empty locale list falls back to
     * the JVM default locale.
     */
    private val locale: Locale
        get() = context.resources.configuration.locales.takeIf { !it.isEmpty }?.get(0) ?: Locale.getDefault()

    /**
     * Null when the device has no telephony service, which makes every telephony-based getter
     * null.
     */
    private val telephony: TelephonyManager?
        get() = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager

    /**
     * A failed lookup makes the version and install getters null, and getVersionCode 0.
     */
    private fun packageInfo(): PackageInfo? =
        runCatching { context.packageManager.getPackageInfo(context.packageName, 0) }.getOrNull()

    override fun getAppId(): String = context.packageName

    override fun getSdkVersion(): String = LorletroInfo.VERSION

    /**
     * The SIM country, else the network country, else the country of the locale.
     */
    override fun getCountryCode(): String? =
        listOf(
            runCatching { telephony?.simCountryIso }.getOrNull(),
            runCatching { telephony?.networkCountryIso }.getOrNull(),
            locale.country
        ).firstOrNull { !it.isNullOrBlank() }?.uppercase(Locale.ROOT)

    override fun getDeviceId(): String? = Identity.current()

    override fun getAppVersion(): String? = packageInfo()?.versionName

    override fun getVersionCode(): Long =
        packageInfo()?.let {
            // From API 28 the long version code is read; older devices only have the int code,
            // widened here.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) it.longVersionCode
            else @Suppress("DEPRECATION") it.versionCode.toLong()
        } ?: 0L

    override fun getInstallerPackageName(): String? = runCatching {
        // API 30 and later read the installing package from InstallSourceInfo; earlier versions
        // use the deprecated direct call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            context.packageManager.getInstallSourceInfo(context.packageName).installingPackageName
        } else {
            @Suppress("DEPRECATION") context.packageManager.getInstallerPackageName(context.packageName)
        }
    }.getOrNull()

    override fun getInstallTimestamp(): Long? = packageInfo()?.firstInstallTime

    /**
     * The root locale has an empty language, which reads as null.
     */
    override fun getLanguageCode(): String? = locale.language.takeIf { it.isNotEmpty() }

    override fun getLocale(): String? = locale.toLanguageTag()

    override fun getTimezone(): String? = TimeZone.getDefault().id

    override fun getDeviceName(): String? = Build.MODEL

    override fun getManufacturer(): String? = Build.MANUFACTURER

    /**
     * A smallest width of 600dp or more counts as a tablet, so 599dp gives "phone" and 600dp
     * "tablet".
     */
    override fun getDeviceType(): String? =
        if (context.resources.configuration.smallestScreenWidthDp >= 600) "tablet" else "phone"

    override fun getOsVersion(): String? = Build.VERSION.RELEASE

    override fun getResolution(): DeviceProfile? {
        val metrics = context.resources.displayMetrics ?: return null
        // With no orientation in the configuration it is inferred from the pixel sizes: 1080x2400
        // gives portrait, and a square screen also counts as portrait.
        val orientation = context.resources.configuration.orientation
            .takeIf { it != Configuration.ORIENTATION_UNDEFINED }
            ?: if (metrics.heightPixels >= metrics.widthPixels) Configuration.ORIENTATION_PORTRAIT
            else Configuration.ORIENTATION_LANDSCAPE
        return DeviceProfile(orientation, metrics.widthPixels, metrics.heightPixels, metrics.densityDpi)
    }

    /**
     * The first IPv4 address of an interface that is up and not loopback.
     */
    override fun getLocalIpAddress(): String? = runCatching {
        // getNetworkInterfaces may return null, hence orEmpty; an exception it throws becomes null
        // through runCatching.
        NetworkInterface.getNetworkInterfaces()?.toList().orEmpty()
            .filter { it.isUp && !it.isLoopback }
            .flatMap { it.inetAddresses.toList() }
            .firstOrNull { it is Inet4Address && !it.isLoopbackAddress }
            ?.hostAddress
    }.getOrNull()

    /**
     * An empty operator name reads as null, like an absent one.
     */
    override fun getCarrier(): String? =
        runCatching { telephony?.networkOperatorName }.getOrNull()?.takeIf { it.isNotEmpty() }

    /**
     * The first three digits of the network operator (MCC+MNC).
     */
    override fun getMobileCountryCode(): String? =
        networkOperator()?.substring(0, 3)

    /**
     * Everything after the three-digit MCC, so "12345" gives "45" and "123456" gives "456".
     */
    override fun getMobileNetworkCode(): String? =
        networkOperator()?.substring(3)

    /**
     * Requiring five or more characters keeps both substrings in range; a shorter or empty value
     * makes both codes null.
     */
    private fun networkOperator(): String? =
        runCatching { telephony?.networkOperator }.getOrNull()?.takeIf { it.length >= 5 }

    /**
     * Needs ACCESS_NETWORK_STATE; without it the type is unknown (null).
     */
    override fun getConnectionType(): ConnectionType? = runCatching {
        val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        // No capabilities (for example with no active network) ends the block with a null type.
        val capabilities = connectivity?.getNetworkCapabilities(connectivity.activeNetwork)
            ?: return@runCatching null
        // Wi-Fi is checked first, so a network reporting both Wi-Fi and cellular counts as WIFI;
        // any other transport falls to OTHER.
        when {
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> ConnectionType.WIFI
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> ConnectionType.MOBILE
            else -> ConnectionType.OTHER
        }
    }.getOrNull()
}
