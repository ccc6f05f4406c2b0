/*
 * Captures one IconsKt.Tab_RFMEUTM call, with its selection state, click callback, modifier,
 * enabled flag, text and icon slots and content color, and replays it when invoked with a
 * composer.
 */
package com.calrivik.library.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.Updater;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class TabComposable implements Function2 {

    public final boolean selected;

    public final Function0 onClick;

    public final Modifier modifier;

    public final boolean enabled;

    public final Function2 text;

    public final Function2 icon;

    public final long contentColor;

    /**
     * Second flag word, forwarded unchanged as the last argument of the tab call.
     */
    public final int changedFlags2;

    public TabComposable(boolean selected, Function0 onClick, Modifier modifier, boolean enabled, Function2 text, Function2 icon, long contentColor, int changedFlags, int changedFlags2) {
        this.selected = selected;
        this.onClick = onClick;
        this.modifier = modifier;
        this.enabled = enabled;
        this.text = text;
        this.icon = icon;
        this.contentColor = contentColor;
        this.changedFlags2 = changedFlags2;
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        Composer composer2 = (Composer) composer;
        ((Integer) changed).getClass();
        // The first flag word is always Updater.updateChangedFlags(24577), whatever changed value
        // the caller passes in.
        IconsKt.Tab_RFMEUTM(this.selected, this.onClick, this.modifier, this.enabled, this.text, this.icon, this.contentColor, composer2, Updater.updateChangedFlags(24577), this.changedFlags2);
        return Unit.INSTANCE;
    }
}
