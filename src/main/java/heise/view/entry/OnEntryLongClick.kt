/*
 * Holds an optional long-click callback that receives an entry list and a position, with a setter
 * that takes a lambda.
 */
package heise.view.entry

import heise.model.StreamEntry

interface OnEntryLongClick {
    var onEntryLongClick: ((List<StreamEntry>, Int) -> Unit)?

    fun setOnEntryLongClickListener(listener: (List<StreamEntry>, Int) -> Unit) {
        onEntryLongClick = listener
    }
}
