/*
 * Describes the Bookmark entity to ObjectBox: its name, entity id 2, one Property per stored
 * field, and the hooks for reading ids and creating cursors. Queries and BookmarkCursor use the
 * Property constants, whose ids must stay in step with the Bookmark entry that MyObjectBox builds.
 * All state is static and is set once during class initialization, so the order of the static
 * fields matters.
 */
package heise.model.database;

import heise.model.Channel;
import heise.model.Image;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import java.util.Date;

/**
 * Properties for entity "Bookmark". Can be used for QueryBuilder and for referencing DB names.
 */
public final class Bookmark_ implements EntityInfo<Bookmark> {
    public static final String __DB_NAME = "Bookmark";
    /**
     * Must equal the entity id given to Bookmark in MyObjectBox and the value returned by
     * getEntityId.
     */
    public static final int __ENTITY_ID = 2;
    public static final String __ENTITY_NAME = "Bookmark";
    public static final io.objectbox.Property<Bookmark>[] __ALL_PROPERTIES;
    public static final Class<Bookmark> __ENTITY_CLASS = Bookmark.class;
    public static final CursorFactory<Bookmark> __CURSOR_FACTORY = new BookmarkCursor.Factory();
    static final BookmarkIdGetter __ID_GETTER = new BookmarkIdGetter();
    /**
     * Declared before the Property fields because each of them passes __INSTANCE. Java initializes
     * static fields in text order, so moving this line below them would hand them null.
     */
    public static final Bookmark_ __INSTANCE = new Bookmark_();

    /**
     * Arguments are the entity, the position in __ALL_PROPERTIES, the property id, the Java type
     * and the name. For id, the extra true marks it as the id property.
     */
    public static final io.objectbox.Property<Bookmark> id = new io.objectbox.Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    public static final io.objectbox.Property<Bookmark> url = new io.objectbox.Property<>(__INSTANCE, 1, 2, String.class, "url");
    public static final io.objectbox.Property<Bookmark> articleId = new io.objectbox.Property<>(__INSTANCE, 2, 3, String.class, "articleId");
    /**
     * Stored as a String while the entity holds a Channel; ChannelConverter maps between the two,
     * as BookmarkCursor.put does on write.
     */
    public static final io.objectbox.Property<Bookmark> channel = new io.objectbox.Property<>(__INSTANCE, 3, 4, String.class, "channel", false, "channel", ChannelConverter.class, Channel.class);
    public static final io.objectbox.Property<Bookmark> title = new io.objectbox.Property<>(__INSTANCE, 4, 5, String.class, "title");
    public static final io.objectbox.Property<Bookmark> image = new io.objectbox.Property<>(__INSTANCE, 5, 6, String.class, "image", false, "image", ImageConverter.class, Image.class);
    public static final io.objectbox.Property<Bookmark> comment = new io.objectbox.Property<>(__INSTANCE, 6, 7, String.class, "comment");
    public static final io.objectbox.Property<Bookmark> isExternal = new io.objectbox.Property<>(__INSTANCE, 7, 8, boolean.class, "isExternal");
    public static final io.objectbox.Property<Bookmark> isHeisePlus = new io.objectbox.Property<>(__INSTANCE, 8, 9, boolean.class, "isHeisePlus");
    public static final io.objectbox.Property<Bookmark> articleDate = new io.objectbox.Property<>(__INSTANCE, 9, 10, Date.class, "articleDate");
    public static final io.objectbox.Property<Bookmark> bookmarkDate = new io.objectbox.Property<>(__INSTANCE, 10, 11, Date.class, "bookmarkDate");

    public static final io.objectbox.Property<Bookmark> __ID_PROPERTY = id;

    static {
        // Order follows the ordinals 0 to 10 passed to each Property.
        __ALL_PROPERTIES = new io.objectbox.Property[]{
                id,
                url,
                articleId,
                channel,
                title,
                image,
                comment,
                isExternal,
                isHeisePlus,
                articleDate,
                bookmarkDate
        };
    }

    /**
     * Reads the id through the entity getter; BookmarkCursor.getId delegates here.
     */
    static final class BookmarkIdGetter implements IdGetter<Bookmark> {
        public long getId(Bookmark object) {
            return object.getId();
        }
    }

    @Override
    public String getEntityName() {
        return "Bookmark";
    }

    @Override
    public Class<Bookmark> getEntityClass() {
        return __ENTITY_CLASS;
    }

    public String getDbName() {
        return "Bookmark";
    }

    public io.objectbox.Property<Bookmark>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    public io.objectbox.Property<Bookmark> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<Bookmark> getIdGetter() {
        return __ID_GETTER;
    }

    public CursorFactory<Bookmark> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    /**
     * Hardcoded, and kept equal to __ENTITY_ID.
     */
    public int getEntityId() {
        return 2;
    }
}
