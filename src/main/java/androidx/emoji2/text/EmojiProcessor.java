/*
 * Bundles several unrelated helpers in one class, with a kind tag fixed by each constructor
 * deciding how the three untyped fields are read. The central path finds emoji in text: process
 * walks code points through the trie rooted in the MetadataRepo, and for each matched sequence
 * asks hasGlyph whether the platform font already draws it before handing it to the callback.
 * Other methods read the same fields as three layout-node sets sorted by invalidation, a
 * per-thread value with a fast main-thread slot, a view over a CanvasDrawScope's draw parameters,
 * a window-layout cache that notifies callbacks, a view-model factory and a JSON configuration
 * description. Each method assumes the fields hold the types its own constructor stored, so
 * calling it on an instance built for another kind fails on a cast or a null field.
 */
package androidx.emoji2.text;

import android.app.Activity;
import android.app.Application;

import androidx.collection.MutableScatterMap;
import androidx.collection.ScatterMapKt;
import androidx.collection.internal.Lock;
import androidx.compose.foundation.layout.Arrangement$$ExternalSyntheticLambda0;
import androidx.compose.runtime.Recomposer$$ExternalSyntheticLambda1;
import androidx.compose.runtime.Recomposer$$ExternalSyntheticLambda6;
import androidx.compose.runtime.State;
import androidx.compose.runtime.internal.AtomicInt;
import androidx.compose.runtime.internal.Expect_jvmKt;
import androidx.compose.runtime.internal.ThreadMap;
import androidx.compose.runtime.internal.Thread_androidKt;
import androidx.compose.ui.graphics.Canvas;
import androidx.compose.ui.graphics.drawscope.CanvasDrawScope;
import androidx.compose.ui.node.Invalidation;
import androidx.compose.ui.node.LayoutNode;
import androidx.compose.ui.node.SortedSet;
import androidx.compose.ui.text.font.TypefaceResult$Immutable;
import androidx.compose.ui.unit.Density;
import androidx.compose.ui.unit.LayoutDirection;
import androidx.core.view.MenuHostHelper;
import androidx.emoji2.text.flatbuffer.Table;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelLazy;
import androidx.lifecycle.ViewModelProvider$Factory;
import androidx.lifecycle.WeakReference;
import androidx.window.layout.WindowLayoutInfo;
import androidx.window.layout.adapter.sidecar.SidecarWindowBackend;
import androidx.window.layout.adapter.sidecar.SidecarWindowBackend$WindowLayoutChangeCallbackWrapper;

import com.calrivik.vpn.data.ConnectionLogDao_Impl;
import com.calrivik.vpn.data.VpnConfigDao_Impl;
import com.calrivik.vpn.util.VpnViewModel;

import java.nio.ByteBuffer;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.ReentrantLock;

import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.internal.Symbol;
import kotlinx.serialization.json.ClassDiscriminatorMode;

public final class EmojiProcessor implements ViewModelProvider$Factory {
    /**
     * Kind tag chosen by the constructor; only toString reads it, to pick the JSON configuration
     * text for kind 15.
     */
    public final byte $r8$classId;
    /**
     * Three general-purpose slots whose types depend on the constructor: kind 0 stores a Lock, a
     * MetadataRepo and a DefaultGlyphChecker, while kind 4 stores the thread-map reference, its
     * lock object and the main-thread value.
     */
    public Object mSpanFactory;
    public Object mMetadataRepo;
    public Object mGlyphChecker;

