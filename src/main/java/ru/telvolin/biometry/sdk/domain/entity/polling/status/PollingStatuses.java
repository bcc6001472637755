package ru.telvolin.biometry.sdk.domain.entity.polling.status;

/**
 * Helpers for checking polling statuses.
 */
public abstract class PollingStatuses {

    /**
     * Returns false for SystemError and IdentificationFailed, true for any other status.
     */
    public static final boolean isNotTerminal(IdentificationStatus status) {
        // Compared by reference, so a null status also counts as not terminal.
        return status != IdentificationStatus.SystemError 
            && status != IdentificationStatus.IdentificationFailed;
    }
}
