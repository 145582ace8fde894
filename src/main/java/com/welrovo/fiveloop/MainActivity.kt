/*
 * Hosts a web view whose injected page script reports video events back through
 * JavaScriptInterface, and drives that page from control buttons, MIDI messages and hardware keys.
 * onCreate wires the views, reads fiveloop.js from assets, restores browsing history from
 * preferences, and registers local broadcast receivers, a MIDI device callback and the billing
 * client; onDestroy undoes these registrations. Learned MIDI and key bindings are stored in
 * SharedPreferences under keys built from the action names in actionButtons. Every incoming
 * binding becomes a performClick on its button, so each input path ends in that button's own click
 * listener.
 */
package com.welrovo.fiveloop

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.app.Activity
import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.media.midi.MidiDeviceInfo
import android.media.midi.MidiManager
import android.media.midi.MidiOutputPort
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.view.animation.DecelerateInterpolator
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.anjlab.android.iab.v3.BillingProcessor
import com.anjlab.android.iab.v3.TransactionDetails
import com.google.gson.Gson
import com.welrovo.fiveloop.keyboardobserver.TedKeyboardObserver

/**
 * The browser with its control panel: the page in the web view, the header with the address
 * field, settings and more options above it, and the buttons that drive the page's video below.
 */
class MainActivity : Activity(), BillingProcessor.IBillingHandler {

    /**
     * REQUEST_LOCAL_VIDEO links the video picker opened by moreOptionsReceiver to its result in
     * onActivityResult.
     */
    companion object {
        /** Read by MyMidiReceiver, which has no context of its own. */
        var mContext: Context? = null
        const val FULLVERSION = "com.example.fiveloop.fullversion"
        const val REQUEST_LOCAL_VIDEO = 4711
        private const val HISTORY_KEY = "com.example.fiveloop.websiteHistoryArray"
        /**
         * These trial counters rise with each speed change and loop start that the page reports
         * while the full version is not owned (see countTrail).
         */
        private const val TRAIL_SPEED_KEY = "com.welrovo.fiveloop.trailCountSpeed"
        private const val TRAIL_LOOP_KEY = "com.welrovo.fiveloop.trailCountLoop"
    }

    /**
     * Set once in setUpWebView. Helpers reach it with ?., so a call made before then loads
     * nothing.
     */
    var webView: WebView? = null
    /**
     * While one of these modes is on, an incoming MIDI message or key is stored as a binding
     * instead of acting. closeSettings turns both modes off.
     */
    var isMidiLearnOn = false
    var isKeyStrokeLearnOn = false
    /**
     * Per-button listening flags. listeningAction takes the first true one in its own order, and
     * setAllFunctionButtonsInactive clears them all.
     */
    var btnPlayLearningOn = false
    var btnRewindLearningOn = false
    var btnForwardLearningOn = false
    var btnSpeedLearningOn = false
    var btnSpeedUpLearningOn = false
    var btnSpeedDownLearningOn = false
    var btnRepeatLearningOn = false
    var btnFullscreenLearningOn = false
    var _yDelta = 0
    var _heightDelta = 0
    var _newHeight = 110
    var lastHelperHeight = 110
    var lastScrollEvent = ""
    var lastScrollTime = 0L
    var settingsViewIsActive = false
    var fullscreenIsActive = false
    /**
     * Set from billing in onBillingInitialized, hiddenOnProductPurchased and onProductPurchased.
     * When true, countTrail stops counting.
     */
    var ownsFullversion = false
    /**
     * Stays empty until billing reports a price for the full version listing.
     */
    var priceOfFullversion = ""
    val midiDevicesArray = ArrayList<MidiDeviceInfo?>()
    val midiDeviceInfoMidiOutputPortMap = HashMap<MidiDeviceInfo, MidiOutputPort>()
    var mMidiManager: MidiManager? = null
    /**
     * Loaded from preferences as JSON in onCreate and written back in full after every stored
     * visit.
     */
    var websiteHistoryArray: MutableList<websiteHistory> = ArrayList()
    lateinit var billingProcessor: BillingProcessor

