/*
 * Captures the click callback, modifier, enabled state, shape, colors and content padding of one
 * IconsKt.OutlinedButton call and replays the call unchanged whenever it is invoked with a
 * composer.
 */
package com.calrivik.library.ui;

import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.material3.ButtonColors;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.Updater;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Shape;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class OutlinedButtonComposable implements Function2 {

    /**
     * Stored and forwarded as is; this object never invokes it itself.
     */
    public final Function0 onClick;

    public final Modifier modifier;

    public final boolean enabled;

    public final Shape shape;

    public final ButtonColors colors;

    public final PaddingValues contentPadding;

    public OutlinedButtonComposable(Function0 onClick, Modifier modifier, boolean enabled, Shape shape, ButtonColors colors, PaddingValues contentPadding, int extraFlags) {
        this.onClick = onClick;
        this.modifier = modifier;
        this.enabled = enabled;
        this.shape = shape;
        this.colors = colors;
        this.contentPadding = contentPadding;
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        Composer composer2 = (Composer) composer;
        ((Integer) changed).getClass();
        // Flags always come from Updater.updateChangedFlags(1572871); the cast above throws
        // ClassCastException if the first argument is not a Composer.
        IconsKt.OutlinedButton(onClick, modifier, enabled, shape, colors, contentPadding, composer2, Updater.updateChangedFlags(1572871));
        return Unit.INSTANCE;
    }
}
