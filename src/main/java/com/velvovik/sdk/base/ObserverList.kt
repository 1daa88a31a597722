package com.velvovik.sdk.base

/**
 * A linked list of observers, walked from [head] through [Node.next]. An observer may be added or
 * removed during a walk: a removed node keeps its link, so a walk that read it goes on.
 */
class ObserverList<T : Any> {

    class Node<T : Any> internal constructor(val value: T) {
        @Volatile
        var next: Node<T>? = null
            internal set
    }

    @Volatile
    var head: Node<T>? = null
        private set

    /** Adds [value] at the end unless it is already there. */
    @Synchronized
    fun add(value: T) {
        var node = head ?: run {
            head = Node(value)
            return
        }
        while (true) {
            if (node.value == value) return
            node = node.next ?: break
        }
        node.next = Node(value)
    }

    @Synchronized
    fun remove(value: T) {
        var prev: Node<T>? = null
        var node = head
        while (node != null) {
            if (node.value == value) {
                if (prev == null) head = node.next else prev.next = node.next
                return
            }
            prev = node
            node = node.next
        }
    }
}
