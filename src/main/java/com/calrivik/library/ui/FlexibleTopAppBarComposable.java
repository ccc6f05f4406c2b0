/*
 * Stores one set of top app bar arguments and, when invoked with a composer, forwards them to
 * IconsKt.LargeFlexibleTopAppBar or IconsKt.MediumFlexibleTopAppBar, chosen by the kind byte given
 * at construction. Both branches pass the same arguments in the same order and derive their flags
 * the same way, so only the target differs.
 */
package com.calrivik.library.ui;

import androidx.compose.material3.TopAppBarColors;
import androidx.compose.material3.TopAppBarScrollBehavior;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.Updater;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.ui.BiasAlignment$Horizontal;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class FlexibleTopAppBarComposable implements Function2 {

    /**
     * Selects the target in invoke: 0 means the large variant, and every other value, not just 1,
     * falls to the medium variant.
     */
    public final byte kind;

    public final ComposableLambdaImpl title;

    public final Modifier modifier;

    public final Function2 navigationIcon;

    public final Function2 actions;

    public final ComposableLambdaImpl subtitle;

    public final BiasAlignment$Horizontal titleHorizontalAlignment;

    public final TopAppBarColors colors;

    public final TopAppBarScrollBehavior scrollBehavior;

    /**
     * Changed flags captured when this object was created; invoke ORs in bit 0 before passing them
     * on.
     */
    public final int changedFlags;

    public FlexibleTopAppBarComposable(ComposableLambdaImpl title, Modifier modifier, Function2 navigationIcon, Function2 actions, ComposableLambdaImpl subtitle, BiasAlignment$Horizontal titleHorizontalAlignment, TopAppBarColors colors, TopAppBarScrollBehavior scrollBehavior, int changedFlags, byte kind) {
        this.kind = kind;
        this.title = title;
        this.modifier = modifier;
        this.navigationIcon = navigationIcon;
        this.actions = actions;
        this.subtitle = subtitle;
        this.titleHorizontalAlignment = titleHorizontalAlignment;
        this.colors = colors;
        this.scrollBehavior = scrollBehavior;
        this.changedFlags = changedFlags;
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        byte b = this.kind;
        Unit unit = Unit.INSTANCE;
        int flags = this.changedFlags;
        switch (b) {
            case 0:
                Composer composer2 = (Composer) composer;
                ((Integer) changed).getClass();
                // With stored flags of 6, for example, 6 | 1 gives 7 before
                // Updater.updateChangedFlags transforms it.
                int updatedFlags = Updater.updateChangedFlags(flags | 1);
                IconsKt.LargeFlexibleTopAppBar(title, modifier, navigationIcon, actions, subtitle, titleHorizontalAlignment, colors, scrollBehavior, composer2, updatedFlags);
                return unit;

            default:
                // The composer cast and the getClass call on the changed value throw if either
                // argument has the wrong type or if changed is null.
                Composer composer3 = (Composer) composer;
                ((Integer) changed).getClass();
                int updatedFlags2 = Updater.updateChangedFlags(flags | 1);
                IconsKt.MediumFlexibleTopAppBar(title, modifier, navigationIcon, actions, subtitle, titleHorizontalAlignment, colors, scrollBehavior, composer3, updatedFlags2);
                return unit;
        }
    }
}
