/*
 * Holds two fixed three-element int index arrays as shared constants.
 */
package ru.telvolin.biometry.sdk.ml;

public abstract class ContourIndices {
    public static final int[] indicesA = new int[]{0, 5, 4};
    public static final int[] indicesB = new int[]{1, 2, 3};
}
