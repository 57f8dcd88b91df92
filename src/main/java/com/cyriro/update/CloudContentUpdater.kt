/*
 * Keeps local question content and images in step with versioned files in an S3 bucket, under a
 * folder named after the brand. The content is a JSON manifest, an encrypted export per version
 * and an images prefix per version. The companion create builds the S3 client, transfer manager,
 * Gson, context and bucket name that every method then shares. Each call in turn downloads an
 * export, decrypts and parses it, stores the questions through App.instance.cyriRo and pins
 * UserAppMetadata with the new version. All transfers block inside defer, so the work runs on
 * whichever thread subscribes.
 */
package com.cyriro.update

import android.content.Context

import com.amazonaws.auth.CognitoCachingCredentialsProvider
import com.amazonaws.mobileconnectors.s3.transfermanager.TransferManager
import com.amazonaws.regions.Region
import com.amazonaws.regions.Regions
import com.amazonaws.services.s3.AmazonS3
import com.amazonaws.services.s3.AmazonS3Client
import com.amazonaws.services.s3.model.AmazonS3Exception
import com.amazonaws.services.s3.model.ListObjectsV2Request
import com.amazonaws.services.s3.model.ListObjectsV2Result
import com.amazonaws.services.s3.model.S3ObjectSummary
import com.google.gson.Gson
import com.parse.ParseObject
import com.cyriro.App
import com.cyriro.R
import com.cyriro.model2.QuestionSetMetadata
import com.cyriro.importer.ImportPayload
import com.cyriro.jobs.TransferImagesJob
import com.cyriro.model.QuestionBank
import com.cyriro.util.BrandConfig
import com.cyriro.util.ExportDecryptor
import com.cyriro.util.GsonProvider
import com.cyriro.util.ParseManager
import com.cyriro.util.ScoreCalculator
import com.cyriro.util.StorageUtils

import io.reactivex.Completable
import io.reactivex.Single

import java.io.File
import java.util.Date

/**
 * The private constructor means instances come only from create, which assigns every lateinit
 * field before returning.
 */
class CloudContentUpdater private constructor() {

    private lateinit var amazonS3: AmazonS3
    private lateinit var transferManager: TransferManager
    /**
     * When this stays null, every public method ends in an error carrying "No cloud folder
     * provided".
     */
    private var cloudFolder: String? = null
    private lateinit var gson: Gson
    private lateinit var context: Context
    private lateinit var contentBucket: String

    /**
     * The null check runs when this is called, not when it is subscribed. Each run overwrites the
     * same manifest.json in the cache dir and then parses it.
     */
    fun fetchManifest(): Single<VersionManifest> {
        if (cloudFolder == null) return Single.error(Exception("No cloud folder provided"))
        return Single.defer {
            val remotePath = "$cloudFolder/manifest.json"
            timber.log.Timber.d("Remote Path: $remotePath")
            val manifestFile = File(context.cacheDir, "manifest.json")
            // This blocks until the transfer ends. A failed transfer throws here, and defer turns
            // that into the Single's error.
            transferManager.download(contentBucket, remotePath, manifestFile).waitForCompletion()
            val manifestString = com.commit451.okyo.Okyo.readFileToString(manifestFile)
            Single.just(gson.fromJson(manifestString, VersionManifest::class.java))
        }
    }

    /**
     * Unlike the public methods, this checks the folder at subscription time. For example, folder
     * "brandA" with version "3" reads "brandA/3/export.json". The downloaded text is decrypted
     * before Gson parses it.
     */
    private fun fetchExport(version: String): Single<ImportPayload> {
        return Single.defer {
            if (cloudFolder == null) throw Exception("No cloud folder provided")
            val startTime = System.currentTimeMillis()
            val exportRemotePath = "$cloudFolder/$version/export.json"
            val exportFile = File(context.cacheDir, "export.json")
            transferManager.download(contentBucket, exportRemotePath, exportFile).waitForCompletion()
            val encryptedExport = com.commit451.okyo.Okyo.readFileToString(exportFile)
            val export = gson.fromJson(ExportDecryptor.decryptExport(encryptedExport), ImportPayload::class.java)
            timber.log.Timber.d("Took ${System.currentTimeMillis() - startTime} ms to fetch and parse export")
            Single.just(export)
        }
    }

