/*
 * Runs a screen where the user writes feedback, picks an account from a spinner, attaches up to
 * five images, and chooses whether to include system logs and diagnostic info before sending. On
 * creation it binds the views, restores a draft stored as JSON in preferences under "feed_state",
 * then applies intent extras for a default message or a ready-made attachment. Picker, annotation
 * and account results arrive in onActivityResult under request codes 500, 501 and 502, and each
 * updates the view model's lists before the views refresh. The isReady and isSending flags, set in
 * onResume and read in onStop, decide whether leaving resets the feedback set or saves a draft.
 */
package com.zoho.zennonix.feedback.ui

import android.accounts.AccountManager
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.provider.MediaStore
import android.util.Log
import android.util.TypedValue
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatSpinner
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.Group
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.core.view.updatePadding
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.coroutineScope
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.config.AppticsContextWrapper
import app.config.AppticsModule
import app.config.AppticsUtils
import app.core.AppContextHolder
import config.ConfigFlags
import app.feedback.DiagnosticsLogger
import app.feedback.FeedbackController
import app.feedback.SavedFeedbackState
import app.feedback2.MailSpinnerAdapter
import app.feedback2.AttachmentAdapter
import app.feedback2.FeedbackException
import app.feedback2.SelectionState
import app.feedback2.observeFeedbackStatus
import app.feedback2.sendFeedback
import app.feedback2.setUpAccounts
import app.feedback2.showDiagnosticInfo
import app.feedback2.showSystemLogs
import app.model.AppticsAppInfo
import app.serialization.attachmentFromJson
import app.viewmodel.FeedbackViewModelFactory
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.zoho.people.kiosk.R
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import java.io.File
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject
import com.google.android.material.dialog.MaterialAlertDialogBuilder

class IZAFeedbackActivity : AppCompatActivity() {

    /**
     * Handed to the view model factory in onCreate, so the view model is built around this
     * instance.
     */
    val storeOwner: SelectionState = SelectionState()
    /**
     * Holds the attachment list, account lists, selectedIndex and the isReady/isSending flags;
     * assigned in onCreate before any other member reads it.
     */
    lateinit var viewModel: ZennonixFeedbackViewModel
    /**
     * These view fields are lateinit and bound in onCreate after setContentView; reading one
     * before that throws.
     */
    lateinit var toolbarBackAction: ImageView
    lateinit var toolbar: Toolbar
    lateinit var feedbackMessage: AppCompatEditText
    lateinit var attachmentsList: RecyclerView
    lateinit var attachmentHeader: TextView
    lateinit var mailLayout: AppCompatSpinner
    lateinit var systemLogsSwitch: SwitchCompat
    lateinit var diagnosticInfoSwitch: SwitchCompat
    lateinit var systemLogsLayout: Group
    lateinit var diagnosticInfoLayout: Group
    lateinit var systemLogsViewButton: TextView
    lateinit var diagnosticViewButton: TextView

    override fun attachBaseContext(newBase: Context) {
        // Wraps the incoming context before the superclass stores it, so every later resource and
        // configuration lookup in this activity goes through the wrapper.
        val baseContext = AppticsContextWrapper(newBase)
        super.attachBaseContext(baseContext)
    }

