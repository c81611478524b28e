/*
 * Shows preferences.ignoredUsers as a plain alphabetical list with an empty-state text. onCreate
 * sets up the toolbar and list, then fills them through onAppInitialized only if the initializer
 * reports success, since the stored users are read there. onAppInitialized sorts the names,
 * toggles the empty text and installs a fresh UserAdapter over the sorted list. The up button acts
 * as back.
 */
package heise.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import de.fenlenex.android.heiseonlineapp.R
import heise.initializer
import heise.preferences

/** The forum users the logged-in user has blocked ([preferences.ignoredUsers], loaded from the server at start-up) */
class BlockedUserActivity : BasicActivity() {

    companion object {
        fun createIntent(context: Context) = Intent(context, BlockedUserActivity::class.java)
    }

    private lateinit var list: RecyclerView
    private lateinit var emptyText: View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_blocked_user)
        list = findViewById(R.id.user_list)
        emptyText = findViewById(R.id.empty_text)

        initActionBar(findViewById<Toolbar>(R.id.toolbar))
        setActionBarTitle(getString(R.string.preference_forum_ignored_user))

        list.layoutManager = LinearLayoutManager(this)
        list.addItemDecoration(DividerItemDecoration(this, LinearLayoutManager.VERTICAL))

        // The list is only filled once initialisation has succeeded; until then it stays without
        // an adapter and shows nothing.
        if (initializer.isSuccess)
            onAppInitialized()
    }

    override fun onAppInitialized() {
        // sorted() uses natural String order, which is case-sensitive: "Zed" comes before "anna"
        // because uppercase letters sort first.
        val users = preferences.ignoredUsers.sorted()
        // With no blocked users the empty text shows and the list just has zero rows.
        emptyText.isVisible = users.isEmpty()
        list.adapter = UserAdapter(users)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up arrow goes through the back dispatcher so it behaves like the system
        // back action.
        if (item.itemId == android.R.id.home) {
            onBackPressedDispatcher.onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Read-only adapter over a fixed list; a changed set of users needs a new adapter, as
     * onAppInitialized creates.
     */
    class UserAdapter(private val users: List<String>) : RecyclerView.Adapter<UserAdapter.ViewHolder>() {

        override fun getItemCount() = users.size

        /**
         * The cast relies on the platform layout simple_list_item_1 having a TextView as its root.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(
            LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false) as TextView
        )

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.text.text = users[position]
        }

        class ViewHolder(val text: TextView) : RecyclerView.ViewHolder(text)
    }
}
