package ru.telvolin.biometry.sdk.utils;

/**
 * Declares an empty final class with no fields or methods.
 */
public final class Utils {
}
