/*
 * Immutable holder for app version, package and install-source values, each nullable.
 */
package app.info.dto

data class AppInfoDto(
    val version: String?,
    val versionCode: String?,
    val packageName: String?,
    val installSourcePackageName: String?,
)
