/*
 * Holds the same media fields as CustomMedia plus one more path, newPath. It is filled through the
 * eight-argument constructor or through setters, and read through getters.
 */
package app.gallery.model;

public class CustomMediaPrivate {
    private int id, type;
    private long takenMilli;
    private String takenTime, bucketId, parent, path, newPath;

    /**
     * Leaves the numbers at 0 and the strings null until the setters are called.
     */
    public CustomMediaPrivate() {
    }

    /**
     * The arguments follow CustomMedia's constructor order, with newPath_ appended as the eighth.
     */
    public CustomMediaPrivate(int id_, int type_, long takenMilli_, String takenTime_,
                              String bucketId_, String mediaParent_, String mediaPath_, String newPath_) {
        id = id_;
        type = type_;
        takenMilli = takenMilli_;
        takenTime = takenTime_;
        bucketId = bucketId_;
        parent = mediaParent_;
        path = mediaPath_;
        newPath = newPath_;
    }

    public String getBucketId() {
        return bucketId;
    }

    public int getId() {
        return id;
    }

    public String getNewPath() {
        return newPath;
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

    public void setNewPath(String newPath) {
        this.newPath = newPath;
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
        // Prints all eight fields, unlike CustomMedia's toString, which prints only three.
        return "CustomMediaPrivate{" +
                "mediaId=" + id +
                ", mediaType=" + type +
                ", mediaTakenMilli=" + takenMilli +
                ", mediaTakenTime='" + takenTime + '\'' +
                ", mediaBucketId='" + bucketId + '\'' +
                ", mediaParent='" + parent + '\'' +
                ", mediaPath='" + path + '\'' +
                ", mediaNewPath='" + newPath + '\'' +
                '}';
    }
}
