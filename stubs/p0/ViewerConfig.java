// Stand-in for the EPUB reader engine's view settings: only the scroll mode.
package p0;

public class ViewerConfig {
    public ScrollMode scrollMode = ScrollMode.VERTICAL;

    public void setScrollMode(ScrollMode scrollMode) {
        this.scrollMode = scrollMode;
    }

    public enum ScrollMode {
        VERTICAL, HORIZONTAL, VERTICAL_AND_HORIZONTAL
    }
}
