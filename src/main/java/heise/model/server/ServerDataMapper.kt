/*
 * Maps parsed server response objects for meta information, article, stream, slideshow, login,
 * forum, purchase and recommendation pages onto the app's domain model types. Each public convert
 * method takes one response and walks its nested fields through private helpers. Missing values
 * become empty strings, empty lists, false, null or a generated random id, and list items that
 * lack required fields are dropped. Channel lookups read the channel map from
 * heiseApp.metaInformation, so that map must already be filled, including the CHANNEL_ID_HO entry,
 * before article or stream pages are converted. Link and topic URLs are made absolute against one
 * fixed site origin, and pages that carry tracking fields pass them through one shared tracking
 * helper.
 */
package heise.model.server

import android.net.Uri

import com.outbrain.OBSDK.Entities.OBRecommendation
import com.outbrain.OBSDK.Entities.OBRecommendationsResponse

import heise.extension.filterNotNullValues
import heise.heiseApp
import heise.model.ExternalLinks
import heise.model.ForumInfo
import heise.model.ForumInteractions
import heise.model.Media
import heise.model.ParagraphAlign
import heise.model.ParagraphSize
import heise.model.ParagraphStyle
import heise.model.Recommendation
import heise.model.Slideshow
import heise.model.StaticLinks
import heise.model.TrackingInfo
import heise.utils.getAbsoluteUrl

import java.util.Random

/**
 * Has no fields. Results depend only on the arguments, the global channel map and, where an id is
 * missing, a random number.
 */
@Suppress("TooManyFunctions")
internal class ServerDataMapper {

    /**
     * Account links pass through sanitizedUrl, and the delete link is a fixed address rather than
     * a response field. Each external link stays null when its section is absent from the
     * response.
     */
    fun convertMetaInformation(metaInformation: MetaInformation) =
        heise.model.MetaInformation(
            channels = convertChannelsToDomain(metaInformation.channels),
            isAgofSurveyActive = metaInformation.agofSurveyActive,
            login = sanitizedUrl(metaInformation.account.login_link.url),
            registration = sanitizedUrl(metaInformation.account.registration_link.url),
            restore = sanitizedUrl(metaInformation.account.password_retrieval.url),
            delete = sanitizedUrl("https://www.newsportal.example/sso/registration/delete"),
            webtrekkCampaign = metaInformation.webtrekk.campaign_android,
            static = StaticLinks(metaInformation.imprint.url, metaInformation.privacy.url),
            external = ExternalLinks(
                metaInformation.heiseplus?.url,
                metaInformation.techstage?.url,
                metaInformation.tipps_tricks?.url,
                metaInformation.preisvergleich?.url,
                metaInformation.heise_download?.url,
                metaInformation.heise_select?.url,
                metaInformation.stellenmarkt?.url,
                metaInformation.heiseshop?.url,
                metaInformation.veranstaltungen?.url,
                metaInformation.contact?.url_android,
            ),
        )

    /**
     * associate keeps the last channel when two share an id, so a duplicate id in the response
     * replaces the earlier entry.
     */
    private fun convertChannelsToDomain(channels: List<Channel>) =
        channels.associate { it.id to convertChannelToDomain(it) }

    /**
     * Copies both the light and dark colour sets and logo sets, and turns the main navigation
     * entries into the channel's categories in response order.
     */
    private fun convertChannelToDomain(channel: Channel) = heise.model.Channel(
        id = channel.id,
        name = channel.name,
        primaryLightColorString = channel.colors.light_mode.primary,
        accentLightColorString = channel.colors.light_mode.accent,
        primaryDarkColorString = channel.colors.dark_mode.primary,
        accentDarkColorString = channel.colors.dark_mode.accent,
        url = channel.link.url,
        darkLogoUrl = channel.logos.dark_mode.src,
        lightLogoUrl = channel.logos.light_mode.src,
        categories = channel.main_navigation.map { convertCategoryToDomain(it) },
    )

    private fun convertCategoryToDomain(category: Category) =
        heise.model.Category(category.title, category.id, category.link.url)

