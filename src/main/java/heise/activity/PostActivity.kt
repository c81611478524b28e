/*
 * Provides an Android screen for writing a forum post or reply, prefilled from intent extras, with
 * the toolbar and send button tinted in the channel's colors. onCreate builds the views and the
 * formatting bar, then calls onAppInitialized only if the initializer has already succeeded.
 * onAppInitialized observes the view model's postPage to drive the send button's loading states
 * and wires the send click to PostViewModel.sendForumPost. An authorized success sets RESULT_OK
 * and posts OnPostSent, and the screen closes when the success animation ends; an unauthorized
 * result opens the login screen.
 */
package heise.activity

import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.view.MenuItem
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast

import androidx.activity.OnBackPressedCallback

import com.dx.dxloadingbutton.lib.AnimationType
import com.dx.dxloadingbutton.lib.LoadingButton

import de.fenlenex.android.heiseonlineapp.R
import de.fenlenex.android.heiseonlineapp.databinding.ActivityPostBinding

import heise.heiseApp
import heise.initializer
import heise.extension.addOnTextChangedListener
import heise.extension.parcelableExtra
import heise.extension.stringExtra
import heise.extension.dialogs.alert
import heise.extension.dialogs.appcompat
import heise.model.Channel
import heise.model.ForumInteraction
import heise.model.Resource
import heise.utils.OnPostSent
import heise.utils.hideKeyboard
import heise.utils.track
import heise.viewmodel.PostViewModel

import org.greenrobot.eventbus.EventBus

class PostActivity : BasicActivity() {
  private lateinit var binding: ActivityPostBinding
  private lateinit var model: PostViewModel

  /**
   * These delegates read the extras under the same companion keys that createIntent writes, so the
   * two must stay in step.
   */
  private val postUrl by stringExtra(EXTRA_POST_URL)
  private val postTitle by stringExtra(EXTRA_POST_TITLE)
  private val originalSubject by stringExtra(EXTRA_POST_SUBJECT)
  private val originalBody by stringExtra(EXTRA_POST_BODY)
  private val channel by parcelableExtra<Channel>(EXTRA_CHANNEL)

