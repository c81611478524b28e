/*
 * Describes the MyTopic entity to ObjectBox: entity id 1, four properties, and the id getter and
 * cursor factory that MyTopicCursor uses. Its ids must match the MyTopic entry built in
 * MyObjectBox. __INSTANCE must be initialized before the Property fields that reference it.
 */
package heise.model.database;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import java.util.List;

/**
 * Properties for entity "MyTopic". Can be used for QueryBuilder and for referencing DB names.
 */
public final class MyTopic_ implements EntityInfo<MyTopic> {
    public static final String __DB_NAME = "MyTopic";
    /**
     * Kept equal to getEntityId and to the MyTopic entity id in MyObjectBox.
     */
    public static final int __ENTITY_ID = 1;
    public static final String __ENTITY_NAME = "MyTopic";
    public static final io.objectbox.Property<MyTopic>[] __ALL_PROPERTIES;
    public static final Class<MyTopic> __ENTITY_CLASS = MyTopic.class;
    public static final CursorFactory<MyTopic> __CURSOR_FACTORY = new MyTopicCursor.Factory();
    static final MyTopicIdGetter __ID_GETTER = new MyTopicIdGetter();
    /**
     * Must stay above the Property fields, which pass it during static initialization.
     */
    public static final MyTopic_ __INSTANCE = new MyTopic_();

    public static final io.objectbox.Property<MyTopic> id = new io.objectbox.Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    public static final io.objectbox.Property<MyTopic> url = new io.objectbox.Property<>(__INSTANCE, 1, 2, String.class, "url");
    public static final io.objectbox.Property<MyTopic> title = new io.objectbox.Property<>(__INSTANCE, 2, 3, String.class, "title");
    /**
     * Stored as a String; AliasConverter maps it to and from the List the entity holds, given here
     * as the raw List class.
     */
    public static final io.objectbox.Property<MyTopic> aliases = new io.objectbox.Property<>(__INSTANCE, 3, 4, String.class, "aliases", false, "aliases", AliasConverter.class, List.class);

    public static final io.objectbox.Property<MyTopic> __ID_PROPERTY = id;

    static {
        // Listed in the ordinal order 0 to 3 given above.
        __ALL_PROPERTIES = new io.objectbox.Property[]{
                id,
                url,
                title,
                aliases
        };
    }

    /**
     * Reads the id through the entity getter; MyTopicCursor.getId delegates here.
     */
    static final class MyTopicIdGetter implements IdGetter<MyTopic> {
        public long getId(MyTopic object) {
            return object.getId();
        }
    }

    @Override
    public String getEntityName() {
        return "MyTopic";
    }

    @Override
    public Class<MyTopic> getEntityClass() {
        return __ENTITY_CLASS;
    }

    public String getDbName() {
        return "MyTopic";
    }

    public io.objectbox.Property<MyTopic>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    public io.objectbox.Property<MyTopic> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<MyTopic> getIdGetter() {
        return __ID_GETTER;
    }

    public CursorFactory<MyTopic> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    public int getEntityId() {
        return 1;
    }
}