    /**
     * The title falls back from the page title to the content title and then to an empty string.
     * The header image is the lead image when it has a src, otherwise the slideshow poster. A flag
     * defaults to "0" when the map or key is missing, so flags {"alert":"1"} give isAlert true and
     * isUpdated false. The same raw id feeds both id, which becomes random when missing, and
     * adTargetingId, which becomes empty.
     */
    @Suppress("LongMethod")
    fun convertContentPage(url: String, contentPage: ContentPage) = heise.model.ContentPage(
        url = url,
        title = contentPage.title ?: contentPage.content.title ?: "",
        id = convertIdToDomain(contentPage.id),
        subtitle = contentPage.content.subtitle,
        author = contentPage.content.author,
        date = contentPage.content.date,
        readingDuration = contentPage.content.lesedauer,
        selectUrl = contentPage.content.select_url,
        audioUrl = contentPage.content.audio_url ?: "",
        image = convertLeadImageToDomain(contentPage.content.lead_image)
            ?: convertSlideshowImageToDomain(
                contentPage.content.slideshow_poster_src,
                contentPage.content.slideshow,
            ),
        media = convertLeadMediaToDomain(contentPage.content.lead_media),
        slideshow = convertSlideshowToDomain(
            contentPage.content.slideshow_poster_src,
            contentPage.content.slideshow,
        ),
        lead = contentPage.content.lead_text,
        content = contentPage.content.text_html,
        kicker = contentPage.content.kicker,
        isAlert = contentPage.content.flags?.get("alert") ?: "0" == "1",
        isUpdated = contentPage.content.flags?.get("is_updated") ?: "0" == "1",
        isHeisePlus = contentPage.content.flags?.get("heise_plus") ?: "0" == "1",
        channel = convertCurrentChannelToDomain(contentPage.current_channel, url),
        shareUrl = contentPage.content.share_url,
        forumInfo = convertForumInfoToDomain(contentPage.content.forum),
        links = convertLabeledLinksToDomain(contentPage.content.links),
        related = convertRelatedProductsToDomain(contentPage.content.related_products),
        trackingInfo = convertTrackingToDomain(
            contentPage.ping,
            contentPage.ping_tags,
            contentPage.webtrekk,
        ),
        adTargetingId = convertAdTargetingIdToDomain(contentPage.id),
        topics = contentPage.themenseiten?.mapNotNull { it.titel } ?: emptyList(),
    )

    /**
     * A null id and the bare "c" both count as missing and get a random id such as "rnd482913", so
     * two loads of the same id-less page get different ids.
     */
    private fun convertIdToDomain(id: String?) = if (id == null || id == "c") getRandomId() else id

    /**
     * Returning null here lets convertContentPage fall back to the slideshow poster. Source and
     * caption use the HTML variants directly, unlike getSource and getCaption.
     */
    private fun convertLeadImageToDomain(leadImage: LeadImage?) =
        if (leadImage == null || leadImage.image.src == null) {
            null
        } else {
            heise.model.Image(
                path = leadImage.image.src,
                ratio = getAspectRatio(leadImage.image),
                alternativeText = leadImage.image.alt ?: "",
                source = leadImage.source_html ?: "",
                caption = leadImage.caption_html ?: "",
            )
        }

    /**
     * Uses the poster URL as the path but takes the ratio, alt text, source and caption from the
     * first slide's image; later slides are ignored.
     */
    private fun convertSlideshowImageToDomain(
        imageUrl: String?,
        slideshow: List<ChannelLogo>?,
    ) = if (imageUrl == null ||
        slideshow == null ||
        slideshow.isEmpty() ||
        slideshow[0].image == null
    ) {
        null
    } else {
        // The condition above guarantees that the first slide has an image here.
        val image = slideshow[0].image!!
        heise.model.Image(
            path = imageUrl,
            ratio = getAspectRatio(image),
            alternativeText = image.alt ?: "",
            source = image.source ?: "",
            caption = image.caption ?: "",
        )
    }

    /**
     * Stricter than convertSlideshowImageToDomain: the first slide also needs a link, which
     * becomes the slideshow URL. The image text fields are left empty here, while the header image
     * built from the same slide keeps them.
     */
    private fun convertSlideshowToDomain(
        imageUrl: String?,
        slideshow: List<ChannelLogo>?,
    ) = if (imageUrl == null ||
        slideshow == null ||
        slideshow.isEmpty() ||
        slideshow[0].link == null ||
        slideshow[0].image == null
    ) {
        null
    } else {
        val image = slideshow[0].image!!
        Slideshow(
            url = slideshow[0].link!!.url,
            image = heise.model.Image(
                path = imageUrl,
                ratio = getAspectRatio(image),
                alternativeText = "",
                source = "",
                caption = "",
            ),
        )
    }

    /**
     * Only lead media of type "youtube" with a poster are mapped. The image can still be null when
     * the poster has no src.
     */
    private fun convertLeadMediaToDomain(leadMedia: LeadMedia?) =
        if (leadMedia == null || leadMedia.poster == null || leadMedia.type != "youtube") {
            null
        } else {
            Media(
                type = Media.Type.YOUTUBE,
                id = leadMedia.id,
                image = convertImageToDomain(leadMedia.poster),
                caption = leadMedia.caption ?: "",
            )
        }

    /**
     * Uses the reported channel when the global map knows its id; a missing or unknown channel is
     * inferred from the page URL.
     */
    private fun convertCurrentChannelToDomain(currentChannel: CurrentChannel?, url: String) =
        if (currentChannel == null ||
            !heiseApp.metaInformation.channels.containsKey(currentChannel.id)
        ) {
            recoverChannelFromUrl(url)
        } else {
            heiseApp.metaInformation.channels.getValue(currentChannel.id)
        }

