package com.cymevio.verieon.diagnostics

import android.content.Context
import android.content.pm.PackageManager
import java.security.MessageDigest

/**
 * Identifies the app's signing certificate and checks whether a downloaded APK is signed with
 * the same key as the installed app.
 *
 * The public reads fall back to "unknown" or an empty set instead of throwing.
 */
object SigningInfo {

  /** Short SHA-256 fingerprint (first 16 hex chars) of the installed app's first signer. */
  fun signingFingerprint(context: Context): String =
    runCatching {
          val certs = signingCertBytes(context, context.packageName)
          // 16 hex characters cover the first 8 bytes of the digest. Any other signers are
          // ignored.
          certs.firstOrNull()?.let { sha256Hex(it).take(16) }
        }
        .getOrNull() ?: "unknown"

  /** Full SHA-256 hex fingerprints (one per signer) of the installed app. */
  fun installedSignerHashes(context: Context): Set<String> =
    runCatching {
          signingCertBytes(context, context.packageName).map { sha256Hex(it) }.toSet()
        }
        .getOrDefault(emptySet())

  /**
   * Reads signer hashes from a downloaded APK file via PackageManager's archive-info loader.
   * Returns an empty set if the file isn't a valid APK or carries no signing info.
   */
  @Suppress("DEPRECATION")
  fun apkSignerHashes(context: Context, apkPath: String): Set<String> =
    runCatching {
          val pm = context.packageManager
          @Suppress("DEPRECATION")
          val pi =
              pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNING_CERTIFICATES)
                  ?: return emptySet()
          val signers =
              pi.signingInfo?.apkContentsSigners ?: pi.signingInfo?.signingCertificateHistory
                  ?: return emptySet()
          signers.map { sha256Hex(it.toByteArray()) }.toSet()
        }
        .getOrDefault(emptySet())

  /** True when the downloaded APK's signer set equals the installed app's signer set. */
  fun apkMatchesInstalled(context: Context, apkPath: String): Boolean {
    val installed = installedSignerHashes(context)
    // If the installed signers can't be read, the result is false, so two empty sets never count
    // as a match.
    if (installed.isEmpty()) return false
    val candidate = apkSignerHashes(context, apkPath)
    // Set equality means every signer must match, in any order. A subset or superset is rejected.
    return candidate.isNotEmpty() && candidate == installed
  }

  // -- internals --

  private fun signingCertBytes(context: Context, pkg: String): List<ByteArray> {
    val pi =
        context.packageManager.getPackageInfo(pkg, PackageManager.GET_SIGNING_CERTIFICATES)
    val info = pi.signingInfo
    val signers = info?.apkContentsSigners ?: info?.signingCertificateHistory ?: return emptyList()
    return signers.map { it.toByteArray() }
  }

  fun sha256Hex(bytes: ByteArray): String {
    val digest = MessageDigest.getInstance("SHA-256").digest(bytes)
    // "%02x" gives two lowercase hex digits per byte, including negative bytes (-1 becomes "ff").
    // The result is 64 characters.
    return digest.joinToString("") { "%02x".format(it) }
  }
}
