/*
 * Array helpers for copying via System.arraycopy, range copies with an upper-bound check, filling,
 * and index lookups. It also converts arrays to lists and sets, using lighter containers for sizes
 * 0 and 1.
 */
package kotlin.collections

import java.util.Arrays
import java.util.Collections
import kotlin.ranges.IntRange
import kotlin.text.copyOfRangeToIndexCheck

public inline fun <reified T> Array<out T>.copyInto(destination: Array<T>, destinationOffset: Int = 0, startIndex: Int = 0, endIndex: Int = this.size) {
    // Copies endIndex minus startIndex elements. arraycopy throws if either range falls outside
    // its array, and it handles overlapping ranges within one array correctly. With the defaults,
    // a size-5 source copies indices 0 to 4 into destination starting at 0.
    java.lang.System.arraycopy(this, startIndex, destination, destinationOffset, endIndex - startIndex)
}

/**
 * Unlike the Int version, this overload has no defaults, so every offset must be passed.
 */
public fun LongArray.copyInto(destination: LongArray, destinationOffset: Int, startIndex: Int, endIndex: Int) {
    java.lang.System.arraycopy(this, startIndex, destination, destinationOffset, endIndex - startIndex)
}

public fun IntArray.copyInto(destination: IntArray, destinationOffset: Int = 0, startIndex: Int = 0, endIndex: Int = this.size) {
    java.lang.System.arraycopy(this, startIndex, destination, destinationOffset, endIndex - startIndex)
}

public fun ByteArray.copyInto(destination: ByteArray, destinationOffset: Int, startIndex: Int, endIndex: Int) {
    java.lang.System.arraycopy(this, startIndex, destination, destinationOffset, endIndex - startIndex)
}

public inline operator fun IntArray.contains(element: Int): Boolean {
    var foundIndex = -1
    // Linear scan that stops at the first match, so an empty array gives false.
    for (index in 0 until size) {
        if (element == this[index]) {
            foundIndex = index
            break
        }
    }
    return foundIndex >= 0
}

public inline  fun <reified T> Array<out T>.copyOfRange(fromIndex: Int, toIndex: Int): Array<T> {
    // Only toIndex and size are passed to the check. A negative fromIndex, or one above toIndex,
    // is left for Arrays.copyOfRange to reject.
    copyOfRangeToIndexCheck(toIndex, this.size)
    return java.util.Arrays.copyOfRange(this as Array<out Any?>, fromIndex, toIndex) as Array<T>
}

public fun ByteArray.copyOfRange(fromIndex: Int, toIndex: Int): ByteArray {
    copyOfRangeToIndexCheck(toIndex, this.size)
    return java.util.Arrays.copyOfRange(this, fromIndex, toIndex)
}

// Clears the given range to null.
public fun <T> Array<T>.fill(fromIndex: Int, toIndex: Int) {
    // fromIndex is inclusive and toIndex is exclusive, so fill(2, 4) affects indices 2 and 3.
    java.util.Arrays.fill(this, fromIndex, toIndex, null)
}

public fun LongArray.fill(element: Long) {
    Arrays.fill(this, 0, this.size, element)
}

public val IntArray.indices: IntRange
    get() {
        // An empty array gives IntRange(0, -1), which has no elements, so loops over it do not
        // run.
        return IntRange(0, this.size - 1)
    }

/**
 * Gives -1 for an empty array.
 */
public val LongArray.lastIndex: Int
    get() = this.size - 1

public inline fun <T> Array<out T>.indexOf(element: T): Int {
    // Null is matched by identity so that equals is never called on null. Otherwise the element's
    // equals is tested against each entry, returning the first matching index, or -1.
    if (element == null) {
        for (index in 0 until size) {
            if (this[index] == null) {
                return index
            }
        }
    } else {
        for (index in 0 until size) {
            if (element.equals(this[index])) {
                return index
            }
        }
    }
    return -1
}

public inline fun CharArray.single(): Char {
    return when (size) {
        0 -> throw NoSuchElementException("Array is empty.")
        1 -> this[0]
        else -> throw IllegalArgumentException("Array has more than one element.")
    }
}

public fun <T> Array<out T>.toList(): List<T> {
    return when (size) {
        0 -> EmptyList
        // Sizes 0 and 1 avoid building a general list. Larger arrays become a fixed-size list from
        // Arrays.asList.
        1 -> listOf(this[0])
        else -> Arrays.asList(*this)
    }
}

public fun <T> Array<out T>.toSet(): Set<T> {
    return when (size) {
        0 -> EmptySet
        1 -> Collections.singleton(this[0])
        else -> {
            // The set is presized from mapCapacity(size). LinkedHashSet keeps first-seen order and
            // drops repeats, so [a, b, a] gives {a, b}.
            val set = LinkedHashSet<T>(mapCapacity(this.size))
            for (element in this) {
                set.add(element)
            }
            set
        }
    }
}
