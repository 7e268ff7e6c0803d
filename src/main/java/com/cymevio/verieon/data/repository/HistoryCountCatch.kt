/*
 * On an upstream failure, emits a count of 0 and completes.
 */
package com.cymevio.verieon.data.repository

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch

fun Flow<Int>.catchHistoryCount(): Flow<Int> = catch { emit(0) }
