package com.cyriro.versioning

import com.cyriro.update.Version
import com.cyriro.update.VersionManifest

/**
 * Data structure for pairing a version manifest and version object together.
 */
class ManifestVersionPair(val manifest: VersionManifest, val version: Version)
