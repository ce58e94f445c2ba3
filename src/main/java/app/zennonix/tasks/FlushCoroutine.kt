package app.zennonix.tasks

import com.zoho.zennonix.core.ZennonixDB

class FlushCoroutine(private val database: ZennonixDB, private val owner: AnrStatsResponse) {

    /**
     * Runs the DaoCallable step before the entity step and returns only the second step's result.
     */
    suspend fun execute(): Any? {

        val deviceInfoDao = database.B()
        z.c_2.g(deviceInfoDao.database as c3.n_2, DaoCallable(deviceInfoDao, 0))

        val deviceInfoDao1 = database.B()
        return z.c_2.g(deviceInfoDao1.database as c3.n_2, EntityResultCallable(deviceInfoDao1, owner, 0))
    }
}
