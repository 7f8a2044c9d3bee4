/*
 * Serializable value for a song that holds title, artist, href, text and four boolean flags.
 * Objects are created either empty through the public constructor or through the nested Builder.
 * Only title, favorite and translated have setters, so artist, text, href, video and translation
 * keep the values they got from the Builder.
 */
package lorlarex.tekstowo.tekstomobil.model;

import java.io.Serializable;

public class Song implements Serializable {
    private String title;
    private String artist;
    private String text;
    private boolean favorite;
    private boolean video;
    private boolean translated;
    private boolean translation;
    private String href;

    public String getTitle() {
        return title;
    }

    public String getArtist() {
        return artist;
    }

    public String getHref() {
        return href;
    }

    public String getText() {
        return text;
    }

    public boolean isVideo() {
        return video;
    }

    public boolean isTranslation() {
        return translation;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public boolean isTranslated() {
        return translated;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setInfo(SongInfo info) {

    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public void setTranslated(boolean translated) {
        this.translated = translated;
    }

    public void setMeta(SongMeta meta) {

    }

    public Song() {
    }

    /**
     * The Builder has no with-method for translated, meta or info, so those builder fields are
     * always false or null when they are copied here.
     */
    private Song(Builder builder) {
        href = builder.href;
        setTitle(builder.title);
        text = builder.text;
        artist = builder.artist;
        video = builder.video;
        translation = builder.translation;
        setTranslated(builder.translated);
        setFavorite(builder.favorite);
        setMeta(builder.meta);
        setInfo(builder.info);
    }

    public static Builder builder() {
        return new Builder();
    }


    /**
     * Each with-method returns the same builder for chaining; fields never set keep Java defaults,
     * null for strings and false for flags, and build makes a new Song on each call.
     */
    public static final class Builder {
        private String title;
        private String text;
        private String artist;
        private boolean video;
        private boolean translation;
        private boolean translated;
        private boolean favorite;
        private SongMeta meta;
        private SongInfo info;
        private String href;

        private Builder() {
        }

        public Builder withTitle(String title) {
            this.title = title;
            return this;
        }

        public Song build() {
            return new Song(this);
        }

        public Builder withArtist(String artist) {
            this.artist = artist;
            return this;
        }

        public Builder withHref(String href) {
            this.href = href;
            return this;
        }

        public Builder withVideo(boolean video) {
            this.video = video;
            return this;
        }

        public Builder withTranslation(boolean translation) {
            this.translation = translation;
            return this;
        }

        public Builder withFavorite(boolean favorite) {
            this.favorite = favorite;
            return this;
        }

        public Builder withText(String text) {
            this.text = text;
            return this;
        }
    }
}
