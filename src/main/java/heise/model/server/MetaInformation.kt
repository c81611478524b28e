/*
 * Holds the metadata object read from the server: a channel list, named links, optional contact,
 * account, a survey flag and webtrekk settings. Six properties are required; ten are nullable.
 */
package heise.model.server

import com.squareup.moshi.JsonClass

/**
 * Moshi finds MetaInformationJsonAdapter for this class through this annotation and uses it for
 * reading and writing.
 */
@JsonClass(generateAdapter = true)
data class MetaInformation(
  val channels:           List<Channel>,
  val imprint:            Link,
  val privacy:            Link,
  val heise_download:     Link?,
  val heise_select:       Link?,
  val heiseshop:          Link?,
  val stellenmarkt:       Link?,
  val heiseplus:          Link?,
  val techstage:          Link?,
  val tipps_tricks:       Link?,
  val veranstaltungen:    Link?,
  val preisvergleich:     Link?,
  val contact:            Contact?,
  val account:            Account,
  val agofSurveyActive:   Boolean,
  val webtrekk:           Webtrekk
)