    public EmojiProcessor(byte classId) {
        $r8$classId = classId;
        // Kinds 4, 7, 9, 10, 11 and 15 get ready-made contents; every other tag falls to the
        // default and gets only an empty MutableScatterMap in the first slot.
        switch (classId) {
            case 4:
                // Starts with the empty thread map; mMetadataRepo is a plain monitor that set
                // synchronizes on, and the main-thread value starts as null.
                mSpanFactory = new AtomicReference<>(Expect_jvmKt.emptyThreadMap);
                mMetadataRepo = new Object();
                return;
            case 7:
                // The three node sets read by add, contains and isNotEmpty.
                mSpanFactory = new MenuHostHelper((byte) 21);
                mMetadataRepo = new MenuHostHelper((byte) 21);
                mGlyphChecker = new MenuHostHelper((byte) 21);
                return;
            case 9:
                mGlyphChecker = new Lock((byte) 14);
                return;
            case 10:
                mSpanFactory = new WeakHashMap<>();
                mMetadataRepo = new WeakHashMap<>();
                mGlyphChecker = new WeakHashMap<>();
                return;
            case 11:
                mSpanFactory = new MutableScatterMap();
                return;
            case 15:
                // Pretty-print indent, class discriminator and discriminator mode, printed by
                // toString.
                mSpanFactory = "    ";
                mMetadataRepo = "type";
                mGlyphChecker = ClassDiscriminatorMode.POLYMORPHIC;
                return;
            default:
                {
                    long[] emptyGroup = ScatterMapKt.EmptyGroup;
                    mSpanFactory = new MutableScatterMap();
                    return;
                }
        }
    }

    /**
     * Routes a node into one or two of the three sets by invalidation ordinal: 0 adds it to the
     * first and third, 1 to the second and third, 2 to the third when the node has a lookahead
     * root and otherwise to the first, and 3 likewise but with the second as the fallback. Any
     * other ordinal adds nothing and calls Arrangement$$ExternalSyntheticLambda0.m$2.
     */
    public void add(LayoutNode node, Invalidation invalidation) {
        MenuHostHelper mSpanFactory = (MenuHostHelper) this.mSpanFactory;
        MenuHostHelper mMetadataRepo = (MenuHostHelper) this.mMetadataRepo;
        MenuHostHelper mGlyphChecker = (MenuHostHelper) this.mGlyphChecker;
        int ordinal = invalidation.ordinal();
        if (ordinal != 0) {
            if (ordinal != 1) {
                if (ordinal != 2) {
                    if (ordinal == 3) {
                        if (node.lookaheadRoot != null) {
                            mGlyphChecker.add(node);
                            return;
                        }
                        mMetadataRepo.add(node);
                        return;
                    }
                    Arrangement$$ExternalSyntheticLambda0.m$2();
                    return;
                }
                if (node.lookaheadRoot != null) {
                    mGlyphChecker.add(node);
                    return;
                }
                mSpanFactory.add(node);
                return;
            }
            mMetadataRepo.add(node);
            mGlyphChecker.add(node);
            return;
        }
        mSpanFactory.add(node);
        mGlyphChecker.add(node);
    }

    /**
     * True only when the node has a lookahead root and sits in the first or second set; the third
     * set is not consulted, so a node without a lookahead root gives false even if it is present.
     */
    public boolean contains(LayoutNode node) {
        boolean noLookaheadRoot = node.lookaheadRoot == null;
        boolean contained = ((SortedSet) ((MenuHostHelper) mSpanFactory).mMenuProviders).contains(node)
                || ((SortedSet) ((MenuHostHelper) mMetadataRepo).mMenuProviders).contains(node);
        return !noLookaheadRoot && contained;
    }

    /**
     * Builds the view model from the application and the two DAOs stored by the kind-13
     * constructor; for any class that VpnViewModel cannot be assigned to, it calls
     * Arrangement$$ExternalSyntheticLambda0.m with a message and returns null if that call
     * returns.
     */
    @Override
    public ViewModel create(Class modelClass) {
        if (modelClass.isAssignableFrom(VpnViewModel.class)) {
            return new VpnViewModel((Application) mSpanFactory, (VpnConfigDao_Impl) mMetadataRepo,
                    (ConnectionLogDao_Impl) mGlyphChecker);
        }
        Arrangement$$ExternalSyntheticLambda0.m("Failed requirement.");
        return null;
    }

    /**
     * Reads the calling thread's value without locking: the main thread reads its field directly,
     * other threads search the current ThreadMap, and a thread that was never set gets null.
     */
    public Object get() {
        long currentThreadId = Expect_jvmKt.currentThreadId();
        // The main thread's value is kept directly in a field
        if (currentThreadId == Thread_androidKt.MainThreadId) {
            return mGlyphChecker;
        }
        ThreadMap map = (ThreadMap) ((AtomicReference) mSpanFactory).get();
        int index = map.find(currentThreadId);
        if (index >= 0) {
            return map.values[index];
        }
        return null;
    }

