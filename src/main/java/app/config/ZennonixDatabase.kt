package app.config

import com.zoho.zennonix.core.ZennonixDB
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The SDK database under the name the crash engine gives it. */
typealias AppticsDatabase = ZennonixDB

/**
 * Runs the block against the database, on the caller's dispatcher (the SDK's background work);
 * each DAO call is its own transaction.
 */
suspend inline fun <T> ZennonixDB.withDatabase(block: ZennonixDB.() -> T): T = block()

/** Runs a database task off the main thread. */
suspend fun <T> ZennonixDB.runTransaction(task: suspend ZennonixDB.() -> T): T = withContext(Dispatchers.IO) { task() }