    /**
     * Compares remote and local images by file name alone. A name in any remote subfolder matches
     * a file of that name in any local subfolder. When two keys share a name, the page listed
     * later wins.
     */
    fun downloadImages(version: String): Completable {
        if (cloudFolder == null) return Completable.error(Exception("No cloud folder provided"))
        return Completable.defer {
            val remotePath = "$cloudFolder/$version/images"

            val filesDir = StorageUtils.getFilesDir(context)

            // Every listObjectsV2 page is read, so the remote index covers all the keys.
            val request = ListObjectsV2Request().withBucketName(contentBucket).withPrefix(remotePath)
            val remoteImagesFileNameToS3Summary = HashMap<String, S3ObjectSummary>()
            // The loop pages with the continuation token until the result is no longer truncated.
            do {
                val remoteImages = amazonS3.listObjectsV2(request)
                remoteImagesFileNameToS3Summary.putAll(indexRemoteImages(remoteImages))
                request.continuationToken = remoteImages.nextContinuationToken
            } while (remoteImages.isTruncated)
            timber.log.Timber.d("Found ${remoteImagesFileNameToS3Summary.size} remote images")

            val localImagesFileNameToFile = indexLocalImages(filesDir)

            for (remoteFileName in remoteImagesFileNameToS3Summary.keys) {
                val localFile = localImagesFileNameToFile[remoteFileName]
                val remoteFileSummary = remoteImagesFileNameToS3Summary[remoteFileName]!!
                // A name with no local match is downloaded into a subfolder named after its key's
                // parent segment.
                if (localFile == null) {
                    timber.log.Timber.d("New image: $remoteFileName needs a fresh download")
                    downloadImage(filesDir, remoteFileName, remoteFileSummary)
                    continue
                }
                val lastModifiedDate = Date(localFile.lastModified())
                // The image is fetched again only when the local modification time is strictly
                // earlier than S3's LastModified. It is written over the existing file in place.
                if (lastModifiedDate.before(remoteFileSummary.lastModified)) {
                    timber.log.Timber.d("Image has been modified more recently. Downloading $remoteFileName")
                    downloadObject(remoteFileSummary.key, localFile)
                    continue
                }
                timber.log.Timber.d("Image $remoteFileName was not modified")
            }
            // Deletes any indexed local entry whose name no remote key ends with. The index spans
            // every subfolder of the files dir, not just image folders.
            for (localFileName in localImagesFileNameToFile.keys) {
                if (!remoteImagesFileNameToS3Summary.containsKey(localFileName)) {
                    timber.log.Timber.d("Deleting now obsolete image $localFileName")
                    localImagesFileNameToFile[localFileName]!!.delete()
                }
            }
            Completable.complete()
        }
    }

    /**
     * For example, key "brandA/3/images/set1/a.png" lands at filesDir/set1/a.png. The parent
     * folder is created first when it is absent.
     */
    private fun downloadImage(filesDir: File, remoteFileName: String, file: S3ObjectSummary) {
        val parentFolderName = parentFolderOf(file)
        val parentFolder = File(filesDir, parentFolderName)
        parentFolder.mkdirs()
        val imageFile = File(parentFolder, remoteFileName)
        // The file is created before the download; if the transfer fails it is deleted, so the
        // next run downloads the image again.
        imageFile.createNewFile()
        try {
            downloadObject(file.key, imageFile)
        } catch (e: Exception) {
            imageFile.delete()
            throw e
        }
    }

    private fun downloadObject(remotePath: String, destination: File) {
        transferManager.download(contentBucket, remotePath, destination).waitForCompletion()
    }

