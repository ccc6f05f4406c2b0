/*
 * Stores the arguments of one of two composable calls and replays that call when invoked with a
 * composer, so the composer can re-run it on recomposition. The constructor used fixes `index`,
 * and `invoke` switches on it to pick the call. Each branch casts the stored `colors` object to
 * the type its composable expects.
 */
package com.calrivik.library.ui;

import androidx.compose.material3.IconButtonColors;
import androidx.compose.runtime.GapComposer;
import androidx.compose.runtime.Updater;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

// Recompose callback shared by SettingsRow (index 0) and IconButton (index 1).
// For index 0 the `colors` field holds the row's String label instead of the button colors.
public final class SettingsComponentsLambda implements Function2 {
    /**
     * Index 0 takes the `SettingsRow` branch. Any other value falls to the default branch, which
     * calls `IconButton`.
     */
    public final byte index;
    public final Object colors;
    public final Modifier modifier;
    public final boolean enabled;
    public final Function0 onClick;

    /**
     * Sets index to 0 whatever `n` holds, and keeps the label in `colors`.
     */
    public SettingsComponentsLambda(final String s, final Modifier modifier, final boolean enabled, final Function0 onClick, final int n) {
        this.index = 0;
        this.colors = s;
        this.modifier = modifier;
        this.enabled = enabled;
        this.onClick = onClick;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        byte index = this.index;
        // Both branches return `Unit.INSTANCE`.
        Unit unit = Unit.INSTANCE;
        Object colors = this.colors;
        switch (index) {
            case 0: {
                final String s = (String) colors;
                final GapComposer gapComposer = (GapComposer) p1;
                ((Integer) p2).getClass();
                // `p2` is only null-checked by the cast and `getClass()`. Its value is ignored in
                // favour of flags derived from the fixed constant 1.
                final int updateChangedFlags = Updater.updateChangedFlags(1);
                IconsKt.SettingsRow(s, this.modifier, this.enabled, this.onClick, gapComposer, updateChangedFlags);
                return unit;
            }
            default: {
                final IconButtonColors iconButtonColors = (IconButtonColors) colors;
                final GapComposer gapComposer2 = (GapComposer) p1;
                ((Integer) p2).getClass();
                // As in the row branch, `p2` is discarded and fixed flags derived from 24583 are
                // passed on.
                final int updateChangedFlags2 = Updater.updateChangedFlags(24583);
                IconsKt.IconButton(this.onClick, this.modifier, this.enabled, iconButtonColors, gapComposer2, updateChangedFlags2);
                return unit;
            }
        }
    }

    /**
     * Sets index to 1 whatever the `index` argument holds.
     */
    public SettingsComponentsLambda(final Function0 onClick, final Modifier modifier, final boolean enabled, final IconButtonColors colors, final int index) {
        this.index = 1;
        this.onClick = onClick;
        this.modifier = modifier;
        this.enabled = enabled;
        this.colors = colors;
    }
}