    /**
     * An article without a forum id gets no forum info, even when the forum section has a link.
     */
    private fun convertForumInfoToDomain(forum: Forum?) = if (forum == null ||
        forum.forum_id == null
    ) {
        null
    } else {
        ForumInfo(
            id = forum.forum_id,
            url = forum.link.url,
            postCount = forum.post_count,
        )
    }

    /**
     * A null list becomes empty, and entries missing a link or a title are dropped.
     */
    private fun convertLabeledLinksToDomain(links: List<LabeledLink>?) = links?.mapNotNull {
        convertLabeledLinkToDomain(it)
    } ?: emptyList()

    private fun convertLabeledLinkToDomain(labeledLink: LabeledLink) =
        if (labeledLink.link == null || labeledLink.title == null) {
            null
        } else {
            // The title is assigned after the link is converted, which relies on the domain Link
            // having a writable title.
            convertLinkToDomain(labeledLink.link).apply { title = labeledLink.title }
        }

    /**
     * Follows the same null and drop rules as the labeled links.
     */
    private fun convertRelatedProductsToDomain(relatedProducts: List<RelatedProduct>?) =
        relatedProducts?.mapNotNull {
            convertRelatedProductToDomain(it)
        } ?: emptyList()

    /**
     * Products without a link or title are skipped. The image and price of a kept product may
     * still be null.
     */
    private fun convertRelatedProductToDomain(relatedProduct: RelatedProduct) =
        if (relatedProduct.link == null || relatedProduct.title == null) {
            null
        } else {
            heise.model.RelatedProduct(
                title = relatedProduct.title,
                link = heise.model.Link.create(relatedProduct.link.url),
                image = convertImageToDomain(relatedProduct.image),
                price = convertPriceToDomain(relatedProduct.price),
            )
        }

    /**
     * "19,99" in "EUR" gives "€ 19,99", in "USD" gives "$ 19,99", and in any other currency the
     * code follows, as in "19,99 CHF". If either part is missing the result is null.
     */
    private fun convertPriceToDomain(price: Price?): String? {
        val string = price?.string
        val currency = price?.currency
        return when {
            string == null || currency == null -> null
            currency == "EUR" -> "€ $string"
            currency == "USD" -> "$ $string"
            else -> "$string $currency"
        }
    }

    /**
     * Strips a leading "c", so "c4711" gives "4711". Null, blank or the bare "c" give an empty
     * string; unlike convertIdToDomain, no random id is made.
     */
    private fun convertAdTargetingIdToDomain(id: String?) =
        if (id.isNullOrBlank() || id == "c") "" else id.removePrefix("c")

    /**
     * The stream page id is the current channel id, or empty when there is none. A missing top
     * topics list becomes empty.
     */
    fun convertStreamPage(streamPage: StreamPage) = heise.model.StreamPage(
        title = streamPage.title ?: "",
        id = streamPage.current_channel?.id ?: "",
        streams = convertStreamsToDomain(streamPage.streams),
        topTopics = convertTopicsToDomain(streamPage.themen_leiste_top ?: emptyList()),
        trackingInfo = convertTrackingToDomain(streamPage.ping, streamPage.ping_tags, streamPage.webtrekk),
    )

    /**
     * Null streams and null list items are removed first, then streams that convert to null are
     * removed.
     */
    private fun convertStreamsToDomain(streams: List<Stream?>?) = if (streams == null) {
        emptyList()
    } else {
        streams.filterNotNull().mapNotNull { convertStreamToDomain(it) }
    }

    /**
     * Skips hidden streams (hidden == 1) and streams with a null or empty entry list.
     */
    private fun convertStreamToDomain(item: Stream) = if (item.hidden == 1 ||
        item.stream.isNullOrEmpty()
    ) {
        null
    } else {
        val entries = convertStreamEntriesToDomain(item.stream)
        // Checked after filtering, so a stream whose entries all lack a URL also yields null, and
        // no returned stream has an empty entry list.
        if (entries.isEmpty()) {
            null
        } else {
            heise.model.Stream(
                title = item.title ?: "",
                id = item.id ?: "",
                entries = entries,
                isFeatured = item.flags?.get("featured") ?: "0" == "1",
            )
        }
    }

    /**
     * Keeps only entries with a link whose URL is non-empty; this filter is what makes link!! in
     * convertStreamEntryToDomain hold.
     */
    private fun convertStreamEntriesToDomain(articles: List<StreamEntry>) = articles
        .filter { it.link != null && (it.link?.url?.length ?: 0) > 0 }
        .map { convertStreamEntryToDomain(it) }

