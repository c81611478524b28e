// Stand-in for the Outbrain SDK (not served): one recommended article or ad, with its thumbnail
// and, where shown, the disclosure icon.
package com.outbrain.OBSDK.Entities;

public class OBRecommendation {
    public static class Thumbnail {
        private final String url;
        public Thumbnail(String url) { this.url = url; }
        public String getUrl() { return url; }
    }

    public static class Disclosure {
        private final String iconUrl, clickUrl;
        public Disclosure(String iconUrl, String clickUrl) { this.iconUrl = iconUrl; this.clickUrl = clickUrl; }
        public String getIconUrl() { return iconUrl; }
        public String getClickUrl() { return clickUrl; }
    }

    private final String url, content, sourceName;
    private final boolean paid;
    private final Thumbnail thumbnail;
    private final Disclosure disclosure;

    public OBRecommendation(String url, String content, String sourceName, boolean paid, Thumbnail thumbnail, Disclosure disclosure) {
        this.url = url;
        this.content = content;
        this.sourceName = sourceName;
        this.paid = paid;
        this.thumbnail = thumbnail;
        this.disclosure = disclosure;
    }

    public String getUrl() { return url; }
    public String getContent() { return content; }
    public String getSourceName() { return sourceName; }
    public boolean isPaid() { return paid; }
    public Thumbnail getThumbnail() { return thumbnail; }
    public Disclosure getDisclosure() { return disclosure; }
    public boolean shouldDisplayDisclosureIcon() { return disclosure != null; }
}
