/*
 * Holds one fixed four-element int index array as a shared constant.
 */
package ru.telvolin.biometry.sdk.ml;

public abstract class EyeRegionIndices {
    public static final int[] indices = new int[]{0, 1, 2, 5};
}
