package heise.fastscroll;

/**
 * Callbacks for when the {@link FastScroller} starts or stops scrolling
 */
@SuppressWarnings("WeakerAccess")
public interface FastScrollStateChangeListener {
    /**
     * Called when the user interacts with the fastscroll and it
     * enters the scrolling state
     */
    void onFastScrollStart(FastScroller fastScroller);

    /**
     * Called when the {@link FastScroller} exits the scrolling state
     */
    void onFastScrollStop(FastScroller fastScroller);
}
