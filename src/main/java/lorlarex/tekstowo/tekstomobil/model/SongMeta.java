/*
 * Serializable descriptive data (album, release year, lyricist, composer, language, duration and
 * cover URL), read back through getters. The constructor is private, so instances come only from
 * the nested Builder. Once built, the getters return the values the builder held, and lyricist can
 * also be changed later through setLyricist.
 */
package lorlarex.tekstowo.tekstomobil.model;

import java.io.Serializable;

public class SongMeta implements Serializable {
    private String album;
    /**
     * Stored as text rather than a number, so it comes back exactly as the builder received it.
     */
    private String releaseYear;
    private String lyricist;
    private String composer;
    private String language;
    /**
     * A plain string; no unit or format is checked here.
     */
    private String duration;
    private String coverUrl;

    public static Builder builder() {
        return new Builder();
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getDuration() {
        return duration;
    }

    public String getComposer() {
        return composer;
    }

    public String getReleaseYear() {
        return releaseYear;
    }

    public String getAlbum() {
        return album;
    }

    public String getLanguage() {
        return language;
    }

    public String getLyricist() {
        return lyricist;
    }

    public void setLyricist(String lyricist) {
        this.lyricist = lyricist;
    }

    public void setGenre(String genre) {

    }

    public void setPublisher(String publisher) {

    }

    public void setSource(String source) {

    }

    public void setVerified(boolean verified) {

    }

    /**
     * Copies album, release year, language, composer, duration and cover URL directly into fields,
     * and lyricist through its setter.
     */
    private SongMeta(Builder builder) {
        album = builder.album;
        releaseYear = builder.releaseYear;
        language = builder.language;
        setLyricist(builder.lyricist);
        String source = builder.source;
        composer = builder.composer;
        duration = builder.duration;
        coverUrl = builder.coverUrl;
        setVerified(builder.verified);
        String genre = builder.genre;
        String publisher = builder.publisher;
        String copyright = builder.copyright;
    }

    /**
     * Has with-methods for cover URL, duration, composer, release year, album, language and
     * source, but none for lyricist, so a built SongMeta has a null lyricist until setLyricist is
     * called.
     */
    public static final class Builder {
        private String album;
        private String releaseYear;
        private String language;
        private String lyricist;
        private String source;
        private String composer;
        private String duration;
        private String coverUrl;
        private boolean verified;
        private String genre;
        private String publisher;
        private String copyright;

        private Builder() {
        }

        public Builder withCoverUrl(String coverUrl) {
            this.coverUrl = coverUrl;
            return this;
        }

        public SongMeta build() {
            return new SongMeta(this);
        }

        public Builder withDuration(String duration) {
            this.duration = duration;
            return this;
        }

        public Builder withComposer(String composer) {
            this.composer = composer;
            return this;
        }

        public Builder withReleaseYear(String releaseYear) {
            this.releaseYear = releaseYear;
            return this;
        }

        public Builder withAlbum(String album) {
            this.album = album;
            return this;
        }

        public Builder withLanguage(String language) {
            this.language = language;
            return this;
        }

        public Builder withSource(String source) {
            this.source = source;
            return this;
        }
    }
}
