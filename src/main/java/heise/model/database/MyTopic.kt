/*
 * Defines a followed-topic entity for ObjectBox, storing its aliases as one string through the
 * alias converter.
 */
package heise.model.database

import heise.model.Topic
import io.objectbox.annotation.Convert
import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id

@Entity
data class MyTopic(

        @Id
        var id: Long = 0,

        val url: String,
        val title: String,

        @Convert(converter = AliasConverter::class, dbType = String::class)
        val aliases: List<String>

) {

    val searchString = title

    companion object {

        /**
         * Both factories copy url, title and aliases but leave id at 0, so ObjectBox treats the
         * result as a new object when it is put.
         */
        fun create(topic: Topic) = MyTopic(
                url = topic.url,
                title = topic.title,
                aliases = topic.aliases
        )

        fun create(topic: MyTopic) = MyTopic(
                url = topic.url,
                title = topic.title,
                aliases = topic.aliases
        )
    }
}