  /**
   * Enabled from the start, so every back press first compares the fields with the prefilled
   * extras; unchanged text closes at once, edited text asks for confirmation.
   */
  private val onBackPressedCallback = object : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
      if (binding.body.textValue() == originalBody && binding.subject.textValue() == originalSubject) finish()
      else alert(appcompat, R.string.post_alert, R.string.post_alert_title) {
        positiveButton(android.R.string.ok) {
          // let the dispatcher fall through to the default back handling
          isEnabled = false
          onBackPressedDispatcher.onBackPressed()
        }
        negativeButton(android.R.string.cancel) {}
      }.show()
    }
  }

  public override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    binding = ActivityPostBinding.inflate(layoutInflater)
    setContentView(binding.root)
    initActionBar(binding.toolbar)
    setActionBarTitle(postTitle)
    binding.toolbar.setBackgroundColor(channel.primaryColor)
    binding.sendButton.setColor(channel.accentColor)

    binding.subjectLayout.isHintAnimationEnabled = false
    binding.subjectLayout.isHintAnimationEnabled = true
    binding.subject.setText(originalSubject, TextView.BufferType.EDITABLE)
    // Typing clears the error that the send click's validation may have set on this field.
    binding.subject.addOnTextChangedListener { _, _, _, _ -> binding.subjectLayout.isErrorEnabled = false }
    binding.bodyLayout.isHintAnimationEnabled = false
    binding.bodyLayout.isHintAnimationEnabled = true
    binding.body.setText(originalBody, TextView.BufferType.EDITABLE)
    binding.body.addOnTextChangedListener { _, _, _, _ -> binding.bodyLayout.isErrorEnabled = false }

    // The formatting buttons work only while the body has focus; the call below starts them
    // disabled until it gains focus.
    binding.body.setOnFocusChangeListener { _, hasFocus -> toggleBottomSheet(hasFocus) }
    toggleBottomSheet(false)
    binding.boldButton.setOnClickListener { insertBBCode(BB_BOLD) }
    binding.italicButton.setOnClickListener { insertBBCode(BB_ITALIC) }
    binding.underlineButton.setOnClickListener { insertBBCode(BB_UNDERLINE) }
    binding.strikethroughButton.setOnClickListener { insertBBCode(BB_STRIKETHROUGH) }
    binding.codeButton.setOnClickListener { insertBBCode(BB_CODE_FORMAT) }
    binding.quoteButton.setOnClickListener { insertBBCode(BB_QUOTE) }

    // The model must exist before onAppInitialized runs, since that method observes it.
    model = PostViewModel.create(this)
    onBackPressedDispatcher.addCallback(this, onBackPressedCallback)
    // When the initializer has not succeeded, neither the observer nor the send click is set up
    // here.
    if (initializer.isSuccess) onAppInitialized()
  }

  override fun onAppInitialized() {
    model.postPage.observe(this) { resource ->
      resource ?: return@observe
      when (resource.status) {
        Resource.Status.LOADING -> binding.sendButton.startLoading()
        Resource.Status.ERROR -> {
          binding.sendButton.loadingFailed()
          Toast.makeText(this, resource.errorMessage, Toast.LENGTH_LONG).show()
        }
        Resource.Status.SUCCESS -> {
          // A SUCCESS whose data is not authorized counts as a failure: the button shows failed
          // and LoginActivity starts with LOGIN_REQUEST. REDIRECT is ignored.
          if (resource.data?.isAuthorized == true) {
            binding.sendButton.loadingSuccessful()
            model.track()
            setResult(RESULT_OK)
            EventBus.getDefault().post(OnPostSent())
          } else {
            binding.sendButton.loadingFailed()
            startActivityForResult(LoginActivity.createIntent(this), LOGIN_REQUEST)
          }
        }
        Resource.Status.REDIRECT -> {
        }
      }
    }

    binding.sendButton.setOnClickListener {
      val subject = binding.subject.textValue().trim()
      val body = binding.body.textValue().trim()
      val notifyAuthor = binding.notifyCheckBox.isChecked
      // An error is set only when exactly one field is empty, and sending needs both. Example:
      // subject "  " and body "hi" trim to "" and "hi", so only the subject error appears. Two
      // empty fields produce neither an error nor a send.
      if (subject.isEmpty() && body.isNotEmpty())
        binding.subjectLayout.setError(R.string.post_error_subject_empty)
      else if (body.isEmpty() && subject.isNotEmpty())
        binding.bodyLayout.setError(R.string.post_error_body_empty)
      if (subject.isNotEmpty() && body.isNotEmpty()) {
        hideKeyboard()
        model.sendForumPost(postUrl, subject, body, notifyAuthor)
      }
    }
    // finish waits for the success animation, so the RESULT_OK set by the observer is already in
    // place when the screen closes.
    binding.sendButton.setAnimationEndAction { type -> if (type == AnimationType.SUCCESSFUL) finish() }
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
    android.R.id.home -> {
      onBackPressedDispatcher.onBackPressed()
      true
    }
    else -> super.onOptionsItemSelected(item)
  }

  /**
   * Every child of bottomSheet must be an ImageButton, because each one is cast. Disabled buttons
   * are dimmed to 0.3 alpha.
   */
  private fun toggleBottomSheet(isEnabled: Boolean) {
    val viewGroup = binding.bottomSheet
    val childCount = viewGroup.childCount
    for (index in 0 until childCount) {
      val button = viewGroup.getChildAt(index) as ImageButton
      button.alpha = if (isEnabled) 1f else 0.3f
      button.isEnabled = isEnabled
    }
  }

  /**
   * Wraps the body's selection in an opening and closing tag and puts the cursor just after the
   * opening tag. Example: "hello world" with "world" selected (6..11) and "[b]" gives "[b]" at 6
   * and then "[/b]" at 11 + 3 = 14, so "hello [b]world[/b]" with the cursor at 9. With no
   * selection the tags are placed side by side with the cursor between them.
   */
  private fun insertBBCode(startTag: String, prefix: String = "") {
    val edit = binding.body
    // Only a single bracketed word such as "[code]" passes; any other tag is silently ignored.
    if (startTag.matches(Regex("\\[(\\w+)]"))) {
      val start = edit.selectionStart
      val end = edit.selectionEnd
      val prefixedStartTag = prefix + startTag
      edit.text?.insert(start, prefixedStartTag)
      val endTag = startTag.replace("[", "[/")
      // The end offset is shifted by the inserted start tag's length, because that insertion moved
      // the original selection end.
      edit.text?.insert(end + prefixedStartTag.length, endTag)
      edit.setSelection(start + prefixedStartTag.length)
    }
  }

  companion object {
    private const val EXTRA_POST_URL = "url"
    private const val EXTRA_POST_TITLE = "title"
    private const val EXTRA_POST_SUBJECT = "subject"
    private const val EXTRA_POST_BODY = "body"
    private const val EXTRA_CHANNEL = "channel"
    private const val BB_BOLD = "[b]"
    private const val BB_ITALIC = "[i]"
    private const val BB_UNDERLINE = "[u]"
    private const val BB_STRIKETHROUGH = "[s]"
    private const val BB_CODE_FORMAT = "[code]"
    private const val BB_QUOTE = "[quote]"
    private const val CHANNEL_ID_HO = "ho"
    private const val LOGIN_REQUEST = 2

    /**
     * The action only chooses the title: reply and quote share one title, edit has its own, and
     * null or any other action counts as a new thread. Subject and body extras are added only when
     * non-null. The default channel uses Map.getValue, which throws if the channel map has no "ho"
     * entry.
     */
    fun createIntent(
      context: Context,
      postUrl: String,
      action: ForumInteraction? = null,
      subject: String? = null,
      body: String? = null,
      channel: Channel = heiseApp.metaInformation.channels.getValue(CHANNEL_ID_HO)
    ): Intent {
      val title = context.getString(when (action) {
        ForumInteraction.ACTION_REPLY, ForumInteraction.ACTION_QUOTE -> R.string.post_reply_thread_title
        ForumInteraction.ACTION_EDIT -> R.string.post_edit_thread_title
        else -> R.string.post_new_thread_title
      })
      return Intent(context, PostActivity::class.java)
        .putExtra(EXTRA_POST_URL, postUrl)
        .putExtra(EXTRA_POST_TITLE, title)
        .putExtra(EXTRA_CHANNEL, channel).apply {
          subject?.let { putExtra(EXTRA_POST_SUBJECT, it) }
          body?.let { putExtra(EXTRA_POST_BODY, it) }
        }
    }
  }
}

/**
 * Reads the named private Paint field and sets its colour; getDeclaredField throws if no field
 * with that name is declared on the runtime class.
 */
private fun LoadingButton.setPaintColor(name: String, color: Int) {
    javaClass.getDeclaredField(name).run {
        isAccessible = true
        (get(this@setPaintColor) as Paint).color = color
    }
}

// LoadingButton keeps its colors in private fields, so they are written through reflection.
internal fun LoadingButton.setColor(accentColor: Int) {
    // The primary colour is an int field and is set directly, then the four Paint fields get the
    // same accent colour.
    javaClass.getDeclaredField("mColorPrimary").run {
        isAccessible = true
        setInt(this@setColor, accentColor)
    }

    setPaintColor("mPaint", accentColor)
    setPaintColor("mStrokePaint", accentColor)
    setPaintColor("mPathEffectPaint", accentColor)
    setPaintColor("mPathEffectPaint2", accentColor)
}
