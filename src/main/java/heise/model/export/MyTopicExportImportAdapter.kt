/*
 * Moshi @ToJson/@FromJson bridge from the database MyTopic to ExportedTopic and back. Import
 * always passes 0L as the first constructor argument.
 */
package heise.model.export

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import heise.model.database.MyTopic

class MyTopicExportImportAdapter {
    @ToJson
    fun myTopicToJson(myTopic: MyTopic): ExportedTopic =
            ExportedTopic(myTopic.url, myTopic.title, myTopic.aliases)

    @FromJson
    fun myTopicFromJson(myTopicJson: ExportedTopic): MyTopic =
            MyTopic(0L, myTopicJson.url, myTopicJson.title, myTopicJson.aliases)
}
