/*
 * Collects typed references to every view of the article screen under a SwipeRefreshLayout root:
 * several text views, image and video containers, three WrappedPublisherAdView slots, consent and
 * association prompts, a WebView and a NestedScrollView. The inflate overloads build the layout
 * unattached, optionally add it to a parent, and hand the root to bind. bind looks up thirty-three
 * children by id in a fixed alphabetical order and reuses the root itself as the refresh layout.
 * It throws a NullPointerException naming the first id it cannot find, so either every field is
 * set or no binding exists.
 */
package de.fenlenex.android.heiseonlineapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.fenlenex.android.heiseonlineapp.R;

import heise.view.ArticleInfoView;
import heise.view.FixedAspectImageView;
import heise.view.ForumPreviewLayout;
import heise.view.InitLoadingView;
import heise.view.RecommendationLayout;
import heise.view.RedirectView;
import heise.view.WrappedPublisherAdView;

/**
 * View binding for {@code fragment_article.xml}.
 */
public final class FragmentArticleBinding implements ViewBinding {
    /**
     * Same object as refreshLayout: both are the view passed to bind, given the SwipeRefreshLayout
     * type by the cast there.
     */
    private final SwipeRefreshLayout rootView;

    @NonNull
    public final FrameLayout articleContainer;

    @NonNull
    public final AppCompatButton associationConfirm;

    @NonNull
    public final AppCompatButton associationLater;

    @NonNull
    public final RelativeLayout associationLayout;

    @NonNull
    public final TextView associationText;

    @NonNull
    public final TextView associationTitle;

    @NonNull
    public final TextView authorView;

    @NonNull
    public final LinearLayout belowLayout;

    @NonNull
    public final WrappedPublisherAdView bottomAd;

    @NonNull
    public final AppCompatButton consentButton;

    @NonNull
    public final LinearLayout consentContainer;

    @NonNull
    public final TextView consentExtra;

    @NonNull
    public final TextView consentText;

    @NonNull
    public final ForumPreviewLayout forumPreviewLayout;

    @NonNull
    public final TextView fullCaptionView;

    @NonNull
    public final FrameLayout imageContainer;

    @NonNull
    public final FixedAspectImageView imageView;

    @NonNull
    public final ArticleInfoView infoView;

    @NonNull
    public final LinearLayout innerArticleLayout;

    @NonNull
    public final TextView kickerView;

    @NonNull
    public final TextView leadView;

    @NonNull
    public final InitLoadingView loadingView;

    @NonNull
    public final WrappedPublisherAdView midAd;

    @NonNull
    public final LinearLayout outerArticleLayout;

    @NonNull
    public final ImageView playButton;

    @NonNull
    public final RecommendationLayout recommendationLayout;

    @NonNull
    public final RedirectView redirectView;

    /**
     * Not looked up by id. bind assigns the root itself here, so refreshLayout and getRoot() are
     * always the same instance.
     */
    @NonNull
    public final SwipeRefreshLayout refreshLayout;

    @NonNull
    public final NestedScrollView scrollView;

    @NonNull
    public final TextView slideshowIndicatorView;

    @NonNull
    public final TextView titleView;

    @NonNull
    public final WrappedPublisherAdView topAd;

    @NonNull
    public final FrameLayout videoPlayerContainer;

    @NonNull
    public final WebView webView;

