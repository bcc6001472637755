/*
 * Builds, once at class load, a table indexed by IdentificationStatus ordinal whose values are
 * case numbers for a switch over that enum.
 */
package ru.telvolin.biometry.sdk.domain;

import ru.telvolin.biometry.sdk.domain.entity.polling.status.IdentificationStatus;

/**
 * Ordinal lookup table for switches over the identification status enum.
 */
public abstract class IdentificationSwitchMaps {
    public static final int[] $SwitchMap$ru$mts$biometry$sdk$domain$entity$polling$status$b_2;

    static {
        // The array length matches the enum's constant count. Ordinals 3, 5, 6 and 7 get cases 1
        // to 4, and every other ordinal stays 0, which matches no case.
        int[] statusMapping = new int[IdentificationStatus.values().length];
        try {
            statusMapping[3] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            IdentificationStatus status = IdentificationStatus.IdentificationFailed;
            statusMapping[5] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            IdentificationStatus status = IdentificationStatus.IdentificationFailed;
            statusMapping[6] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            IdentificationStatus status = IdentificationStatus.IdentificationFailed;
            statusMapping[7] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$ru$mts$biometry$sdk$domain$entity$polling$status$b_2 = statusMapping;
    }
}
