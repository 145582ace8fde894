/*
 * Slides a settings panel open and fills it with a scrolling list of MIDI, keystroke, purchase and
 * browser-history controls built in code. run() starts a height animation for the panel, moves the
 * URL bar and back button out and brings the logo header in, then builds every row with fixed dp
 * offsets inside a NestedScrollView added to settingsView. Each button gets a click listener that
 * receives this runnable plus the views it needs to update. Most rows are hidden and shifted left
 * when built, and SettingsItemsRunnable is posted 300 ms later with those views so they can be
 * revealed after the 200 ms panel animation has finished.
 */
package com.welrovo.fiveloop

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView

/**
 * Holds the activity and the views the panel animation works on; SettingsViewHeightListener, every
 * click listener and SettingsItemsRunnable are given this instance, so these constructor
 * properties are the state they share.
 */
class ShowSettingsViewRunnable(
  val activity: MainActivity,
  val webWrapper: ConstraintLayout,
  val constraintLayout: ConstraintLayout,
  val settingsView: ConstraintLayout,
  val urlTextViewBackground: ConstraintLayout,
  val backButton: ImageView,
  val fiveLoopLogoHeader: ImageView
) : Runnable {

  override fun run() {
    // The end value is read from webWrapper.height at the moment run() executes, so the panel
    // grows to whatever height the web area has then; before webWrapper is laid out that height is
    // 0 and the animator runs from 0 to 0.
    val valueAnimator = ValueAnimator.ofInt(0, webWrapper.height)
    // The listener gets this runnable rather than a single view, so each animated height value can
    // reach any of the constructor's views.
    valueAnimator.addUpdateListener(SettingsViewHeightListener(this))
    valueAnimator.interpolator = DecelerateInterpolator()
    valueAnimator.duration = 200
    valueAnimator.start()

    // animate() returns the view's one ViewPropertyAnimator, so the alpha set on it just below
    // joins this translation in the same 200 ms run instead of replacing it.
    val urlTextViewBackgroundAnimator1 = urlTextViewBackground
        .animate()
        .translationX(-0f)
        .translationY(-120f)
    urlTextViewBackgroundAnimator1.duration = 200

    val urlTextViewBackgroundAnimator2 = urlTextViewBackground
        .animate()
        .alpha(0f)
    urlTextViewBackgroundAnimator2.duration = 200

    val backButtonAnimator = backButton
        .animate()
        .alpha(0f)
    backButtonAnimator.duration = 200

    // The 200 ms start delay makes the logo move begin as the URL bar and back button finish
    // fading, and translation 0 with alpha 1 returns it to its laid-out spot fully visible.
    val fiveLoopLogoHeaderAnimator1 = fiveLoopLogoHeader
        .animate()
        .translationX(-0f)
        .translationY(-0f)
        .setStartDelay(200)
    fiveLoopLogoHeaderAnimator1.duration = 200

    val fiveLoopLogoHeaderAnimator2 = fiveLoopLogoHeader
        .animate()
        .alpha(1f)
        .setStartDelay(200)
    fiveLoopLogoHeaderAnimator2.duration = 200

    // Each run adds a fresh scroll view filling settingsView and leaves any earlier children of
    // settingsView in place.
    val scrollview = NestedScrollView(activity)
    val scrollviewLayoutParams = ConstraintLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT
    )
    scrollview.layoutParams = scrollviewLayoutParams
    settingsView.addView(scrollview)

    // Children inside this ConstraintLayout get no constraints, so each one sits at the top-left
    // corner and is placed only by the x and y set on it below.
    val scrollviewContent = ConstraintLayout(activity)
    val scrollviewContentLayoutParams = LinearLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        1000
    )
    scrollviewContent.layoutParams = scrollviewContentLayoutParams
    scrollview.addView(scrollviewContent)

    // Typeface.createFromAsset throws a RuntimeException when the asset path is missing, which
    // would stop run() before any row is built.
    val typefaceRegular = Typeface.createFromAsset(activity.assets, "fonts/Lato-Regular.ttf")
    val typefaceLight = Typeface.createFromAsset(activity.assets, "fonts/Lato-Light.ttf")

    val displayMetrics = DisplayMetrics()
    // The width comes from the default display in pixels and is divided by density to get dp; for
    // example 1080 px at density 3.0 gives 360 dp.
    val display = activity.windowManager.defaultDisplay
    display.getMetrics(displayMetrics)
    val displayWidth = displayMetrics.widthPixels
    val scale = activity.resources.displayMetrics.density
    val displayWidthDp = displayWidth / scale

    val wrapContent = ViewGroup.LayoutParams.WRAP_CONTENT
    // 40 dp in total is taken off the display width for content rows, and every header,
    // description and separator uses the resulting width.
    val contentMargins = 10 + 30
    val buttonHeight = 60
    val buttonWidth = 300
    val rowHeight = 40
    val separatorHeight = 1
    val descriptionHeight = 140
    val textSizeDescription = 18f
    val textSizeHeader = 23f
    val iconSize = 30
    val strokeWidth = 2.5f
    val iconTopMargin = 15
    val buttonLabelTopMargin = 10
    val buttonLabelLeftMargin = 55

    // Continuing the example, 360 dp minus 40 gives a 320 dp content width, which is then passed
    // through dipToPixels again for each row.
    val actualContentWidth = displayWidthDp - contentMargins

    // One GradientDrawable instance becomes the background of all seven buttons built below,
    // directly or by copying another button's background, so a change to this object's state shows
    // on every button that still holds it. Its corner radius reuses iconSize, 30 dp, which is half
    // of the 60 dp button height, so the ends are fully rounded.
    val buttonDrawable = GradientDrawable().apply {
      cornerRadius = activity.dipToPixels(activity, iconSize.toFloat())
      setStroke(activity.dipToPixels(activity, strokeWidth).toInt(), Color.parseColor("#aaaaaa"))
    }

    // Two equal gradient colours give a flat fill with a white stroke; it is not set on any view
    // here and is only handed to the two learn listeners together with buttonDrawable.
    val buttonDrawableFiveLoop = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, intArrayOf(Color.parseColor("#87A2E6"), Color.parseColor("#87A2E6"))).apply {
      cornerRadius = activity.dipToPixels(activity, iconSize.toFloat())
      setStroke(activity.dipToPixels(activity, strokeWidth).toInt(), Color.parseColor("#ffffff"))
    }

    // Section headers share one look: the Regular font, 23 sp text (TextView.textSize is in sp), a
    // 40 dp row and x of 20 dp; y values are absolute dp offsets inside scrollviewContent.
    val foundMidiHeaderLabel = TextView(activity)
    foundMidiHeaderLabel.id = View.generateViewId()
    foundMidiHeaderLabel.text = "Found Midi Controller:"
    foundMidiHeaderLabel.setTextColor(Color.parseColor("#E6DC87"))
    foundMidiHeaderLabel.typeface = typefaceRegular
    foundMidiHeaderLabel.textSize = textSizeHeader
    foundMidiHeaderLabel.x = activity.dipToPixels(activity, 20f)
    foundMidiHeaderLabel.y = activity.dipToPixels(activity, 20f)
    val foundMidiHeaderLabelLayoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent)
    foundMidiHeaderLabelLayoutParams.height = activity.dipToPixels(activity, 40f).toInt()
    foundMidiHeaderLabelLayoutParams.width = activity.dipToPixels(activity, actualContentWidth).toInt()
    // Index 0 puts each new child at the front of the child list, and a ViewGroup draws index 0
    // first, so every later view here is drawn beneath the earlier ones.
    scrollviewContent.addView(foundMidiHeaderLabel, 0, foundMidiHeaderLabelLayoutParams)

    // Content Found-Midi
    var sb = StringBuilder()
    // Each entry's "name" property is appended followed by a comma and space, so two devices named
    // A and B give "A, B, " with the separator left at the end.
    for (i in activity.midiDevicesArray.indices) {
      sb.append(activity.midiDevicesArray[i]?.properties?.getString("name"))
      sb.append(", ")
    }
    val foundMidiLabel = TextView(activity)
    // The string tag stays fixed, while View.generateViewId() hands out ids at runtime that may
    // differ between runs.
    foundMidiLabel.id = View.generateViewId()
    foundMidiLabel.tag = "tagFoundMidi"
    foundMidiLabel.text = sb.toString()
    // An empty device array leaves the builder empty, and only then does the fallback text replace
    // it.
    if (sb.toString() == "") foundMidiLabel.text = "No Midi-Controller found"
    foundMidiLabel.setTextColor(Color.parseColor("#aaaaaa"))
    foundMidiLabel.typeface = typefaceLight
    foundMidiLabel.textSize = textSizeDescription
    foundMidiLabel.x = activity.dipToPixels(activity, 20f)
    // 65 dp is the header's 20 dp top plus its 40 dp height plus a 5 dp gap, the spacing used
    // under every header.
    foundMidiLabel.y = activity.dipToPixels(activity, 65f)
    val foundMidiLabelLayoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent)
    foundMidiLabelLayoutParams.height = activity.dipToPixels(activity, buttonHeight.toFloat()).toInt()
    foundMidiLabelLayoutParams.width = activity.dipToPixels(activity, actualContentWidth).toInt()
    scrollviewContent.addView(foundMidiLabel, 0, foundMidiLabelLayoutParams)

    // Separator
    val separatorEntry = ConstraintLayout(activity)
    // A separator is a 1 dp tall ConstraintLayout with a solid background, as wide as the content
    // rows.
    separatorEntry.id = View.generateViewId()
    separatorEntry.setBackgroundColor(Color.parseColor("#aaaaaa"))
    separatorEntry.x = activity.dipToPixels(activity, 20f)
    // 145 dp is the label at 65 dp plus its 60 dp height plus a 20 dp gap; the same 20 dp gap
    // follows every description, button and separator below.
    separatorEntry.y = activity.dipToPixels(activity, 145f)
    val separatorEntryLayoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent)
    separatorEntryLayoutParams.height = activity.dipToPixels(activity, separatorHeight.toFloat()).toInt()
    separatorEntryLayoutParams.width = activity.dipToPixels(activity, actualContentWidth).toInt()
    scrollviewContent.addView(separatorEntry, 0, separatorEntryLayoutParams)

    // Midi-Learner Header
    val midiLearnHeaderLabel = TextView(activity)
    // Starting this header at 166 dp keeps the 20 dp gap after the 1 dp separator at 145.
    midiLearnHeaderLabel.id = View.generateViewId()
    midiLearnHeaderLabel.text = "Learn Midi Commands:"
    midiLearnHeaderLabel.setTextColor(Color.parseColor("#E6DC87"))
    midiLearnHeaderLabel.typeface = typefaceRegular
    midiLearnHeaderLabel.textSize = textSizeHeader
    midiLearnHeaderLabel.x = activity.dipToPixels(activity, 20f)
    midiLearnHeaderLabel.y = activity.dipToPixels(activity, 166f)
    val midiLearnHeaderLabelLayoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent)
    midiLearnHeaderLabelLayoutParams.height = activity.dipToPixels(activity, rowHeight.toFloat()).toInt()
    midiLearnHeaderLabelLayoutParams.width = activity.dipToPixels(activity, actualContentWidth).toInt()
    scrollviewContent.addView(midiLearnHeaderLabel, 0, midiLearnHeaderLabelLayoutParams)

    // Content Midi-Learn
    val midiLearnLabel = TextView(activity)
    midiLearnLabel.id = View.generateViewId()
    midiLearnLabel.tag = "tagLearnMidi"
    midiLearnLabel.text = activity.getResources().getString(R.string.midiLearnDescriptionString)
    midiLearnLabel.setTextColor(Color.parseColor("#aaaaaa"))
    midiLearnLabel.typeface = typefaceLight
    midiLearnLabel.textSize = textSizeDescription
    midiLearnLabel.x = activity.dipToPixels(activity, 20f)
    // 211 dp is the header at 166 plus 40 dp height plus the 5 dp header gap.
    midiLearnLabel.y = activity.dipToPixels(activity, 211f)
    val midiLearnLabelLayoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent)
    midiLearnLabelLayoutParams.height = activity.dipToPixels(activity, descriptionHeight.toFloat()).toInt()
    midiLearnLabelLayoutParams.width = activity.dipToPixels(activity, actualContentWidth).toInt()
    scrollviewContent.addView(midiLearnLabel, 0, midiLearnLabelLayoutParams)

    // Button Learn Midi
    val buttonWrapperLearnMidi = ConstraintLayout(activity)
    // The wrapper is what gets positioned, hidden and later handed to SettingsItemsRunnable, while
    // the inner button carries the background and the click listener, so the reveal animation and
    // the button's own look are kept on separate views.
    buttonWrapperLearnMidi.id = View.generateViewId()
    buttonWrapperLearnMidi.x = activity.dipToPixels(activity, 20f)
    // 371 dp is the description at 211 plus its 140 dp height plus 20 dp.
    buttonWrapperLearnMidi.y = activity.dipToPixels(activity, 371f)
    val buttonWrapperLearnMidiLayoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent)
    buttonWrapperLearnMidiLayoutParams.height = activity.dipToPixels(activity, buttonHeight.toFloat()).toInt()
    buttonWrapperLearnMidiLayoutParams.width = activity.dipToPixels(activity, buttonWidth.toFloat()).toInt()
    scrollviewContent.addView(buttonWrapperLearnMidi, 0, buttonWrapperLearnMidiLayoutParams)

    // The inner button has the wrapper's exact size, 300 by 60 dp, so it fills it.
    val buttonLearnMidi = ConstraintLayout(activity)
    buttonLearnMidi.id = View.generateViewId()
    val buttonLearnMidiLayoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent)
    buttonLearnMidiLayoutParams.height = activity.dipToPixels(activity, buttonHeight.toFloat()).toInt()
    buttonLearnMidiLayoutParams.width = activity.dipToPixels(activity, buttonWidth.toFloat()).toInt()
    buttonWrapperLearnMidi.addView(buttonLearnMidi, 0, buttonLearnMidiLayoutParams)
    buttonLearnMidi.background = buttonDrawable

    // Button icons are 30 dp square at top 15 dp, centring them in the 60 dp height because 15 +
    // 30 + 15 = 60.
    val buttonLearnMidiIcon = ImageView(activity)
    buttonLearnMidiIcon.setImageResource(R.drawable.icon_listen)
    buttonLearnMidiIcon.id = View.generateViewId()
    val buttonLearnMidiIconLayoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent)
    buttonLearnMidiIconLayoutParams.height = activity.dipToPixels(activity, iconSize.toFloat()).toInt()
    buttonLearnMidiIconLayoutParams.width = activity.dipToPixels(activity, iconSize.toFloat()).toInt()
    buttonLearnMidiIcon.x = activity.dipToPixels(activity, 20f)
    buttonLearnMidiIcon.y = activity.dipToPixels(activity, iconTopMargin.toFloat())
    buttonLearnMidi.addView(buttonLearnMidiIcon, 0, buttonLearnMidiIconLayoutParams)

    // Button labels start at x 55 dp, 5 dp past the icon's right edge at 20 + 30, and at top 10 dp
    // with a 40 dp row, which again centres them because 10 + 40 + 10 = 60.
    val labelLearnMidi = TextView(activity)
    labelLearnMidi.id = View.generateViewId()
    labelLearnMidi.text = "Start Learning-Mode"
    labelLearnMidi.setTextColor(Color.parseColor("#aaaaaa"))
    labelLearnMidi.typeface = typefaceLight
    labelLearnMidi.textSize = 20f
    labelLearnMidi.gravity = Gravity.CENTER_VERTICAL
    val labelLearnMidiLayoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent)
    labelLearnMidiLayoutParams.height = activity.dipToPixels(activity, rowHeight.toFloat()).toInt()
    labelLearnMidi.x = activity.dipToPixels(activity, buttonLabelLeftMargin.toFloat())
    labelLearnMidi.y = activity.dipToPixels(activity, buttonLabelTopMargin.toFloat())
    buttonLearnMidi.addView(labelLearnMidi, 0, labelLearnMidiLayoutParams)

    // The listener receives both drawables, the label on the button and the section description,
    // so it can switch the button's look and texts while learning mode is active.
    buttonLearnMidi.setOnClickListener(MidiLearnClickListener(
      this,
      buttonLearnMidi,
      buttonDrawableFiveLoop,
      labelLearnMidi,
      midiLearnLabel,
      buttonDrawable
    ))

    // Button Delete Midi
    val buttonWrapperDeleteMidi = ConstraintLayout(activity)
    // Both buttons in a section share one layout; if a row changes height, every y offset below it
    // has to be moved by the same amount.
    buttonWrapperDeleteMidi.id = View.generateViewId()
    buttonWrapperDeleteMidi.x = activity.dipToPixels(activity, 20f)
    // 451 dp is the learn button at 371 plus 60 dp plus 20 dp.
    buttonWrapperDeleteMidi.y = activity.dipToPixels(activity, 451f)
    val buttonWrapperDeleteMidiLayoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent)
    buttonWrapperDeleteMidiLayoutParams.height = activity.dipToPixels(activity, buttonHeight.toFloat()).toInt()
    buttonWrapperDeleteMidiLayoutParams.width = activity.dipToPixels(activity, buttonWidth.toFloat()).toInt()
    scrollviewContent.addView(buttonWrapperDeleteMidi, 0, buttonWrapperDeleteMidiLayoutParams)

    val buttonDeleteMidi = ConstraintLayout(activity)
    buttonDeleteMidi.id = View.generateViewId()
    val buttonDeleteMidiLayoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent)
    buttonDeleteMidiLayoutParams.height = activity.dipToPixels(activity, buttonHeight.toFloat()).toInt()
    buttonDeleteMidiLayoutParams.width = activity.dipToPixels(activity, buttonWidth.toFloat()).toInt()
    buttonWrapperDeleteMidi.addView(buttonDeleteMidi, 0, buttonDeleteMidiLayoutParams)
    buttonDeleteMidi.background = buttonDrawable

    val buttonDeleteMidiIcon = ImageView(activity)
    buttonDeleteMidiIcon.setImageResource(R.drawable.icon_delete)
    buttonDeleteMidiIcon.id = View.generateViewId()
    val buttonDeleteMidiIconLayoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent)
    buttonDeleteMidiIconLayoutParams.height = activity.dipToPixels(activity, iconSize.toFloat()).toInt()
    buttonDeleteMidiIconLayoutParams.width = activity.dipToPixels(activity, iconSize.toFloat()).toInt()
    buttonDeleteMidiIcon.x = activity.dipToPixels(activity, 20f)
    buttonDeleteMidiIcon.y = activity.dipToPixels(activity, iconTopMargin.toFloat())
    buttonDeleteMidi.addView(buttonDeleteMidiIcon, 0, buttonDeleteMidiIconLayoutParams)

    val labelDeleteMidi = TextView(activity)
    labelDeleteMidi.id = View.generateViewId()
    labelDeleteMidi.text = "Clear assigned switches"
    labelDeleteMidi.setTextColor(Color.parseColor("#aaaaaa"))
    labelDeleteMidi.typeface = typefaceLight
    labelDeleteMidi.textSize = 20f
    labelDeleteMidi.gravity = Gravity.CENTER_VERTICAL
    val labelDeleteMidiLayoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent)
    labelDeleteMidiLayoutParams.height = activity.dipToPixels(activity, rowHeight.toFloat()).toInt()
    labelDeleteMidi.x = activity.dipToPixels(activity, buttonLabelLeftMargin.toFloat())
    labelDeleteMidi.y = activity.dipToPixels(activity, buttonLabelTopMargin.toFloat())
    buttonDeleteMidi.addView(labelDeleteMidi, 0, labelDeleteMidiLayoutParams)

    // The delete listener only receives this runnable and the button itself.
    buttonDeleteMidi.setOnClickListener(MidiDeleteClickListener(this, buttonDeleteMidi))

    // Midi-Learner Footer Separator
    val separatorMidi = ConstraintLayout(activity)
    // 531 dp is the delete button at 451 plus 60 dp plus 20 dp.
    separatorMidi.id = View.generateViewId()
    separatorMidi.setBackgroundColor(Color.parseColor("#aaaaaa"))
    separatorMidi.x = activity.dipToPixels(activity, 20f)
    separatorMidi.y = activity.dipToPixels(activity, 531f)
    val separatorMidiLayoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent)
    separatorMidiLayoutParams.height = activity.dipToPixels(activity, separatorHeight.toFloat()).toInt()
    separatorMidiLayoutParams.width = activity.dipToPixels(activity, actualContentWidth).toInt()
    scrollviewContent.addView(separatorMidi, 0, separatorMidiLayoutParams)

    // Keystroke-Learner Header
    val keystrokeLearnHeaderLabel = TextView(activity)
    // The keystroke section repeats the MIDI section's pattern of header, description, two buttons
    // and separator, starting right after the MIDI separator.
    keystrokeLearnHeaderLabel.id = View.generateViewId()
    keystrokeLearnHeaderLabel.text = "Learn Keystrokes:"
    keystrokeLearnHeaderLabel.setTextColor(Color.parseColor("#E6DC87"))
    keystrokeLearnHeaderLabel.typeface = typefaceRegular
    keystrokeLearnHeaderLabel.textSize = textSizeHeader
    keystrokeLearnHeaderLabel.x = activity.dipToPixels(activity, 20f)
    // 552 dp is the separator at 531 plus 1 dp plus 20 dp.
    keystrokeLearnHeaderLabel.y = activity.dipToPixels(activity, 552f)
    val keystrokeLearnHeaderLabelLayoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent)
    keystrokeLearnHeaderLabelLayoutParams.height = activity.dipToPixels(activity, rowHeight.toFloat()).toInt()
    keystrokeLearnHeaderLabelLayoutParams.width = activity.dipToPixels(activity, actualContentWidth).toInt()
    scrollviewContent.addView(keystrokeLearnHeaderLabel, 0, keystrokeLearnHeaderLabelLayoutParams)

    // Content Keystroke-Learn
    val keystrokeLearnLabel = TextView(activity)
    // This tag gives the keystroke description its own fixed key, matching how the MIDI labels are
    // tagged.
    keystrokeLearnLabel.id = View.generateViewId()
    keystrokeLearnLabel.tag = "tagLearnKeystroke"
    keystrokeLearnLabel.text = activity.getResources().getString(R.string.keystrokeDescriptionString)
    keystrokeLearnLabel.setTextColor(Color.parseColor("#aaaaaa"))
    keystrokeLearnLabel.typeface = typefaceLight
    keystrokeLearnLabel.textSize = textSizeDescription
    keystrokeLearnLabel.x = activity.dipToPixels(activity, 20f)
    // 597 dp is the header at 552 plus 40 dp plus 5 dp.
    keystrokeLearnLabel.y = activity.dipToPixels(activity, 597f)
    val keystrokeLearnLabelLayoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent)
    keystrokeLearnLabelLayoutParams.height = activity.dipToPixels(activity, descriptionHeight.toFloat()).toInt()
    keystrokeLearnLabelLayoutParams.width = activity.dipToPixels(activity, actualContentWidth).toInt()
    scrollviewContent.addView(keystrokeLearnLabel, 0, keystrokeLearnLabelLayoutParams)

    // Button Learn Keystroke
    val buttonWrapperLearnKeystroke = ConstraintLayout(activity)
    buttonWrapperLearnKeystroke.id = View.generateViewId()
    buttonWrapperLearnKeystroke.x = activity.dipToPixels(activity, 20f)
    // 757 dp is the description at 597 plus 140 dp plus 20 dp.
    buttonWrapperLearnKeystroke.y = activity.dipToPixels(activity, 757f)
    val buttonWrapperLearnKeystrokeLayoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent)
    buttonWrapperLearnKeystrokeLayoutParams.height = activity.dipToPixels(activity, buttonHeight.toFloat()).toInt()
    buttonWrapperLearnKeystrokeLayoutParams.width = activity.dipToPixels(activity, buttonWidth.toFloat()).toInt()
    scrollviewContent.addView(buttonWrapperLearnKeystroke, 0, buttonWrapperLearnKeystrokeLayoutParams)

    val buttonLearnKeystroke = ConstraintLayout(activity)
    buttonLearnKeystroke.id = View.generateViewId()
    val buttonLearnKeystrokeLayoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent)
    buttonLearnKeystrokeLayoutParams.height = activity.dipToPixels(activity, buttonHeight.toFloat()).toInt()
    buttonLearnKeystrokeLayoutParams.width = activity.dipToPixels(activity, buttonWidth.toFloat()).toInt()
    buttonWrapperLearnKeystroke.addView(buttonLearnKeystroke, 0, buttonLearnKeystrokeLayoutParams)
    // Copying buttonDeleteMidi's background puts the same buttonDrawable instance on this button.
    buttonLearnKeystroke.background = buttonDeleteMidi.background

    val buttonLearnKeystrokeIcon = ImageView(activity)
    buttonLearnKeystrokeIcon.setImageResource(R.drawable.icon_listen)
    buttonLearnKeystrokeIcon.id = View.generateViewId()
    val buttonLearnKeystrokeIconLayoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent)
    buttonLearnKeystrokeIconLayoutParams.height = activity.dipToPixels(activity, iconSize.toFloat()).toInt()
    buttonLearnKeystrokeIconLayoutParams.width = activity.dipToPixels(activity, iconSize.toFloat()).toInt()
    buttonLearnKeystrokeIcon.x = activity.dipToPixels(activity, 20f)
    buttonLearnKeystrokeIcon.y = activity.dipToPixels(activity, iconTopMargin.toFloat())
    buttonLearnKeystroke.addView(buttonLearnKeystrokeIcon, 0, buttonLearnKeystrokeIconLayoutParams)

    val labelLearnKeystroke = TextView(activity)
    labelLearnKeystroke.id = View.generateViewId()
    labelLearnKeystroke.text = "Start Learning-Mode"
    labelLearnKeystroke.setTextColor(Color.parseColor("#aaaaaa"))
    labelLearnKeystroke.typeface = typefaceLight
    labelLearnKeystroke.textSize = 20f
    labelLearnKeystroke.gravity = Gravity.CENTER_VERTICAL
    val labelLearnKeystrokeLayoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent)
    labelLearnKeystrokeLayoutParams.height = activity.dipToPixels(activity, rowHeight.toFloat()).toInt()
    labelLearnKeystroke.x = activity.dipToPixels(activity, buttonLabelLeftMargin.toFloat())
    labelLearnKeystroke.y = activity.dipToPixels(activity, buttonLabelTopMargin.toFloat())
    buttonLearnKeystroke.addView(labelLearnKeystroke, 0, labelLearnKeystrokeLayoutParams)

    // Built like the MIDI learn listener, this one gets the keystroke button, its label and the
    // keystroke description instead.
    buttonLearnKeystroke.setOnClickListener(KeystrokeLearnClickListener(
      this,
      buttonLearnKeystroke,
      buttonDrawableFiveLoop,
      labelLearnKeystroke,
      keystrokeLearnLabel,
      buttonDrawable
    ))

    // Button Delete Keystroke
    val buttonWrapperDeleteKeystroke = ConstraintLayout(activity)
    buttonWrapperDeleteKeystroke.id = View.generateViewId()
    buttonWrapperDeleteKeystroke.x = activity.dipToPixels(activity, 20f)
    // 837 dp is the learn button at 757 plus 60 dp plus 20 dp.
    buttonWrapperDeleteKeystroke.y = activity.dipToPixels(activity, 837f)
    val buttonWrapperDeleteKeystrokeLayoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent)
    buttonWrapperDeleteKeystrokeLayoutParams.height = activity.dipToPixels(activity, buttonHeight.toFloat()).toInt()
    buttonWrapperDeleteKeystrokeLayoutParams.width = activity.dipToPixels(activity, buttonWidth.toFloat()).toInt()
    scrollviewContent.addView(buttonWrapperDeleteKeystroke, 0, buttonWrapperDeleteKeystrokeLayoutParams)

    val buttonDeleteKeystroke = ConstraintLayout(activity)
    buttonDeleteKeystroke.id = View.generateViewId()
    val buttonDeleteKeystrokeLayoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent)
    buttonDeleteKeystrokeLayoutParams.height = activity.dipToPixels(activity, buttonHeight.toFloat()).toInt()
    buttonDeleteKeystrokeLayoutParams.width = activity.dipToPixels(activity, buttonWidth.toFloat()).toInt()
    buttonWrapperDeleteKeystroke.addView(buttonDeleteKeystroke, 0, buttonDeleteKeystrokeLayoutParams)
    buttonDeleteKeystroke.background = buttonDrawable

    val buttonDeleteKeystrokeIcon = ImageView(activity)
    buttonDeleteKeystrokeIcon.setImageResource(R.drawable.icon_delete)
    buttonDeleteKeystrokeIcon.id = View.generateViewId()
    val buttonDeleteKeystrokeIconLayoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent)
    buttonDeleteKeystrokeIconLayoutParams.height = activity.dipToPixels(activity, iconSize.toFloat()).toInt()
    buttonDeleteKeystrokeIconLayoutParams.width = activity.dipToPixels(activity, iconSize.toFloat()).toInt()
    buttonDeleteKeystrokeIcon.x = activity.dipToPixels(activity, 20f)
    buttonDeleteKeystrokeIcon.y = activity.dipToPixels(activity, iconTopMargin.toFloat())
    buttonDeleteKeystroke.addView(buttonDeleteKeystrokeIcon, 0, buttonDeleteKeystrokeIconLayoutParams)

    val labelDeleteKeystroke = TextView(activity)
    labelDeleteKeystroke.id = View.generateViewId()
    labelDeleteKeystroke.text = "Clear assigned switches"
    labelDeleteKeystroke.setTextColor(Color.parseColor("#aaaaaa"))
    labelDeleteKeystroke.typeface = typefaceLight
    labelDeleteKeystroke.textSize = 20f
    labelDeleteKeystroke.gravity = Gravity.CENTER_VERTICAL
    val labelDeleteKeystrokeLayoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent)
    labelDeleteKeystrokeLayoutParams.height = activity.dipToPixels(activity, rowHeight.toFloat()).toInt()
    labelDeleteKeystroke.x = activity.dipToPixels(activity, buttonLabelLeftMargin.toFloat())
    labelDeleteKeystroke.y = activity.dipToPixels(activity, buttonLabelTopMargin.toFloat())
    buttonDeleteKeystroke.addView(labelDeleteKeystroke, 0, labelDeleteKeystrokeLayoutParams)

    // Only this runnable and the keystroke delete button are passed in.
    buttonDeleteKeystroke.setOnClickListener(KeystrokeDeleteClickListener(this, buttonDeleteKeystroke))

    // Keystroke-Learner Footer Separator
    val separatorKeystroke = ConstraintLayout(activity)
    separatorKeystroke.id = View.generateViewId()
    separatorKeystroke.setBackgroundColor(Color.parseColor("#aaaaaa"))
    separatorKeystroke.x = activity.dipToPixels(activity, 20f)
    // 917 dp is the delete button at 837 plus 60 dp plus 20 dp.
    separatorKeystroke.y = activity.dipToPixels(activity, 917f)
    val separatorKeystrokeLayoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent)
    separatorKeystrokeLayoutParams.height = activity.dipToPixels(activity, separatorHeight.toFloat()).toInt()
    separatorKeystrokeLayoutParams.width = activity.dipToPixels(activity, actualContentWidth).toInt()
    scrollviewContent.addView(separatorKeystroke, 0, separatorKeystrokeLayoutParams)

    // Purchases Header
    val purchasesHeaderLabel = TextView(activity)
    // The purchases section follows at 938 dp, which is the separator at 917 plus 1 dp plus 20 dp.
    purchasesHeaderLabel.id = View.generateViewId()
    purchasesHeaderLabel.text = "Purchases:"
    purchasesHeaderLabel.setTextColor(Color.parseColor("#E6DC87"))
    purchasesHeaderLabel.typeface = typefaceRegular
    purchasesHeaderLabel.textSize = textSizeHeader
    purchasesHeaderLabel.x = activity.dipToPixels(activity, 20f)
    purchasesHeaderLabel.y = activity.dipToPixels(activity, 938f)
    val purchasesHeaderLabelLayoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent)
    purchasesHeaderLabelLayoutParams.height = activity.dipToPixels(activity, rowHeight.toFloat()).toInt()
    purchasesHeaderLabelLayoutParams.width = activity.dipToPixels(activity, actualContentWidth).toInt()
    scrollviewContent.addView(purchasesHeaderLabel, 0, purchasesHeaderLabelLayoutParams)

    // Content Purchases
    val purchaseLabel = TextView(activity)
    purchaseLabel.id = View.generateViewId()
    purchaseLabel.tag = "tagPurchasesText"
    // activity.ownsFullversion is read once while the panel is built, so the wording chosen here
    // does not change later unless some other code replaces the text.
    if(activity.ownsFullversion)
      purchaseLabel.text = "You have purchased the fullversion and have access to all features of the app. Thank you!"
    else
      purchaseLabel.text = "You are using the free version of FiveLoop. You can set a couple of loops and adjust the speed of a video a couple of steps. You can unlock all features unlimited for a one time purchase. Just click on purchase fullversion to get more information."
    purchaseLabel.setTextColor(Color.parseColor("#aaaaaa"))
    purchaseLabel.typeface = typefaceLight
    purchaseLabel.textSize = textSizeDescription
    purchaseLabel.x = activity.dipToPixels(activity, 20f)
    // 983 dp is the header at 938 plus 40 dp plus 5 dp.
    purchaseLabel.y = activity.dipToPixels(activity, 983f)
    val purchaseLabelLayoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent)
    purchaseLabelLayoutParams.height = activity.dipToPixels(activity, descriptionHeight.toFloat()).toInt()
    purchaseLabelLayoutParams.width = activity.dipToPixels(activity, actualContentWidth).toInt()
    scrollviewContent.addView(purchaseLabel, 0, purchaseLabelLayoutParams)
    // The description label itself takes clicks as well, through a listener that is only given
    // this runnable.
    purchaseLabel.setOnClickListener(HiddenOnPurchasedClickListener(this))

    // Button Purchase
    val buttonWrapperPurchase = ConstraintLayout(activity)
    buttonWrapperPurchase.id = View.generateViewId()
    buttonWrapperPurchase.x = activity.dipToPixels(activity, 20f)
    // 1143 dp is the description at 983 plus 140 dp plus 20 dp.
    buttonWrapperPurchase.y = activity.dipToPixels(activity, 1143f)
    val buttonWrapperPurchaseLayoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent)
    buttonWrapperPurchaseLayoutParams.height = activity.dipToPixels(activity, buttonHeight.toFloat()).toInt()
    buttonWrapperPurchaseLayoutParams.width = activity.dipToPixels(activity, buttonWidth.toFloat()).toInt()
    scrollviewContent.addView(buttonWrapperPurchase, 0, buttonWrapperPurchaseLayoutParams)

    val buttonPurchase = ConstraintLayout(activity)
    buttonPurchase.id = View.generateViewId()
    val buttonPurchaseLayoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent)
    buttonPurchaseLayoutParams.height = activity.dipToPixels(activity, buttonHeight.toFloat()).toInt()
    buttonPurchaseLayoutParams.width = activity.dipToPixels(activity, buttonWidth.toFloat()).toInt()
    buttonWrapperPurchase.addView(buttonPurchase, 0, buttonPurchaseLayoutParams)
    // buttonDeleteKeystroke already holds buttonDrawable, so this is still the same shared
    // drawable instance.
    buttonPurchase.background = buttonDeleteKeystroke.background

    val buttonPurchaseIcon = ImageView(activity)
    buttonPurchaseIcon.setImageResource(R.drawable.icon_cart)
    buttonPurchaseIcon.id = View.generateViewId()
    val buttonPurchaseIconLayoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent)
    buttonPurchaseIconLayoutParams.height = activity.dipToPixels(activity, iconSize.toFloat()).toInt()
    buttonPurchaseIconLayoutParams.width = activity.dipToPixels(activity, iconSize.toFloat()).toInt()
    buttonPurchaseIcon.x = activity.dipToPixels(activity, 20f)
    buttonPurchaseIcon.y = activity.dipToPixels(activity, iconTopMargin.toFloat())
    buttonPurchase.addView(buttonPurchaseIcon, 0, buttonPurchaseIconLayoutParams)

    // The label text is the same for both states; only its colour depends on ownership.
    val labelLabelPurchase = TextView(activity)
    labelLabelPurchase.id = View.generateViewId()
    labelLabelPurchase.text = "Purchase Fullversion"
    // With the full version owned, the darker grey sets this label apart from the other button
    // labels, which keep the #aaaaaa grey.
    if(activity.ownsFullversion)
      labelLabelPurchase.setTextColor(Color.parseColor("#5a5a5a"))
    else
      labelLabelPurchase.setTextColor(Color.parseColor("#aaaaaa"))
    labelLabelPurchase.typeface = typefaceLight
    labelLabelPurchase.textSize = 20f
    labelLabelPurchase.gravity = Gravity.CENTER_VERTICAL
    val labelLabelPurchaseLayoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent)
    labelLabelPurchaseLayoutParams.height = activity.dipToPixels(activity, rowHeight.toFloat()).toInt()
    labelLabelPurchase.x = activity.dipToPixels(activity, buttonLabelLeftMargin.toFloat())
    labelLabelPurchase.y = activity.dipToPixels(activity, buttonLabelTopMargin.toFloat())
    buttonPurchase.addView(labelLabelPurchase, 0, labelLabelPurchaseLayoutParams)

    // The purchase listener receives only this runnable and the button.
    buttonPurchase.setOnClickListener(PurchaseClickListener(this, buttonPurchase))

    // Purchases Footer Separator
    val separatorPurchases = ConstraintLayout(activity)
    separatorPurchases.id = View.generateViewId()
    separatorPurchases.setBackgroundColor(Color.parseColor("#aaaaaa"))
    separatorPurchases.x = activity.dipToPixels(activity, 20f)
    // 1223 dp is the purchase button at 1143 plus 60 dp plus 20 dp.
    separatorPurchases.y = activity.dipToPixels(activity, 1223f)
    val separatorPurchasesLayoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent)
    separatorPurchasesLayoutParams.height = activity.dipToPixels(activity, separatorHeight.toFloat()).toInt()
    separatorPurchasesLayoutParams.width = activity.dipToPixels(activity, actualContentWidth).toInt()
    scrollviewContent.addView(separatorPurchases, 0, separatorPurchasesLayoutParams)

    // History Header
    val historyHeaderLabel = TextView(activity)
    // Starting at 1244 dp keeps the 20 dp gap after the 1 dp separator at 1223.
    historyHeaderLabel.id = View.generateViewId()
    historyHeaderLabel.text = "Browser History:"
    historyHeaderLabel.setTextColor(Color.parseColor("#E6DC87"))
    historyHeaderLabel.typeface = typefaceRegular
    historyHeaderLabel.textSize = textSizeHeader
    historyHeaderLabel.x = activity.dipToPixels(activity, 20f)
    // The history section's views are not reset to an offset, transparent state below and are not
    // passed to SettingsItemsRunnable, so they keep the full alpha and position set here.
    historyHeaderLabel.y = activity.dipToPixels(activity, 1244f)
    val historyHeaderLabelLayoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent)
    historyHeaderLabelLayoutParams.height = activity.dipToPixels(activity, rowHeight.toFloat()).toInt()
    historyHeaderLabelLayoutParams.width = activity.dipToPixels(activity, actualContentWidth).toInt()
    scrollviewContent.addView(historyHeaderLabel, 0, historyHeaderLabelLayoutParams)

    // Content History
    val historyLabel = TextView(activity)
    historyLabel.id = View.generateViewId()
    historyLabel.text = "In order to give you website suggestions when you start typing in the URL-Textfield, this app stores your browsing history locally on your device. You can clear the history here or deactivate storing your history."
    historyLabel.setTextColor(Color.parseColor("#aaaaaa"))
    historyLabel.typeface = typefaceLight
    historyLabel.textSize = textSizeDescription
    historyLabel.x = activity.dipToPixels(activity, 20f)
    // 1289 dp is the header at 1244 plus 40 dp plus 5 dp.
    historyLabel.y = activity.dipToPixels(activity, 1289f)
    val historyLabelLayoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent)
    historyLabelLayoutParams.height = activity.dipToPixels(activity, descriptionHeight.toFloat()).toInt()
    historyLabelLayoutParams.width = activity.dipToPixels(activity, actualContentWidth).toInt()
    scrollviewContent.addView(historyLabel, 0, historyLabelLayoutParams)

    // Button Enable/Disable History
    val buttonWrapperHistoryToggle = ConstraintLayout(activity)
    buttonWrapperHistoryToggle.id = View.generateViewId()
    buttonWrapperHistoryToggle.x = activity.dipToPixels(activity, 20f)
    // 1449 dp is the description at 1289 plus 140 dp plus 20 dp.
    buttonWrapperHistoryToggle.y = activity.dipToPixels(activity, 1449f)
    val buttonWrapperHistoryToggleLayoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent)
    buttonWrapperHistoryToggleLayoutParams.height = activity.dipToPixels(activity, buttonHeight.toFloat()).toInt()
    buttonWrapperHistoryToggleLayoutParams.width = activity.dipToPixels(activity, buttonWidth.toFloat()).toInt()
    scrollviewContent.addView(buttonWrapperHistoryToggle, 0, buttonWrapperHistoryToggleLayoutParams)

    val buttonHistoryToggle = ConstraintLayout(activity)
    buttonHistoryToggle.id = View.generateViewId()
    val buttonHistoryToggleLayoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent)
    buttonHistoryToggleLayoutParams.height = activity.dipToPixels(activity, buttonHeight.toFloat()).toInt()
    buttonHistoryToggleLayoutParams.width = activity.dipToPixels(activity, buttonWidth.toFloat()).toInt()
    buttonWrapperHistoryToggle.addView(buttonHistoryToggle, 0, buttonHistoryToggleLayoutParams)
    // This also ends up as the shared buttonDrawable instance.
    buttonHistoryToggle.background = buttonDeleteKeystroke.background

    // The preferences file is opened only to choose the toggle's starting icon and label; its
    // value is not stored anywhere in this class.
    val sharedPref_blockHistoryStoring = activity.getSharedPreferences(
        "myprefs",
        Context.MODE_PRIVATE
    )
    // A missing key reads as false, so history storing shows as ON until the flag has been written
    // as true.
    val blockHistoryStoring = sharedPref_blockHistoryStoring.getBoolean("com.example.fiveloop.blockHistoryStoring", false)

    val buttonHistoryToggleIcon = ImageView(activity)
    // The icon and the label text below both follow the same flag, so the two always match when
    // the panel is built.
    if(blockHistoryStoring)
      buttonHistoryToggleIcon.setImageResource(R.drawable.icon_history_off)
    else
      buttonHistoryToggleIcon.setImageResource(R.drawable.icon_history)
    buttonHistoryToggleIcon.id = View.generateViewId()
    val buttonHistoryToggleIconLayoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent)
    buttonHistoryToggleIconLayoutParams.height = activity.dipToPixels(activity, iconSize.toFloat()).toInt()
    buttonHistoryToggleIconLayoutParams.width = activity.dipToPixels(activity, iconSize.toFloat()).toInt()
    buttonHistoryToggleIcon.x = activity.dipToPixels(activity, 20f)
    buttonHistoryToggleIcon.y = activity.dipToPixels(activity, iconTopMargin.toFloat())
    buttonHistoryToggle.addView(buttonHistoryToggleIcon, 0, buttonHistoryToggleIconLayoutParams)

    val labelButtonHistoryToggle = TextView(activity)
    labelButtonHistoryToggle.id = View.generateViewId()
    if(blockHistoryStoring)
      labelButtonHistoryToggle.text = "Store history (OFF)"
    else
      labelButtonHistoryToggle.text = "Store history (ON)"
    labelButtonHistoryToggle.setTextColor(Color.parseColor("#aaaaaa"))
    labelButtonHistoryToggle.typeface = typefaceLight
    labelButtonHistoryToggle.textSize = 20f
    labelButtonHistoryToggle.gravity = Gravity.CENTER_VERTICAL
    val labelButtonHistoryToggleLayoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent)
    labelButtonHistoryToggleLayoutParams.height = activity.dipToPixels(activity, rowHeight.toFloat()).toInt()
    labelButtonHistoryToggle.x = activity.dipToPixels(activity, buttonLabelLeftMargin.toFloat())
    labelButtonHistoryToggle.y = activity.dipToPixels(activity, buttonLabelTopMargin.toFloat())
    buttonHistoryToggle.addView(labelButtonHistoryToggle, 0, labelButtonHistoryToggleLayoutParams)

    // The listener is given the icon and label views themselves, so it can change them in place
    // without the panel being rebuilt.
    buttonHistoryToggle.setOnClickListener(
        BrowserHistoryToggleClickListener(
            this,
            buttonHistoryToggle,
            buttonHistoryToggleIcon,
            labelButtonHistoryToggle
        )
    )

    // Button Delete History
    val buttonWrapperDeleteHistory = ConstraintLayout(activity)
    buttonWrapperDeleteHistory.id = View.generateViewId()
    buttonWrapperDeleteHistory.x = activity.dipToPixels(activity, 20f)
    // 1529 dp is the toggle at 1449 plus 60 dp plus 20 dp.
    buttonWrapperDeleteHistory.y = activity.dipToPixels(activity, 1529f)
    val buttonWrapperDeleteHistoryLayoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent)
    buttonWrapperDeleteHistoryLayoutParams.height = activity.dipToPixels(activity, buttonHeight.toFloat()).toInt()
    buttonWrapperDeleteHistoryLayoutParams.width = activity.dipToPixels(activity, buttonWidth.toFloat()).toInt()
    scrollviewContent.addView(buttonWrapperDeleteHistory, 0, buttonWrapperDeleteHistoryLayoutParams)

    val buttonDeleteHistory = ConstraintLayout(activity)
    buttonDeleteHistory.id = View.generateViewId()
    val buttonDeleteHistoryLayoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent)
    buttonDeleteHistoryLayoutParams.height = activity.dipToPixels(activity, buttonHeight.toFloat()).toInt()
    buttonDeleteHistoryLayoutParams.width = activity.dipToPixels(activity, buttonWidth.toFloat()).toInt()
    buttonWrapperDeleteHistory.addView(buttonDeleteHistory, 0, buttonDeleteHistoryLayoutParams)
    buttonDeleteHistory.background = buttonDeleteKeystroke.background

    val buttonDeleteHistoryIcon = ImageView(activity)
    buttonDeleteHistoryIcon.setImageResource(R.drawable.icon_delete)
    buttonDeleteHistoryIcon.id = View.generateViewId()
    val buttonDeleteHistoryIconLayoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent)
    buttonDeleteHistoryIconLayoutParams.height = activity.dipToPixels(activity, iconSize.toFloat()).toInt()
    buttonDeleteHistoryIconLayoutParams.width = activity.dipToPixels(activity, iconSize.toFloat()).toInt()
    buttonDeleteHistoryIcon.x = activity.dipToPixels(activity, 20f)
    buttonDeleteHistoryIcon.y = activity.dipToPixels(activity, iconTopMargin.toFloat())
    buttonDeleteHistory.addView(buttonDeleteHistoryIcon, 0, buttonDeleteHistoryIconLayoutParams)

    val labelDeleteHistory = TextView(activity)
    labelDeleteHistory.id = View.generateViewId()
    labelDeleteHistory.text = "Clear History"
    labelDeleteHistory.setTextColor(Color.parseColor("#aaaaaa"))
    labelDeleteHistory.typeface = typefaceLight
    labelDeleteHistory.textSize = 20f
    labelDeleteHistory.gravity = Gravity.CENTER_VERTICAL
    val labelDeleteHistoryLayoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent)
    labelDeleteHistoryLayoutParams.height = activity.dipToPixels(activity, rowHeight.toFloat()).toInt()
    labelDeleteHistory.x = activity.dipToPixels(activity, buttonLabelLeftMargin.toFloat())
    labelDeleteHistory.y = activity.dipToPixels(activity, buttonLabelTopMargin.toFloat())
    buttonDeleteHistory.addView(labelDeleteHistory, 0, labelDeleteHistoryLayoutParams)

    // The history delete listener receives only this runnable and the button.
    buttonDeleteHistory.setOnClickListener(BrowserHistoryDeleteClickListener(this, buttonDeleteHistory))

    // History Footer Separator
    val separatorHistory = ConstraintLayout(activity)
    separatorHistory.id = View.generateViewId()
    separatorHistory.setBackgroundColor(Color.parseColor("#aaaaaa"))
    separatorHistory.x = activity.dipToPixels(activity, 20f)
    // 1609 dp is the delete button at 1529 plus 60 dp plus 20 dp; it is the lowest item placed.
    separatorHistory.y = activity.dipToPixels(activity, 1609f)
    val separatorHistoryLayoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent)
    separatorHistoryLayoutParams.height = activity.dipToPixels(activity, separatorHeight.toFloat()).toInt()
    separatorHistoryLayoutParams.width = activity.dipToPixels(activity, actualContentWidth).toInt()
    scrollviewContent.addView(separatorHistory, 0, separatorHistoryLayoutParams)

    // Empty spacing item at the bottom
    val blankSpace = ConstraintLayout(activity)
    // x and y are stored as translation, which does not enter measurement, so this tall, narrow
    // spacer is the child whose own size reaches past the last item at 1609 dp, and that is what
    // the scroll range follows.
    blankSpace.id = View.generateViewId()
    val blankSpaceLayoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent)
    // 1670 dp leaves 60 dp under the last separator at 1609 plus its 1 dp height.
    blankSpaceLayoutParams.height = activity.dipToPixels(activity, 1670f).toInt()
    blankSpaceLayoutParams.width = activity.dipToPixels(activity, 5f).toInt()
    scrollviewContent.addView(blankSpace, 0, blankSpaceLayoutParams)

    // Set initial values for animation
    foundMidiHeaderLabel.animate().translationX((-200).toFloat()).duration = 0
    // Duration 0 applies the offset and transparency on the next animation frame, before the
    // reveal is posted, so these views are never drawn at their final state first; the -200 offset
    // is in pixels because it is not passed through dipToPixels.
    foundMidiHeaderLabel.animate().alpha(0f).duration = 0
    foundMidiLabel.animate().translationX((-200).toFloat()).duration = 0
    foundMidiLabel.animate().alpha(0f).duration = 0
    separatorEntry.animate().translationX((-200).toFloat()).duration = 0
    separatorEntry.animate().alpha(0f).duration = 0

    // The MIDI section's wrappers are hidden here, not the inner buttons, matching the views later
    // handed to SettingsItemsRunnable.
    midiLearnHeaderLabel.animate().translationX((-200).toFloat()).duration = 0
    midiLearnHeaderLabel.animate().alpha(0f).duration = 0
    midiLearnLabel.animate().translationX((-200).toFloat()).duration = 0
    midiLearnLabel.animate().alpha(0f).duration = 0
    buttonWrapperLearnMidi.animate().translationX((-200).toFloat()).duration = 0
    buttonWrapperLearnMidi.animate().alpha(0f).duration = 0
    buttonWrapperDeleteMidi.animate().translationX((-200).toFloat()).duration = 0
    buttonWrapperDeleteMidi.animate().alpha(0f).duration = 0
    separatorMidi.animate().translationX((-200).toFloat()).duration = 0
    separatorMidi.animate().alpha(0f).duration = 0

    // The keystroke section is hidden in the same way as the MIDI section.
    keystrokeLearnHeaderLabel.animate().translationX((-200).toFloat()).duration = 0
    keystrokeLearnHeaderLabel.animate().alpha(0f).duration = 0
    keystrokeLearnLabel.animate().translationX((-200).toFloat()).duration = 0
    keystrokeLearnLabel.animate().alpha(0f).duration = 0
    buttonWrapperLearnKeystroke.animate().translationX((-200).toFloat()).duration = 0
    buttonWrapperLearnKeystroke.animate().alpha(0f).duration = 0
    buttonWrapperDeleteKeystroke.animate().translationX((-200).toFloat()).duration = 0
    buttonWrapperDeleteKeystroke.animate().alpha(0f).duration = 0
    separatorKeystroke.animate().translationX((-200).toFloat()).duration = 0
    separatorKeystroke.animate().alpha(0f).duration = 0

    // Only the purchase button's wrapper is hidden here, while the inner button keeps its own
    // alpha and offset.
    purchasesHeaderLabel.animate().translationX((-200).toFloat()).duration = 0
    purchasesHeaderLabel.animate().alpha(0f).duration = 0
    purchaseLabel.animate().translationX((-200).toFloat()).duration = 0
    purchaseLabel.animate().alpha(0f).duration = 0
    buttonWrapperPurchase.animate().translationX((-200).toFloat()).duration = 0
    buttonWrapperPurchase.animate().alpha(0f).duration = 0
    separatorPurchases.animate().translationX((-200).toFloat()).duration = 0
    separatorPurchases.animate().alpha(0f).duration = 0

    // Handler() without arguments binds to the calling thread's Looper, so run() must execute on a
    // thread that has one, as the main thread does.
    val handler = Handler()
    // The 300 ms delay starts the reveal after the 200 ms panel animation, and the 17 views listed
    // are exactly the ones set transparent and shifted above, in top-to-bottom order.
    handler.postDelayed(SettingsItemsRunnable(
      this,
      foundMidiHeaderLabel,
      foundMidiLabel,
      separatorEntry,
      midiLearnHeaderLabel,
      midiLearnLabel,
      buttonWrapperLearnMidi,
      buttonWrapperDeleteMidi,
      separatorMidi,
      keystrokeLearnHeaderLabel,
      keystrokeLearnLabel,
      buttonWrapperLearnKeystroke,
      buttonWrapperDeleteKeystroke,
      separatorKeystroke,
      purchasesHeaderLabel,
      purchaseLabel,
      buttonWrapperPurchase,
      separatorPurchases
    ), 300)
  }
}
