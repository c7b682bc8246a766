/*
 * Initializes the analytics SDK when Android creates this content provider, taking every option
 * from the static fields of LorletroSetting. onCreate builds the options, turns the
 * comma-separated country allowlist into a trimmed list, tags the SDK with a wrapper name and
 * version, then calls Lorletro.initializeSDK. The provider serves no data: its query and change
 * methods return null or zero.
 */
package ai.lorletro.unity;

import ai.lorletro.Lorletro;
import ai.lorletro.LorletroLogLevel;
import ai.lorletro.LorletroOptionBuilder;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public class LorletroContentProvider extends ContentProvider {

    /**
     * Any failure, such as a null context or an out-of-range setting, is caught and logged, and
     * true is still returned, so the provider's creation is never reported as failed.
     */
    @Override
    public boolean onCreate() {
        try {
            Context context = getContext();
            // requireNonNull turns a missing context into an exception that the catch below logs,
            // instead of a later null dereference.
            Application app = (Application) Objects.requireNonNull(context).getApplicationContext();

            LorletroOptionBuilder builder = new LorletroOptionBuilder(LorletroSetting.appName, LorletroSetting.appToken);
            // logLevel indexes LorletroLogLevel.values(), so it must lie within the enum's range.
            // An out-of-range value throws, and the SDK is left uninitialized.
            builder.setLogLevel(LorletroLogLevel.values()[LorletroSetting.logLevel])
                    .setSessionTimeout(LorletroSetting.sessionTimeoutSeconds)
                    .setAutoStartTrackingEnabled(LorletroSetting.autoStartTrackingEnabled)
                    .setSDKEnabled(LorletroSetting.sdkEnabled)
                    .setAllowEveryCountryEnabled(LorletroSetting.allowEveryCountryEnabled);

            String allowedCountry = LorletroSetting.countryAllowlist;
            // A null or blank allowlist skips the setter, so the builder's own setting is left as
            // it is.
            if (isValidString(allowedCountry)) {
                builder.setCountryAllowlist(joinedStringToList(allowedCountry, ","));
            }

            HashMap<String, String> sdkAttributes = new HashMap<>();
            sdkAttributes.put("wrapperName", "lorletro-unity-sdk");
            sdkAttributes.put("wrapperVersion", "1.0.1");
            builder.setSDKAttributes(sdkAttributes);

            // LorletroSetting fields are read only in this method, so changes to them must be made
            // before the provider is created.
            Lorletro.initializeSDK(app, builder.build());
        } catch (Throwable error) {
            Log.e(LorletroUnity.TAG, "Couldn't initialize SDK.", error);
        }

        return true;
    }

    boolean isValidString(String value) {
        return value != null && !value.trim().isEmpty();
    }

    /**
     * String.split treats the delimiter as a regular expression; each piece is trimmed and empty
     * pieces are dropped, so " JP, ,KR " gives [JP, KR].
     */
    List<String> joinedStringToList(String joined, String delimiter) {
        String[] splitArray = joined.split(delimiter);
        List<String> list = new ArrayList<>();

        for (String str : splitArray) {
            String trimmed = str.trim();
            if (trimmed.isEmpty()) {
                continue;
            }
            list.add(trimmed);
        }
        return list;
    }

    /**
     * This and the other data methods do nothing; the provider exists only for its onCreate side
     * effect.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
