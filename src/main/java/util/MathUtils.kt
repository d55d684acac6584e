package util

object MathUtils {
    /**
     * value, capped at max.
     */
    @JvmStatic
    fun limit(max: Int, value: Int): Int = if (value > max) max else value
}
