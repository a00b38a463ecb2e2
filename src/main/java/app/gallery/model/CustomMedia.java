/*
 * Holds one media item's id, type, capture time as milliseconds and as text, bucket id, parent and
 * path. It is filled through the seven-argument constructor or through setters, and read through
 * getters.
 */
package app.gallery.model;

public class CustomMedia {
    /**
     * TimeLineFragment compares type against MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO to tell
     * videos from other items.
     */
    private int id, type;
    private long takenMilli;
    private String takenTime, bucketId, parent, path;

    /**
     * Leaves the numbers at 0 and the strings null until the setters are called.
     */
    public CustomMedia() {
    }

    public CustomMedia(int id_, int type_, long takenMilli_, String takenTime_,
                       String bucketId_, String mediaParent_, String mediaPath_) {
        id = id_;
        type = type_;
        takenMilli = takenMilli_;
        takenTime = takenTime_;
        bucketId = bucketId_;
        parent = mediaParent_;
        path = mediaPath_;
    }

    public String getBucketId() {
        return bucketId;
    }

    public int getId() {
        return id;
    }

    public String getParent() {
        return parent;
    }

    public String getPath() {
        return path;
    }

    public long getTakenMilli() {
        return takenMilli;
    }

    public String getTakenTime() {
        return takenTime;
    }

    public int getType() {
        return type;
    }

    public void setBucketId(String bucketId) {
        this.bucketId = bucketId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setParent(String parent) {
        this.parent = parent;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setTakenMilli(long takenMilli) {
        this.takenMilli = takenMilli;
    }

    public void setTakenTime(String takenTime) {
        this.takenTime = takenTime;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Prints only id, parent and path; type, times and bucket id are left out.
        return "CustomMedia{" +
                "mediaId=" + id +
                ", mediaParent='" + parent + '\'' +
                ", mediaPath='" + path + '\'' +
                '}';
    }
}
