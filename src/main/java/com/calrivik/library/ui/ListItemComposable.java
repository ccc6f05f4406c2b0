/*
 * Captures the arguments of one IconsKt.ListItem call, from modifier and enabled state through the
 * headline, supporting, trailing and leading slots to colors, elevation and content padding. It
 * replays that call each time it is invoked with a composer.
 */
package com.calrivik.library.ui;

import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.material3.ListItemColors;
import androidx.compose.material3.ListItemElevation;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.Updater;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ListItemComposable implements Function2 {

    public final Modifier modifier;

    public final boolean enabled;

    public final Function2 headlineContent;

    public final Function2 supportingContent;

    public final Function2 trailingContent;

    public final ListItemColors colors;

    public final ListItemElevation elevation;

    public final PaddingValues contentPadding;

    /**
     * Although it is the leading slot, it is passed last among the content slots, after
     * contentPadding, because the call below follows the callee's parameter order.
     */
    public final ComposableLambdaImpl leadingContent;

    public ListItemComposable(Modifier modifier, boolean enabled, Function2 headlineContent, Function2 supportingContent, Function2 trailingContent, ListItemColors colors, ListItemElevation elevation, PaddingValues contentPadding, ComposableLambdaImpl leadingContent, int extraFlags) {
        this.modifier = modifier;
        this.enabled = enabled;
        this.headlineContent = headlineContent;
        this.supportingContent = supportingContent;
        this.trailingContent = trailingContent;
        this.colors = colors;
        this.elevation = elevation;
        this.contentPadding = contentPadding;
        this.leadingContent = leadingContent;
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        Composer composer2 = (Composer) composer;
        ((Integer) changed).getClass();
        // The flags are fixed at Updater.updateChangedFlags(805530631) for every call; the
        // caller's changed value is cast and null-checked but otherwise not read.
        IconsKt.ListItem(modifier, enabled, headlineContent, supportingContent, trailingContent, colors, elevation, contentPadding, leadingContent, composer2, Updater.updateChangedFlags(805530631));
        return Unit.INSTANCE;
    }
}
