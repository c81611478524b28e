/*
 * Holds an optional click callback that receives an entry list and a position, with a setter that
 * takes a lambda.
 */
package heise.view.entry

import heise.model.StreamEntry

interface OnEntryClick {
    var onEntryClick: ((List<StreamEntry>, Int) -> Unit)?

    fun setOnEntryClickListener(listener: (List<StreamEntry>, Int) -> Unit) {
        onEntryClick = listener
    }
}