    /**
     * Parameters are positional and many share a type (ten TextViews, three
     * WrappedPublisherAdViews, three LinearLayouts, three AppCompatButtons). An argument swapped
     * in the call inside bind therefore compiles without error and silently binds the wrong view,
     * so that call must keep this exact order.
     */
    private FragmentArticleBinding(
            @NonNull SwipeRefreshLayout rootView,
            @NonNull FrameLayout articleContainer,
            @NonNull AppCompatButton associationConfirm,
            @NonNull AppCompatButton associationLater,
            @NonNull RelativeLayout associationLayout,
            @NonNull TextView associationText,
            @NonNull TextView associationTitle,
            @NonNull TextView authorView,
            @NonNull LinearLayout belowLayout,
            @NonNull WrappedPublisherAdView bottomAd,
            @NonNull AppCompatButton consentButton,
            @NonNull LinearLayout consentContainer,
            @NonNull TextView consentExtra,
            @NonNull TextView consentText,
            @NonNull ForumPreviewLayout forumPreviewLayout,
            @NonNull TextView fullCaptionView,
            @NonNull FrameLayout imageContainer,
            @NonNull FixedAspectImageView imageView,
            @NonNull ArticleInfoView infoView,
            @NonNull LinearLayout innerArticleLayout,
            @NonNull TextView kickerView,
            @NonNull TextView leadView,
            @NonNull InitLoadingView loadingView,
            @NonNull WrappedPublisherAdView midAd,
            @NonNull LinearLayout outerArticleLayout,
            @NonNull ImageView playButton,
            @NonNull RecommendationLayout recommendationLayout,
            @NonNull RedirectView redirectView,
            @NonNull SwipeRefreshLayout refreshLayout,
            @NonNull NestedScrollView scrollView,
            @NonNull TextView slideshowIndicatorView,
            @NonNull TextView titleView,
            @NonNull WrappedPublisherAdView topAd,
            @NonNull FrameLayout videoPlayerContainer,
            @NonNull WebView webView) {
        this.rootView = rootView;
        this.articleContainer = articleContainer;
        this.associationConfirm = associationConfirm;
        this.associationLater = associationLater;
        this.associationLayout = associationLayout;
        this.associationText = associationText;
        this.associationTitle = associationTitle;
        this.authorView = authorView;
        this.belowLayout = belowLayout;
        this.bottomAd = bottomAd;
        this.consentButton = consentButton;
        this.consentContainer = consentContainer;
        this.consentExtra = consentExtra;
        this.consentText = consentText;
        this.forumPreviewLayout = forumPreviewLayout;
        this.fullCaptionView = fullCaptionView;
        this.imageContainer = imageContainer;
        this.imageView = imageView;
        this.infoView = infoView;
        this.innerArticleLayout = innerArticleLayout;
        this.kickerView = kickerView;
        this.leadView = leadView;
        this.loadingView = loadingView;
        this.midAd = midAd;
        this.outerArticleLayout = outerArticleLayout;
        this.playButton = playButton;
        this.recommendationLayout = recommendationLayout;
        this.redirectView = redirectView;
        this.refreshLayout = refreshLayout;
        this.scrollView = scrollView;
        this.slideshowIndicatorView = slideshowIndicatorView;
        this.titleView = titleView;
        this.topAd = topAd;
        this.videoPlayerContainer = videoPlayerContainer;
        this.webView = webView;
    }

    /**
     * Narrows the ViewBinding return type to SwipeRefreshLayout, so callers can use refresh
     * methods on the root without casting.
     */
    @Override
    @NonNull
    public SwipeRefreshLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentArticleBinding inflate(@NonNull LayoutInflater inflater) {
        // For callers with no container: nothing is attached, and the root gets no layout
        // parameters from a parent.
        return inflate(inflater, null, false);
    }

