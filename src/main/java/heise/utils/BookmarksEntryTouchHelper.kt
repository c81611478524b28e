/*
 * Draws an alert-coloured strip in the space a swiped row uncovers, then lets ItemTouchHelper move
 * the row itself. Dragging is off: no drag directions are passed and onMove refuses every move.
 */
package heise.utils

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.ColorDrawable

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

import de.fenlenex.android.heiseonlineapp.R

import heise.extension.getColorCompat

/**
 * Swipe (left or right) on a bookmark row, with a coloured background behind the swiped row;
 * subclasses remove the bookmark in [onSwiped].
 */
abstract class BookmarksEntryTouchHelper(context: Context) :
    ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT) {

    private val background = ColorDrawable(context.getColorCompat(R.color.alert))

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder) = false

    override fun onChildDraw(
        c: Canvas,
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        dX: Float,
        dY: Float,
        actionState: Int,
        isCurrentlyActive: Boolean
    ) {
        val item = viewHolder.itemView
        // A right swipe has positive dX, so the strip runs from the row's left edge to left + dX,
        // e.g. dX = 120 covers the first 120 pixels; otherwise it runs from right + dX to right,
        // and dX = 0 gives an empty strip.
        when {
            dX > 0 -> background.setBounds(item.left, item.top, item.left + dX.toInt(), item.bottom)
            else -> background.setBounds(item.right + dX.toInt(), item.top, item.right, item.bottom)
        }
        background.draw(c)
        // super applies dX and dY to the row, moving it off the strip.
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
    }
}
