package com.cyriro.model

class KnowledgeArea(val name: String) : Comparable<KnowledgeArea> {

    var correctCount: Int = 0
    var incorrectCount: Int = 0

    /**
     * Ordered by name only; correctCount and incorrectCount are ignored, which agrees with equals.
     */
    override fun compareTo(knowledgeArea: KnowledgeArea): Int {
        return name.compareTo(knowledgeArea.name)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false

        val that = other as KnowledgeArea?

        return name == that!!.name
    }

    override fun hashCode(): Int {
        return name.hashCode()
    }
}
