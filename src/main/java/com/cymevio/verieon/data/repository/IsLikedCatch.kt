/*
 * If the upstream flow fails, reports not liked and then completes.
 */
package com.cymevio.verieon.data.repository

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch

fun Flow<Boolean>.catchIsLiked(): Flow<Boolean> = catch { emit(false) }
