/*
 * Stores the arguments of one of two composable calls in shared generic slots and replays the
 * chosen call when invoked with a composer. The constructor taking ListItemColors sets kind 0 and
 * targets IconsKt.SafeListItemLayout; the one taking a Function0 click callback sets kind 1 and
 * targets IconsKt.Button. The slots first to fourth hold different types for each kind, so invoke
 * must cast them back in the order the matching constructor filled them.
 */
package com.calrivik.library.ui;

import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.material3.ButtonColors;
import androidx.compose.material3.ButtonElevation;
import androidx.compose.material3.ListItemColors;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.Updater;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Shape;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class SafeListItemLayoutComposable implements Function2 {

    /**
     * 0 for the list item layout and 1 for the button; invoke treats any nonzero value as the
     * button.
     */
    public final byte kind;

    /**
     * Holds ListItemColors for kind 0 and the click callback for kind 1.
     */
    public final Object first;

    public final Modifier modifier;

    public final boolean enabled;

    public final PaddingValues contentPadding;

    /**
     * Holds the headline for kind 0 and the shape for kind 1; third and fourth follow the same
     * pattern, with supporting and trailing for kind 0 or button colors and elevation for kind 1.
     */
    public final Object second;

    public final Object third;

    public final Object fourth;

    public final ComposableLambdaImpl content;

    /**
     * Bit 0 is set on this value before it passes through Updater.updateChangedFlags, while
     * changedFlags2 goes to the callee as given.
     */
    public final int changedFlags;

    public final int changedFlags2;

    public SafeListItemLayoutComposable(ListItemColors colors, Modifier modifier, boolean enabled, PaddingValues contentPadding, Function2 headline, Function2 supporting, Function2 trailing, ComposableLambdaImpl content, int changedFlags, int changedFlags2) {
        this.kind = 0;
        this.first = colors;
        this.modifier = modifier;
        this.enabled = enabled;
        this.contentPadding = contentPadding;
        this.second = headline;
        this.third = supporting;
        this.fourth = trailing;
        this.content = content;
        this.changedFlags = changedFlags;
        this.changedFlags2 = changedFlags2;
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        byte b = this.kind;
        Unit unit = Unit.INSTANCE;
        int flags = this.changedFlags;
        Object fourthValue = this.fourth;
        Object thirdValue = this.third;
        Object secondValue = this.second;
        Object firstValue = this.first;
        switch (b) {
            case 0:
                // These casts undo the kind 0 constructor's assignments; if a slot is reassigned
                // in that constructor, this order must change with it.
                ListItemColors listColors = (ListItemColors) firstValue;
                Function2 headline = (Function2) secondValue;
                Function2 supporting = (Function2) thirdValue;
                Function2 trailing = (Function2) fourthValue;
                Composer composer2 = (Composer) composer;
                ((Integer) changed).getClass();
                int updatedFlags = Updater.updateChangedFlags(flags | 1);
                IconsKt.SafeListItemLayout(listColors, modifier, enabled, contentPadding, headline, supporting, trailing, content, composer2, updatedFlags, changedFlags2);
                return unit;

            default:
                // In the button branch, a mismatch between these casts and the second
                // constructor's slot order would throw ClassCastException.
                Function0 onClick = (Function0) firstValue;
                Shape shape = (Shape) secondValue;
                ButtonColors buttonColors = (ButtonColors) thirdValue;
                ButtonElevation elevation = (ButtonElevation) fourthValue;
                Composer composer3 = (Composer) composer;
                ((Integer) changed).getClass();
                int updatedFlags2 = Updater.updateChangedFlags(flags | 1);
                IconsKt.Button(onClick, modifier, enabled, shape, buttonColors, elevation, contentPadding, content, composer3, updatedFlags2, changedFlags2);
                return unit;
        }
    }

    public SafeListItemLayoutComposable(Function0 onClick, Modifier modifier, boolean enabled, Shape shape, ButtonColors colors, ButtonElevation elevation, PaddingValues contentPadding, ComposableLambdaImpl content, int changedFlags, int changedFlags2) {
        this.kind = 1;
        this.first = onClick;
        this.modifier = modifier;
        this.enabled = enabled;
        this.second = shape;
        this.third = colors;
        this.fourth = elevation;
        this.contentPadding = contentPadding;
        this.content = content;
        this.changedFlags = changedFlags;
        this.changedFlags2 = changedFlags2;
    }
}
