/*
 * Immutable value holding the intro screen's frame-orientation flag and three int values, with
 * equality, hashing and text built from all four fields. The no-argument constructor gives false
 * and -1 for each int.
 */
package ru.telvolin.biometry.sdk.feature.document.intro.ui;

import format.StringAppender;

import org.tensorflow.lite.TfLiteHelpers;

public final class IntroUiState {
    public final boolean isFrameVertical;
    public final int recommendations;
    public final int title;
    public final int fullRecommendations;

    public IntroUiState() {
        this(false, -1, -1, -1);
    }

    /**
     * Parameters come in the order flag, title, recommendations, fullRecommendations, which is not
     * the order the fields are declared in, so callers must match this order.
     */
    public IntroUiState(boolean isFrameVertical, int title, int recommendations, int fullRecommendations) {
        this.isFrameVertical = isFrameVertical;
        this.title = title;
        this.recommendations = recommendations;
        this.fullRecommendations = fullRecommendations;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof IntroUiState)) {
            return false;
        }
        IntroUiState introUiState = (IntroUiState) other;
        if (this.isFrameVertical != introUiState.isFrameVertical) {
            return false;
        }
        if (this.title != introUiState.title) {
            return false;
        }
        if (this.recommendations != introUiState.recommendations) {
            return false;
        }
        return this.fullRecommendations == introUiState.fullRecommendations;
    }

    @Override
    public final int hashCode() {
        // Each field is folded into the running hash with the multiplier 31.
        int result = Boolean.hashCode(this.isFrameVertical) * 31;
        int titleHash = TfLiteHelpers.hashStep(this.title, result, 31);
        int recommendationsHash = TfLiteHelpers.hashStep(this.recommendations, titleHash, 31);
        // fullRecommendations is added last without a multiplier, so it alone can shift the hash
        // by one per unit.
        return Integer.hashCode(this.fullRecommendations) + recommendationsHash;
    }

    @Override
    public final String toString() {
        // The text starts with "UiState(" rather than the class name and ends with ')'.
        StringBuilder sb = new StringBuilder("UiState(isFrameVertical=");
        sb.append(this.isFrameVertical);
        sb.append(", title=");
        sb.append(this.title);
        sb.append(", recommendations=");
        sb.append(this.recommendations);
        sb.append(", fullRecommendations=");
        return StringAppender.appendAndClose(sb, this.fullRecommendations, ')');
    }
}
