/*
 * Writes MyTopic objects into ObjectBox through a native cursor handle, using the property ids
 * from MyTopic_. put turns the aliases list into one string with AliasConverter and sends every
 * field in a single collect call.
 */
package heise.model.database;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

import java.util.List;

/** ObjectBox cursor. Not meant for application use directly. */
@SuppressWarnings({"unused", "ConstantConditions"})
public final class MyTopicCursor extends Cursor<MyTopic> {
    private final AliasConverter aliasesConverter = new AliasConverter();

    static final class Factory implements CursorFactory<MyTopic> {
        @Override
        public Cursor<MyTopic> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new MyTopicCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }

    private static final MyTopic_.MyTopicIdGetter ID_GETTER = MyTopic_.__ID_GETTER;


    private static final int __ID_url = MyTopic_.url.id;
    private static final int __ID_title = MyTopic_.title.id;
    private static final int __ID_aliases = MyTopic_.aliases.id;


    public MyTopicCursor(Transaction tx, long cursor, BoxStore boxStoreForEntities) {
        super(tx, cursor, MyTopic_.__INSTANCE, boxStoreForEntities);
    }

    @Override
    public final long getId(MyTopic entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    public final long put(MyTopic entity) {
        // A null field gets property id 0 and is left out of the write; aliases is converted only
        // when non-null.
        String url = entity.getUrl();
        int __id1 = url != null ? __ID_url : 0;
        String title = entity.getTitle();
        int __id2 = title != null ? __ID_title : 0;
        List<String> aliases = entity.getAliases();
        int __id3 = aliases != null ? __ID_aliases : 0;
        String aliasesString = aliases != null ? aliasesConverter.convertToDatabaseValue(aliases) : null;

        // PUT_FLAG_FIRST and PUT_FLAG_COMPLETE together make this single call the whole write,
        // since all three strings fit in it. The trailing zero pairs are unused slots.
        long id = collect313311(cursor, entity.getId(), PUT_FLAG_FIRST | PUT_FLAG_COMPLETE,
                __id1, url, __id2, title, __id3, aliasesString,
                0, null, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        // Copies the stored id back, so a new topic keeps the id the store assigned.
        entity.setId(id);
        return id;
    }
}
