/*
 * Builds a scaffold body from the scaffold's inner padding. It lays out a LazyColumn that fills
 * the available size, uses the stored list state and vertical arrangement, and runs the stored
 * content callback to fill the list. The padding's change state goes into the dirty bits, and the
 * column is emitted only when the composer says the group should run.
 */
package com.calrivik.library.ui;

import androidx.compose.foundation.layout.Arrangement$Vertical;
import androidx.compose.foundation.layout.FillElement;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.foundation.layout.PaddingValuesImpl;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.layout.SpacerKt;
import androidx.compose.foundation.lazy.LazyDslKt;
import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.GapComposer;
import androidx.compose.runtime.OpaqueKey;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.Modifier$Companion;
import androidx.compose.ui.platform.CompositionLocalsKt;
import androidx.compose.ui.unit.LayoutDirection;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

public final class LazyListScaffoldContent implements Function3 {

    public final LazyListState listState;

    public final float horizontalPadding;

    public final Arrangement$Vertical verticalArrangement;

    public final Function1 content;

    public LazyListScaffoldContent(LazyListState state, float horizontalPadding, Arrangement$Vertical verticalArrangement, Function1 content) {
        this.listState = state;
        this.horizontalPadding = horizontalPadding;
        this.verticalArrangement = verticalArrangement;
        this.content = content;
    }

    @Override
    public Object invoke(Object paddingValues, Object composer, Object changed) {
        PaddingValues padding = (PaddingValues) paddingValues;
        Composer composer2 = (Composer) composer;
        int dirty = (Integer) changed;
        padding.getClass();
        // When neither bit of mask 6 is set, the caller did not report the padding's state, so the
        // composer is asked: 4 marks it changed, 2 unchanged.
        if ((dirty & 6) == 0) {
            dirty |= ((GapComposer) composer2).changed(padding) ? 4 : 2;
        }
        // Traced: unchanged padding with no other bits gives dirty 2, and 2 & 0x13 is 2, not 18,
        // so hasChanges is true; it becomes false only when the bits with values 2 and 16 are set
        // and bit 0 is clear.
        boolean hasChanges = (dirty & 0x13) != 18;
        GapComposer gapComposer = (GapComposer) composer2;
        if (gapComposer.shouldExecute(dirty & 1, hasChanges)) {
            OpaqueKey invocation = ComposerKt.invocation;
            // Reading the layout direction through the composer makes start and end resolve
            // correctly in right-to-left layouts, where start is the right edge.
            LayoutDirection layoutDirection = (LayoutDirection) gapComposer.consume(CompositionLocalsKt.LocalLayoutDirection);
            Modifier$Companion companion = Modifier.Companion_2;
            FillElement fillWholeMaxSize = SizeKt.FillWholeMaxSize;
            companion.then(fillWholeMaxSize);
            float startPadding = SpacerKt.calculateStartPadding(padding, layoutDirection);
            float endPadding = SpacerKt.calculateEndPadding(padding, layoutDirection) + this.horizontalPadding;
            float topPadding = padding.calculateTopPadding_D9Ej5fM();
            float bottomPadding = padding.calculateBottomPadding_D9Ej5fM();
            // The extra horizontal padding is added on both sides of the scaffold's inner padding
            PaddingValuesImpl contentPadding = new PaddingValuesImpl(startPadding + this.horizontalPadding, topPadding, endPadding, bottomPadding);
            LazyDslKt.LazyColumn(6, 488, null, null, verticalArrangement, contentPadding, this.listState, gapComposer, null, fillWholeMaxSize, content, false);
        } else {
            // Skipping leaves the previously emitted LazyColumn in place.
            gapComposer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