    /**
     * Replaces the local question set. Pinned Question and QuestionMetrics objects are removed
     * first, then the new bank is stored and the metrics store is awaited. Only then is the
     * version recorded, so a failure midway leaves the old version number in place.
     */
    fun importExport(version: String): Completable {
        if (cloudFolder == null) return Completable.error(Exception("No cloud folder provided"))
        return Completable.defer {

            val export: ImportPayload = fetchExport(version).blockingGet()

            ParseObject.unpinAll("Question")
            ParseObject.unpinAll("QuestionMetrics")

            val questionBank: QuestionBank = App.instance.cyriRo.storeQuestions(export, true).blockingGet()
            App.instance.cyriRo.updateQuestions(questionBank.questions)
            App.instance.cyriRo.questionMetricsStore.blockingAwait()
            // If no metadata is loaded, !! throws, and defer reports that as the Completable's
            // error.
            val metadata = App.instance.cyriRo.userAppMetadata!!
            metadata.currentContentVersion = version
            ParseManager.pinObject("UserAppMetadata", metadata)
            Completable.complete()
        }
    }

    /**
     * Unlike importExport, this keeps existing metrics. They are saved before the new questions
     * are stored, and the score is then recomputed from the brand config and metadata. The image
     * transfer is scheduled as a job after the version is pinned, rather than run here.
     */
    fun applyVersionAndRecord(version: String): Completable {
        if (cloudFolder == null) return Completable.error(Exception("No cloud folder provided"))
        return Completable.defer {
            val export: ImportPayload = fetchExport(version).blockingGet()
            App.instance.cyriRo.saveQuestionMetrics().blockingAwait()
            val questionBank: QuestionBank = App.instance.cyriRo.storeQuestions(export, true).blockingGet()
            App.instance.cyriRo.updateQuestions(questionBank.questions)
            val brandConfig = App.instance.brandConfigHelper
            val metadata = App.instance.cyriRo.userAppMetadata!!
            val newScore = ScoreCalculator.calculateScore(brandConfig, metadata)
            // A score of zero or below is not saved.
            if (newScore > 0) {
                App.instance.cyriRo.saveScore(newScore).blockingAwait()
            }
            metadata.currentContentVersion = version

            ParseManager.pinObject("UserAppMetadata", metadata)
            TransferImagesJob.schedule(version)
            Completable.complete()
        }
    }

    /**
     * Rebuilds local content for a given version, deleting local question metrics rather than
     * saving them. The image job is scheduled right after the export is fetched, so a later
     * failure in the try still leaves that job scheduled.
     */
    fun restoreVersion(version: String): Completable {
        if (cloudFolder == null) return Completable.error(Exception("No cloud folder provided"))
        return Completable.defer {
            try {

                val export: ImportPayload = fetchExport(version).blockingGet()

                TransferImagesJob.schedule(version)
                ParseObject.unpinAll("QuestionMetrics")
                ParseObject.unpinAll("Question")

                // Blow away the local questionmetrics
                App.instance.cyriRo.deleteQuestionMetricsLocally()

                val questionBank: QuestionBank = App.instance.cyriRo.storeQuestions(export, true).blockingGet()
                App.instance.cyriRo.updateQuestions(questionBank.questions)
                App.instance.cyriRo.questionMetricsStore.blockingAwait()
                val metadata = App.instance.cyriRo.userAppMetadata!!
                metadata.currentContentVersion = version

                ParseManager.pinObject("UserAppMetadata", metadata)
            } catch (e: Exception) {
                // AmazonS3Exception is a RuntimeException, so blockingGet rethrows it unchanged
                // and it can be matched here. Only a 404 is absorbed; every other error, S3 or
                // not, propagates.
                if (e is AmazonS3Exception && e.statusCode == 404) {
                    // This version has no export; record the latest question set version locally instead
                    val metadata = App.instance.cyriRo.userAppMetadata!!
                    // The version recorded is the one latestQuestionSetMetadata reports, not the
                    // requested one. No questions are changed on this path.
                    val remoteVersion: QuestionSetMetadata = App.instance.cyriRo.latestQuestionSetMetadata().blockingGet()
                    metadata.currentContentVersion = remoteVersion.version
                    ParseManager.pinObject("UserAppMetadata", metadata)
                } else {
                    throw e
                }
            }

            Completable.complete()
        }
    }

