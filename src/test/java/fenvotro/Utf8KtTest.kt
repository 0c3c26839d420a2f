/*
 * Reads from SegmentedBuffers with two- or three-byte segments, so line ends and option prefixes
 * cross segment edges. readUtf8Line is passed the offset of the LF byte (3 in "ab\r\n", 2 in
 * "cd\n") and drops the LF and any CR before it. selectPrefix returns the index of the longest
 * option that matches.
 */
package fenvotro

import ga.SegmentedBuffer
import ga.SelectOptions
import org.junit.Assert.assertEquals
import org.junit.Test

class Utf8KtTest {
    @Test
    fun readUtf8LineDropsLfAndCrLf() {
        val buffer = SegmentedBuffer(segmentSize = 3).writeUtf8("ab\r\ncd\nrest")
        assertEquals("ab", buffer.readUtf8Line(3))
        assertEquals("cd", buffer.readUtf8Line(2))
        assertEquals("rest", buffer.readUtf8(4))
    }

    @Test
    fun selectPrefixFindsTheLongestOptionOrSaysInputRanOut() {
        val options = SelectOptions.of("ab", "abc", "b")
        fun select(text: String, startByte: Boolean = false) =
            SegmentedBuffer(segmentSize = 2).writeUtf8(text).selectPrefix(options, startByte)
        assertEquals(1, select("abcx"))
        // "abd" falls back to "ab" (index 0) once "abc" fails at d.
        assertEquals(0, select("abd"))
        assertEquals(2, select("b"))
        assertEquals(-1, select("x"))
        // -1 means no option starts the input; -2, asked for with startByte, means the input ended
        // inside an option ("a" before "ab").
        assertEquals(-2, select("a", startByte = true))
    }
}
