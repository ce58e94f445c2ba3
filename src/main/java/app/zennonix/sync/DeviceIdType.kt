package app.zennonix.sync

/** Which of the device's ids a request carries: deviceid (WITH_ID) or anondeviceid (ANON). */
enum class DeviceIdType { WITH_ID, ANON }
