/*
 * Builds two ordinal lookup tables at class load, one for PollingStatusGroup and one for
 * PollingStatus. Each table maps an enum constant's ordinal to a case number used by a switch.
 * Ordinals not listed keep 0 and so match no numbered case.
 */
package ru.telvolin.biometry.sdk.domain;

import ru.telvolin.biometry.sdk.domain.entity.polling.status.PollingStatus;
import ru.telvolin.biometry.sdk.domain.entity.polling.status.PollingStatusGroup;

/**
 * Ordinal lookup tables for switches over the polling status enums.
 */
public abstract class PollingSwitchMaps {
    public static final int[] $SwitchMap$ru$mts$biometry$sdk$domain$entity$polling$status$a_2;
    public static final int[] $SwitchMap$ru$mts$biometry$sdk$domain$entity$polling$status$d_2;

    static {
        // Only ordinal 0 of PollingStatusGroup is mapped, to case 1; a switch reading this table
        // treats every other group as unmatched.
        int[] groupMapping = new int[PollingStatusGroup.values().length];
        try {
            groupMapping[0] = 1;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$ru$mts$biometry$sdk$domain$entity$polling$status$a_2 = groupMapping;
        // Fifteen ordinals map to cases 1 to 15 in listing order, not ordinal order. Ordinal 4 is
        // case 1, ordinal 1 is case 2, ordinal 3 is case 3, and so on up to ordinal 9 as case 15.
        // Among ordinals 0 to 19, the ones at 0, 2, 6, 8 and 15 stay 0.
        int[] statusMapping = new int[PollingStatus.values().length];
        try {
            statusMapping[4] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            PollingStatus status = PollingStatus.AwaitingSelfiePhotos;
            statusMapping[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            PollingStatus status = PollingStatus.AwaitingSelfiePhotos;
            statusMapping[3] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            PollingStatus status = PollingStatus.AwaitingSelfiePhotos;
            statusMapping[10] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            PollingStatus status = PollingStatus.AwaitingSelfiePhotos;
            statusMapping[12] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            PollingStatus status = PollingStatus.AwaitingSelfiePhotos;
            statusMapping[11] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            PollingStatus status = PollingStatus.AwaitingSelfiePhotos;
            statusMapping[5] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            PollingStatus status = PollingStatus.AwaitingSelfiePhotos;
            statusMapping[7] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            PollingStatus status = PollingStatus.AwaitingSelfiePhotos;
            statusMapping[13] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            PollingStatus status = PollingStatus.AwaitingSelfiePhotos;
            statusMapping[14] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            PollingStatus status = PollingStatus.AwaitingSelfiePhotos;
            statusMapping[16] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            PollingStatus status = PollingStatus.AwaitingSelfiePhotos;
            statusMapping[18] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            PollingStatus status = PollingStatus.AwaitingSelfiePhotos;
            statusMapping[19] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            PollingStatus status = PollingStatus.AwaitingSelfiePhotos;
            statusMapping[17] = 14;
        } catch (NoSuchFieldError e) {}
        try {
            PollingStatus status = PollingStatus.AwaitingSelfiePhotos;
            statusMapping[9] = 15;
        } catch (NoSuchFieldError e) {}
        // The table is published only after all entries are written, so readers see the finished
        // array once class initialization completes.
        $SwitchMap$ru$mts$biometry$sdk$domain$entity$polling$status$d_2 = statusMapping;
    }
}
