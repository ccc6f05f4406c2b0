/*
 * Captures the checked state, change callback, modifier and enabled flag of one IconsKt.Switch
 * call and replays that call each time it is invoked with a composer.
 */
package com.calrivik.library.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.Updater;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class SwitchComposable implements Function2 {

    public final boolean checked;

    public final Function1 onCheckedChange;

    public final Modifier modifier;

    public final boolean enabled;

    public SwitchComposable(boolean checked, Function1 onCheckedChange, Modifier modifier, boolean enabled, int extraFlags) {
        this.checked = checked;
        this.onCheckedChange = onCheckedChange;
        this.modifier = modifier;
        this.enabled = enabled;
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        Composer composer2 = (Composer) composer;
        ((Integer) changed).getClass();
        // The checked value is fixed at construction, so a new state needs a new instance; the
        // flags are always Updater.updateChangedFlags(1).
        IconsKt.Switch(checked, onCheckedChange, modifier, enabled, composer2, Updater.updateChangedFlags(1));
        return Unit.INSTANCE;
    }
}
