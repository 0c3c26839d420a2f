package ga

/**
 * A set of byte strings as a trie for `selectPrefix`. A node is `[count, optionEndingHere or -1, count bytes,
 * count values]`; a value is an option index, or the negated offset of the next node.
 */
class SelectOptions private constructor(@JvmField val trie: IntArray) {
    companion object {
        fun of(vararg options: String): SelectOptions {
            val bytes = options.map { it.encodeToByteArray() }
            val trie = mutableListOf<Int>()
            fun node(depth: Int, members: List<Int>) {
                val groups = members.filter { bytes[it].size > depth }
                    .groupBy { bytes[it][depth].toInt() and 0xff }.toSortedMap()
                trie += groups.size
                trie += members.firstOrNull { bytes[it].size == depth } ?: -1
                trie += groups.keys
                val valuesAt = trie.size
                repeat(groups.size) { trie += 0 }
                groups.values.forEachIndexed { i, group ->
                    trie[valuesAt + i] = if (group.size == 1 && bytes[group[0]].size == depth + 1) group[0]
                    else -trie.size.also { node(depth + 1, group) }
                }
            }
            node(0, bytes.indices.toList())
            return SelectOptions(trie.toIntArray())
        }
    }
}
