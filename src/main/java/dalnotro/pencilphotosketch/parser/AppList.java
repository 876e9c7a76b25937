package dalnotro.pencilphotosketch.parser;

/**
 * One app of the "our apps" list: its name, icon address and store page.
 */
public class AppList {

    private String appName;
    private String appImage;
    private String appUrl;

    /**
     * Values are stored as given, with no checks. The parser fills them from app_name, app_image
     * and app_url.
     */
    public AppList(String appName, String appImage, String appUrl) {
        this.appName = appName;
        this.appImage = appImage;
        this.appUrl = appUrl;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppImage() {
        return appImage;
    }

    public String getAppUrl() {
        return appUrl;
    }
}
