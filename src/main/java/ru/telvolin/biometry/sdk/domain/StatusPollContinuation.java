/*
 * Holds the state of a suspended IdentificationInteractor.handleStatus call. When the coroutine
 * resumes, it stores the result, marks the call as resumed and re-enters handleStatus with itself.
 */
package ru.telvolin.biometry.sdk.domain;

import ru.telvolin.biometry.sdk.domain.entity.polling.status.PollingStatus;

public final class StatusPollContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {

  /**
   * Suspension label of {@link IdentificationInteractor#handleStatus}; the sign bit marks a resumed call.
   */
  public int resumeState;

  public final IdentificationInteractor owner;
  /**
   * result, cachedOwner and status are mutable and start unset; of these, only result is written
   * in this class.
   */
  public Object result;
  public IdentificationInteractor cachedOwner;
  public PollingStatus status;

  public StatusPollContinuation(IdentificationInteractor owner, kotlin.coroutines.Continuation completion) {
    super(completion);
    this.owner = owner;
  }

  @Override
  public final Object invokeSuspend(Object result) {
    this.result = result;
    this.resumeState |= Integer.MIN_VALUE;
    return IdentificationInteractor.handleStatus(this.owner, null, this);
  }

}
