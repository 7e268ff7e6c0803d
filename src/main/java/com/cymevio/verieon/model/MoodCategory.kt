/*
 * Holds one mood or genre entry with its name, browse identifier and parameters.
 */
package com.cymevio.verieon.model

data class MoodCategory(val name: String, val browseId: String, val params: String)
