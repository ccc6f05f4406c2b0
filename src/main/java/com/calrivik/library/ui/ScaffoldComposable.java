/*
 * Captures one IconsKt.Scaffold_zOzJ79U call, including its bar, snackbar and floating-button
 * slots, FAB position, colors and content, and replays it when invoked with a composer. It
 * forwards the flags it was built with rather than a constant.
 */
package com.calrivik.library.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.Updater;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ScaffoldComposable implements Function2 {

    public final Modifier modifier;

    public final Function2 topBar;

    public final Function2 bottomBar;

    public final Function2 snackbarHost;

    public final Function2 floatingActionButton;

    /**
     * Passed straight through to the scaffold call; any int is accepted here.
     */
    public final int fabPosition;

    public final long containerColor;

    public final long contentColor;

    public final ComposableLambdaImpl content;

    /**
     * The first flag word; invoke ORs in bit 0 before Updater.updateChangedFlags, so 8 becomes 9,
     * while changedFlags2 is forwarded untouched.
     */
    public final int changedFlags;

    public final int changedFlags2;

    public ScaffoldComposable(Modifier modifier, Function2 topBar, Function2 bottomBar, Function2 snackbarHost, Function2 floatingActionButton, int fabPosition, long containerColor, long contentColor, ComposableLambdaImpl content, int changedFlags, int changedFlags2) {
        this.modifier = modifier;
        this.topBar = topBar;
        this.bottomBar = bottomBar;
        this.snackbarHost = snackbarHost;
        this.floatingActionButton = floatingActionButton;
        this.fabPosition = fabPosition;
        this.containerColor = containerColor;
        this.contentColor = contentColor;
        this.content = content;
        this.changedFlags = changedFlags;
        this.changedFlags2 = changedFlags2;
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        Composer composer2 = (Composer) composer;
        ((Integer) changed).getClass();
        // Argument order must match the callee: several slots share the type Function2, so
        // swapping them would still compile but place content in the wrong slot.
        IconsKt.Scaffold_zOzJ79U(modifier, topBar, bottomBar, snackbarHost, floatingActionButton, fabPosition, containerColor, contentColor, content, composer2, Updater.updateChangedFlags(changedFlags | 1), changedFlags2);
        return Unit.INSTANCE;
    }
}
