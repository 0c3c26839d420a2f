package fenvotro

import ga.BufferSegment
import ga.SegmentedBuffer
import ga.SelectOptions
import java.io.EOFException

/**
 * Lower-case ASCII hex digits, indexed by nibble value 0 to 15.
 */
@JvmField
val HEX_DIGITS = "0123456789abcdef".toByteArray()

/**
 * Reads the [byteCount] bytes in front of a line break as a string and consumes the line break,
 * together with a '\r' directly before it.
 */
@Throws(EOFException::class)
fun SegmentedBuffer.readUtf8Line(byteCount: Long) : String = when
{
    // The byteCount > 0 check keeps getByte off index -1; for "ab\r\n" with byteCount 3 this
    // returns "ab" and skips 2 bytes.
    byteCount > 0 && getByte(byteCount - 1) == '\r'.code.toByte() ->
    {
        val res = readUtf8(byteCount - 1)
        skip(2)
        res
    }

    else ->
    {
        val res = readUtf8(byteCount)
        skip(1)
        res
    }
}

/**
 * Matches the bytes at the start of this buffer against the trie of [options].
 * Returns the index of the matched option or -1; when the buffer runs out before the match is
 * decided, -2 is returned if [startByte] is set.
 */
fun SegmentedBuffer.selectPrefix(options : SelectOptions, startByte : Boolean) : Int
{
    // An empty buffer ends the match before any byte is seen.
    val first = head ?: return if (startByte) -2 else -1
    var segment : BufferSegment? = first
    var data = first.data
    var pos = first.pos
    var limit = first.limit

    var triePos = 0
    val trie = options.trie
    var result = -1
    scanning@while (true)
    {
        val count = trie[triePos++]
        val optionEndingHere = trie[triePos++]
        // Remember the option ending at this node, so a longer failed match still returns it.
        if (optionEndingHere != -1) result = optionEndingHere
        if (segment == null) break
        val value : Int
        if (count < 0)
        {
            // Negative count: a run of bytes that must all match in order
            val scanEnd = triePos - count
            while (true)
            {
                val b = data[pos++].toInt() and 0xff
                if (b != trie[triePos++]) return result
                val atScanEnd = (triePos == scanEnd)

                if (pos == limit)
                {
                    segment = segment!!.next!!
                    pos = segment.pos
                    data = segment.data
                    limit = segment.limit
                    // Segments form a ring; returning to first means every buffered byte has been
                    // read.
                    if (segment === first)
                    {
                        // Input ended inside the run, so the outcome is still undecided.
                        if (!atScanEnd) break@scanning
                        segment = null
                    }
                }

                if (atScanEnd)
                {
                    value = trie[triePos]
                    break
                }
            }
        }
        else
        {
            // Positive count: one byte chosen among that many alternatives
            val b = data[pos++].toInt() and 0xff
            val choiceEnd = triePos + count
            while (true)
            {
                if (triePos == choiceEnd) return result
                if (b == trie[triePos])
                {
                    value = trie[triePos + count]
                    break
                }
                triePos++
            }

            if (pos == limit)
            {
                segment = segment.next!!
                pos = segment.pos
                data = segment.data
                limit = segment.limit
                if (segment === first) segment = null
            }
        }

        // Non-negative entries are option indexes; negative ones are negated offsets of the next
        // node.
        if (value >= 0) return value
        triePos = -value
    }

    // Reached only when input ran out; -2 signals that more bytes could change the answer.
    return if (startByte) -2 else result
}
