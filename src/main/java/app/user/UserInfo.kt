package app.user

/**
 * The SDK user a report belongs to: its local row id, the app's user id, the customer group the
 * server put it in (blank when none) and an optional second id.
 */
class UserInfo(
    val rowId: Int,
    val userId: String,
    val customerGroupId: String,
    val secondaryId: String?
)