    /**
     * A mapping of image file name to a [File] that has already been downloaded
     */
    private fun indexLocalImages(filesDir: File?): HashMap<String, File> {
        val answer = HashMap<String, File>()
        if (filesDir == null) {
            return answer
        }
        // listFiles returns null when filesDir is not a readable directory, and that gives an
        // empty index.
        val directories = filesDir.listFiles() ?: return answer

        // Only entries whose list() is non-null, in practice directories, are scanned. Plain files
        // at the top of filesDir are never indexed or deleted.
        val imagesDirectories = directories
                .filter { it.list() != null }

        for (subFolder in imagesDirectories) {
            val imageFiles = subFolder
                    .listFiles()
            // Only one level is read, and a later file with a repeated name replaces the earlier
            // one.
            for (file in imageFiles) {
                answer[file.name] = file
            }
        }
        return answer
    }

    /**
     * A mapping of image file name to the [S3ObjectSummary] of each remote image
     */
    private fun indexRemoteImages(remoteImages: ListObjectsV2Result?): HashMap<String, S3ObjectSummary> {
        val answer = HashMap<String, S3ObjectSummary>()
        // An empty or missing page adds nothing, so the paging loop simply moves on.
        if (remoteImages == null || remoteImages.objectSummaries == null || remoteImages.objectSummaries.isEmpty()) {
            return answer
        }
        for (file in remoteImages.objectSummaries) {
            answer[fileNameOf(file)] = file
        }
        return answer
    }

    // Last segment of the object key
    private fun fileNameOf(file: S3ObjectSummary): String {
        // Trailing empty segments are dropped, so "a/b/" yields "b". Likewise
        // "x/images/set1/a.png" yields "a.png".
        val segments = file.key.split("/".toRegex()).dropLastWhile { it.isEmpty() }
        return segments[segments.size - 1]
    }

    // Second to last segment of the object key
    private fun parentFolderOf(file: S3ObjectSummary): String {
        val segments = file.key.split("/".toRegex()).dropLastWhile { it.isEmpty() }
        // A key with a single segment makes this index -1 and throw IndexOutOfBoundsException.
        return segments[segments.size - 2]
    }

    companion object {

        /**
         * Cognito credentials back one S3 client pinned to US_EAST_1, and the TransferManager
         * reuses that same client. brandName becomes the cloud folder, so a null name yields an
         * updater whose public methods all fail.
         */
        fun create(context: Context, brandName: String?): CloudContentUpdater {
            val identityPoolRegion = Regions.US_EAST_1
            val credentials = CognitoCachingCredentialsProvider(
                    context,
                    "YOUR_AWS_ACCOUNT_ID",
                    "YOUR_IDENTITY_POOL_ID",
                    "YOUR_UNAUTH_ROLE_ARN",
                    "YOUR_UNAUTH_ROLE_ARN",
                    identityPoolRegion)
            val updater = CloudContentUpdater()
            updater.amazonS3 = AmazonS3Client(credentials)
            updater.amazonS3.setRegion(Region.getRegion(Regions.US_EAST_1))
            updater.transferManager = TransferManager(updater.amazonS3)
            updater.cloudFolder = brandName
            updater.gson = GsonProvider.gson
            updater.context = context
            updater.contentBucket = context.getString(R.string.content_bucket)
            return updater
        }

        /**
         * Delegates with the brand name taken from the config.
         */
        fun create(context: Context, brandConfigHelper: BrandConfig): CloudContentUpdater {
            return create(context, brandConfigHelper.brandName)
        }
    }
}