    /**
     * The draw-parameter getters and setters read and write straight through to the wrapped
     * CanvasDrawScope, so a change is seen by that scope at once.
     */
    public Canvas getCanvas() {
        return ((CanvasDrawScope) mGlyphChecker).drawParams.canvas;
    }

    public Density getDensity() {
        return ((CanvasDrawScope) mGlyphChecker).drawParams.density;
    }

    public LayoutDirection getLayoutDirection() {
        return ((CanvasDrawScope) mGlyphChecker).drawParams.layoutDirection;
    }

    public long getSize_NH_jbRc() {
        return ((CanvasDrawScope) mGlyphChecker).drawParams.size;
    }

    /**
     * Caches on each rasterizer whether the platform paint can draw the text between start and
     * end, so each emoji is measured at most once while its cache stays set. Example: mCache 4
     * with a glyph found becomes 4 | 2 = 6, and 6 & 3 = 2 returns true; the 4 bit is carried over
     * unchanged.
     */
    public boolean hasGlyph(CharSequence sequence, int start, int end, TypefaceEmojiRasterizer rasterizer) {
        // Low two bits of mCache: 0 = unknown, 1 = no glyph, 2 = has glyph
        if ((rasterizer.mCache & 3) == 0) {
            DefaultGlyphChecker mGlyphChecker = (DefaultGlyphChecker) this.mGlyphChecker;
            Table metadataItem = rasterizer.getMetadataItem();
            int offset = metadataItem.__offset(8);
            if (offset != 0) {
                ((ByteBuffer) metadataItem.bb).getShort(offset + metadataItem.bb_pos);
            }
            // One builder per thread is reused and cleared before each check, which avoids a new
            // StringBuilder per call while keeping threads apart.
            ThreadLocal sStringBuilder = DefaultGlyphChecker.sStringBuilder;
            if (sStringBuilder.get() == null) {
                sStringBuilder.set(new StringBuilder());
            }
            StringBuilder builder = (StringBuilder) sStringBuilder.get();
            builder.setLength(0);
            // Copies chars, not code points, so start and end are char indexes and end must not
            // pass the sequence length.
            for (; start < end; start++) {
                builder.append(sequence.charAt(start));
            }
            boolean hasGlyph = mGlyphChecker.mTextPaint.hasGlyph(builder.toString());
            int preservedBits = rasterizer.mCache & 4;
            rasterizer.mCache = hasGlyph ? preservedBits | 2 : preservedBits | 1;
        }
        return (rasterizer.mCache & 3) == 2;
    }

    /**
     * True when any of the three sets holds a node; false only when all three are empty.
     */
    public boolean isNotEmpty() {
        return !(((SortedSet) ((MenuHostHelper) mSpanFactory).mMenuProviders).isEmpty()
                && ((SortedSet) ((MenuHostHelper) mGlyphChecker).mMenuProviders).isEmpty()
                && ((SortedSet) ((MenuHostHelper) mMetadataRepo).mMenuProviders).isEmpty());
    }

