/*
 * Copies a collection's elements into object arrays the way Collection.toArray does. a always
 * returns a new array; b fills the caller's array when it has room, otherwise a new array of the
 * same component type. Both treat size only as a first guess, growing by about half when the
 * iterator yields more and trimming when it yields fewer.
 */
@file:JvmName("c")

package kotlin.jvm.internal

import java.util.Arrays

/**
 * This one shared empty array is returned for every empty collection, so no new array is
 * allocated.
 */
private val a: Array<Any?> = arrayOf<Any?>()

@PublishedApi
internal fun a(collection: Collection<*>): Array<Any?> {
    val size = collection.size
    if (size == 0) return a

    val iterator = collection.iterator()
    // The iterator can disagree with size when the collection changes during the copy.
    if (!iterator.hasNext()) return a

    @Suppress("UNCHECKED_CAST")
    var result = arrayOfNulls<Any?>(size) as Array<Any?>
    var i = 0
    while (true) {
        result[i++] = iterator.next()
        if (i >= result.size) {
            if (!iterator.hasNext()) return result

            // Grows by about 1.5 times: i = 10 gives 15. ushr reads an overflowed product as
            // unsigned, so the result stays right while i*3+1 fits in 32 bits; past that it is
            // capped at Int.MAX_VALUE - 2.
            var newSize = (i * 3 + 1) ushr 1
            if (newSize <= i) {
                // overflow
                if (i >= Int.MAX_VALUE - 2) throw OutOfMemoryError()
                newSize = Int.MAX_VALUE - 2
            }

            @Suppress("UNCHECKED_CAST")
            val array = Arrays.copyOf(result as Array<Any?>, newSize)
            result = array
        }
        else if (!iterator.hasNext()) {
            @Suppress("UNCHECKED_CAST")
            val array = Arrays.copyOf(result as Array<Any?>, i)
            return array
        }
    }
}

@PublishedApi
internal fun b(collection: Collection<*>, array: Array<Any?>?): Array<Any?> {
    if (array == null) throw NullPointerException()
    val size = collection.size
    if (size == 0) {
        // Following the toArray contract, a null after the last element marks where the copied
        // elements end.
        if (array.size > 0) array[0] = null

        return array
    }

    val iterator = collection.iterator()
    if (!iterator.hasNext()) {
        if (array.size > 0) array[0] = null

        return array
    }

    var result: Array<Any?> = array
    if (size > array.size) {
        @Suppress("UNCHECKED_CAST")
        result = java.lang.reflect.Array.newInstance(array.javaClass.componentType, size) as Array<Any?>
    }

    var i = 0
    while (true) {
        result[i++] = iterator.next()
        if (i >= result.size) {
            if (!iterator.hasNext()) return result

            var newSize = (i * 3 + 1) ushr 1
            if (newSize <= i) {
                // overflow
                if (i >= Int.MAX_VALUE - 2) throw OutOfMemoryError()
                newSize = Int.MAX_VALUE - 2
            }

            @Suppress("UNCHECKED_CAST")
            val array = Arrays.copyOf(result as Array<Any?>, newSize)
            result = array
        }
        else if (!iterator.hasNext()) {
            // When the caller's array had room, a null is written just after the copied elements:
            // an array of 5 with 3 elements ends with that null at index 3 and keeps its old last
            // element.
            if (result === array) {
                array[i] = null
                return array
            }

            @Suppress("UNCHECKED_CAST")
            val array = Arrays.copyOf(result as Array<Any?>, i)
            return array
        }
    }
}
