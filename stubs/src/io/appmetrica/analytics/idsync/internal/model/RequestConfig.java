// Stand-in for AppMetrica id-sync's RequestConfig (not served): the caller only passes it on.
package io.appmetrica.analytics.idsync.internal.model;

public class RequestConfig {
}
