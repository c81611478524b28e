/*
 * Lets the user reorder a channel's categories by dragging, switch each on or off, and restore the
 * defaults, with CategoryViewModel holding the working list. Once initialisation has succeeded,
 * the adapter mirrors model.categories: drags reorder the adapter's copy and tell the model, taps
 * ask the model to toggle, and the observer rebinds when the model emits a list that differs from
 * the adapter's. Nothing is stored while editing; when the activity finishes, saveCategories
 * writes the list into preferences for this channel and posts OnCategoriesChanged on the EventBus.
 */
package heise.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import de.fenlenex.android.heiseonlineapp.R
import de.fenlenex.android.heiseonlineapp.databinding.ItemCategoryBinding
import heise.extension.stringExtra
import heise.extension.swap
import heise.heiseApp
import heise.initializer
import heise.model.Channel
import heise.preferences
import heise.utils.OnCategoriesChanged
import heise.viewmodel.CategoryViewModel
import org.greenrobot.eventbus.EventBus

/** Edits the categories (tabs) of a channel: reorder by drag, show or hide, restore the defaults */
class CategoryActivity : BasicActivity() {

    companion object {
        private const val EXTRA_CHANNEL_ID = "channelId"
        /**
         * The overview entry is not among the channel's categories, so its title comes from a
         * string resource instead.
         */
        private const val OVERVIEW_ID = "overview"

        fun createIntent(context: Context, channelId: String) = Intent(context, CategoryActivity::class.java).apply {
            putExtra(EXTRA_CHANNEL_ID, channelId)
        }
    }

    private val channelId by stringExtra(EXTRA_CHANNEL_ID)

    private lateinit var model: CategoryViewModel
    private lateinit var toolbar: Toolbar
    private lateinit var list: RecyclerView
    private val adapter = CategoryAdapter()
    /**
     * Nullable because the menu and onAppInitialized can happen in either order;
     * onCreateOptionsMenu sets the initial visibility and onAppInitialized shows the item if the
     * menu already exists.
     */
    private var menuRestore: MenuItem? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_category)
        toolbar = findViewById(R.id.toolbar)
        list = findViewById(R.id.category_list)

        initActionBar(toolbar)
        setActionBarTitle(getString(R.string.menu_edit))

        model = CategoryViewModel.create(this)

        if (initializer.isSuccess)
            onAppInitialized()
    }

    override fun onAppInitialized() {
        // getValue throws if the channel id is missing from the metadata, so this only runs after
        // initialisation has succeeded.
        val channel = heiseApp.metaInformation.channels.getValue(channelId)
        toolbar.setBackgroundColor(channel.primaryColor)
        menuRestore?.isVisible = true

        adapter.channel = channel
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
        // Attaching the touch helper is what enables dragging rows by their handle.
        adapter.touchHelper.attachToRecyclerView(list)

        model.init(channelId)
        // The equality check means a list that matches what the adapter already shows, such as one
        // reflecting a drag applied in onMove, does not trigger a full rebind.
        model.categories.observe(this) { categories ->
            if (categories != adapter.categories) {
                adapter.categories = categories
                adapter.notifyDataSetChanged()
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_category_activity, menu)
        menuRestore = menu.findItem(R.id.menu_restore_defaults).apply { isVisible = initializer.isSuccess }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        android.R.id.home -> {
            onBackPressedDispatcher.onBackPressed()
            true
        }
        R.id.menu_restore_defaults -> {
            model.restoreDefaultCategories()
            true
        }
        else -> super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()
        // Saving only while finishing keeps edits in the model across pauses and configuration
        // changes and writes them once when the screen closes.
        if (isFinishing) saveCategories()
    }

    /** Stores the edited categories and lets the channel rebuild its tabs if they changed */
    private fun saveCategories() {
        // A null value means the model never produced a list, so nothing is saved.
        val categories = model.categories.value ?: return
        // An unchanged list skips both the write and the event, so the channel does not rebuild
        // its tabs for nothing.
        if (categories == preferences.getCategories(channelId)) return
        // Adding the pair to the map replaces this channel's entry and keeps the other channels'
        // categories.
        preferences.categories = preferences.categories + (channelId to categories)
        EventBus.getDefault().post(OnCategoriesChanged())
    }

    inner class CategoryAdapter : RecyclerView.Adapter<CategoryAdapter.ViewHolder>() {

        lateinit var channel: Channel
        var categories: List<Pair<String, Boolean>> = emptyList()

        /**
         * Drags are allowed up and down only; the swipe directions are 0, so rows cannot be swiped
         * away.
         */
        val touchHelper = ItemTouchHelper(object : ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0) {
            // Long-press dragging is off; a drag starts only from the handle's touch listener in
            // onBindViewHolder.
            override fun isLongPressDragEnabled() = false

            override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
                val from = viewHolder.bindingAdapterPosition
                val to = target.bindingAdapterPosition
                // A new list is built rather than mutating the old one, so the adapter's list
                // stays a separate copy from the model's value.
                categories = categories.toMutableList().apply { swap(from, to) }
                notifyItemMoved(from, to)
                // The model gets the same from and to positions so its list follows the order
                // shown on screen.
                model.moveCategory(from, to)
                return true
            }

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}
        })

        override fun getItemCount() = categories.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            ViewHolder(ItemCategoryBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        @SuppressLint("ClickableViewAccessibility")
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val (categoryId, isEnabled) = categories[position]
            holder.binding.apply {
                // The title falls back to the raw category id when the channel has no category
                // with that id.
                categoryTitle.text = when (categoryId) {
                    OVERVIEW_ID -> getString(R.string.channel_overview)
                    else -> channel.categories.firstOrNull { it.id == categoryId }?.title ?: categoryId
                }
                categoryCheckbox.setImageResource(
                    if (isEnabled) android.R.drawable.checkbox_on_background else android.R.drawable.checkbox_off_background
                )
                // isEnabled is captured when the row is bound. Example: with [(a, true), (b,
                // false)], tapping a does nothing because only one category is on, while tapping b
                // turns it on.
                root.setOnClickListener {
                    // at least one category must stay visible
                    if (!isEnabled || categories.count { it.second } > 1) model.changeCategory(categoryId, !isEnabled)
                }
                categoryDragHandle.setImageResource(R.drawable.ic_menu)
                // Touching the handle starts the drag at once; returning false leaves the touch
                // event to other handlers.
                categoryDragHandle.setOnTouchListener { _, event ->
                    if (event.actionMasked == MotionEvent.ACTION_DOWN) touchHelper.startDrag(holder)
                    false
                }
            }
        }

        inner class ViewHolder(val binding: ItemCategoryBinding) : RecyclerView.ViewHolder(binding.root)
    }
}
