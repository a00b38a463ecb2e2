/*
 * Serializable holder for one status file: its type, path, name and a selected flag that starts
 * false. toString prints the three constructor fields with a fixed prefix but leaves out the
 * selected flag.
 */
package app.model;

import java.io.Serializable;

public class StatusItem implements Serializable {

    public int fileType;
    public String filePath;
    public String fileName;
    public boolean selected = false;

    public StatusItem(int fileType, String filePath, String fileName) {
        this.fileType = fileType;
        this.filePath = filePath;
        this.fileName = fileName;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Sroey_ModelStatus{fileType=");
        sb.append(this.fileType);
        sb.append(", filePath='");
        sb.append(this.filePath);
        sb.append('\'');
        sb.append(", fileName='");
        sb.append(this.fileName);
        sb.append('\'');
        sb.append('}');
        return sb.toString();
    }
}
