package ru.telvolin.biometry.sdk.utils

import kotlinx.coroutines.flow.FlowCollector

/**
 * A collector of screen states (CollectContinuation resumes its emit).
 */
interface StateCollector : FlowCollector<Any?>
