/*
 * Holds one album's name, folder path, cover image path, item count and id. The constructor sets
 * all five and each has a getter and a setter.
 */
package app.gallery.model;

public class Album {
    private int count;
    private String name;
    private String path;
    private String coverPath;
    private int id;

    /**
     * The parameter order differs from the field order: count and id come last.
     */
    public Album(String name, String path, String coverPath, int count, int id) {
        this.name = name;
        this.path = path;
        this.coverPath = coverPath;
        this.count = count;
        this.id = id;
    }

    public int getCount() {
        return count;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public int getId() {
        return id;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public void setId(int id) {
        this.id = id;
    }

    @Override
    public String toString()
    {
        // Example: name A, path /p, cover /p/c.jpg, count 3, id 7 gives Album{ A /p /p/c.jpg 3 7
        // }.
        return "Album{ " + name + " " + path + " " + coverPath + " " + count + " " + id + " }";
    }
}
