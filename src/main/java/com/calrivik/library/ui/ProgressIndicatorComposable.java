/*
 * Serves two different composable calls through one class. The first constructor prepares an
 * IconsKt.LinearProgressIndicator__5eSR_E call with a Function0 block, and the second prepares an
 * IconsKt.PrimaryTabRow_t6yy7ic call with a ComposableLambdaImpl block. Each constructor fixes
 * kind, and invoke uses it to pick the call and the cast applied to block.
 */
package com.calrivik.library.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.Updater;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.ui.Modifier;

import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ProgressIndicatorComposable implements Function2 {

    public final byte kind;

    public final Function block;

    public final Modifier modifier;

    public final long firstColor;

    public final long secondColor;

    /**
     * Forwarded as the fifth argument for kind 0 and as the first argument for kind 1.
     */
    public final int intArg;

    public ProgressIndicatorComposable(Function0 block, Modifier modifier, long firstColor, long secondColor, int intArg, int extraFlags) {
        this.kind = 0;
        this.block = block;
        this.modifier = modifier;
        this.firstColor = firstColor;
        this.secondColor = secondColor;
        this.intArg = intArg;
    }

    public ProgressIndicatorComposable(int intArg, Modifier modifier, long firstColor, long secondColor, ComposableLambdaImpl block, int extraFlags) {
        this.kind = 1;
        this.intArg = intArg;
        this.modifier = modifier;
        this.firstColor = firstColor;
        this.secondColor = secondColor;
        this.block = block;
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        byte b = this.kind;
        Unit unit = Unit.INSTANCE;
        Function function = this.block;
        // Kind is only ever 0 or 1 here, so default handles exactly the second constructor's
        // objects; a mismatched cast of block would throw ClassCastException.
        switch (b) {
            case 0:
                Function0 progress = (Function0) function;
                Composer composer2 = (Composer) composer;
                ((Integer) changed).getClass();
                IconsKt.LinearProgressIndicator__5eSR_E(progress, modifier, firstColor, secondColor, intArg, composer2, Updater.updateChangedFlags(49));
                return unit;

            default:
                ComposableLambdaImpl tabs = (ComposableLambdaImpl) function;
                Composer composer3 = (Composer) composer;
                ((Integer) changed).getClass();
                // Each branch passes its own constant to Updater.updateChangedFlags: 49 for the
                // progress call and 24577 for the tab row call.
                IconsKt.PrimaryTabRow_t6yy7ic(intArg, modifier, firstColor, secondColor, tabs, composer3, Updater.updateChangedFlags(24577));
                return unit;
        }
    }
}