    /**
     * attachToParent true requires a non-null parent, because the view is added through
     * parent.addView.
     */
    @NonNull
    public static FragmentArticleBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing parent with attachToRoot false lets the parent supply layout parameters, while
        // the returned view stays the layout's root, which bind needs as its starting point.
        View root = inflater.inflate(R.layout.fragment_article, parent, false);
        // Adding the view after inflation, rather than during it, means bind always receives the
        // layout's root and never the parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Expects the root of the article layout, or any hierarchy whose root is a SwipeRefreshLayout
     * and which holds all thirty-three ids below it.
     */
    @NonNull
    public static FragmentArticleBinding bind(@NonNull View rootView) {
        // A missing child breaks out with its id still set in 'id'.
        int id;
        // Lookups run in alphabetical id order, so when several views are absent only the first
        // one is reported. Views already found are discarded on failure, and no partially filled
        // binding is ever returned.
        missingId: {
            id = R.id.article_container;
            // findChildViewById searches the root's descendants, not the root itself, and returns
            // null when no view has the id. The result is cast to the declared type on assignment,
            // so a view of another class with this id throws ClassCastException here instead of
            // breaking out.
            FrameLayout articleContainer = ViewBindings.findChildViewById(rootView, id);
            if (articleContainer == null) {
                break missingId;
            }

            id = R.id.association_confirm;
            // Example: if article_container is present but association_confirm is absent, the
            // break happens here with id equal to R.id.association_confirm, and the message ends
            // in ":id/association_confirm".
            AppCompatButton associationConfirm = ViewBindings.findChildViewById(rootView, id);
            if (associationConfirm == null) {
                break missingId;
            }

            id = R.id.association_later;
            AppCompatButton associationLater = ViewBindings.findChildViewById(rootView, id);
            if (associationLater == null) {
                break missingId;
            }

            id = R.id.association_layout;
            RelativeLayout associationLayout = ViewBindings.findChildViewById(rootView, id);
            if (associationLayout == null) {
                break missingId;
            }

            id = R.id.association_text;
            TextView associationText = ViewBindings.findChildViewById(rootView, id);
            if (associationText == null) {
                break missingId;
            }

            id = R.id.association_title;
            TextView associationTitle = ViewBindings.findChildViewById(rootView, id);
            if (associationTitle == null) {
                break missingId;
            }

            id = R.id.author_view;
            TextView authorView = ViewBindings.findChildViewById(rootView, id);
            if (authorView == null) {
                break missingId;
            }

            id = R.id.below_layout;
            LinearLayout belowLayout = ViewBindings.findChildViewById(rootView, id);
            if (belowLayout == null) {
                break missingId;
            }

            id = R.id.bottom_ad;
            WrappedPublisherAdView bottomAd = ViewBindings.findChildViewById(rootView, id);
            if (bottomAd == null) {
                break missingId;
            }

            id = R.id.consent_button;
            AppCompatButton consentButton = ViewBindings.findChildViewById(rootView, id);
            if (consentButton == null) {
                break missingId;
            }

            id = R.id.consent_container;
            LinearLayout consentContainer = ViewBindings.findChildViewById(rootView, id);
            if (consentContainer == null) {
                break missingId;
            }

            id = R.id.consent_extra;
            TextView consentExtra = ViewBindings.findChildViewById(rootView, id);
            if (consentExtra == null) {
                break missingId;
            }

            id = R.id.consent_text;
            TextView consentText = ViewBindings.findChildViewById(rootView, id);
            if (consentText == null) {
                break missingId;
            }

            id = R.id.forum_preview_layout;
            ForumPreviewLayout forumPreviewLayout = ViewBindings.findChildViewById(rootView, id);
            if (forumPreviewLayout == null) {
                break missingId;
            }

            id = R.id.full_caption_view;
            TextView fullCaptionView = ViewBindings.findChildViewById(rootView, id);
            if (fullCaptionView == null) {
                break missingId;
            }

            id = R.id.image_container;
            FrameLayout imageContainer = ViewBindings.findChildViewById(rootView, id);
            if (imageContainer == null) {
                break missingId;
            }

            id = R.id.image_view;
            FixedAspectImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = R.id.info_view;
            ArticleInfoView infoView = ViewBindings.findChildViewById(rootView, id);
            if (infoView == null) {
                break missingId;
            }

            id = R.id.inner_article_layout;
            LinearLayout innerArticleLayout = ViewBindings.findChildViewById(rootView, id);
            if (innerArticleLayout == null) {
                break missingId;
            }

            id = R.id.kicker_view;
            TextView kickerView = ViewBindings.findChildViewById(rootView, id);
            if (kickerView == null) {
                break missingId;
            }

            id = R.id.lead_view;
            TextView leadView = ViewBindings.findChildViewById(rootView, id);
            if (leadView == null) {
                break missingId;
            }

            id = R.id.loading_view;
            InitLoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
            if (loadingView == null) {
                break missingId;
            }

            id = R.id.mid_ad;
            WrappedPublisherAdView midAd = ViewBindings.findChildViewById(rootView, id);
            if (midAd == null) {
                break missingId;
            }

            id = R.id.outer_article_layout;
            LinearLayout outerArticleLayout = ViewBindings.findChildViewById(rootView, id);
            if (outerArticleLayout == null) {
                break missingId;
            }

            id = R.id.play_button;
            ImageView playButton = ViewBindings.findChildViewById(rootView, id);
            if (playButton == null) {
                break missingId;
            }

            id = R.id.recommendation_layout;
            RecommendationLayout recommendationLayout = ViewBindings.findChildViewById(rootView, id);
            if (recommendationLayout == null) {
                break missingId;
            }

            id = R.id.redirect_view;
            RedirectView redirectView = ViewBindings.findChildViewById(rootView, id);
            if (redirectView == null) {
                break missingId;
            }

            // The refresh layout is the root, which findChildViewById never returns, so the root
            // is cast directly. A root of another type fails here with ClassCastException, before
            // the remaining lookups run.
            SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) rootView;

            // id is reassigned before every search, so a break from any later lookup reports that
            // lookup's id and never an earlier one.
            id = R.id.scroll_view;
            NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.slideshow_indicator_view;
            TextView slideshowIndicatorView = ViewBindings.findChildViewById(rootView, id);
            if (slideshowIndicatorView == null) {
                break missingId;
            }

            id = R.id.title_view;
            TextView titleView = ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }

