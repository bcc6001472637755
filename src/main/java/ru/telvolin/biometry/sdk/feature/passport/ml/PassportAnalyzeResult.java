/*
 * Immutable result of a passport frame check, holding three flags: detected, flare and blurry.
 * Equality, hashing and text form are built from all three.
 */
package ru.telvolin.biometry.sdk.feature.passport.ml;

import strings.StringHelper;

public final class PassportAnalyzeResult {
    public final boolean hasFlare;
    public final boolean isBlurry;
    public final boolean isDetected;

    /**
     * Arguments come in the order isDetected, hasFlare, isBlurry, which is not the order the
     * fields are declared in.
     */
    public PassportAnalyzeResult(boolean isDetected, boolean hasFlare, boolean isBlurry) {
        this.isDetected = isDetected;
        this.hasFlare = hasFlare;
        this.isBlurry = isBlurry;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof PassportAnalyzeResult)) {
            return false;
        }
        PassportAnalyzeResult passportAnalyzeResult = (PassportAnalyzeResult) other;
        if (this.isDetected != passportAnalyzeResult.isDetected) {
            return false;
        }
        if (this.hasFlare != passportAnalyzeResult.hasFlare) {
            return false;
        }
        return this.isBlurry == passportAnalyzeResult.isBlurry;
    }

    @Override
    public final int hashCode() {
        // Computed as ((detected*31)+flare)*31+blurry using Boolean.hashCode values of 1231 for
        // true and 1237 for false, so all false gives 1237*993 = 1228341 and all true gives
        // 1231*993 = 1222383.
        return Boolean.hashCode(this.isBlurry) + ((Boolean.hashCode(this.hasFlare) + (Boolean.hashCode(this.isDetected) * 31)) * 31);
    }

    @Override
    public final String toString() {
        // The text starts with "AnalyzeResult(" rather than the class name and ends with ')'.
        StringBuilder builder = new StringBuilder("AnalyzeResult(isDetected=");
        builder.append(this.isDetected);
        builder.append(", hasFlare=");
        builder.append(this.hasFlare);
        builder.append(", isBlurry=");
        return StringHelper.appendAndClose(builder, this.isBlurry, ')');
    }
}
