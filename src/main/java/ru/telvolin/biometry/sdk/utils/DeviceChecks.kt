package ru.telvolin.biometry.sdk.utils

import android.content.Context
import android.os.Build

import java.io.File

/**
 * True on the Android emulator's images.
 */
internal fun Context.isEmulator(): Boolean =
    Build.FINGERPRINT.startsWith("generic") ||
        Build.HARDWARE.contains("goldfish") || Build.HARDWARE.contains("ranchu") ||
        Build.PRODUCT.startsWith("sdk_gphone") || Build.PRODUCT.contains("emulator")

/**
 * True when an su binary is on the device or the build is signed with test keys.
 */
internal fun Context.isRoot(): Boolean =
    Build.TAGS?.contains("test-keys") == true ||
        listOf("/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/app/Superuser.apk").any { File(it).exists() }
