/*
 * Looks up a DAO record by key and value, fetching the DAO through database.B() in each branch.
 * Type 0 passes a null value through. Every other type replaces a null value with an empty string
 * before calling find.
 */
package app.zennonix.tasks

import com.zoho.zennonix.core.ZennonixDB

class QueryCoroutine(
    private val key: String,
    private val value: String?,
    private val type: Int
) {

    suspend fun execute(database: ZennonixDB): Any? {
        when (type) {
            0 -> {
                val deviceInfoDao = database.B()
                return deviceInfoDao.find(key, value)
            }
            1 -> {
                val deviceInfoDao = database.B()
                return deviceInfoDao.find(key, value ?: "")
            }
            else -> {
                val deviceInfoDao = database.B()
                return deviceInfoDao.find(key, value ?: "")
            }
        }
    }
}
