/*
 * Runs two DAO steps in order on one database: first a DaoCallable, then an EntityResultCallable
 * for owner. Only the second step's result is returned.
 */
package app.zennonix.tasks

import androidx.room.RoomDatabase
import com.zoho.zennonix.core.ZennonixDB

class FlushCoroutine(private val database: ZennonixDB, private val owner: AnrStatsResponse) {

    suspend fun execute(): Any? {

        val deviceInfoDao = database.B()
        z.c_2.g(deviceInfoDao.database as RoomDatabase, DaoCallable(deviceInfoDao, 0))

        val deviceInfoDao1 = database.B()
        return z.c_2.g(deviceInfoDao1.database as RoomDatabase, EntityResultCallable(deviceInfoDao1, owner, 0))
    }
}
