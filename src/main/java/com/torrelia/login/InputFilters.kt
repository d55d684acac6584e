package com.torrelia.login

import android.text.InputFilter

object InputFilters {
    /**
     * Keeps visible ASCII characters only, so spaces and non-Latin input never reach a field.
     */
    fun createInputFilter(): InputFilter = InputFilter { source, start, end, _, _, _ ->
        keep(source, start, end) { it in '!'..'~' }
    }

    /**
     * Drops CJK unified ideographs (U+4E00 to U+9FFF).
     */
    fun noCjkFilter(): InputFilter = InputFilter { source, start, end, _, _, _ ->
        keep(source, start, end) { it.code !in 0x4E00 until 0xA000 }
    }

    private fun keep(source: CharSequence, start: Int, end: Int, ok: (Char) -> Boolean): CharSequence? {
        val kept = source.subSequence(start, end).filter(ok)
        return if (kept.length == end - start) null else kept
    }
}
