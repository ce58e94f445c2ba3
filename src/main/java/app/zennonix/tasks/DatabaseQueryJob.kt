package app.zennonix.tasks

import com.zoho.zennonix.core.ZennonixDB

/** Looks up [key] in the Zennonix database; [queryId] selects the DAO that is asked. */
class DatabaseQueryJob(
    val key: String,
    val queryId: Int,
) : suspend (ZennonixDB) -> Any? {

    /**
     * Ids 0 and 1 both query B(). Every other id, including unknown ones, queries y().
     */
    override suspend fun invoke(database: ZennonixDB): Any? = when (queryId) {
        0 -> database.B().findByKey(key)
        1 -> database.B().findByKey(key)
        2 -> database.y().getByKey(key)
        3 -> database.y().getByKey(key)
        4 -> database.y().getByKey(key)
        else -> database.y().getByKey(key)
    }
}
