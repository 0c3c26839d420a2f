package ga

import java.io.EOFException

/** A byte buffer held as a ring of [BufferSegment]s, read from the front. */
class SegmentedBuffer(private val segmentSize: Int = 8192) {
    /** The first segment of the ring, or null when the buffer is empty. */
    var head: BufferSegment? = null
        private set
    var size = 0L
        private set

    fun write(bytes: ByteArray): SegmentedBuffer {
        var offset = 0
        while (offset < bytes.size) {
            val count = minOf(segmentSize, bytes.size - offset)
            val segment = BufferSegment(bytes.copyOfRange(offset, offset + count), 0, count)
            val first = head
            if (first == null) {
                segment.next = segment; segment.prev = segment; head = segment
            } else {
                val last = first.prev!!
                segment.prev = last; segment.next = first; last.next = segment; first.prev = segment
            }
            offset += count
        }
        size += bytes.size
        return this
    }

    fun writeUtf8(text: String) = write(text.encodeToByteArray())

    /** The byte at [index] from the front, without consuming it. */
    fun getByte(index: Long): Byte {
        if (index < 0 || index >= size) throw IndexOutOfBoundsException("$index of $size")
        var segment = head!!
        var offset = index
        while (offset >= segment.limit - segment.pos) {
            offset -= segment.limit - segment.pos
            segment = segment.next!!
        }
        return segment.data[(segment.pos + offset).toInt()]
    }

    @Throws(EOFException::class)
    fun readUtf8(byteCount: Long): String {
        if (byteCount > size) throw EOFException()
        val out = ByteArray(byteCount.toInt())
        for (i in out.indices) out[i] = getByte(i.toLong())
        skip(byteCount)
        return out.decodeToString()
    }

    @Throws(EOFException::class)
    fun skip(byteCount: Long) {
        if (byteCount > size) throw EOFException()
        var left = byteCount
        while (left > 0) {
            val segment = head!!
            val step = minOf(left, (segment.limit - segment.pos).toLong()).toInt()
            segment.pos += step
            left -= step
            size -= step
            if (segment.pos == segment.limit) head = segment.pop()
        }
    }
}

/** One run of bytes in a [SegmentedBuffer]: readable from [pos] up to [limit]. */
class BufferSegment(@JvmField val data: ByteArray, @JvmField var pos: Int, @JvmField var limit: Int) {
    @JvmField var next: BufferSegment? = null
    @JvmField var prev: BufferSegment? = null

    /** Takes this segment out of its ring and returns the one after it, or null when it was the only one. */
    fun pop(): BufferSegment? {
        val after = next.takeIf { it !== this }
        prev?.next = next
        next?.prev = prev
        next = null; prev = null
        return after
    }
}
