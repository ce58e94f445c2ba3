/*
 * Builds and runs one authenticated network request chosen by caseIndex: 1 uploads an image
 * attachment, 2 uploads a log file, and any other value registers the device for push
 * notifications. primary and secondary are untyped and cast inside each branch, so callers must
 * pair caseIndex with matching argument types. Every branch prefixes the token with "Bearer ",
 * reads identifiers from AppConfig and AppticsUtils, and returns whatever RequestExecutor.execute
 * gives back.
 */
package app.zennonix.sync

import app.user.UserInfo as AnrStatsResponse
import app.config.AppticsUtils
import app.kiosk.feedback.AttachmentInfo
import app.kiosk.feedback.LogInfo
import device.AppConfig
import app.network.call.RequestExecutor
import app.network.request.ZennonixNetwork
import app.network.request.MultiPartFormData
import app.network.request.RequestBuilder
import app.network.request.RequestFactory
import java.io.File

internal class UploadCoroutine(
    private val caseIndex: Int,
    private val primary: Any,
    private val secondary: Any
) {
    suspend operator fun invoke(
        client: ZennonixNetwork, token: String,config: AppConfig, anrStatsResponse: AnrStatsResponse?): Any? {
        // when is used as an expression, so the result of the chosen branch's execute call is what
        // invoke returns.
        return when (caseIndex) {
            1 -> {
                // Case 1 needs secondary to be a File and primary an AttachmentInfo; any other
                // pairing throws ClassCastException before a request is built.
                val file = secondary as File
                val attachmentInfo = primary as AttachmentInfo

                val multipartData = MultiPartFormData(
                    "attachment",
                    file.name,
                    "image/*",
                    file
                )

                // Shadows the parameter, so a token "abc" is sent as "Bearer abc".
                val token = "Bearer $token"
                val mapId = config.mapId
                val apid  = config.apId
                val attachmentId = attachmentInfo.attachmentId
                val portalId = AppticsUtils.getPortalId()
                val projectId= AppticsUtils.getProjectId()
                val frameworkId = config.frameworkId
                val appVersionId = config.appVersionId

                // Arguments are positional, so their order must match buildAddAttachmentRequest;
                // case 2 repeats the same order.
                val req  = RequestFactory.buildAddAttachmentRequest(
                    token, mapId, apid, attachmentId,
                    portalId, projectId, multipartData ,
                    frameworkId, appVersionId
                )
                RequestExecutor.execute(client, req)
            }
            2 -> {
                val logInfo = secondary as LogInfo
                val attachmentInfo = primary as AttachmentInfo

                // Only the field and file names differ: compressed true sends logfile_compressed
                // as logfile.txt, false sends dyninfo_compressed as dyninfo.txt, both read from
                // logInfo.path.
                val multipartData = if(logInfo.compressed) {
                    MultiPartFormData(
                        "logfile_compressed",
                        "logfile.txt",
                        "text/*",
                        File(logInfo.path)
                    )
                }else {
                    MultiPartFormData(
                        "dyninfo_compressed",
                        "dyninfo.txt",
                        "text/*",
                        File(logInfo.path)
                    )
                }
                val token = "Bearer $token"
                val mapId = config.mapId
                val apid  = config.apId
                val attachmentId = attachmentInfo.attachmentId
                val portalId = AppticsUtils.getPortalId()
                val projectId= AppticsUtils.getProjectId()
                val frameworkId = config.frameworkId
                val appVersionId = config.appVersionId

                val req  = RequestFactory.buildAddAttachmentRequest(
                    token, mapId, apid, attachmentId,
                    portalId, projectId, multipartData ,
                    frameworkId, appVersionId
                )
                RequestExecutor.execute(client, req)
            }
            else -> {
                // Reached for every caseIndex other than 1 and 2, including 0 and negative values;
                // here primary must be a DeviceIdType and secondary a String.
                val analyticsUUID = secondary as String
                val deviceIdType  = primary as DeviceIdType

                val token = "Bearer $token"
                val mapId = config.mapId
                val apid  = config.apId

                // At most one of the two ids is non-null; a DeviceIdType that is neither WITH_ID
                // nor ANON sends no device id at all.
                val deviceId = if (deviceIdType == DeviceIdType.WITH_ID) config.deviceId else null
                val anonDeviceId = if (deviceIdType == DeviceIdType.ANON) config.anonDeviceId else null

                val portalId = AppticsUtils.getPortalId()
                val projectId= AppticsUtils.getProjectId()

                val frameworkId = config.frameworkId
                val appVersionId = config.appVersionId

                val path =  "/sdk/v1/${portalId}/${projectId}/pushnotification/device"

                val builder = RequestBuilder(path)
                val queryParams = hashMapOf<String,String>()
                queryParams["status"] = "register"


                // A null id leaves its key out of the query instead of sending an empty value.
                deviceId?.let {
                    queryParams["deviceid"] = it
                }
                anonDeviceId?.let {
                    queryParams["anondeviceid"] = it
                }
                queryParams["frameworkid"] = frameworkId
                queryParams["appversionid"] = appVersionId

                builder.queryParams = queryParams

                // hashMapOf yields a mutable map, so the notification id and Authorization header
                // can be added after it is created.
                val headers = hashMapOf(
                    "mapid" to mapId,
                    "apid" to apid,
                )

                headers["notificationid"] = analyticsUUID
                headers["Authorization"] = token
                builder.headers = headers

                val req = builder.build()

                RequestExecutor.execute(client, req)
            }
        }
    }
}
