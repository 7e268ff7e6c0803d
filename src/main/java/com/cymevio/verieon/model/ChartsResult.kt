/*
 * Chart shelves together with an optional country value.
 */
package com.cymevio.verieon.model

data class ChartsResult(
    val shelves: List<Shelf>,
    val country: String?
)
