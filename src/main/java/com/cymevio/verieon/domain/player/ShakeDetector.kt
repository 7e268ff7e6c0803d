/*
 * Registers itself as an accelerometer listener between start() and stop(), passes each reading's
 * three axes to ShakeMath.isShake, and invokes onShake when a shake falls outside the debounce
 * window. If the device has no sensor service or no accelerometer, both fields are null and
 * start() does nothing. The listening flag makes repeated start() or stop() calls harmless, so the
 * listener is never registered twice.
 */
package com.cymevio.verieon.domain.player

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Detects a physical shake via the accelerometer and fires [onShake].
 *
 * Uses [SensorManager.SENSOR_DELAY_NORMAL].
 * Debounced by [ShakeMath.SHAKE_DEBOUNCE_MS].
 */
@Singleton
class ShakeDetector @Inject constructor(
    @ApplicationContext private val context: Context,
) : SensorEventListener {

    private val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as? SensorManager
    private val accelerometer = sensorManager?.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)

    private var lastShakeMs = 0L
    private var listening = false

    /** Invoked when a debounced shake is detected. */
    var onShake: (() -> Unit)? = null

    fun start() {
        if (listening || accelerometer == null) return
        sensorManager?.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_NORMAL)
        listening = true
    }

    fun stop() {
        if (!listening) return
        sensorManager?.unregisterListener(this)
        listening = false
    }

    override fun onSensorChanged(event: SensorEvent) {
        if (event.sensor.type != Sensor.TYPE_ACCELEROMETER) return
        val now = System.currentTimeMillis()
        // Readings within SHAKE_DEBOUNCE_MS of the last accepted shake are dropped before any
        // math; a shake accepted at t=1000 blocks readings until t=2500.
        if (now - lastShakeMs < ShakeMath.SHAKE_DEBOUNCE_MS) return
        if (ShakeMath.isShake(event.values[0], event.values[1], event.values[2])) {
            // Only an accepted shake moves the window, so readings that are not shakes never
            // extend it.
            lastShakeMs = now
            onShake?.invoke()
        }
    }

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) = Unit
}
