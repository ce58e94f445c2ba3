/*
 * Performs one database action for owner, chosen by type. Types 0, 4, 5 and 6 insert it, 1 and 2
 * run an EntityCallable through d.y, 3 runs the two-step flush, and any other type runs an
 * EntityResultCallable.
 */
package app.zennonix.tasks

import androidx.room.RoomDatabase
import com.zoho.zennonix.core.ZennonixDB

class ZennonixSuspendTask(
    private val owner: AnrStatsResponse,
    private val type: Int
) {

    suspend fun execute(database: ZennonixDB): Any? {
        when (type) {
            0 -> {
                val deviceInfoDao = database.B()
                deviceInfoDao.insert(owner)
            }
            1 -> {
                val deviceInfoDao = database.B()
                com.bumptech.glide.d.y(deviceInfoDao.database as RoomDatabase, EntityCallable(deviceInfoDao, 0, owner))
            }
            2 -> {
                val deviceInfoDao = database.B()
                com.bumptech.glide.d.y(deviceInfoDao.database as RoomDatabase, EntityCallable(deviceInfoDao, 0, owner))
            }
            3 -> {
                // Runs both flush steps inside one database transaction
                return com.bumptech.glide.d.y(database) {
                    FlushCoroutine(database, owner).execute()
                }
            }
            4 -> {
                val deviceInfoDao = database.B()
                deviceInfoDao.insert(owner)
            }
            5 -> {
                val deviceInfoDao = database.B()
                deviceInfoDao.insert(owner)
            }
            6 -> {
                val deviceInfoDao = database.B()
                deviceInfoDao.insert(owner)
            }
            else -> {
                // Same call as FlushCoroutine's second step, but without the DaoCallable step
                // before it.
                val deviceInfoDao = database.B()
                return z.c_2.g(deviceInfoDao.database as RoomDatabase, EntityResultCallable(deviceInfoDao, owner, 0))
            }
        }
        // Reached only by the insert and EntityCallable branches, whose results are not returned.
        return Unit
    }
}
