package com.cymevio.verieon.data.innertube

/** A parsed client-config document: its clients in order and the optional update block. */
data class ClientConfigDocument(
    val version: Int,
    val updatedAt: String?,
    val clients: List<ClientIdentity>,
    val update: UpdateInfo?,
)
