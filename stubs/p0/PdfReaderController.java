// Stand-in for the EPUB reader engine's controller: the engine is not part of this project.
// It keeps what it is handed (listeners, locators, config and the opened book's path).
package p0;

public class PdfReaderController {
    public static PdfReaderController instance;
    public Callback listener;
    public ClickListener clickListener;
    public ScrollListener pageListener;
    public LocatorSet locatorSet;
    public ViewerConfig viewerConfig;
    public boolean configured;
    /** The path of the last book opened. */
    public String openedPath;

    public static synchronized PdfReaderController getInstance() {
        if (instance == null) {
            instance = new PdfReaderController();
        }
        return instance;
    }

    public void openPdf(String path) {
        openedPath = path;
    }

    public interface Callback {
    }
}
