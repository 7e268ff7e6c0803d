/*
 * Gender tag passed as each roster AvatarSpec's third argument.
 */
package com.cymevio.verieon.ui.avatar

enum class AvatarGender { MALE, FEMALE }
