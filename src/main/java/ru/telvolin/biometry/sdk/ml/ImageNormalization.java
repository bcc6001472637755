/*
 * Holds fixed per-channel mean and standard deviation arrays, three values each.
 */
package ru.telvolin.biometry.sdk.ml;

public abstract class ImageNormalization {
    public static final float[] mean = {0.485f, 0.456f, 0.406f};
    public static final float[] std = {0.229f, 0.224f, 0.225f};
}
