/*
 * Holds three fixed int index arrays: A has four entries, B and C two each.
 */
package ru.telvolin.biometry.sdk.ml;

public abstract class FaceRegionIndices {
    public static final int[] indicesA = new int[]{5, 2, 3, 4};
    public static final int[] indicesB = new int[]{5, 4};
    public static final int[] indicesC = new int[]{2, 3};
}
