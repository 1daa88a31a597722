package com.velvovik

import android.os.Looper
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Runs the main looper, 50 ms of its clock at a time, and lets the SDK's worker thread run, until
 * [condition] holds.
 */
fun pumpUntil(timeoutMs: Long = 10_000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "Timed out" }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        Thread.sleep(5)
    }
}

/** The settings JSON of a manager: each network is (name, settings JSON, floor). */
fun managerJson(vararg networks: Triple<String, String, Float>, extra: String = "") = """
    {"autoPresentDelay": 0, $extra
     "networks": [${networks.joinToString { """{"net": "${it.first}", "settings": ${org.json.JSONObject.quote(it.second)}}""" }}],
     "banner": [${networks.joinToString { it.third.toString() }}],
     "inter": [${networks.joinToString { it.third.toString() }}],
     "reward": [${networks.joinToString { it.third.toString() }}]}
""".trimIndent()
