/*
 * Room row for one remembered search query and when it was made.
 */
package com.cymevio.verieon.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "recent_searches")
data class RecentSearch(
    @PrimaryKey val query: String,
    val timestamp: Long
)
