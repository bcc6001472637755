// Stand-in for Firebase Sessions' SessionEvents.SESSION_EVENT_ENCODER (Kotlin-internal, obfuscated): encodes a
// SessionEvent as JSON.
package ib

import com.google.firebase.sessions.SessionEvent
import org.json.JSONObject

object m0_2 {
    @JvmField
    val b = Encoder()

    class Encoder {
        fun p(event: SessionEvent): String = JSONObject()
            .put("event_type", event.eventType.name)
            .put("session_id", event.sessionId)
            .put("first_session_id", event.firstSessionId)
            .toString()
    }
}
