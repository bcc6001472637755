package ru.telvolin.biometry.sdk.domain;

import java.lang.reflect.InvocationTargetException;

import ru.telvolin.biometry.sdk.domain.entity.polling.status.PollingStatus;

/**
 * Saved state for resuming IdentificationInteractor.handleStatus after it suspends.
 */
public final class StatusPollContinuation extends ee.c_2 {

  /**
   * Suspension label of {@link IdentificationInteractor#handleStatus}; the sign bit marks a resumed call.
   */
  public int resumeState;

  public final IdentificationInteractor owner;
  public Object result;
  public IdentificationInteractor cachedOwner;
  public PollingStatus status;

  public StatusPollContinuation(IdentificationInteractor owner, ce.c_2 completion) {
    super(completion);
    this.owner = owner;
  }

  @Override
  public final Object invokeSuspend(Object result) throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
    this.result = result;
    // OR sets the top bit while leaving the label in the lower bits unchanged.
    this.resumeState |= 0x80000000;
    return IdentificationInteractor.handleStatus(this.owner, null, this);
  }

}
