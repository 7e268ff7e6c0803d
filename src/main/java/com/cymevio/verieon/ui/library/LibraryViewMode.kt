/*
 * Chooses between list and grid layout for library content.
 */
package com.cymevio.verieon.ui.library

internal enum class LibraryViewMode { LIST, GRID }
