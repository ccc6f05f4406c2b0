/*
 * Captures every argument of one IconsKt.LazyListScaffold_NqnEr6Y call and replays it when invoked
 * with a composer. The stored title, bars, list state, padding, arrangement, container color and
 * content callback are fixed at construction, so each replay passes identical values; only the
 * composer comes from the caller.
 */
package com.calrivik.library.ui;

import androidx.compose.foundation.layout.Arrangement$Vertical;
import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.material3.TopAppBarScrollBehavior;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.Updater;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class LazyListScaffoldComposable implements Function2 {

    public final Modifier modifier;

    public final Function2 topBar;

    public final String title;

    public final TopAppBarScrollBehavior scrollBehavior;

    public final Function2 navigationIcon;

    public final ComposableLambdaImpl floatingActionButton;

    public final ComposableLambdaImpl bottomBar;

    /**
     * Integer handed to the scaffold call as its eighth argument, between bottomBar and listState,
     * with no change.
     */
    public final int extraFlags;

    public final LazyListState listState;

    public final float horizontalPadding;

    public final Arrangement$Vertical verticalArrangement;

    public final long containerColor;

    public final Function1 content;

    public LazyListScaffoldComposable(Modifier modifier, Function2 topBar, String title, TopAppBarScrollBehavior scrollBehavior, Function2 navigationIcon, ComposableLambdaImpl floatingActionButton, ComposableLambdaImpl bottomBar, int extraFlags, LazyListState listState, float horizontalPadding, Arrangement$Vertical verticalArrangement, long containerColor, Function1 content, int extraFlags2) {
        this.modifier = modifier;
        this.topBar = topBar;
        this.title = title;
        this.scrollBehavior = scrollBehavior;
        this.navigationIcon = navigationIcon;
        this.floatingActionButton = floatingActionButton;
        this.bottomBar = bottomBar;
        this.extraFlags = extraFlags;
        this.listState = listState;
        this.horizontalPadding = horizontalPadding;
        this.verticalArrangement = verticalArrangement;
        this.containerColor = containerColor;
        this.content = content;
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        Composer composer2 = (Composer) composer;
        ((Integer) changed).getClass();
        // The changed flags sent along are fixed: Updater.updateChangedFlags always receives
        // 14155777, whatever changed value the caller supplied. The argument order must match the
        // callee's parameter order exactly, because several parameters share types such as
        // Function2 and ComposableLambdaImpl and a swap would still compile.
        IconsKt.LazyListScaffold_NqnEr6Y(modifier, topBar, title, scrollBehavior, navigationIcon, floatingActionButton, bottomBar, extraFlags, listState, horizontalPadding, verticalArrangement, containerColor, content, composer2, Updater.updateChangedFlags(14155777));
        return Unit.INSTANCE;
    }
}
