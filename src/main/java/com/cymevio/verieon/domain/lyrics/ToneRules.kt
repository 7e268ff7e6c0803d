/*
 * Rewrites English lyric text toward a formal or casual register by running an ordered list of
 * regex-to-phrase rules over it. apply picks FORMAL_RULES or CASUAL_RULES by tone and applies
 * every pattern in list order, so each rule sees the previous rule's output. Each match goes
 * through matchCase so that a leading capital is kept. A NEUTRAL tone, or any target other than
 * exactly "en", returns the input unchanged.
 */
package com.cymevio.verieon.domain.lyrics

/**
 * Rule-based tone shaping for translated lyrics — contraction
 * expansion / contraction only. Applied only when the target is English;
 * left alone for any translation to another language.
 */
object ToneRules {
    /**
     * targetLang must equal "en" exactly, so "EN" or "en-US" pass through untouched.
     */
    fun apply(text: String, tone: TranslationTone, targetLang: String): String {
        if (tone == TranslationTone.NEUTRAL) return text
        // No English register rules for a non-English target.
        if (targetLang != "en") return text
        // The NEUTRAL branch is never reached after the early return, but it keeps this when
        // expression exhaustive over the enum.
        return when (tone) {
            TranslationTone.NEUTRAL -> text
            TranslationTone.FORMAL -> {
                var out = text
                // Example: "Don't go, it's late" becomes "Do not go, it is late"; the capital D
                // survives through matchCase and "it" stays lowercase.
                FORMAL_RULES.forEach { (pattern, replacement) ->
                    out = pattern.replace(out) { matchCase(it.value, replacement) }
                }
                out
            }
            TranslationTone.CASUAL -> {
                var out = text
                // Same ordering and casing as the formal path: "Do not" becomes "Don't".
                CASUAL_RULES.forEach { (pattern, replacement) ->
                    out = pattern.replace(out) { matchCase(it.value, replacement) }
                }
                out
            }
        }
    }

    /**
     * Only the first character is checked, so "DON'T" yields "Do not" rather than "DO NOT", and a
     * lowercase or empty match returns the replacement unchanged.
     */
    private fun matchCase(matched: String, replacement: String): String =
        if (matched.isNotEmpty() && matched[0].isUpperCase()) {
            replacement.replaceFirstChar { it.uppercaseChar() }
        } else {
            replacement
        }

    // Expand — formal register needs the spelled-out verb
    private val FORMAL_RULES: List<Pair<Regex, String>> = listOf(
        Regex("\\bdon't\\b", RegexOption.IGNORE_CASE) to "do not",
        Regex("\\bdoesn't\\b", RegexOption.IGNORE_CASE) to "does not",
        Regex("\\bdidn't\\b", RegexOption.IGNORE_CASE) to "did not",
        Regex("\\bcan't\\b", RegexOption.IGNORE_CASE) to "cannot",
        Regex("\\bwon't\\b", RegexOption.IGNORE_CASE) to "will not",
        Regex("\\bI'm\\b") to "I am",
        Regex("\\byou're\\b", RegexOption.IGNORE_CASE) to "you are",
        Regex("\\bwe're\\b", RegexOption.IGNORE_CASE) to "we are",
        Regex("\\bthey're\\b", RegexOption.IGNORE_CASE) to "they are",
        Regex("\\bit's\\b", RegexOption.IGNORE_CASE) to "it is",
        Regex("\\bthat's\\b", RegexOption.IGNORE_CASE) to "that is",
        Regex("\\bgonna\\b", RegexOption.IGNORE_CASE) to "going to",
        Regex("\\bwanna\\b", RegexOption.IGNORE_CASE) to "want to",
    )

    // Contract — casual register collapses the same phrases
    private val CASUAL_RULES: List<Pair<Regex, String>> = listOf(
        Regex("\\bdo not\\b", RegexOption.IGNORE_CASE) to "don't",
        Regex("\\bdoes not\\b", RegexOption.IGNORE_CASE) to "doesn't",
        Regex("\\bdid not\\b", RegexOption.IGNORE_CASE) to "didn't",
        Regex("\\bcannot\\b", RegexOption.IGNORE_CASE) to "can't",
        Regex("\\bwill not\\b", RegexOption.IGNORE_CASE) to "won't",
        Regex("\\bI am\\b") to "I'm",
        Regex("\\byou are\\b", RegexOption.IGNORE_CASE) to "you're",
        Regex("\\bwe are\\b", RegexOption.IGNORE_CASE) to "we're",
        Regex("\\bthey are\\b", RegexOption.IGNORE_CASE) to "they're",
        Regex("\\bit is\\b", RegexOption.IGNORE_CASE) to "it's",
        Regex("\\bthat is\\b", RegexOption.IGNORE_CASE) to "that's",
        Regex("\\bgoing to\\b", RegexOption.IGNORE_CASE) to "gonna",
        Regex("\\bwant to\\b", RegexOption.IGNORE_CASE) to "wanna",
    )
}
