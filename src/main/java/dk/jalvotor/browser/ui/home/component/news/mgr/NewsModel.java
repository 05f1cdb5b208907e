package dk.jalvotor.browser.ui.home.component.news.mgr;

/**
 * One news story as the fetchers read it from a news page. image may be null or empty.
 */
public class NewsModel {

    private String title;
    private String link;
    private String image;
    private String source;
    private String sourceImg;
    private String min;

    public NewsModel(String title, String link, String image) {
        this.title = title;
        this.link = link;
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }

    public String getImage() {
        return image;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setSourceImg(String sourceImg) {
        this.sourceImg = sourceImg;
    }

    /**
     * How long ago the story was published, as the page wrote it.
     */
    public String getMin() {
        return min;
    }

    public void setMin(String min) {
        this.min = min;
    }
}
