package app.model;

import java.io.Serializable;

public class SavedStatusItem implements Serializable {

    public int fileType;
    public String path;
    public String fileName;
    public boolean saved = false;

    /**
     * StatusUtils.loadItems passes fileType 1 for images and 2 for videos, path as the
     * absolute path and fileName as the bare name.
     */
    public SavedStatusItem(int fileType, String path, String fileName) {
        this.fileType = fileType;
        this.path = path;
        this.fileName = fileName;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Story_ModelSaved{fileType=");
        sb.append(this.fileType);
        sb.append(", filePath='");
        sb.append(this.path);
        sb.append('\'');
        sb.append(", fileName='");
        sb.append(this.fileName);
        sb.append('\'');
        sb.append('}');
        return sb.toString();
    }
}