    /**
     * The id falls back from id to wt_entry_suffix to a random id. post_count is parsed leniently:
     * "12" gives 12, "" or "n/a" gives 0. A flag is set only by the exact value "1". The channel
     * is looked up by id, with the absolute link URL as input for URL-based recovery.
     */
    private fun convertStreamEntryToDomain(article: StreamEntry) = heise.model.StreamEntry(
        title = getStreamEntryTitle(article),
        id = article.id ?: article.wt_entry_suffix ?: getRandomId(),
        link = convertLinkToDomain(article.link!!),
        text = article.text,
        image = convertImageToDomain(article.image),
        kicker = article.kicker,
        postCount = article.post_count?.toIntOrNull() ?: 0,
        date = article.date,
        hasGallery = article.flags?.get(StreamEntry.FLAG_GALLERY) ?: "0" == "1",
        hasMultimedia = article.flags?.get(StreamEntry.FLAG_MULTIMEDIA) ?: "0" == "1",
        isHeisePlus = article.flags?.get(StreamEntry.FLAG_HEISE_PLUS) ?: "0" == "1",
        isAlert = article.flags?.get(StreamEntry.FLAG_ALERT) ?: "0" == "1",
        isUpdated = article.flags?.get(StreamEntry.FLAG_UPDATED) ?: "0" == "1",
        channel = convertChannelIdToDomain(
            article.channel,
            convertUrlToAbsolute(article.link.url),
        ),
    )

    /**
     * Empty strings count as missing, so a title of "" with subtitle "X" gives "X".
     */
    private fun getStreamEntryTitle(entry: StreamEntry) = when {
        !entry.title.isNullOrEmpty() -> entry.title
        !entry.subtitle.isNullOrEmpty() -> entry.subtitle
        else -> ""
    }

    /**
     * Any type other than "internal", null included, becomes EXTERNAL. "slideshow" and "image"
     * both map to SLIDESHOW, and unknown content types become UNKNOWN.
     */
    private fun convertLinkToDomain(link: Link): heise.model.Link {
        return heise.model.Link(
            url = convertUrlToAbsolute(link.url),
            type =
            if (link.type == "internal") {
                heise.model.Link.Type.INTERNAL
            } else {
                heise.model.Link.Type.EXTERNAL
            },
            contentType = when (link.content_type) {
                "content" -> heise.model.Link.ContentType.CONTENT
                "slideshow" -> heise.model.Link.ContentType.SLIDESHOW
                "stream" -> heise.model.Link.ContentType.STREAM
                "image" -> heise.model.Link.ContentType.SLIDESHOW
                else -> heise.model.Link.ContentType.UNKNOWN
            },
        )
    }

    /**
     * URLs with a scheme are returned unchanged. Any other string is appended to the fixed site
     * origin, so "/news/a.html" becomes that origin followed by "/news/a.html".
     */
    @Suppress("ReturnCount")
    private fun convertUrlToAbsolute(url: String): String {
        val uri = Uri.parse(url)
        if (uri.isAbsolute) return url
        return "https://www.newsportal.example$url"
    }

    /**
     * A known channel id wins. Otherwise the channel comes from the URL, and that path throws
     * NoSuchElementException if even the CHANNEL_ID_HO entry is missing.
     */
    private fun convertChannelIdToDomain(channelId: String?, url: String): heise.model.Channel {
        if (channelId != null && heiseApp.metaInformation.channels.containsKey(channelId)) {
            return heiseApp.metaInformation.channels.getValue(channelId)
        }

        return recoverChannelFromUrl(url)
    }

    /**
     * Field names are read straight from the login section, which must be present in the response.
     */
    fun convertLoginPage(loginPage: LoginPage) = heise.model.LoginPage(
        passwordField = loginPage.login.password_field,
        usernameField = loginPage.login.username_field,
        queryFields = loginPage.login.query_fields,
        trackingInfo = convertTrackingToDomain(
            loginPage.ping,
            loginPage.ping_tags,
            loginPage.webtrekk,
        ),
    )

    /**
     * A login section in the reply marks failure and carries the error text; a reply without one
     * counts as success with a null error.
     */
    fun convertLoginAttempt(loginAttempt: LoginAttempt) = heise.model.LoginAttempt(
        success = loginAttempt.login == null,
        error = loginAttempt.login?.error?.text,
    )

    /**
     * Tracking is converted first because both returning branches use it.
     */
    fun convertSlideShowPage(slideshowPage: SlideshowPage): heise.model.SlideshowPage {
        val tracking = convertTrackingToDomain(
            slideshowPage.ping,
            slideshowPage.ping_tags,
            slideshowPage.webtrekk,
        )

        // A slideshow section wins over a single image. Its images without a src are dropped by
        // convertImagesToDomain.
        slideshowPage.slideshow?.let { slideshow ->
            return heise.model.SlideshowPage(
                title = slideshow.title ?: "",
                id = convertIdToDomain(slideshowPage.id),
                images = convertImagesToDomain(slideshow.images),
                trackingInfo = tracking,
            )
        }

        // A page with only one image becomes a one-image slideshow with an empty title.
        if (slideshowPage.image != null) {
            return heise.model.SlideshowPage(
                title = "",
                id = convertIdToDomain(slideshowPage.id),
                images = convertImagesToDomain(listOf(slideshowPage.image)),
                trackingInfo = tracking,
            )
        }

        // A page with neither a slideshow nor an image makes the caller receive
        // IllegalStateException.
        throw IllegalStateException()
    }

