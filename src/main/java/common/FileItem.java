package common;

/**
 * One file on a list: its path and whether it is selected. Two entries are equal when their
 * paths are.
 */
public class FileItem {
    public String path;
    public boolean selected;

    public FileItem(String path) {
        this.path = path;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof FileItem && ((FileItem) o).path.equals(path);
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }
}
