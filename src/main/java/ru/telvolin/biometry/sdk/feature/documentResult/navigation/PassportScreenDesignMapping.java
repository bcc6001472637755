/*
 * Builds a table that maps each PassportValidationScreenDesign ordinal to a case number: INPUT
 * gives 1, FLAT gives 2, and any other constant stays 0.
 */
package ru.telvolin.biometry.sdk.feature.documentResult.navigation;

import ru.telvolin.biometry.sdk.PassportValidationScreenDesign;

public abstract class PassportScreenDesignMapping {
    public static final int[] $SwitchMap$ru$mts$biometry$sdk$PassportValidationScreenDesign;

    static {
        int[] mapping = new int[PassportValidationScreenDesign.values().length];
        // A NoSuchFieldError is caught so that a missing constant leaves its entry at 0 instead of
        // failing static setup.
        try {
            mapping[PassportValidationScreenDesign.INPUT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            mapping[PassportValidationScreenDesign.FLAT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$ru$mts$biometry$sdk$PassportValidationScreenDesign = mapping;
    }
}
