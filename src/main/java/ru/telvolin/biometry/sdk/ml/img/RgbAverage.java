/*
 * Immutable value of three float channel averages whose equality, hash and text form all use all
 * three fields.
 */
package ru.telvolin.biometry.sdk.ml.img;

public final class RgbAverage {
    public final float r;
    public final float g;
    public final float b;

    public RgbAverage(float red, float green, float blue) {
        r = red;
        g = green;
        b = blue;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RgbAverage)) {
            return false;
        }
        RgbAverage rgbAverage = (RgbAverage) obj;
        // Float.compare, not ==, makes NaN equal to NaN and 0.0f differ from -0.0f, which keeps
        // equals consistent with Float.hashCode.
        if (Float.compare(r, rgbAverage.r) != 0) {
            return false;
        }
        if (Float.compare(g, rgbAverage.g) != 0) {
            return false;
        }
        if (Float.compare(b, rgbAverage.b) != 0) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Yields (hash(r) * 31 + hash(g)) * 31 + hash(b), so equal objects always hash equally.
        int result = Float.hashCode(r) * 31;
        int result2 = (Float.hashCode(g) + result) * 31;
        return Float.hashCode(b) + result2;
    }

    @Override
    public final String toString() {
        return "RGBAverage(r=" + r + ", g=" + g + ", b=" + b + ")";
    }
}
