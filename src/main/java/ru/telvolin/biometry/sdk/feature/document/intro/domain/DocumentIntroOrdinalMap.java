/*
 * Builds, once at class load, a table sized to the number of DocumentType constants. Ordinals 0 to
 * 3 get branch numbers 1 to 4, and any later ordinal stays 0, which DocumentIntroContent's
 * switches send to their default branch.
 */
package ru.telvolin.biometry.sdk.feature.document.intro.domain;

/**
 * Maps DocumentType ordinals to the branch numbers used by DocumentIntroContent.
 */
public abstract class DocumentIntroOrdinalMap {
    public static final int[] $SwitchMap$ru$mts$biometry$sdk$feature$document$intro$domain$DocumentType;

    static {
        int[] ordinals = new int[DocumentType.values().length];
        try {
            ordinals[0] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinals[1] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinals[2] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinals[3] = 4;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$ru$mts$biometry$sdk$feature$document$intro$domain$DocumentType = ordinals;
    }
}
