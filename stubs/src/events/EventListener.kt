// Stand-in for an unpinned listener role and the event it is handed (origin not pinned).
package events

class Event

interface EventListener {
    fun onEvent(event: Event)
}