    /**
     * Drops images without a src, so the list can be shorter than the input or empty.
     */
    private fun convertImagesToDomain(images: List<Image>) = images.mapNotNull {
        convertImageToDomain(it)
    }

    /**
     * The posts are passed in already converted rather than read from forumPage. They are combined
     * with the forum section's interaction links and the page's tracking data.
     */
    fun convertOldForumPage(
        forumPage: OldForumPage,
        posts: List<heise.model.ForumPost>,
    ) = heise.model.ForumPage(
        posts = posts,
        interactions = convertOldForumToDomain(forumPage.forum),
        trackingInfo = convertTrackingToDomain(
            forumPage.ping,
            forumPage.ping_tags,
            forumPage.webtrekk,
        ),
    )

    /**
     * Returns only the interaction links, without posts or tracking.
     */
    fun convertOldForumPage(forumPage: OldForumPage) =
        convertOldForumToDomain(forumPage.forum)

    /**
     * Takes the links from the first post only; with no posts, only newThread can be set. The
     * rating links are read under the keys "-1" and "1".
     */
    private fun convertOldForumToDomain(forum: OldForum) =
        if (forum.posts == null || forum.posts.isEmpty()) {
            ForumInteractions(
                newThread = forum.new_topic_link?.url,
                edit = null,
                reply = null,
                rateNegative = null,
                ratePositive = null,
            )
        } else {
            ForumInteractions(
                newThread = forum.new_topic_link?.url,
                edit = forum.posts[0].edit_link?.url,
                reply = forum.posts[0].answer_link?.url,
                rateNegative = forum.posts[0].rate_links?.get("-1")?.link?.url,
                ratePositive = forum.posts[0].rate_links?.get("1")?.link?.url,
            )
        }

    /**
     * Posts that convert to null are dropped, so the result can be shorter than posts.
     */
    fun convertForumPostsToDomain(posts: List<ForumPost>, users: Map<String, ForumUser>) =
        posts.mapNotNull { convertForumPostToDomain(it, users) }

    private fun convertForumPostToDomain(
        post: ForumPost,
        users: Map<String, ForumUser>,
    ): heise.model.ForumPost? {
        // Drops deleted posts and posts whose written_by is not a key in users. The containsKey
        // check is what keeps getValue below from throwing. A missing parent becomes "", the reply
        // count defaults to 0, and admin and sticky are true only for the value 1.
        val source = post._source
        return if (source.deleted == 1 || !users.containsKey(source.written_by)) {
            null
        } else {
            heise.model.ForumPost(
                id = source.id,
                subject = source.subject,
                body = source.body,
                level = source.level,
                replyCount = source.thread_stats?.reply_count ?: 0,
                avg = source.rating?.avg,
                thread = source.thread,
                contentCount = source.content_count,
                timeCreated = source.time_created,
                timeModified = source.modified,
                nickname = users.getValue(source.written_by).displayname,
                userId = source.written_by,
                parent = source.parent ?: "",
                link = source.link,
                isAdmin = source.admin_icon == 1,
                isSticky = source.thread_stats?.sticky == 1,
            )
        }
    }

    /**
     * A forum section means the user may write, so the form action and field names come from it.
     * Without one, the page is unauthorized and its fields are empty. Tracking is filled in both
     * cases.
     */
    fun convertPostPage(writingPage: PostPage) = writingPage.forum?.let {
        heise.model.PostPage(
            isAuthorized = true,
            url = it.write.form.action,
            subjectField = it.write.subject_field.name,
            bodyField = it.write.message_field.name,
            notifyField = it.write.email_field.name,
            queryFields = it.write.query_fields,
            trackingInfo = convertTrackingToDomain(
                writingPage.ping,
                writingPage.ping_tags,
                writingPage.webtrekk,
            ),
        )
    } ?: heise.model.PostPage(
        isAuthorized = false,
        url = "",
        subjectField = "",
        bodyField = "",
        notifyField = "",
        queryFields = emptyMap(),
        trackingInfo = convertTrackingToDomain(
            writingPage.ping,
            writingPage.ping_tags,
            writingPage.webtrekk,
        ),
    )

    /**
     * A reply that still contains a write section counts as a failed post; no write section means
     * success.
     */
    fun convertPostAttempt(postAttempt: PostAttempt) =
        heise.model.PostAttempt(success = postAttempt.forum.write == null)

    /**
     * Fails only when the first post's rate_result has is_error exactly 1. No posts, no result or
     * any other is_error value count as success. The message is passed through either way.
     */
    fun convertRateAttempt(rateAttempt: RateAttempt): heise.model.RateAttempt {
        val comment = rateAttempt.forum.posts.getOrNull(0)
        val rateResult = comment?.rate_result
        val isSuccess = !(
            rateResult != null &&
                rateResult.is_error != null &&
                rateResult.is_error == 1
            )
        return heise.model.RateAttempt(
            success = isSuccess,
            error = rateResult?.message,
        )
    }