    /**
     * A resolved font is fresh only while the state still holds the very object captured at
     * construction, compared by identity, and every processor along the mMetadataRepo chain is
     * fresh too; a changed value anywhere in the chain makes it stale.
     */
    public boolean isStaleResolvedFont() {
        if (((State) mSpanFactory).getValue() == mGlyphChecker) {
            EmojiProcessor mMetadataRepo = (EmojiProcessor) this.mMetadataRepo;
            if (mMetadataRepo == null || !mMetadataRepo.isStaleResolvedFont()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Records the newest layout for an activity and forwards it to that activity's callbacks,
     * doing nothing when the value equals the stored one.
     */
    public void onWindowLayoutChanged(Activity activity, WindowLayoutInfo lastInfo) {
        WeakHashMap mGlyphChecker = (WeakHashMap) this.mGlyphChecker;
        ReentrantLock mMetadataRepo = (ReentrantLock) this.mMetadataRepo;
        // The lock guards only the cache map and is released before any callback runs, so
        // callbacks never execute while it is held.
        mMetadataRepo.lock();
        try {
            if (lastInfo.equals((WindowLayoutInfo) mGlyphChecker.get(activity))) {
                return;
            }
            mGlyphChecker.put(activity, lastInfo);
        } finally {
            mMetadataRepo.unlock();
        }
        Iterator iterator = ((SidecarWindowBackend) ((WeakReference) mSpanFactory).delegate).windowLayoutChangeCallbacks
                .iterator();
        while (iterator.hasNext()) {
            SidecarWindowBackend$WindowLayoutChangeCallbackWrapper wrapper = (SidecarWindowBackend$WindowLayoutChangeCallbackWrapper) iterator.next();
            if (!wrapper.activity.equals(activity)) {
                continue;
            }
            // The wrapper stores the info it was given before its callback sees it.
            wrapper.lastInfo = lastInfo;
            wrapper.callback.accept(lastInfo);
        }
    }

    /**
     * Scans sequence from start to end for emoji sequences by matching code points against the
     * MetadataRepo trie, passing each match to the callback until maxEmojiCount matches are
     * handled or the callback returns false. With replaceAll false, matches the font already draws
     * are left alone and not counted. Returns the callback's getResult.
     */
    public Object process(CharSequence sequence, int start, int end, int maxEmojiCount, boolean replaceAll,
            EmojiProcessor$EmojiProcessCallback callback) {
        EmojiProcessor$ProcessorSm sm = new EmojiProcessor$ProcessorSm((MetadataRepo$Node) ((MetadataRepo) mMetadataRepo).mRootNode);
        // The first code point is read before the loop, so start must be a valid index into
        // sequence.
        int codePoint = Character.codePointAt(sequence, start);
        int emojiCount = 0;
        boolean keepGoing = true;
        outer: while (true) {
            // Each pass of the outer loop begins a new candidate at the current position.
            int emojiStart = start;
            while (start < end && emojiCount < maxEmojiCount && keepGoing) {
                // Example with a trie holding A then B, with data at B: on input A B C, A enters
                // matching at depth 1, B moves to depth 2, and C has no child, so B's node is
                // flushed as an emoji covering A and B, and the outer loop restarts at C.
                MetadataRepo$Node node = (MetadataRepo$Node) sm.mCurrentNode.mChildren.get(codePoint);
                // 1 = no match, move past the sequence start; 2 = keep matching; 3 = flush a matched emoji
                int action;
                if (sm.mState != 2) {
                    if (node == null) {
                        sm.reset();
                        action = 1;
                    } else {
                        sm.mState = 2;
                        sm.mCurrentNode = node;
                        sm.mCurrentDepth = 1;
                        action = 2;
                    }
                } else if (node != null) {
                    sm.mCurrentNode = node;
                    sm.mCurrentDepth++;
                    action = 2;
                } else if (codePoint == 65038) {
                    // text presentation selector (U+FE0E)
                    sm.reset();
                    action = 1;
                } else if (codePoint != 65039) {
                    MetadataRepo$Node mCurrentNode = sm.mCurrentNode;
                    if (mCurrentNode.mData != null) {
                        if (sm.mCurrentDepth == 1) {
                            // A lone code point is flushed only when it should take emoji
                            // presentation by default; otherwise it is treated as plain text.
                            if (!sm.shouldUseEmojiPresentationStyleForSingleCodepoint()) {
                                sm.reset();
                                action = 1;
                            } else {
                                sm.mFlushNode = sm.mCurrentNode;
                                sm.reset();
                                action = 3;
                            }
                        } else {
                            sm.mFlushNode = mCurrentNode;
                            sm.reset();
                            action = 3;
                        }
                    } else {
                        sm.reset();
                        action = 1;
                    }
                } else {
                    // emoji presentation selector (U+FE0F)
                    action = 2;
                }
                sm.mLastCodepoint = codePoint;
                if (action != 1) {
                    if (action != 2) {
                        if (action != 3) {
                            continue;
                        }
                        // When replaceAll is false and the font already draws the match, the match
                        // is skipped and uncounted; the outer loop restarts at the code point that
                        // ended it, which was not consumed.
                        if (!replaceAll && hasGlyph(sequence, emojiStart, start, sm.mFlushNode.mData)) {
                            continue outer;
                        }
                        keepGoing = callback.handleEmoji(sequence, emojiStart, start, sm.mFlushNode.mData);
                        emojiCount++;
                        continue outer;
                    }
                    // Consumes the matched code point; the next one is read only while still
                    // inside the range.
                    start = Character.charCount(codePoint) + start;
                    if (start < end) {
                        codePoint = Character.codePointAt(sequence, start);
                    }
                    continue;
                }
                // On no match, scanning restarts one code point after the candidate began, so a
                // failed long prefix does not swallow the code points after its first.
                start = Character.charCount(Character.codePointAt(sequence, emojiStart)) + emojiStart;
                if (start < end) {
                    codePoint = Character.codePointAt(sequence, start);
                }
                continue outer;
            }
            // Text that ends mid-match still yields a final emoji when the node has data and
            // passes the same single-code-point, count, callback and glyph checks as a flush; that
            // callback's return value is ignored.
            if (sm.mState == 2 && sm.mCurrentNode.mData != null
                    && (sm.mCurrentDepth > 1 || sm.shouldUseEmojiPresentationStyleForSingleCodepoint())
                    && emojiCount < maxEmojiCount && keepGoing
                    && (replaceAll || !hasGlyph(sequence, emojiStart, start, sm.mCurrentNode.mData))) {
                callback.handleEmoji(sequence, emojiStart, start, sm.mCurrentNode.mData);
            }
            return callback.getResult();
        }
    }

    /**
     * Writes the calling thread's value: the main thread stores into its field without locking,
     * while other threads update their slot in place or publish a map extended by newWith. The
     * lock on mMetadataRepo serializes writers so two new threads cannot both extend the same old
     * map and lose an entry; get reads without it.
     */
    public void set(Object value) {
        long currentThreadId = Expect_jvmKt.currentThreadId();
        if (currentThreadId == Thread_androidKt.MainThreadId) {
            this.mGlyphChecker = value;
            return;
        }
        synchronized (mMetadataRepo) {
            ThreadMap map = (ThreadMap) ((AtomicReference) mSpanFactory).get();
            int index = map.find(currentThreadId);
            if (index >= 0) {
                map.values[index] = value;
                return;
            }
            ((AtomicReference) mSpanFactory).set(map.newWith(currentThreadId, value));
        }
    }

    public void setCanvas(Canvas canvas) {
        ((CanvasDrawScope) mGlyphChecker).drawParams.canvas = canvas;
    }

    public void setDensity(Density density) {
        ((CanvasDrawScope) mGlyphChecker).drawParams.density = density;
    }

    public void setLayoutDirection(LayoutDirection layoutDirection) {
        ((CanvasDrawScope) mGlyphChecker).drawParams.layoutDirection = layoutDirection;
    }

    public void setSize_uvyYCjk(long size) {
        ((CanvasDrawScope) mGlyphChecker).drawParams.size = size;
    }

    @Override
    public String toString() {
        // Kind 15 prints its indent, discriminator and mode inside fixed JSON configuration text;
        // every other kind uses Object's default.
        switch ($r8$classId) {
            case 15:
                return "JsonConfiguration(encodeDefaults=false, ignoreUnknownKeys=false, isLenient=false, allowStructuredMapKeys=false, prettyPrint=false, explicitNulls=true, prettyPrintIndent='"
                        + (String) mSpanFactory
                        + "', coerceInputValues=false, useArrayPolymorphism=false, classDiscriminator='"
                        + (String) mMetadataRepo
                        + "', allowSpecialFloatingPointValues=false, useAlternativeNames=true, namingStrategy=null, decodeEnumsCaseInsensitive=false, allowTrailingComma=false, allowComments=false, classDiscriminatorMode="
                        + (ClassDiscriminatorMode) mGlyphChecker + ", exceptionsWithDebugInfo=true)";
            default:
                return super.toString();
        }
    }

    /**
     * Removes the stored function from the list under the stored key; the list is put back only if
     * entries remain, so a key whose last function is removed leaves the map.
     */
    public void unregister() {
        MutableScatterMap mSpanFactory = (MutableScatterMap) this.mSpanFactory;
        String mMetadataRepo = (String) this.mMetadataRepo;
        List list = (List) mSpanFactory.remove(mMetadataRepo);
        if (list != null) {
            list.remove((Function0) mGlyphChecker);
        }
        if (list != null && !list.isEmpty()) {
            mSpanFactory.set(mMetadataRepo, list);
        }
    }

    /**
     * Kind 3 starts an AtomicInt at 0 and a ViewModelLazy, and wraps the given lambda together
     * with this instance.
     */
    public EmojiProcessor(Recomposer$$ExternalSyntheticLambda1 lambda) {
        $r8$classId = 3;
        mSpanFactory = new AtomicInt(0);
        mMetadataRepo = new ViewModelLazy();
        mGlyphChecker = new Recomposer$$ExternalSyntheticLambda6(this, lambda, (byte) 9);
    }

    /**
     * Kind 6 wraps the given draw scope, which every draw-parameter getter and setter reads.
     */
    public EmojiProcessor(CanvasDrawScope mGlyphChecker) {
        $r8$classId = 6;
        this.mGlyphChecker = mGlyphChecker;
        mSpanFactory = new MenuHostHelper(this, (byte) 17);
    }

    /**
     * Kind 0: for each code-point sequence in the exceptions set, runs process over its string
     * with a limit of one emoji and replaceAll true, so no glyph check is made, handing the match
     * to a Symbol callback built from that string.
     */
    public EmojiProcessor(MetadataRepo mMetadataRepo, Lock mSpanFactory, DefaultGlyphChecker mGlyphChecker, Set emojiAsDefaultStyleExceptions) {
        $r8$classId = 0;
        this.mSpanFactory = mSpanFactory;
        this.mMetadataRepo = mMetadataRepo;
        this.mGlyphChecker = mGlyphChecker;
        if (!emojiAsDefaultStyleExceptions.isEmpty()) {
            for (int[] codePoints : (Set<int[]>) emojiAsDefaultStyleExceptions) {
                String sequenceString = new String(codePoints, 0, codePoints.length);
                Symbol callback = new Symbol(sequenceString, (byte) 1);
                process(sequenceString, 0, sequenceString.length(), 1, true, callback);
            }
        }
    }

    public EmojiProcessor(Application mSpanFactory, VpnConfigDao_Impl mMetadataRepo,
            ConnectionLogDao_Impl mGlyphChecker) {
        $r8$classId = 13;
        this.mSpanFactory = mSpanFactory;
        this.mMetadataRepo = mMetadataRepo;
        this.mGlyphChecker = mGlyphChecker;
    }

    /**
     * Kind 8 captures the font result's value now so that isStaleResolvedFont can later compare it
     * by identity with the state's current value.
     */
    public EmojiProcessor(TypefaceResult$Immutable mSpanFactory, EmojiProcessor mMetadataRepo) {
        $r8$classId = 8;
        this.mSpanFactory = mSpanFactory;
        this.mMetadataRepo = mMetadataRepo;
        mGlyphChecker = mSpanFactory.value;
    }

    /**
     * Stores the three slots as given under any kind tag, for kinds whose fields need no further
     * setup.
     */
    public EmojiProcessor(Object first, Object second, Object third, byte classId) {
        $r8$classId = classId;
        mSpanFactory = first;
        mMetadataRepo = second;
        mGlyphChecker = third;
    }

    /**
     * Kind 12 sets up the window-layout cache: a weak reference to the sidecar backend, the lock
     * guarding the cache, and a weak map from activity to its last layout.
     */
    public EmojiProcessor(WeakReference mSpanFactory) {
        $r8$classId = 12;
        this.mSpanFactory = mSpanFactory;
        mMetadataRepo = new ReentrantLock();
        mGlyphChecker = new WeakHashMap<>();
    }
}
