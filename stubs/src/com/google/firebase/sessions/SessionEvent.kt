// Stand-in for Firebase Sessions' SessionEvent and EventType (Kotlin-internal in firebase-sessions 2.0.7, so not
// reachable from outside code): a session's event with its type.
package com.google.firebase.sessions

class SessionEvent(val eventType: EventType, val sessionId: String, val firstSessionId: String)

enum class EventType { EVENT_TYPE_UNKNOWN, SESSION_START }