    /**
     * Topics with a blank url or name are dropped.
     */
    fun convertTopicPage(topicPage: TopicPage) =
        topicPage.topics.mapNotNull { convertTopicToDomain(it) }

    private fun convertTopicsToDomain(topics: List<Topic>) =
        topics.mapNotNull { convertTopicToDomain(it) }

    /**
     * Blank means null, empty or whitespace only. Aliases default to an empty list, and the URL is
     * made absolute.
     */
    @Suppress("ReturnCount")
    private fun convertTopicToDomain(topic: Topic): heise.model.Topic? {
        if (topic.url.isNullOrBlank() || topic.name.isNullOrBlank()) {
            return null
        }
        return heise.model.Topic(
            url = convertUrlToAbsolute(topic.url),
            title = topic.name,
            aliases = topic.aliases ?: emptyList(),
        )
    }

    /**
     * A null response gives null rather than an empty list, so a missing response can be told
     * apart from one without recommendations.
     */
    fun convertRecommendations(recommendations: OBRecommendationsResponse?): List<Recommendation>? {
        if (recommendations == null) return null
        return recommendations.all.mapNotNull { convertRecommendationToDomain(it) }
    }

    /**
     * Drops a recommendation that must show a disclosure icon but lacks the disclosure data, its
     * icon URL or its click URL. The SDK object is kept as rawData.
     */
    private fun convertRecommendationToDomain(
        recommendation: OBRecommendation,
    ): Recommendation? {
        if (recommendation.shouldDisplayDisclosureIcon() &&
            (recommendation.disclosure == null ||
                recommendation.disclosure.iconUrl.isNullOrEmpty() ||
                recommendation.disclosure.clickUrl.isNullOrEmpty())
        ) {
            return null
        }
        return Recommendation(
            title = recommendation.content,
            source = recommendation.sourceName,
            isPaid = recommendation.isPaid,
            shouldDisplayDisclosureIcon = recommendation.shouldDisplayDisclosureIcon(),
            thumbnailUrl = recommendation.thumbnail?.url,
            disclosureIconUrl = recommendation.disclosure?.iconUrl,
            disclosureClickUrl = recommendation.disclosure?.clickUrl,
            rawData = recommendation,
        )
    }

    /**
     * The offer section is preferred over the success section, and both the entries and the error
     * template come from that section. If both are missing, checkNotNull throws
     * IllegalStateException.
     */
    fun convertPurchasePage(purchasePage: PurchaseInformation) =
        heise.model.PurchaseInformation(
            id = purchasePage.id,
            entries = convertPurchaseContentEntriesToDomain(
                checkNotNull(purchasePage.purchase_offer ?: purchasePage.purchase_success).content,
            ),
            errorTemplate = checkNotNull(
                purchasePage.purchase_offer
                    ?: purchasePage.purchase_success,
            )
                .errorTemplate
                ?.let { convertPurchaseErrorTemplateToDomain(it) },
            trackingInfo = convertTrackingToDomain(
                purchasePage.ping,
                purchasePage.ping_tags,
                purchasePage.webtrekk,
            ),
        )

    private fun convertPurchaseErrorTemplateToDomain(template: PurchaseErrorTemplate) =
        heise.model.PurchaseErrorTemplate(template.text, convertLinkToDomain(template.url))

    /**
     * Removes ignore entries before mapping, so only mappable types reach
     * convertPurchaseContentToDomain; order is kept.
     */
    private fun convertPurchaseContentEntriesToDomain(entries: List<PurchaseContentEntry>) = entries
        .asSequence()
        .filter { it !is PurchaseContentIgnore }
        .map { convertPurchaseContentToDomain(it) }.toList()

    /**
     * Any other entry type throws IllegalStateException and so fails the whole purchase page
     * conversion.
     */
    @Suppress("ThrowsCount")
    private fun convertPurchaseContentToDomain(entry: PurchaseContentEntry) = when (entry) {
        is PurchaseContentParagraph -> convertPurchaseContentParagraphToDomain(entry)
        is PurchaseContentHeader -> convertPurchaseContentHeaderToDomain(entry)
        is PurchaseContentImage -> convertPurchaseContentImageToDomain(entry)
        is PurchaseContentOffer -> convertPurchaseContentOfferToDomain(entry)
        is PurchaseContentButton -> convertPurchaseContentButtonToDomain(entry)
        else -> throw IllegalStateException()
    }

