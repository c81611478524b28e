/*
 * Builds the binary ObjectBox model for the Bookmark and MyTopic entities and returns a store
 * builder that knows both. builder() first calls getModel(), which describes every entity and
 * property with its id, type and flags. It then registers the Bookmark_ and MyTopic_ info objects,
 * whose ids must match the ones declared here.
 */
package heise.model.database;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;
import io.objectbox.model.PropertyFlags;
import io.objectbox.model.PropertyType;

@SuppressWarnings("WeakerAccess")
public class MyObjectBox {
    public static BoxStoreBuilder builder() {
        BoxStoreBuilder builder = new BoxStoreBuilder(getModel());
        builder.entity(Bookmark_.__INSTANCE);
        builder.entity(MyTopic_.__INSTANCE);
        return builder;
    }

    private static byte[] getModel() {
        ModelBuilder modelBuilder = new ModelBuilder();
        // Names the highest entity id in use, Bookmark's 2, with the same long value its entity
        // line uses. Index and relation ids stay 0 because neither entity declares any.
        modelBuilder.lastEntityId(2, 4396094213259035275L);
        modelBuilder.lastIndexId(0, 0L);
        modelBuilder.lastRelationId(0, 0L);
        buildEntityBookmark(modelBuilder);
        buildEntityMyTopic(modelBuilder);
        return modelBuilder.build();
    }

    /**
     * Property ids 1 to 11 match those in Bookmark_. lastPropertyId repeats the pair given to
     * bookmarkDate, the highest one.
     */
    private static void buildEntityBookmark(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("Bookmark");
        entityBuilder.id(2, 4396094213259035275L).lastPropertyId(11, 6168655306310145687L);
        entityBuilder.property("id", PropertyType.Long).id(1, 876725431259573199L).flags(PropertyFlags.ID);
        entityBuilder.property("url", PropertyType.String).id(2, 528949044500444609L);
        entityBuilder.property("articleId", PropertyType.String).id(3, 4857503798443710599L);
        // NON_PRIMITIVE_TYPE is set on channel, image and aliases, the three properties that
        // Bookmark_ and MyTopic_ tie to converters.
        entityBuilder.property("channel", PropertyType.String).id(4, 8712905663670769034L)
                .flags(PropertyFlags.NON_PRIMITIVE_TYPE);
        entityBuilder.property("title", PropertyType.String).id(5, 4652923631625968796L);
        entityBuilder.property("image", PropertyType.String).id(6, 3826143371175941203L)
                .flags(PropertyFlags.NON_PRIMITIVE_TYPE);
        entityBuilder.property("comment", PropertyType.String).id(7, 9056194021777080449L);
        entityBuilder.property("isExternal", PropertyType.Bool).id(8, 86411163004264675L);
        entityBuilder.property("isHeisePlus", PropertyType.Bool).id(9, 8026081387730889605L);
        entityBuilder.property("articleDate", PropertyType.Date).id(10, 1944526520334350970L);
        entityBuilder.property("bookmarkDate", PropertyType.Date).id(11, 6168655306310145687L);
        // Closes this entity so the next modelBuilder.entity call starts a fresh one; getModel
        // relies on this before building MyTopic.
        entityBuilder.entityDone();
    }

    private static void buildEntityMyTopic(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("MyTopic");
        entityBuilder.id(1, 5754738576002195834L).lastPropertyId(4, 6022798441888860482L);
        entityBuilder.property("id", PropertyType.Long).id(1, 1040912372952875641L).flags(PropertyFlags.ID);
        entityBuilder.property("url", PropertyType.String).id(2, 1944879839150015355L);
        entityBuilder.property("title", PropertyType.String).id(3, 2666641426803069541L);
        entityBuilder.property("aliases", PropertyType.String).id(4, 6022798441888860482L)
                .flags(PropertyFlags.NON_PRIMITIVE_TYPE);
        entityBuilder.entityDone();
    }
}