    private lateinit var constraintLayoutMain: ConstraintLayout
    private lateinit var header: ConstraintLayout
    private lateinit var urlTextField: EditText
    private lateinit var clearUrlTextField: ImageView
    private lateinit var urlTextViewBackground: ConstraintLayout
    private lateinit var backButton: ImageView
    private lateinit var fiveLoopLogoHeader: ImageView
    private lateinit var webWrapper: ConstraintLayout
    private lateinit var settingsView: ConstraintLayout
    private lateinit var moreOptionsView: ConstraintLayout
    private lateinit var urlSearchList: ListView
    private lateinit var urlSearchOverlay: View
    private lateinit var rewindButton: ConstraintLayout
    private lateinit var playPauseButton: ConstraintLayout
    private lateinit var forwardButton: ConstraintLayout
    private lateinit var speedDownButton: ConstraintLayout
    private lateinit var speedUpButton: ConstraintLayout
    private lateinit var loopButton: ConstraintLayout
    private lateinit var fullscreenButton: ConstraintLayout
    /** Each learnable action, under the name its stored keys use, with the button it taps. */
    private lateinit var actionButtons: Map<String, ConstraintLayout>
    /**
     * Text of fiveloop.js, read once in onCreate and evaluated again in every page that finishes
     * loading.
     */
    private lateinit var pageScript: String
    /**
     * Kept so that onDestroy unregisters the same callback; it stays null when there is no MIDI
     * service.
     */
    private var midiDeviceCallback: MidiDeviceCallback? = null
    private var moreOptionsIsActive = false
    /**
     * The rows shown in the suggestion list, in list order, so a tapped position maps back to its
     * entry.
     */
    private var suggestions: List<websiteHistory> = emptyList()
    /**
     * Created on first use, which is after the activity has a context.
     */
    private val sharedPref: SharedPreferences by lazy { getSharedPreferences("myprefs", Context.MODE_PRIVATE) }

