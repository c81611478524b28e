/*
 * Writes Bookmark objects into ObjectBox through a native cursor handle that Factory creates for
 * each transaction. The property ids it sends come from Bookmark_, so they must match the model
 * that MyObjectBox registers. put converts Channel and Image to strings, dates to epoch
 * milliseconds and booleans to 1 or 0. It then sends everything in two collect calls that together
 * make one write.
 */
package heise.model.database;

import heise.model.Channel;
import heise.model.Image;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

import java.util.Date;

/** ObjectBox cursor. Not meant for application use directly. */
@SuppressWarnings({"unused", "ConstantConditions"})
public final class BookmarkCursor extends Cursor<Bookmark> {
    // One converter of each kind per cursor, called only for non-null values.
    private final ChannelConverter channelConverter = new ChannelConverter();
    private final ImageConverter imageConverter = new ImageConverter();

    static final class Factory implements CursorFactory<Bookmark> {
        @Override
        public Cursor<Bookmark> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new BookmarkCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }

    private static final Bookmark_.BookmarkIdGetter ID_GETTER = Bookmark_.__ID_GETTER;


    // Column ids taken from Bookmark_; put pairs each value with one of them so the native side
    // knows which property it fills.
    private static final int __ID_url = Bookmark_.url.id;
    private static final int __ID_articleId = Bookmark_.articleId.id;
    private static final int __ID_channel = Bookmark_.channel.id;
    private static final int __ID_title = Bookmark_.title.id;
    private static final int __ID_image = Bookmark_.image.id;
    private static final int __ID_comment = Bookmark_.comment.id;
    private static final int __ID_isExternal = Bookmark_.isExternal.id;
    private static final int __ID_isHeisePlus = Bookmark_.isHeisePlus.id;
    private static final int __ID_articleDate = Bookmark_.articleDate.id;
    private static final int __ID_bookmarkDate = Bookmark_.bookmarkDate.id;


    public BookmarkCursor(Transaction tx, long cursor, BoxStore boxStoreForEntities) {
        super(tx, cursor, Bookmark_.__INSTANCE, boxStoreForEntities);
    }

    @Override
    public final long getId(Bookmark entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    public final long put(Bookmark entity) {
        // A null field gets property id 0, which leaves that slot out of the write, so null values
        // are not stored.
        String url = entity.getUrl();
        int __id1 = url != null ? __ID_url : 0;
        String articleId = entity.getArticleId();
        int __id2 = articleId != null ? __ID_articleId : 0;
        Channel channel = entity.getChannel();
        int __id3 = channel != null ? __ID_channel : 0;
        String channelString = channel != null ? channelConverter.convertToDatabaseValue(channel) : null;
        String title = entity.getTitle();
        int __id4 = title != null ? __ID_title : 0;

        // First of two calls: PUT_FLAG_FIRST with key 0 opens the record and carries four of the
        // six strings, because the second call has string slots for only three.
        collect400000(
                cursor, 0, PUT_FLAG_FIRST,
                __id1, url, __id2, articleId, __id3, channelString, __id4, title
        );

        Image image = entity.getImage();
        int __id5 = image != null ? __ID_image : 0;
        String imageString = image != null ? imageConverter.convertToDatabaseValue(image) : null;
        String comment = entity.getComment();
        int __id6 = comment != null ? __ID_comment : 0;
        Date articleDate = entity.getArticleDate();
        int __id7 = articleDate != null ? __ID_articleDate : 0;
        Date bookmarkDate = entity.getBookmarkDate();
        int __id8 = bookmarkDate != null ? __ID_bookmarkDate : 0;

        // PUT_FLAG_COMPLETE finishes the record under the entity's id and returns the stored id. A
        // null date sends id 0 and value 0. The booleans always use their real ids, for example
        // true goes in as 1. The trailing zero pairs fill slots this entity does not use.
        long id = collect313311(cursor, entity.getId(), PUT_FLAG_COMPLETE,
                __id5, imageString, __id6, comment, 0, null, 0, null, __id7, articleDate != null ? articleDate.getTime() : 0, __id8, bookmarkDate != null ? bookmarkDate.getTime() : 0,
                __ID_isExternal, entity.isExternal() ? 1 : 0, __ID_isHeisePlus, entity.isHeisePlus() ? 1 : 0, 0, 0, 0, 0, 0, 0, 0, 0);
        // Copies the id back, so a new entity keeps the id the store assigned and a later put
        // updates that record.
        entity.setId(id);
        return id;
    }
}
