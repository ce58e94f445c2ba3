/*
 * Buffers log strings in per-device, per-session text files under the app cache directory and
 * uploads them in batches. writeLog appends entries to a "current" file and starts a new file once
 * that file reaches 200,000 bytes, while trimLogDir keeps the directory under 1,000,000 bytes by
 * deleting the oldest files. flushLogs rate-limits itself through two SharedPreferences keys. It
 * then asks findCurrentLogFile for the newest file, which is renamed away from "current" so later
 * writes start a fresh file, and uploads it through LogUploader. fileMutex covers appends, trims
 * and renames, and syncMutex keeps flushes from overlapping.
 */
package zennonix.logs

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import config.ConfigFlags
import device.AppticsDeviceTrackingState
import device.DeviceManager
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import app.zennonix.tasks.AnalyticsStore

class RemoteLogger(
    val context: Context,
    @JvmField
    val preferences: SharedPreferences,
    val deviceManager: DeviceManager,
    val userManager: AnalyticsStore,
    @JvmField
    val deviceTrackingState: AppticsDeviceTrackingState,
    val network: LogUploader
) {
    /**
     * kotlinx Mutex is not reentrant, so code holding this lock must not call findCurrentLogFile,
     * which locks it again.
     */
    val fileMutex = Mutex()
    /**
     * Serializes flushLogs calls so two flushes never pick up and upload the same file.
     */
    val syncMutex = Mutex()

    // Path to store logs
    val logDir = File(context.cacheDir, "zennonix-logs").apply {
        if (!exists()) {
            mkdirs()
        }
    }

    suspend fun writeLog(log: String) {
        if (!userManager.isRemoteLoggingEnabled()) {
            var msg = "Remote Logger for the current customer ID is turned off in the Zennonix Console."
            if (ConfigFlags.isDebugEnabled()) Log.d(
                "Zennonix Debug",
                msg,
                null
            )
            return
        }
        // The cached id is used unless it holds the -1 sentinel, in which case getDevice is tried.
        // If both fail, the entry is dropped rather than queued.
        val deviceId = deviceManager.cachedDeviceId.takeIf {
            it != -1
        } ?: deviceManager.getDevice()?.deviceId ?: -1
        if (deviceId == -1) {
            var msg =  "ZennonixRemoteLogger - DeviceManager initialization pending."
            if (ConfigFlags.isDebugEnabled()) Log.d(
                "Zennonix Debug",
                msg,
                null
            )
            return
        }
        // Chooses the file name. Device 42 with session 7 gives "42-7-current.txt", and a negative
        // session such as -1 gives "42-current.txt".
        val sessionId = userManager.currentUserId.get().toInt()
        var currentLogFile = File(
            logDir, (if (sessionId < 0) "$deviceId-" else "$deviceId-$sessionId-")
                .plus("current.txt")
        )
        // Taken before the existence and size checks so that a concurrent rename by
        // findCurrentLogFile cannot happen between the check and the append.
        fileMutex.lock()
        try {
            if (currentLogFile.exists()) {
                if (currentLogFile.length() < 200000L) {
                    // Later entries get a leading comma, so a file reads "[a,b,c" as entries
                    // accumulate.
                    val prefixLog = ",$log"
                    appendToFile(currentLogFile, prefixLog)
                } else {
                    // The directory is trimmed before the full file is renamed, so the size check
                    // also counts this full file.
                    trimLogDir()
                    var msg = "ZennonixRemoteLogger - Log file threshold limits exceeds. Deleted old logs."
                    if (ConfigFlags.isDebugEnabled()) Log.d(
                        "Zennonix Debug",
                        msg,
                        null
                    )
                    // For example, "42-7-current.txt" becomes "42-7-" followed by the millisecond
                    // timestamp, with no ".txt" extension. currentLogFile still points at the old
                    // path, so the append below creates a new file that starts with "[".
                    currentLogFile.renameTo(
                        File(
                            logDir,
                            currentLogFile.nameWithoutExtension
                                .replace("current", System.currentTimeMillis().toString())
                        )
                    )
                    val prefixLog = "[$log"
                    appendToFile(currentLogFile, prefixLog)
                }
            } else {
                if (!logDir.exists()) {
                    logDir.mkdirs()
                }
                val prefixLog = "[$log"
                appendToFile(currentLogFile, prefixLog)
            }
            var msg = "ZennonixRemoteLogger - Added log."
            if (ConfigFlags.isDebugEnabled()) Log.d(
                "Zennonix Debug",
                msg,
                null
            )
        } finally {
            fileMutex.unlock()
        }

    }

    fun trimLogDir() {
        val logDir = logDir
        // A null listing, for example when the directory is missing, leaves nothing to trim.
        val files = logDir.listFiles() ?: return
        if (files.isEmpty()) return
        // Subdirectories are deleted outright and are not counted toward the size limit.
        val dirs =
            files
                .filter { it: File -> it.isDirectory }
        for (file in dirs)
        {
            val file2 = file
            file2.deleteRecursively()
        }
        // The total is recomputed after every deletion, one oldest file at a time, until it drops
        // below the limit. The file removed may be the active current file.
        while (true) {
            var folderSize = 0L
            logDir.listFiles()?.forEach { file ->
                if (file.isFile) {
                    folderSize += file.length()
                }
            }
            if (folderSize < 1000000L) {
                break
            }
            // Oldest files first, so the oldest one is deleted
            val fileCache = logDir.listFiles()
            if (fileCache != null && fileCache.size > 1) {
                // Sorting by ascending lastModified puts the oldest file first.
                fileCache.sortWith(compareBy<File> { it.lastModified() })
            }
            if (fileCache != null && fileCache.isNotEmpty()) {
                var logInfo = "ZennonixRemoteLogger - Deleted old files. " + fileCache.first().name
                if (ConfigFlags.isDebugEnabled()) Log.d(
                    "Zennonix Debug",
                    logInfo,
                    null
                )
                fileCache.first().delete()
            }
        }
    }

    suspend fun findCurrentLogFile(): File? {
        fileMutex.withLock {
            // The newest file is taken as the one most recently written, which is normally the
            // current file.
            var files = logDir.listFiles()?.sortedByDescending { it.lastModified() }?.toList()
            return files?.firstOrNull { it.isFile }?.let { currentFile ->
                if (currentFile.nameWithoutExtension.contains("current")) {
                    val newFile = File(
                        logDir, currentFile.nameWithoutExtension.replace(
                            "current",
                            System.currentTimeMillis().toString()
                        )
                    )
                    // After this rename, the next writeLog call no longer finds a current file and
                    // begins a new one.
                    currentFile.renameTo(newFile)
                    newFile
                } else currentFile
            } ?:
            let {
                var msg = "ZennonixRemoteLogger - Zennonix Log files not found."
                if (ConfigFlags.isDebugEnabled()) Log.d(
                    "Zennonix Debug",
                    msg,
                    null
                )
                // Returning from inside withLock still releases fileMutex.
                return null
            }
        }
    }

    suspend fun flushLogs() {
        // If no sync has happened yet, the default of 0 gives a difference equal to the current
        // time, so neither throttle check applies.
        val lastSyncedTime = preferences.getLong("lastLogsSyncedTime", 0L)
        val timeDifference = Math.abs(lastSyncedTime - System.currentTimeMillis())
        // A sync 10,000 ms ago gives a difference of 10000, which is in range, so the flush is
        // skipped. A difference of 0 is outside the range and does not block.
        if (timeDifference in 1..15000) {
            var msg = "ZennonixRemoteLogger - Logs cannot be flushed within 15seconds interval."
            if (ConfigFlags.isDebugEnabled()) Log.d(
                "Zennonix Debug",
                msg,
                null
            )
            return
        }
        // Once the server has throttled, flushes are refused until 60,000 ms after the last
        // recorded sync.
        if (preferences.getBoolean("isLogsSyncBlocked", false) && timeDifference < 60000) {
            var msg = "ZennonixRemoteLogger - Logs cannot be synced at this moment, Throttling Error"
            if (ConfigFlags.isDebugEnabled()) Log.d(
                "Zennonix Debug",
                msg,
                null
            )
            return
        }
        // The trim holds fileMutex only inside this nested block, because findCurrentLogFile below
        // acquires fileMutex itself.
        syncMutex.withLock {
            fileMutex.withLock {
                trimLogDir()
            }
            // Each flush uploads at most three files, newest first, and each pass takes the newest
            // file that remains.
            for (i in 0 until 3) {
                val currentLogFile = findCurrentLogFile() ?: return
                try {
                    val data = currentLogFile.readText()
                    val fileName = currentLogFile.nameWithoutExtension
                    val result =
                        withContext(Dispatchers.IO) {
                            network.uploadLogFile(fileName, data)
                        }
                    // Every result except code 3 records a sync time, including the throttling
                    // code 5, which starts the 60-second block.
                    if (result.errorCode != 3) {
                        preferences.edit().putLong(
                            "lastLogsSyncedTime",
                            System.currentTimeMillis()
                        ).apply()
                    }
                    // Error code 5 means the server throttles log syncing
                    if (result.errorCode == 5) {
                        preferences.edit().putBoolean("isLogsSyncBlocked", true).apply()
                        return
                    } else {
                        preferences.edit().putBoolean("isLogsSyncBlocked", false).apply()
                    }
                    // The file is deleted only for codes other than 3 and 5, so a throttled upload
                    // keeps its file.
                    if (result.errorCode != 3 && result.errorCode != 5) {
                        currentLogFile.delete()
                    }
                    // Error code 3 keeps the file for a later flush, so this flush stops here.
                    if (result.errorCode == 3) {
                        return
                    }
                } catch (exception: FileNotFoundException) {
                    if (ConfigFlags.isDebugEnabled()) Log.e(
                        "Zennonix Debug",
                        "ZennonixRemoteLogger",
                        exception
                    )
                }
            }
        }
    }

    /**
     * This method takes no lock itself, and writeLog calls it while holding fileMutex. appendText
     * creates the file if it is missing. Any IO failure is only logged in debug mode, so the entry
     * is lost.
     */
    fun appendToFile(file: File, data: String) {
        try {
            if (!logDir.exists()) {
                logDir.mkdirs()
            }
            file.appendText(data)
        } catch (logDirNotFound: FileNotFoundException) {
            if (ConfigFlags.isDebugEnabled()) Log.e(
                "Zennonix Debug",
                "ZennonixRemoteLogger",
                logDirNotFound
            )
        } catch (exception: IOException) {
            if (ConfigFlags.isDebugEnabled()) Log.e(
                "Zennonix Debug",
                "ZennonixRemoteLogger",
                exception
            )
        }
    }
}