            id = R.id.top_ad;
            WrappedPublisherAdView topAd = ViewBindings.findChildViewById(rootView, id);
            if (topAd == null) {
                break missingId;
            }

            id = R.id.video_player_container;
            FrameLayout videoPlayerContainer = ViewBindings.findChildViewById(rootView, id);
            if (videoPlayerContainer == null) {
                break missingId;
            }

            id = R.id.web_view;
            // Last lookup. Reaching the constructor below means all thirty-three ids resolved to
            // non-null views, which is what backs the @NonNull on each field.
            WebView webView = ViewBindings.findChildViewById(rootView, id);
            if (webView == null) {
                break missingId;
            }

            // Arguments must follow the constructor's parameter order exactly. The root appears
            // twice, as rootView and again as refreshLayout, and both are the same cast object.
            return new FragmentArticleBinding(
                    (SwipeRefreshLayout) rootView,
                    articleContainer,
                    associationConfirm,
                    associationLater,
                    associationLayout,
                    associationText,
                    associationTitle,
                    authorView,
                    belowLayout,
                    bottomAd,
                    consentButton,
                    consentContainer,
                    consentExtra,
                    consentText,
                    forumPreviewLayout,
                    fullCaptionView,
                    imageContainer,
                    imageView,
                    infoView,
                    innerArticleLayout,
                    kickerView,
                    leadView,
                    loadingView,
                    midAd,
                    outerArticleLayout,
                    playButton,
                    recommendationLayout,
                    redirectView,
                    refreshLayout,
                    scrollView,
                    slideshowIndicatorView,
                    titleView,
                    topAd,
                    videoPlayerContainer,
                    webView);
        }
        // getResourceName turns the numeric id into its "package:type/entry" name for a readable
        // message. It throws Resources.NotFoundException if the id has no name in the root's
        // resources.
        String missingId = rootView.getResources().getResourceName(id);
        // Callers that want to handle a missing view must catch NullPointerException. For example,
        // an absent web_view gives "Missing required view with ID: " followed by the package and
        // ":id/web_view".
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