    /**
     * Gets MIDI data relayed by local broadcast under SEND_MIDI. A missing extra arrives as -1.
     */
    private val midiMessageReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            onMidiMessage(intent.getIntExtra("channel", -1), intent.getIntExtra("d1", -1))
        }
    }

    /**
     * Only the value openLocalFile is acted on: the options panel closes and a video picker opens,
     * and its result returns in onActivityResult.
     */
    private val moreOptionsReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.getStringExtra("value") == "openLocalFile") {
                closeMoreOptions()
                startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("video/*"), REQUEST_LOCAL_VIDEO)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        mContext = this
        constraintLayoutMain = findViewById(R.id.constraintLayoutMain)
        header = findViewById(R.id.header)
        urlTextField = findViewById(R.id.urlTextField)
        clearUrlTextField = findViewById(R.id.clearUrlTextField)
        urlTextViewBackground = findViewById(R.id.urlTextViewBackground)
        backButton = findViewById(R.id.backButton)
        fiveLoopLogoHeader = findViewById(R.id.fiveLoopLogoHeader)
        webWrapper = findViewById(R.id.webWrapper)
        settingsView = findViewById(R.id.settingsView)
        moreOptionsView = findViewById(R.id.moreOptionsView)
        urlSearchList = findViewById(R.id.urlSearchList)
        urlSearchOverlay = findViewById(R.id.urlSearchOverlay)
        rewindButton = findViewById(R.id.rewindButton)
        playPauseButton = findViewById(R.id.playPauseButton)
        forwardButton = findViewById(R.id.forwardButton)
        speedDownButton = findViewById(R.id.speedDownButton)
        speedUpButton = findViewById(R.id.speedUpButton)
        loopButton = findViewById(R.id.loopButton)
        fullscreenButton = findViewById(R.id.fullscreenButton)
        // linkedMapOf keeps this insertion order. When two actions share one binding, the earlier
        // entry here wins in onMidiMessage and onKeystroke, because both take the first match.
        actionButtons = linkedMapOf("play" to playPauseButton, "rewind" to rewindButton, "forward" to forwardButton,
            "speedDown" to speedDownButton, "speedUp" to speedUpButton, "repeat" to loopButton, "fullscreen" to fullscreenButton)
        pageScript = assets.open("fiveloop.js").bufferedReader().use { it.readText() }

        val storedHistory = sharedPref.getString(HISTORY_KEY, null)
        // Without a stored value the history starts empty.
        if (storedHistory != null) websiteHistoryArray = Gson().fromJson(storedHistory, StoreWebsiteHistoryType().type)

        // All lateinit views are assigned above. The setup calls read them, so moving these calls
        // earlier would throw UninitializedPropertyAccessException.
        setUpWebView()
        setUpAddressField()
        setUpControls()

        // One button opens or closes settings, depending on settingsViewIsActive.
        findViewById<View>(R.id.settingsButton).setOnClickListener { if (settingsViewIsActive) closeSettings() else openSettings() }
        settingsView.setOnTouchListener(SettingsTouchListener())
        val moreOptionsList = findViewById<RecyclerView>(R.id.moreOptionsRecyclerView)
        moreOptionsList.layoutManager = LinearLayoutManager(this)
        moreOptionsList.adapter = MoreOptionsAdapter(arrayListOf("openLocalFile"))
        moreOptionsView.setOnTouchListener(MoreOptionsTouchListener())
        findViewById<View>(R.id.moreOptionsButton).setOnClickListener { if (moreOptionsIsActive) closeMoreOptions() else openMoreOptions() }

        // Both receivers sit on the local broadcast manager, so they only get broadcasts sent
        // within this app; onDestroy unregisters both.
        val broadcastManager = LocalBroadcastManager.getInstance(this)
        broadcastManager.registerReceiver(midiMessageReceiver, IntentFilter("SEND_MIDI"))
        broadcastManager.registerReceiver(moreOptionsReceiver, IntentFilter("MORE_OPTIONS_PRESSED"))
        // The nullable cast lets a device without the MIDI service skip the device callback.
        mMidiManager = getSystemService(Context.MIDI_SERVICE) as MidiManager?
        mMidiManager?.let { manager ->
            val callback = MidiDeviceCallback(this, constraintLayoutMain)
            midiDeviceCallback = callback
            // Callbacks arrive on the main looper. The loop after registration reports the devices
            // already attached, since the callback only hears of later additions and removals.
            manager.registerDeviceCallback(callback, Handler(Looper.getMainLooper()))
            for (info in manager.devices) callback.onDeviceAdded(info)
        }

        // No licence key is handed in: the billing client checks none.
        billingProcessor = BillingProcessor.newBillingProcessor(this, null, this)
        // Billing answers asynchronously through the IBillingHandler methods further down,
        // starting with onBillingInitialized.
        billingProcessor.initialize()
        // If a plain-text share started the activity, the shared text is offered as a link.
        handleSendText(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // A share delivered to the running activity is handled the same way as one at creation.
        handleSendText(intent)
    }

    override fun onDestroy() {
        val broadcastManager = LocalBroadcastManager.getInstance(this)
        broadcastManager.unregisterReceiver(midiMessageReceiver)
        broadcastManager.unregisterReceiver(moreOptionsReceiver)
        // Only what onCreate registered is unregistered.
        midiDeviceCallback?.let { mMidiManager?.unregisterDeviceCallback(it) }
        billingProcessor.release()
        super.onDestroy()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Billing sees each result first; when it handles the result, nothing else runs.
        if (billingProcessor.handleActivityResult(requestCode, resultCode, data)) return
        super.onActivityResult(requestCode, resultCode, data)
        val video = data?.data
        // Only a successful pick with data loads, and the content URI is passed to the web view as
        // a string.
        if (requestCode == REQUEST_LOCAL_VIDEO && resultCode == RESULT_OK && video != null) webView?.loadUrl(video.toString())
    }

    private fun setUpWebView() {
        val webView: WebView = findViewById(R.id.webView)
        this.webView = webView
        // The page and the injected script need JavaScript and DOM storage. With the gesture
        // requirement off, media may start without a user tap.
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.settings.mediaPlaybackRequiresUserGesture = false
        // The page script calls AndroidInterface.postMessage, which JavaScriptInterface handles.
        webView.addJavascriptInterface(JavaScriptInterface(this), "AndroidInterface")
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                // Injected after each finished load, so every new page gets the script again. The
                // history entry takes the page title, or an empty one if there is none.
                view.evaluateJavascript(pageScript, null)
                storeHistory(url, view.title ?: "")
            }
        }
        webView.setOnScrollChangeListener(HeaderScrollListener(this, header, constraintLayoutMain))
        backButton.setOnClickListener { webView.goBack() }
    }

    private fun setUpAddressField() {
        // Both the keyboard's Go action and a hardware Enter count. For a key event only
        // ACTION_DOWN loads, so one press loads once, and returning go marks the action as
        // handled.
        urlTextField.setOnEditorActionListener { _, actionId, event ->
            val go = actionId == EditorInfo.IME_ACTION_GO || event?.keyCode == KeyEvent.KEYCODE_ENTER
            if (go && (event == null || event.action == KeyEvent.ACTION_DOWN)) loadAddress(urlTextField.text.toString())
            go
        }
        urlTextField.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Every edit filters the suggestions again.
            override fun afterTextChanged(s: Editable?) = showSuggestions(s.toString())
        })
        clearUrlTextField.setOnClickListener(ClearUrlClickListener(clearUrlTextField, urlTextField))
        // position indexes suggestions, the same list the adapter was built from.
        urlSearchList.setOnItemClickListener { _, _, position, _ -> loadAddress(suggestions[position].url) }
        urlSearchOverlay.setOnTouchListener(UrlSearchOverlayTouchListener())
        // When the soft keyboard closes, the suggestions are hidden as well.
        TedKeyboardObserver(this).listen { isShow -> if (!isShow) hideSuggestions() }
    }

    private fun setUpControls() {
        rewindButton.setOnClickListener(RewindClickListener(this, constraintLayoutMain, rewindButton))
        playPauseButton.setOnClickListener(PlayPauseClickListener(this, constraintLayoutMain, playPauseButton))
        forwardButton.setOnClickListener(ForwardButtonClickListener(this, constraintLayoutMain, forwardButton))
        speedDownButton.setOnClickListener(SpeedDownButtonClickListener(this, sharedPref, constraintLayoutMain, speedDownButton))
        speedUpButton.setOnClickListener(SpeedUpClickListener(this, sharedPref, constraintLayoutMain, speedUpButton))
        loopButton.setOnClickListener(LoopClickListener(this, sharedPref, constraintLayoutMain, loopButton))
        fullscreenButton.setOnClickListener(FullscreenClickListener(this, constraintLayoutMain, fullscreenButton))
        // A finger that slides on a button still taps it.
        for (button in actionButtons.values) button.setOnTouchListener(MoveActionTouchListener)
        findViewById<View>(R.id.controlPanelHandle).setOnTouchListener(ControlPanelTouchListener(this, findViewById(R.id.controlPanelHelper), constraintLayoutMain))
    }

    /** Loads an address from the URL field; one without a scheme is taken as https. */
    fun loadAddress(address: String) {
        webView?.loadUrl(if (address.contains("://")) address else "https://$address")
        // Dropping focus matters because showSuggestions offers nothing to an unfocused field.
        urlTextField.clearFocus()
        (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(urlTextField.windowToken, 0)
        hideSuggestions()
    }

    private fun storeHistory(url: String, title: String) {
        // A stored setting can turn history off; then nothing is recorded or written.
        if (sharedPref.getBoolean("com.example.fiveloop.blockHistoryStoring", false)) return
        // History holds one entry per URL. A repeat visit replaces that entry in place with the
        // count raised by one and a fresh time, e.g. a URL stored with visitCount 2 is stored with
        // 3.
        val index = websiteHistoryArray.indexOfFirst { it.url == url }
        val visitCount = if (index < 0) 1 else websiteHistoryArray[index].visitCount + 1
        val entry = websiteHistory(url, title, visitCount, System.currentTimeMillis())
        if (index < 0) websiteHistoryArray.add(entry) else websiteHistoryArray[index] = entry
        // The whole list is serialized again on every visit.
        sharedPref.edit().putString(HISTORY_KEY, Gson().toJson(websiteHistoryArray)).apply()
    }

    private fun showSuggestions(text: String) {
        // The clear icon is dimmed while the field is empty.
        clearUrlTextField.alpha = if (text.isEmpty()) 0.3f else 1f
        // Nothing is suggested while the field is empty or unfocused. Otherwise entries whose URL
        // or title contains the text, ignoring case, are kept and ordered by
        // VisitCountDescendingComparator.
        suggestions = if (text.isEmpty() || !urlTextField.hasFocus()) emptyList() else websiteHistoryArray
            .filter { it.url.contains(text, true) || it.title.contains(text, true) }
            .sortedWith(VisitCountDescendingComparator())
        if (suggestions.isEmpty()) {
            hideSuggestions()
            return
        }
        // Rows show only the URLs, and the adapter is rebuilt on every edit.
        urlSearchList.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, suggestions.map { it.url })
        urlSearchList.visibility = View.VISIBLE
        urlSearchList.setOnTouchListener(UrlSearchTouchListener())
        // While the list is up, the overlay uses the blocker; hideSuggestions puts its normal
        // listener back.
        urlSearchOverlay.setOnTouchListener(UrlSearchOverlayTouchBlocker)
        runOnUiThread(UrlSearchAnimationRunnable(urlSearchList))
    }

    private fun hideSuggestions() {
        // Returns early when the list is already hidden, so repeated calls do not restart the
        // fade.
        if (urlSearchList.visibility != View.VISIBLE) return
        // The faded list takes no taps, and the page under the overlay gets them again.
        urlSearchList.setOnTouchListener(UrlSearchTouchBlocker)
        urlSearchOverlay.setOnTouchListener(UrlSearchOverlayTouchListener())
        runOnUiThread(UrlSearchFadeOutTask(urlSearchList))
        // After 250 ms the list leaves the layout, but only if its alpha has reached 0 by then;
        // otherwise it stays visible.
        urlSearchList.postDelayed({ if (urlSearchList.alpha == 0f) urlSearchList.visibility = View.GONE }, 250)
    }

    private fun handleSendText(intent: Intent?) {
        // Only plain-text shares are handled. Any other intent, or one without text, shows no
        // dialog.
        if (intent?.action != Intent.ACTION_SEND || intent.type != "text/plain") return
        val text = intent.getStringExtra(Intent.EXTRA_TEXT) ?: return
        // The link opens only after the user confirms with OK, through HandleSendTextClick.
        AlertDialog.Builder(this, R.style.AlertDialogTheme)
            .setTitle("Open shared link?")
            .setMessage(text)
            .setPositiveButton("OK", HandleSendTextClick(text, this))
            .setNegativeButton("Dismiss", HandleSendTextDismissClick)
            .show()
    }

    private fun openSettings() {
        // The flag is set before the slide-in is posted, and the panel gets a touch blocker while
        // it is open.
        settingsViewIsActive = true
        settingsView.setOnTouchListener(SettingsTouchBlocker)
        runOnUiThread(ShowSettingsViewRunnable(this, webWrapper, constraintLayoutMain, settingsView, urlTextViewBackground, backButton, fiveLoopLogoHeader))
    }

    private fun closeSettings() {
        // Closing settings ends any learning mode, which also clears every listening flag and the
        // buttons' learning look.
        if (isMidiLearnOn || isKeyStrokeLearnOn) {
            isMidiLearnOn = false
            isKeyStrokeLearnOn = false
            setAllFunctionButtonsInactive()
        }
        // The height runs from its current value to 0 in 200 ms, and SettingsRemovalTask runs at
        // the end. The header views fade back over the same 200 ms.
        val anim = ValueAnimator.ofInt(settingsView.height, 0)
        anim.addUpdateListener(SettingsAnimatorUpdateListener(constraintLayoutMain, settingsView))
        anim.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) = SettingsRemovalTask(settingsView).run()
        })
        anim.interpolator = DecelerateInterpolator()
        anim.duration = 200
        anim.start()
        urlTextViewBackground.animate().translationY(0f).alpha(1f).setDuration(200)
        backButton.animate().alpha(1f).setDuration(200)
        fiveLoopLogoHeader.animate().alpha(0f).setStartDelay(0).setDuration(200)
        settingsViewIsActive = false
        settingsView.setOnTouchListener(SettingsTouchListener())
    }

    private fun openMoreOptions() {
        moreOptionsIsActive = true
        // The panel gets 60 dp per adapter row; with the single openLocalFile row it opens to 60
        // dp. The adapter is set in onCreate, so the !! holds.
        val rows = moreOptionsView.findViewById<RecyclerView>(R.id.moreOptionsRecyclerView).adapter!!.itemCount
        val anim = ValueAnimator.ofInt(0, dipToPixels(this, 60 * rows).toInt())
        anim.addUpdateListener(MoreOptionsHeightListener(constraintLayoutMain, moreOptionsView))
        anim.duration = 200
        anim.start()
        moreOptionsView.setOnTouchListener(MoreOptionsTouchBlocker)
    }

    private fun closeMoreOptions() {
        moreOptionsIsActive = false
        // Closes from the panel's current measured height down to 0.
        val anim = ValueAnimator.ofInt(moreOptionsView.height, 0)
        anim.addUpdateListener(MoreOptionsAnimatorUpdateListener(constraintLayoutMain, moreOptionsView))
        anim.duration = 200
        anim.start()
        moreOptionsView.setOnTouchListener(MoreOptionsTouchListener())
    }

    /** The action whose button listens in a learning mode, or null. */
    private fun listeningAction(): String? = when {
        // The first true flag in this order decides the action.
        btnPlayLearningOn -> "play"
        btnRewindLearningOn -> "rewind"
        btnForwardLearningOn -> "forward"
        btnSpeedDownLearningOn -> "speedDown"
        btnSpeedUpLearningOn -> "speedUp"
        btnRepeatLearningOn -> "repeat"
        btnFullscreenLearningOn -> "fullscreen"
        else -> null
    }

    /**
     * While MIDI learning is on, the message becomes the listening action's binding: channel under
     * its Type key and d1 under its Note key. Otherwise the first action in actionButtons whose
     * stored pair equals both values is tapped. Unbound actions read -1. Example: if play was
     * learned as channel 0 with d1 60, an incoming 0 and 60 taps the play button.
     */
    private fun onMidiMessage(channel: Int, d1: Int) {
        if (isMidiLearnOn) {
            // Learning is on but no button is listening, so the message is dropped.
            val action = listeningAction() ?: return
            // commit writes synchronously, so the binding is stored before the button's listener
            // runs.
            sharedPref.edit().putInt("com.example.fiveloop.${action}Type", channel).putInt("com.example.fiveloop.${action}Note", d1).commit()
            // A second tap ends the button's listening, as its own listener does.
            actionButtons.getValue(action).performClick()
            return
        }
        actionButtons.entries.firstOrNull { (action, _) ->
            sharedPref.getInt("com.example.fiveloop.${action}Type", -1) == channel && sharedPref.getInt("com.example.fiveloop.${action}Note", -1) == d1
        }?.value?.performClick()
    }

    /** Learns or acts on a key; false leaves the key to the views. */
    private fun onKeystroke(keyCode: Int): Boolean {
        if (isKeyStrokeLearnOn) {
            // With no listening button the key is not consumed and goes on to the views.
            val action = listeningAction() ?: return false
            sharedPref.edit().putInt("com.example.fiveloop.${action}Keystroke", keyCode).commit()
            actionButtons.getValue(action).performClick()
            return true
        }
        // A key is bound when an action's stored Keystroke value equals its code. The key is
        // consumed only when a button was found and tapped.
        val button = actionButtons.entries.firstOrNull { sharedPref.getInt("com.example.fiveloop.${it.key}Keystroke", -1) == keyCode }?.value
        button?.performClick()
        return button != null
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Only key-down events count, and none while the URL field has focus, so typing an address
        // never triggers a bound action. Unhandled keys go to super.
        if (event.action == KeyEvent.ACTION_DOWN && !urlTextField.hasFocus() && onKeystroke(event.keyCode)) return true
        return super.dispatchKeyEvent(event)
    }

    /** Gives every control button the idle look of a learning mode. */
    fun setAllFunctionButtonsActive() {
        // Every button gets its own new drawable, so setting one button's alpha leaves the others
        // alone.
        val color = Color.parseColor("#87A2E6")
        for (button in actionButtons.values) {
            val shapeDrawable = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, intArrayOf(color, color))
            val radius = (button.height / 2).toFloat()
            when (button) {
                // cornerRadii takes pairs for top-left, top-right, bottom-right and bottom-left.
                // speedUp rounds only its right corners and speedDown only its left, while the
                // rest are fully rounded.
                speedUpButton -> shapeDrawable.cornerRadii = floatArrayOf(0f, 0f, radius, radius, radius, radius, 0f, 0f)
                speedDownButton -> shapeDrawable.cornerRadii = floatArrayOf(radius, radius, 0f, 0f, 0f, 0f, radius, radius)
                else -> shapeDrawable.cornerRadius = radius
            }
            shapeDrawable.setStroke(dipToPixels(this, 2.5f).toInt(), Color.parseColor("#ffffff"))
            button.background = shapeDrawable
            button.background.alpha = 76
        }
    }

    /** Ends all listening and gives the control buttons their normal look back. */
    fun setAllFunctionButtonsInactive() {
        btnPlayLearningOn = false
        btnRewindLearningOn = false
        btnForwardLearningOn = false
        btnSpeedLearningOn = false
        btnSpeedUpLearningOn = false
        btnSpeedDownLearningOn = false
        btnRepeatLearningOn = false
        btnFullscreenLearningOn = false
        for (button in actionButtons.values) {
            // Stops any listening bounce and removes the background that
            // setAllFunctionButtonsActive or a listener gave the button.
            button.clearAnimation()
            button.background = null
        }
    }

    /** A round black label with the icon, or with the text where icon is 0, that flies up and fades. */
    fun showFlyingAnimation(icon: Int, text: String) {
        // Each call adds a new view to the main layout, so several labels can be in flight at
        // once.
        val roundLayout = ConstraintLayout(this)
        // A generated id lets the new view take part in constraints.
        roundLayout.id = View.generateViewId()
        val padding = dipToPixels(this, 15).toInt()
        roundLayout.setPadding(padding, padding, padding, padding)
        if (icon != 0) {
            val image = ImageView(this)
            image.setImageResource(icon)
            val size = dipToPixels(this, 50).toInt()
            roundLayout.addView(image, ConstraintLayout.LayoutParams(size, size))
        } else {
            val label = TextView(this)
            label.text = text
            label.setTextColor(Color.WHITE)
            label.textSize = 22f
            roundLayout.addView(label, ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
        val params = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Constrained to all four parent edges, the label starts centered, then rises 80 dp over
        // 800 ms.
        params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
        params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        params.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
        params.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
        constraintLayoutMain.addView(roundLayout, params)
        // Added before the first layout, so the listener sees the label once it has been measured.
        roundLayout.viewTreeObserver.addOnGlobalLayoutListener(RoundBackgroundListener(roundLayout))
        roundLayout.animate().translationY(-dipToPixels(this, 80)).setDuration(800)
        // Ends on exactly 0.5f, where FlyingAnimationListener takes over and removes the label.
        val animator = ValueAnimator.ofFloat(1f, 0.5f)
        animator.addUpdateListener(FlyingAnimationListener(roundLayout, constraintLayoutMain))
        // The value animation ends after 600 ms, before the 800 ms rise finishes.
        animator.duration = 600
        animator.start()
    }

    /**
     * Devices with a smallest width under 600 dp count as phones and take the turned-controls path
     * for fullscreen instead of collapsing the header.
     */
    fun isPhone(): Boolean = resources.configuration.smallestScreenWidthDp < 600

    fun activatePhoneFullscreen() {
        // Runs a value from 0 to 90 through ActivatePhoneFullscreenListener; deactivation runs it
        // from 90 back to 0.
        turnControls(ValueAnimator.ofFloat(0f, 90f), true)
    }

    fun deactivatePhoneFullscreen() {
        turnControls(ValueAnimator.ofFloat(90f, 0f), false)
    }

    private fun turnControls(anim: ValueAnimator, active: Boolean) {
        // Images are found in this order and passed by position, with speedLabel between the
        // speedDown and speedUp images.
        val images = listOf(R.id.rewindButtonImage, R.id.playPauseButtonImage, R.id.forwardButtonImage, R.id.speedDownButtonImage,
            R.id.speedUpButtonImage, R.id.loopButtonImage).map { findViewById<ImageView>(it) }
        val speedLabel = findViewById<TextView>(R.id.speedLabel)
        anim.addUpdateListener(if (active) ActivatePhoneFullscreenListener(images[0], images[1], images[2], images[3], speedLabel, images[4], images[5])
            else DeactivatePhoneFullscreenListener(images[0], images[1], images[2], images[3], speedLabel, images[4], images[5]))
        anim.duration = 200
        anim.start()
        // The flag changes when the animation starts, not when it ends.
        fullscreenIsActive = active
    }

    /**
     * Example: at density 2, 2.5 dp gives 5 px.
     */
    fun dipToPixels(context: Context, dipValue: Float): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, context.resources.displayMetrics)

    fun dipToPixels(context: Context, dipValue: Int): Float = dipToPixels(context, dipValue.toFloat())

    /**
     * The inverse of dipToPixels: 90 px at density 2 gives 45 dp.
     */
    fun pixelsToDip(px: Int, context: Context): Float = px / context.resources.displayMetrics.density

    /** Adds one to a trial counter while the full version is not owned. */
    private fun countTrail(key: String) {
        // Owners are never counted. A stored 3 becomes 4, and a missing key counts from 0, so the
        // first step stores 1. commit stores the count before the caller goes on.
        if (ownsFullversion) return
        sharedPref.edit().putInt(key, sharedPref.getInt(key, 0) + 1).commit()
    }

    fun showTrailIsUpAlert() {
        AlertDialog.Builder(this, R.style.AlertDialogTheme)
            .setTitle("Free steps used up")
            .setMessage("You have used all free steps of speed changes and loops. The fullversion unlocks them without limit: see Purchases in the settings.")
            .setPositiveButton("OK", TrailIsUpAlertListener)
            .show()
    }

    fun purchaseItem(productId: String) {
        // The outcome arrives through onProductPurchased or onBillingError.
        billingProcessor.purchase(this, productId)
    }

    /** Restores purchases from billing and shows what it reported. */
    fun hiddenOnProductPurchased() {
        // Ownership is read again after the owned purchases load, and the dialog reports what
        // isPurchased returns.
        billingProcessor.loadOwnedPurchasesFromGoogle()
        ownsFullversion = billingProcessor.isPurchased(FULLVERSION)
        AlertDialog.Builder(this, R.style.AlertDialogTheme)
            .setTitle("Restore purchases")
            .setMessage(if (ownsFullversion) "Your purchase of the fullversion is restored." else "No purchase of the fullversion was found.")
            .setPositiveButton("OK", HiddenOnProductPurchasedClick)
            .show()
    }

    override fun onBillingInitialized() {
        // With no billing service bound the client throws here instead of answering.
        val supported = try { billingProcessor.isOneTimePurchaseSupported } catch (e: RuntimeException) { null }
        // Any answer other than true, including null from the catch, shows the error toast on the
        // UI thread and leaves the price and ownership as they were.
        if (supported != true) {
            runOnUiThread(BillingErrorToastRunnable(this))
            return
        }
        // A missing listing leaves the price empty.
        priceOfFullversion = billingProcessor.getPurchaseListingDetails(FULLVERSION)?.priceText ?: ""
        ownsFullversion = billingProcessor.isPurchased(FULLVERSION)
    }

    override fun onProductPurchased(productId: String, details: TransactionDetails?) {
        // Purchases of any other product are ignored.
        if (productId != FULLVERSION) return
        ownsFullversion = true
        // The purchases text changes only when a view with this tag is on screen; otherwise ?.
        // skips it.
        constraintLayoutMain.findViewWithTag<TextView>("tagPurchasesText")?.text =
            "You have purchased the fullversion and have access to all features of the app. Thank you!"
    }

    override fun onPurchaseHistoryRestored() {
        // Ownership is read when billing is initialized and when the user restores purchases.
    }

    override fun onBillingError(errorCode: Int, error: Throwable?) {
        // A failed or cancelled purchase leaves the app as it is.
    }

    /**
     * Receives what the page script reports: "what happened", or "what happened:text" for a
     * speed change and a URL to open.
     */
    class JavaScriptInterface(val activity: MainActivity) {
        @JavascriptInterface
        fun postMessage(message: String) {
            val parts = message.split(":", limit = 2)
            // One bounce is built per message, before its kind is known, and handed to whichever
            // runnable needs one.
            val myAnim = AnimationUtils.loadAnimation(activity, R.anim.bounce)
            myAnim.interpolator = MyBounceInterpolator(0.2, 20.0)
            // An unknown kind returns before anything is counted or posted.
            val runnable: Runnable = when (parts[0]) {
                "play" -> JsInterfacePlayAnimation(this, activity.playPauseButton, myAnim)
                "pause" -> JsInterfacePauseAnimation(this, activity.playPauseButton, myAnim)
                "rewind" -> JsInterfaceRewindAnimation(this, activity.rewindButton, myAnim)
                "forward" -> JsInterfaceForwardAnimation(this, activity.forwardButton, myAnim)
                "loopIn" -> {
                    // The trial counter rises here, before the animation is posted.
                    activity.countTrail(TRAIL_LOOP_KEY)
                    JsInterfaceLoopInAnimation(this, activity.loopButton, myAnim)
                }
                "loopOut" -> JsInterfaceLoopOutAnimation(this)
                "loopCleared" -> JsInterfaceLoopClearedAnimation(this, activity.loopButton, myAnim)
                "fullscreenOn" -> JsInterfaceEnterFullscreen(this, activity.constraintLayoutMain)
                "fullscreenOff" -> JsInterfaceExitFullscreen(this, activity.constraintLayoutMain)
                "speedUp" -> {
                    // Both speed directions share one counter.
                    activity.countTrail(TRAIL_SPEED_KEY)
                    JsInterfaceSpeedUpAnimation(this, activity.speedUpButton, myAnim, parts)
                }
                "speedDown" -> {
                    activity.countTrail(TRAIL_SPEED_KEY)
                    JsInterfaceSpeedDownAnimation(this, activity.speedDownButton, myAnim, parts)
                }
                "url" -> JsInterfaceUrlTransfer(this, parts[1])
                else -> return
            }
            // The web view calls postMessage off the UI thread, so all view work is posted as a
            // Runnable.
            activity.runOnUiThread(runnable)
        }
    }
}