    /**
     * When missing, size defaults to MEDIUM, align to LEFT, style to NORMAL and noMarginBottom to
     * false.
     */
    private fun convertPurchaseContentParagraphToDomain(entry: PurchaseContentParagraph) =
        heise.model.PurchaseContentParagraph(
            text = entry.content,
            size = convertParagraphSizeToDomain(entry.size),
            align = convertParagraphAlignToDomain(entry.align),
            style = convertParagraphStyleToDomain(entry.strong),
            noMarginBottom = entry.noMarginBottom ?: false,
        )

    /**
     * Headers reuse the paragraph type with larger defaults. No size gives LARGE, and any strong
     * value but true gives BOLD, so a header with strong false is still bold. An explicit "small"
     * size still applies.
     */
    private fun convertPurchaseContentHeaderToDomain(entry: PurchaseContentHeader) =
        heise.model.PurchaseContentParagraph(
            text = entry.content,
            size = convertParagraphSizeToDomain(
                entry.size,
                ParagraphSize.LARGE,
            ),
            align = convertParagraphAlignToDomain(entry.align),
            style = convertParagraphStyleToDomain(
                entry.strong,
                ParagraphStyle.BOLD,
            ),
            noMarginBottom = entry.noMarginBottom ?: false,
        )

    /**
     * Unknown values and null give the fallback, so "huge" gives MEDIUM by default and LARGE for
     * headers.
     */
    private fun convertParagraphSizeToDomain(
        size: String?,
        fallback: ParagraphSize = ParagraphSize.MEDIUM,
    ) = when (size) {
        "small" -> ParagraphSize.SMALL
        "medium" -> ParagraphSize.MEDIUM
        "large" -> ParagraphSize.LARGE
        else -> fallback
    }

    /**
     * Unknown or null alignment gives the fallback, which is LEFT unless the caller passes
     * another.
     */
    private fun convertParagraphAlignToDomain(
        align: String?,
        fallback: ParagraphAlign = ParagraphAlign.LEFT,
    ) = when (align) {
        "left" -> ParagraphAlign.LEFT
        "center" -> ParagraphAlign.CENTER
        "right" -> ParagraphAlign.RIGHT
        else -> fallback
    }

    /**
     * Only true selects BOLD; false and null both give the fallback.
     */
    private fun convertParagraphStyleToDomain(
        bold: Boolean?,
        fallback: ParagraphStyle = ParagraphStyle.NORMAL,
    ) = when (bold) {
        true -> ParagraphStyle.BOLD
        else -> fallback
    }

    private fun convertPurchaseContentImageToDomain(entry: PurchaseContentImage) =
        heise.model.PurchaseContentImage(image = convertImageToDomain(entry.src, entry.width, entry.height))

    /**
     * Button label lines are joined with newlines, so ["Buy", "9,99 €"] gives "Buy\n9,99 €". The
     * success page goes through link conversion, which makes a relative URL absolute.
     */
    private fun convertPurchaseContentOfferToDomain(entry: PurchaseContentOffer) =
        heise.model.PurchaseContentOffer(
            productId = entry.sku,
            title = entry.title,
            description = entry.description,
            successPage = convertLinkToDomain(entry.successPage),
            buttonLabelTemplate = entry.buttonText.joinToString("\n"),
        )

    /**
     * The button URL goes through the same link conversion as other links.
     */
    private fun convertPurchaseContentButtonToDomain(entry: PurchaseContentButton) =
        heise.model.PurchaseContentButton(label = entry.content, url = convertLinkToDomain(entry.url))

    /**
     * Ping URLs go through getAbsoluteUrl. Missing ping tags give empty strings, and missing maps
     * give empty maps. replace swaps every occurrence of the web host in the content id for the
     * app host.
     */
    private fun convertTrackingToDomain(
        ping: List<String>?,
        pingTags: PingTags?,
        webtrekk: WebtrekkParam?,
    ) = TrackingInfo(
        pingLinks = ping?.map { getAbsoluteUrl(it) } ?: emptyList(),
        ivwCategory = pingTags?.ivw ?: "",
        dfpAdUnitTag = pingTags?.dfp_adunit ?: "",
        webtrekkContentId = webtrekk?.content_id?.replace(
            OLD_TRACKING_CONTENT_ID,
            NEW_TRACKING_CONTENT_ID,
        ) ?: "",
        webtrekkContentGroup = createContentGroup(webtrekk?.content_group),
        webtrekkCustomParameter = createCustomParameter(webtrekk?.custom_parameter),
    )

    // The content id entry of the group is reported under the app's tracking domain.
    private fun createContentGroup(contentGroup: Map<String, String?>?) = buildMap {
        // Null values are dropped before copying, so getValue below returns a non-null string; a
        // null input map gives an empty map.
        contentGroup?.let {
            putAll(it.filterNotNullValues())
            if (contains(CONTENT_ID_INDEX)) {
                this[CONTENT_ID_INDEX] = getValue(CONTENT_ID_INDEX).replace(
                    OLD_TRACKING_CONTENT_ID,
                    NEW_TRACKING_CONTENT_ID,
                )
            }
        }
    }