    override fun applyOverrideConfiguration(overrideConfiguration: Configuration) {
        super.applyOverrideConfiguration(overrideConfiguration)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // A theme resource of 0 means none is configured: the activity keeps its manifest theme
        // and isDebug is forced false, which at the status-bar step below turns light status-bar
        // appearance off.
        val themeRes = AppticsModule.themeRes
        if (themeRes != 0) {

            setTheme(themeRes)
        } else {
            AppticsModule.isDebug = false
        }

        // setTheme has to come before super.onCreate and setContentView, or the inflated views
        // would use the previous theme.
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContentView(R.layout.activity_zennonix_feedback_activity)
        // ViewModelProvider returns the same view model across configuration changes, so
        // attachments and accounts survive a rotation.
        viewModel = ViewModelProvider(this, FeedbackViewModelFactory(storeOwner)).get(ZennonixFeedbackViewModel::class.java)
        // Launched on lifecycleScope, so the observation is cancelled when the activity is
        // destroyed.
        lifecycleScope.launch { observeFeedbackStatus() }
        // Each lookup is forced non-null, so a layout missing one of these ids fails at once with
        // a NullPointerException.
        val rootView = findViewById<View>(R.id.root_view)!!
        toolbar = findViewById(R.id.toolbar)!!
        val toolbarTitle = findViewById<TextView>(R.id.toolbar_title)
        toolbarBackAction = findViewById(R.id.toolbar_back_action)!!
        mailLayout = findViewById(R.id.mailLayout)!!
        feedbackMessage = findViewById(R.id.feedbackMessage)!!
        attachmentHeader = findViewById(R.id.attachmentHeader)!!
        attachmentsList = findViewById(R.id.attachments_list)!!
        diagnosticInfoLayout = findViewById(R.id.diagnosticInfoLayout)!!
        systemLogsViewButton = findViewById(R.id.systemLogsViewButton)!!
        diagnosticViewButton = findViewById(R.id.diagnosticViewButton)!!
        systemLogsSwitch = findViewById(R.id.systemLogsSwitch)!!
        diagnosticInfoSwitch = findViewById(R.id.diagnosticInfoSwitch)!!
        systemLogsLayout = findViewById(R.id.systemLogsLayout)!!

        // The window draws behind the system bars, and the two inset listeners below add the
        // padding back by hand.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        val controller = WindowInsetsControllerCompat(window, rootView)
        controller.isAppearanceLightStatusBars = AppticsModule.isDebug

        if (android.os.Build.VERSION.SDK_INT >= 29) {
            window.isStatusBarContrastEnforced = false
        }

        // The root takes the left, right and bottom insets but no top inset, because the toolbar
        // pads itself by the top inset; returning the insets unconsumed lets the toolbar still
        // receive them.
        ViewCompat.setOnApplyWindowInsetsListener(rootView) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, 0, systemBars.right, systemBars.bottom)
            insets
        }

        ViewCompat.setOnApplyWindowInsetsListener(toolbar) { v2, insets2 ->
            val systemBars2 = insets2.getInsets(WindowInsetsCompat.Type.systemBars())
            v2.updatePadding(top = systemBars2.top)
            insets2
        }

        toolbarBackAction.setOnClickListener {
            finish()
        }

        // The default action-bar title is hidden because the layout carries its own toolbar title
        // view.
        setSupportActionBar(toolbar)
        val actionBar = supportActionBar!!
        actionBar.setDisplayShowTitleEnabled(false)

        // Any missing key, wrong type or malformed JSON throws inside runCatching, and getOrNull
        // turns that into null, so a broken draft is skipped rather than partly restored.
        // Attachments that attachmentFromJson cannot rebuild (it returns null) are dropped one by
        // one while the rest are kept.
        val prefs = FeedbackController.feedbackModule.getPreferences()
        val savedStateString = prefs.getString("feed_state", null)
        val savedState = savedStateString?.let { stateJson ->
            runCatching {
                val jsonObject = JSONObject(stateJson)
                val feedbackMessage = jsonObject.getString("feedbackMessage")
                val isLogsEnabled = jsonObject.getBoolean("isLogsEnabled")
                val isDiagnosticsEnabled = jsonObject.getBoolean("isDiagnosticsEnabled")
                val accountsArray = jsonObject.getJSONArray("accounts")
                val guestArray = jsonObject.getJSONArray("guestAccounts")
                val attachmentsArray = jsonObject.getJSONArray("attachments")
                val selectedIndex = jsonObject.getInt("selectedIndex")
                val accounts = ArrayList<String>()
                for (i in 0 until accountsArray.length()) {
                    accounts.add(accountsArray.getString(i))
                }
                val guestAccounts = ArrayList<String>()
                for (i in 0 until guestArray.length()) {
                    guestAccounts.add(guestArray.getString(i))
                }
                val attachments = ArrayList<AppticsAppInfo>()
                for (i in 0 until attachmentsArray.length()) {
                    val attachment = attachmentFromJson(attachmentsArray.getString(i))
                    if (attachment != null) {
                        attachments.add(attachment)
                    }
                }
                SavedFeedbackState(feedbackMessage, accounts, guestAccounts, selectedIndex, isLogsEnabled, isDiagnosticsEnabled, attachments)
            }.getOrNull()
        }
        savedState?.let {
            // setFeedbackMessage ignores a blank message, so an empty saved draft leaves the field
            // as it is.
            setFeedbackMessage(it.feedbackMessage)
            this.systemLogsSwitch.isChecked = it.isLogsEnabled
            this.diagnosticInfoSwitch.isChecked = it.isDiagnosticsEnabled

            val attachments = viewModel.attachments
            val guestAccounts = viewModel.guestAccounts
            val accounts = viewModel.accounts

            // The lists are cleared and refilled in place, so the view model keeps the same list
            // instances and anything already holding them sees the restored contents.
            viewModel.selectedIndex = it.selectedIndex
            accounts.clear()
            guestAccounts.clear()
            accounts.addAll(it.accounts)
            guestAccounts.addAll(it.guestAccounts)
            attachments.clear()
            attachments.addAll(it.attachments)
        }

        // Runs after the restore so account setup sees the restored accounts, guest accounts and
        // selectedIndex; the attachment views are then refreshed to show any restored attachments.
        lifecycleScope.launch { setUpAccounts() }
        updateAttachmentViews(attachmentHeader, attachmentsList)

        // A non-blank default message from the intent replaces any restored draft text, because it
        // is applied after the restore.
        val defaultMessage = intent.getStringExtra("defaultFeedbackMessage")
        if (defaultMessage != null) {
            setFeedbackMessage(defaultMessage)
        }

        // The default -2 keeps an absent extra from matching; -1 marks a new attachment, which
        // handleAttachmentIntent adds because it reads the same extra with default -1. Removing
        // the extra keeps later reads of this intent from seeing the marker again.
        if (intent.getIntExtra("attachmentPosition", -2) == -1) {
            handleAttachmentIntent(intent, attachmentHeader, attachmentsList)
            intent.removeExtra("attachmentPosition")
        }

        // Each toggle row shows only when there is something to include: pending diagnostics or a
        // diagnostics file for the logs, a non-empty map for the diagnostic info.
        systemLogsLayout.visibility = if (DiagnosticsLogger.pendingDiagnostics.isNotEmpty() || DiagnosticsLogger.diagnosticsFile != null) View.VISIBLE else View.GONE
        diagnosticInfoLayout.visibility = if (DiagnosticsLogger.diagnosticInfoMap.isNotEmpty()) View.VISIBLE else View.GONE

        systemLogsViewButton.setOnClickListener {
            showSystemLogs()
        }

        diagnosticViewButton.setOnClickListener {
            showDiagnosticInfo()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.zennonix_feedback_menu, menu)
        val typedValue = TypedValue()
        theme.resolveAttribute(R.attr.zennonixToolbarIconColor, typedValue, true)
        // SRC_ATOP keeps each icon's shape and paints it with the theme's zennonixToolbarIconColor.
        menu?.findItem(R.id.attachmentItem)?.icon?.colorFilter = PorterDuffColorFilter(typedValue.data, PorterDuff.Mode.SRC_ATOP)
        menu?.findItem(R.id.sendItem)?.icon?.colorFilter = PorterDuffColorFilter(typedValue.data, PorterDuff.Mode.SRC_ATOP)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The views are read into locals here so the send coroutine below captures them directly.
        val selLayout = mailLayout
        val feedMessage = feedbackMessage
        val sysLogsSwitch = systemLogsSwitch
        val diagInfoSwitch = diagnosticInfoSwitch
        when (item.itemId) {
            android.R.id.home -> {
                finish()
            }

            R.id.attachmentItem -> {
                // Opens a content picker for images with multiple selection allowed; the result
                // returns to onActivityResult under request code 500.
                val innerIntent = Intent(Intent.ACTION_GET_CONTENT)
                innerIntent.setDataAndType(MediaStore.Images.Media.INTERNAL_CONTENT_URI, "image/*")
                innerIntent.putExtra("android.intent.extra.ALLOW_MULTIPLE", true)
                val chooserIntent = Intent.createChooser(innerIntent, "Select Picture")

                startActivityForResult(chooserIntent, 500)
            }

            R.id.sendItem -> {
                // Network availability is checked first, so an offline user gets a toast and
                // neither the blank-message check nor the send runs.
                if (!AppticsUtils.isNetworkAvailable(AppContextHolder.context)) {
                    val networkMessage = this.getString(R.string.zennonix_network_error)
                    showToast(networkMessage)
                    return true
                } else {
                    val message = feedMessage.text.toString()
                    // A blank or whitespace-only message shows a warning dialog and consumes the
                    // click without sending.
                    if (message.isBlank()) {
                        // If the Material dialog classes fail to load (NoClassDefFoundError), the
                        // same warning is shown with the AppCompat builder instead.
                        try {
                            val builder = MaterialAlertDialogBuilder(this, 0)
                            builder.setMessage(getString(R.string.zennonix_no_txt_warning))
                            builder.setPositiveButton(getString(R.string.zennonix_no_txt_warning_action)) { dialog, _ -> dialog.dismiss() }
                            builder.create().show()
                        } catch (exception: NoClassDefFoundError) {
                            if (ConfigFlags.isLoggingEnabled()) {
                                Log.e(
                                    "Zennonix Debug",
                                    "ZennonixFeedback:\n " + exception.stackTraceToString(),
                                    null
                                )
                            }
                            val fallbackBuilder = AlertDialog.Builder(this)
                            fallbackBuilder.setMessage(getString(R.string.zennonix_no_txt_warning))
                            fallbackBuilder.setPositiveButton(getString(R.string.zennonix_no_txt_warning_action)) { dialog, _ -> dialog.dismiss() }
                            fallbackBuilder.create().show()
                        }
                        return true
                    } else {
                        // Sending runs in a coroutine on lifecycleScope with the spinner and both
                        // switches, so their current state is read when the send runs.
                        lifecycleScope.launch {
                            sendFeedback(message, selLayout, sysLogsSwitch, diagInfoSwitch)
                        }
                    }
                }
            }
        }
        // Branches that do not return early fall through here, so the return value for those items
        // comes from the superclass.
        if (!super.onOptionsItemSelected(item)) return false
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val header = attachmentHeader
        val list = attachmentsList
        val selLayout = mailLayout

        // Only successful results are processed by request code; any other result matters only for
        // 502, handled in the else branch.
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                500 -> {
                    /** Add attachment to Model */
                    val intentData = data ?: return
                    val attachments = viewModel.attachments
                    // The limit is five attachments in total. With 3 attached and 3 picked, 3 + 3
                    // = 6 > 5, so a toast is shown and none are added; with 3 attached and 2
                    // picked, all are added.
                    if (attachments.size >= 5) {
                        showToast(this.getString(R.string.zennonix_attachment_limit_exceeded))
                        return
                    }
                    // ClipData is present when several images were picked; each non-null item goes
                    // through addAttachment, which reports its own failure with a toast, so one
                    // bad file does not stop the rest.
                    if (intentData.getClipData() != null) {
                        if (attachments.size + intentData.getClipData()!!.itemCount > 5) {
                            showToast(this.getString(R.string.zennonix_attachment_limit_exceeded))
                            return
                        }
                        var i = 0
                        val clipDataCount = intentData.getClipData()!!.itemCount
                        while (i < clipDataCount) {
                            val uri2 = intentData.getClipData()!!.getItemAt(i).uri
                            if (uri2 != null) {
                                this.addAttachment(uri2)
                            }
                            i++
                        }
                        updateAttachmentViews(header, list)
                        return
                    }
                    // Single-pick path: with 4 attached, 4 + 1 = 5 is allowed; with 5 attached the
                    // earlier check has already returned.
                    if (attachments.size + 1 > 5) {
                        showToast(this.getString(R.string.zennonix_attachment_limit_exceeded))
                        return
                    }
                    val uri = intentData.data
                    if (uri != null) {
                        this.addAttachment(uri)
                    }
                    updateAttachmentViews(header, list)
                    return
                }

                501 -> {
                    /** Add the captured annotation bitmap to Model */
                    val intentData = data ?: return
                    // An annotated image comes back with the same extras as a launch intent, so it
                    // is added or updated through handleAttachmentIntent.
                    handleAttachmentIntent(intentData, header, list)
                    return
                }

                502 -> {
                    /** Handle add new mail id result */
                    val inputId = data!!.getStringExtra(AccountManager.KEY_ACCOUNT_NAME)
                    if (inputId == null) {
                        if (!FeedbackController.allowAnonymous && viewModel.accounts.size <= 1) finish()
                    } else {
                        val accounts = viewModel.accounts
                        // A new name is inserted before the last entry, so that entry stays last.
                        // Example: [a, X] becomes [a, new, X], and the posted selection size - 2 =
                        // 1 points at the new name. The name is also recorded as a guest account.
                        val index = accounts.lastIndexOf(inputId)
                        if (index == -1) {
                            accounts.add(accounts.size - 1, inputId)
                            if (selLayout.getAdapter() is MailSpinnerAdapter) {
                                (selLayout.getAdapter() as MailSpinnerAdapter).notifyDataSetChanged()
                                selLayout.post { selLayout.setSelection(accounts.size - 2) }
                            }
                            viewModel.guestAccounts.add(inputId)
                            return
                        }
                        // An already known account is selected by its last occurrence instead of
                        // being added twice.
                        viewModel.selectedIndex = index
                        selLayout.setSelection(viewModel.selectedIndex)
                        return
                    }
                }
            }
        } else {
            // For a cancelled account pick, the same anonymous/one-entry rule may close the
            // screen; otherwise the spinner goes back to the stored selectedIndex.
            if (requestCode != 502) return
            if (!FeedbackController.allowAnonymous && viewModel.accounts.size <= 1) {
                finish()
            }
            selLayout.setSelection(viewModel.selectedIndex)
            return
        }
    }

    override fun onStop() {
        super.onStop()
        // isReady is checked first: once onResume has marked the screen ready, leaving resets the
        // shared feedback set; only while a send is in progress are the message and both switch
        // states saved as a draft.
        if (viewModel.isReady) {
            ZennonixFeedbackViewModel.resetFeedbackSet()
        } else if (viewModel.isSending) {
            val message = feedbackMessage.text.toString()
            val isLogsSwitchOn = systemLogsSwitch.isChecked
            val isDiagnosticsSwitchOn = diagnosticInfoSwitch.isChecked
            viewModel.saveState(message, isLogsSwitchOn, isDiagnosticsSwitchOn)
        }
    }

    override fun onResume() {
        super.onResume()
        // While a send is in progress the ready flag is left alone, so onStop saves the draft
        // instead of resetting.
        if (viewModel.isSending) {
            return
        } else {
            viewModel.isReady = true
        }
    }

    /**
     * Both views may be null and are each checked before use. With attachments present, the header
     * shows the count formatted into its string resource. The adapter is created on the first
     * non-empty call with a vertical LinearLayoutManager, and later calls only notify it. With no
     * attachments, both views are hidden.
     */
    fun updateAttachmentViews(attachmentHeader: TextView?, attachmentsList: RecyclerView?) {
        if (viewModel.attachments.size > 0) {
            val header = attachmentHeader
            header?.visibility = View.VISIBLE
            val attachments = attachmentsList
            if (attachments != null) {
                attachments.visibility = View.VISIBLE
            }
            if (header != null) {
                header.text = String.format(this.getString(R.string.zennonix_attachments), viewModel.attachments.size)
            }
            if (attachments != null && attachments.getAdapter() != null) {
                (attachments.getAdapter() as AttachmentAdapter).notifyDataSetChanged()
            } else if (attachments != null) {
                attachments.setLayoutManager(LinearLayoutManager(this))
                attachments.setAdapter(AttachmentAdapter(this))
            }
        } else {
            val header2: TextView? = attachmentHeader
            header2?.visibility = View.GONE
            if (attachmentsList != null) {
                attachmentsList.visibility = View.GONE
            }
        }
    }

    /**
     * Nothing happens unless the intent has a data URI and a thumbnail can be decoded from it.
     * Position -1 (also the default when the extra is absent) appends a new attachment built from
     * the fileName and fileSize extras; any other position updates the bitmap and size of the
     * attachment at that index, which must be in range.
     */
    fun handleAttachmentIntent(intent: Intent, header: TextView?, list: RecyclerView?) {
        val uri = intent.getData() ?: return
        val thumbnail = this.decodeThumbnail(uri)
        if (thumbnail != null) {
            val index = intent.getIntExtra("attachmentPosition", -1)
            if (index == -1) {
                val uri2 = intent.getData()!!
                // The fileName extra is required on this path; a missing one throws.
                val nameExtra = intent.getStringExtra("fileName")!!
                // A missing fileSize becomes -1 and reaches formatFileSize as the string "-1".
                val sizeExtra = intent.getLongExtra("fileSize", -1)
                val size = viewModel.formatFileSize(sizeExtra.toString())
                val appInfo = AppticsAppInfo(uri2, nameExtra, size, thumbnail, intent.getData()!!)
                viewModel.attachments.add(appInfo)
                this.updateAttachmentViews(header, list)
            } else {
                val modelAttachment = viewModel.attachments[index]
                if (modelAttachment is AppticsAppInfo) {
                    modelAttachment.bitmap = thumbnail
                    val sizeExtra = intent.getLongExtra("fileSize", -1)
                    modelAttachment.imageSize = viewModel.formatFileSize(sizeExtra.toString())
                    this.updateAttachmentViews(header, list)
                }
            }
        }
    }

    fun setFeedbackMessage(message: String) {
        // Blank input is ignored so it never clears text already typed or restored; otherwise the
        // cursor is placed at the end of the new text.
        if (message.isBlank()) {
            return
        } else {
            feedbackMessage.setText(message)
            feedbackMessage.requestFocus()
            feedbackMessage.setSelection(message.length)
        }
    }

    fun decodeThumbnail(selectedThumbUri: Uri): Bitmap? {
        // Opening the descriptor happens outside the try, so a failure to open propagates to the
        // caller instead of returning null.
        val fileDescriptor = contentResolver.openFileDescriptor(selectedThumbUri, "r")!!
        val file = fileDescriptor.getFileDescriptor()
        var bitmap: Bitmap?
        val thumbDim = resources.getDimensionPixelSize(R.dimen.zennonix_attachment_thumb_size)
        try {
            val padding = Rect(-1, -1, -1, -1)
            val options = android.graphics.BitmapFactory.Options()
            // The first pass reads only the image bounds without allocating pixels; the second
            // decodes with the chosen sample size.
            options.inJustDecodeBounds = true
            android.graphics.BitmapFactory.decodeFileDescriptor(file, padding, options)
            var actualHeight = options.outHeight
            var actualWidth = options.outWidth
            var inSampleSize = 1
            // The sample size doubles while both halved dimensions divided by it stay at or above
            // thumbDim, so the decoded image stays at least thumbDim on each side. Example with
            // thumbDim 200 and a 1600x1200 image: halves 800x600 pass at 1 and 2 (400x300), fail
            // at 4 (200x150 does not pass), so the sample size stays 4 and the bitmap decodes to
            // 400x300.
            if (actualHeight > thumbDim || actualWidth > thumbDim) {
                val halfHeight = actualHeight / 2
                val halfWidth = actualWidth / 2
                while (halfHeight / inSampleSize >= thumbDim && halfWidth / inSampleSize >= thumbDim) {
                    inSampleSize *= 2
                }
            }
            options.inSampleSize = inSampleSize
            options.inJustDecodeBounds = false
            bitmap = android.graphics.BitmapFactory.decodeFileDescriptor(file, padding, options)
            fileDescriptor.close()

        } catch (exception: Exception) {
            if (ConfigFlags.isLoggingEnabled()) {
                Log.e("Zennonix Debug", "ZennonixFeedback:\n " + exception.stackTraceToString(), null)
            }
            fileDescriptor.close()
            bitmap = null
        }
        return bitmap
    }

    fun showToast(text: String) {
        Toast.makeText(this, text, Toast.LENGTH_LONG).show()
    }

    /**
     * Shows the anonymous-sending alert, falling back to the AppCompat builder if the Material
     * dialog classes fail to load.
     */
    fun showAnonymousWarning() {
        try {
            val builder = MaterialAlertDialogBuilder(this, 0)
            builder.setMessage(getString(R.string.zennonix_anonymous_alert))
            builder.setPositiveButton(getString(R.string.zennonix_no_txt_warning_action)) { dialog, _ -> dialog.dismiss() }
            builder.create().show()
        } catch (exception: NoClassDefFoundError) {
            if (ConfigFlags.isLoggingEnabled()) {
                Log.e("Zennonix Debug", "ZennonixFeedback:\n " + exception.stackTraceToString(), null)
            }
            val fallbackBuilder = AlertDialog.Builder(this)
            fallbackBuilder.setMessage(getString(R.string.zennonix_anonymous_alert))
            fallbackBuilder.setPositiveButton(getString(R.string.zennonix_no_txt_warning_action)) { dialog, _ -> dialog.dismiss() }
            fallbackBuilder.create().show()
        }
    }

    /**
     * Each failure type maps to its own toast: a FeedbackException from an undecodable thumbnail
     * gives the invalid-format message, an IOException gives the invalid-file message, and
     * anything else, including the IllegalStateException for a missing size, gives the generic
     * one. The specific catches must stay ahead of Exception to be reached.
     */
    fun addAttachment(uri: Uri) {
        try {
            val attachment = createAttachment(uri)
            viewModel.attachments.add(attachment)
        } catch (e: FeedbackException) {
            if (ConfigFlags.isLoggingEnabled()) {
                Log.e("Zennonix Debug", "ZennonixFeedback", e)
            }
            val invalidFormatText = this.getString(R.string.zennonix_invalid_file_format)
            showToast(invalidFormatText)
        } catch (e: IOException) {
            if (ConfigFlags.isLoggingEnabled()) {
                Log.e("Zennonix Debug", "ZennonixFeedback", e)
            }
            val invalidFileText = this.getString(R.string.zennonix_invalid_file)
            showToast(invalidFileText)
        } catch (e: Exception) {
            if (ConfigFlags.isLoggingEnabled()) {
                Log.e("Zennonix Debug", "ZennonixFeedback", e)
            }
            val invalidFileText = this.getString(R.string.zennonix_something_went_wrong)
            showToast(invalidFileText)
        }
    }

    fun createAttachment(uri: Uri): AppticsAppInfo {
        // The thumbnail is decoded first, so an image that cannot be decoded is rejected before
        // the content query or any copying.
        val decodedBitmap = decodeThumbnail(uri)
        if (decodedBitmap == null) {
            throw FeedbackException()
        } else {
            var totalSizeInByte = ""
            var fileName = ""
            val columns = arrayOf("_display_name", "_size")
            // cursor.use closes the cursor after reading; moveToNext moves onto the first row. The
            // display name column is requested but the stored file name is built from the current
            // time.
            val cursor = contentResolver.query(uri, columns, null, null, null, null)!!

            cursor.use {
                it.moveToNext()
                fileName = "${System.currentTimeMillis()}-zennonix-attachment.png"
                val columnIndex = it.getColumnIndex("_size")

                totalSizeInByte = if (it.isNull(columnIndex)) {
                    ""
                } else {
                    it.getString(columnIndex)
                }
            }

            // A null or blank size column rejects the file with an IllegalStateException.
            if (totalSizeInByte.isBlank()) {
                throw IllegalStateException()
            }

            val destFile = File(cacheDir, fileName)
            val inputStream = contentResolver.openInputStream(uri)!!
            val buffer = ByteArray(1024)
            // Copies the picked image into the cache directory in the background.
            lifecycle.coroutineScope.launch(Dispatchers.IO) {
                inputStream.use { input ->
                    destFile.outputStream().use { output ->
                        var bytesRead = input.read(buffer)
                        while (bytesRead != -1) {
                            output.write(buffer, 0, bytesRead)
                            bytesRead = input.read(buffer)
                        }
                    }
                }
            }
            // The attachment keeps two URIs: the cache file it is copied into and the URI the user
            // picked.
            val newUri = Uri.fromFile(destFile)
            val formattedSize = viewModel.formatFileSize(totalSizeInByte)
            return AppticsAppInfo(newUri, fileName, formattedSize, decodedBitmap, uri)
        }
    }

    companion object {
        const val defaultCode = 0

        @JvmStatic
        fun createProgressDialog(
            activity: IZAFeedbackActivity,
            titleRes: Int,
        ): AlertDialog {
            try {
                val layoutInflater = activity.layoutInflater
                val contentView = layoutInflater.inflate(R.layout.progress_loader, null)
                val titleText = contentView.findViewById<TextView>(R.id.progress_title)!!
                titleText.setText(titleRes)

                val dialogProgress = contentView.findViewById<CircularProgressIndicator>(R.id.loader)!!
                val typedValue = TypedValue().also { tv ->
                    activity.theme.resolveAttribute(
                        R.attr.feedbackProgressTrackColor,
                        tv,
                        true
                    )
                }
                // The track color is resolved from the feedbackProgressTrackColor theme attribute
                // each time a dialog is created.
                dialogProgress.trackColor = typedValue.data

                val builder = MaterialAlertDialogBuilder(activity, 0)
                builder.setView(contentView)
                builder.setCancelable(false)
                val dialog = builder.create()
                return dialog
            } catch (exception: Exception) {
                if (ConfigFlags.isLoggingEnabled()) {
                    Log.e("Zennonix Debug", "ZennonixFeedback:\n " + exception.stackTraceToString(), null)
                }

                // will show this in fallback layout if it fails to display android material progress indicator due to crash.
                val contentView = activity.layoutInflater.inflate(R.layout.appcompat_progress_loader, null)
                val titleText = contentView.findViewById<TextView>(R.id.progress_title)!!
                titleText.setText(titleRes)

                val dialogProgress = contentView.findViewById<ProgressBar>(R.id.loader)!!
                val typedValue = TypedValue().also { tv ->
                    activity.theme.resolveAttribute(
                        R.attr.feedbackProgressTrackColor,
                        tv,
                        true
                    )
                }
                dialogProgress.setProgressTintList(ColorStateList.valueOf(typedValue.data))
                val fallBackBuilder = AlertDialog.Builder(activity)
                fallBackBuilder.setView(contentView)
                fallBackBuilder.setCancelable(false)
                val fallbackDialog = fallBackBuilder.create()
                return fallbackDialog
            }
        }
    }
}
