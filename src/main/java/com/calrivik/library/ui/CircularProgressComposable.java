/*
 * Captures the arguments of one call to IconsKt.CircularProgressIndicator_tAjK0ZQ and repeats that
 * call each time it is invoked with a composer and a changed-flags integer.
 */
package com.calrivik.library.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.Updater;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class CircularProgressComposable implements Function2 {

    public final Modifier modifier;

    public final long color;

    public final float strokeWidth;

    public final long trackColor;

    public CircularProgressComposable(Modifier modifier, long color, float strokeWidth, long trackColor, int extraFlags) {
        this.modifier = modifier;
        this.color = color;
        this.strokeWidth = strokeWidth;
        this.trackColor = trackColor;
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        Composer composer2 = (Composer) composer;
        ((Integer) changed).getClass();
        // The incoming changed value is only cast and null-checked; the flags passed on are always
        // Updater.updateChangedFlags(1), whatever the caller supplied.
        IconsKt.CircularProgressIndicator_tAjK0ZQ(modifier, color, strokeWidth, trackColor, composer2, Updater.updateChangedFlags(1));
        return Unit.INSTANCE;
    }
}