    /**
     * Only drops null values and applies no host rewrite.
     */
    private fun createCustomParameter(customParameter: Map<String, String?>?) = buildMap {
        customParameter?.let { putAll(it.filterNotNullValues()) }
    }

    /**
     * Null when the image or its src is missing. Source prefers the HTML variant, while caption
     * prefers the plain one.
     */
    private fun convertImageToDomain(image: Image?) = if (image == null ||
        image.src == null
    ) {
        null
    } else {
        heise.model.Image(
            path = image.src,
            ratio = getAspectRatio(image),
            alternativeText = image.alt ?: "",
            source = getSource(image),
            caption = getCaption(image),
        )
    }

    /**
     * Sets only path and ratio, with the ratio taken as width over height, so 600 by 400 gives
     * 1.5.
     */
    private fun convertImageToDomain(url: String, width: Int, height: Int) =
        heise.model.Image(
            path = url,
            ratio = width.toFloat() / height.toFloat(),
        )

    /**
     * For a path that starts with "select", the second segment is tried first, then the first
     * segment, then CHANNEL_ID_HO. So "/select/foo/x" tries "foo", then "select", then the
     * default, and getValue throws if that default channel is absent.
     */
    private fun recoverChannelFromUrl(url: String) = Uri
        .parse(url)
        .let {
            when {
                it.pathSegments.getOrNull(0) == "select" &&
                    it.pathSegments.getOrNull(1) != null ->
                    getChannelFromPathSegment(it.pathSegments[1])
                else -> null
            } ?: when {
                it.pathSegments.getOrNull(0) != null ->
                    getChannelFromPathSegment(it.pathSegments[0])
                else -> null
            }
        }
        ?: heiseApp.metaInformation.channels.getValue(CHANNEL_ID_HO)

    @Suppress("ReturnCount")
    private fun getChannelFromPathSegment(pathSegment: String): heise.model.Channel? {
        val channelId = when (pathSegment) {
            "hardware-hacks", "make" -> CHANNEL_ID_MAKE
            "macandi", "mac-and-i" -> CHANNEL_ID_MAC_AND_I
            else -> pathSegment
        }
        return heiseApp.metaInformation.channels[channelId]
    }

    /**
     * Width and height arrive as strings, and a ratio is made only when both parse to positive
     * numbers. "800" and "450" give about 1.78; a missing, non-numeric or zero value gives 0f.
     */
    private fun getAspectRatio(image: Image): Float {
        val width = image.width?.toFloatOrNull()
        val height = image.height?.toFloatOrNull()
        return if (width != null && width > 0 && height != null && height > 0) {
            width / height
        } else {
            0f
        }
    }

    /**
     * The HTML source is preferred over the plain one, and empty strings count as missing.
     */
    private fun getSource(image: Image): String {
        if (!image.source_html.isNullOrEmpty()) {
            return image.source_html
        }
        if (!image.source.isNullOrEmpty()) {
            return image.source
        }
        return ""
    }

    /**
     * Uses the reverse order of getSource: the plain caption is preferred over the HTML one.
     */
    private fun getCaption(image: Image): String {
        if (!image.caption.isNullOrEmpty()) {
            return image.caption
        }
        if (!image.caption_html.isNullOrEmpty()) {
            return image.caption_html
        }
        return ""
    }

    /**
     * nextInt(899999) returns 0 to 899998, so the number ranges from 100000 to 999998 and always
     * has six digits, as in "rnd100000". A new Random is created on each call.
     */
    private fun getRandomId(): String {
        return RANDOM_ID_PREFIX + (MIN_RANDOM_ID + Random().nextInt(MAX_RANDOM_ID - MIN_RANDOM_ID))
    }

    private fun sanitizedUrl(url: String) = url

    companion object {
        /**
         * Plain string replacement in tracking content ids swaps this host for
         * NEW_TRACKING_CONTENT_ID.
         */
        private const val OLD_TRACKING_CONTENT_ID = "www.newsportal.example"
        private const val NEW_TRACKING_CONTENT_ID = "android-app.newsportal.example"
        /**
         * Bounds of the random id number; getRandomId never reaches MAX_RANDOM_ID itself.
         */
        private const val MIN_RANDOM_ID = 100000
        private const val MAX_RANDOM_ID = 999999

        /**
         * These ids are keys into the global channel map. getChannelFromPathSegment maps URL
         * aliases to the first two, and CHANNEL_ID_HO is the fallback channel that must exist in
         * the map.
         */
        private const val CHANNEL_ID_MAC_AND_I = "apple"
        private const val CHANNEL_ID_MAKE = "hardware_hacks"
        private const val CHANNEL_ID_HO = "ho"

        /**
         * The prefix of every generated random id; it is public, unlike the other constants.
         */
        const val RANDOM_ID_PREFIX = "rnd"
        /**
         * The key in the tracking content group whose value gets the host rewrite.
         */
        private const val CONTENT_ID_INDEX = "1"
    }
}
