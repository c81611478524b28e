package heise.adapter

import androidx.recyclerview.widget.RecyclerView

/**
 * An adapter that calls a listener whenever its data changes (any notify…() call),
 * e.g. to switch between the list and an empty view.
 */
abstract class ObservedAdapter<VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>() {
    private var onChangedListener: (() -> Unit)? = null

    init {
        registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                onChangedListener?.invoke()
            }

            override fun onItemRangeChanged(positionStart: Int, itemCount: Int) = onChanged()
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = onChanged()
            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = onChanged()
            override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) = onChanged()
        })
    }

    fun setOnChangedListener(listener: () -> Unit) {
        onChangedListener = listener
    }
}
