/*
 * Serializable holder of five strings: href, text, title, artist and translator. The constructor
 * is private, so instances come only from the nested Builder, yet every field can still be changed
 * afterwards through its setter.
 */
package lorlarex.tekstowo.tekstomobil.model;

import java.io.Serializable;

public class SongInfo implements Serializable {
    private String href;
    private String text;
    private String title;
    private String artist;
    private String translator;

    public String getHref() {
        return href;
    }

    public String getText() {
        return text;
    }

    public String getTitle() {
        return title;
    }

    public String getArtist() {
        return artist;
    }

    public String getTranslator() {
        return translator;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public void setTranslator(String translator) {
        this.translator = translator;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Copies all five builder values through the setters; any value the builder was never given
     * stays null.
     */
    private SongInfo(Builder builder) {
        setTitle(builder.title);
        setHref(builder.href);
        setArtist(builder.artist);
        setText(builder.text);
        setTranslator(builder.translator);
    }

    /**
     * Chained with-methods cover every field; build can be called repeatedly, and each call makes
     * an independent SongInfo from the values set so far.
     */
    public static final class Builder {
        private String title;
        private String href;
        private String artist;
        private String text;
        private String translator;

        private Builder() {
        }

        public SongInfo build() {
            return new SongInfo(this);
        }

        public Builder withHref(String href) {
            this.href = href;
            return this;
        }

        public Builder withText(String text) {
            this.text = text;
            return this;
        }

        public Builder withTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder withArtist(String artist) {
            this.artist = artist;
            return this;
        }

        public Builder withTranslator(String translator) {
            this.translator = translator;
            return this;
        }
    }
}
