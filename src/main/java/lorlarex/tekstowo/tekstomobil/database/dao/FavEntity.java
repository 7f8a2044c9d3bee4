/*
 * Mutable row object for the Fav table, which FavDaoImpl reads and writes field by field through
 * the getters and setters. It is created either empty through the public constructor, as the DAO
 * does before filling it from a cursor, or through the nested Builder, which passes its five
 * values to the setters in one step.
 */
package lorlarex.tekstowo.tekstomobil.database.dao;

public class FavEntity {
    /**
     * Maps to the table's NOT NULL primary key, so any entity read back from the table has a
     * non-null href.
     */
    private String href;

    private String title;

    private String artist;

    /**
     * Stored as INTEGER 1 or 0, and read back as true for any non-zero value.
     */
    private boolean video;

    private boolean translation;

    public String getArtist() {
        return artist;
    }

    public boolean isTranslation() {
        return translation;
    }

    public boolean isVideo() {
        return video;
    }

    public String getHref() {
        return href;
    }

    public String getTitle() {
        return title;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTranslation(boolean translation) {
        this.translation = translation;
    }

    public void setVideo(boolean video) {
        this.video = video;
    }

    public FavEntity() {
    }

    /**
     * Copies all five builder values through the setters.
     */
    private FavEntity(Builder builder) {
        setHref(builder.href);
        setTitle(builder.title);
        setArtist(builder.artist);
        setVideo(builder.video);
        setTranslation(builder.translation);
    }

    public static Builder builder() {
        return new Builder();
    }


    /**
     * Builder fields that are never set stay null or false in the built entity; each call to build
     * makes a new, independent entity.
     */
    public static final class Builder {
        private String href;
        private String title;
        private String artist;
        private boolean video;
        private boolean translation;

        private Builder() {
        }

        public Builder withArtist(String artist) {
            this.artist = artist;
            return this;
        }

        public FavEntity build() {
            return new FavEntity(this);
        }

        public Builder withHref(String href) {
            this.href = href;
            return this;
        }

        public Builder withTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder withTranslation(boolean translation) {
            this.translation = translation;
            return this;
        }

        public Builder withVideo(boolean video) {
            this.video = video;
            return this;
        }
    }
}
