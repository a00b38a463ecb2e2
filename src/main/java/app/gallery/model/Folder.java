package app.gallery.model;

/**
 * Pairs a folder id with a name.
 */
public class Folder {
    private String name;
    private int id;

    /**
     * Takes the id first and the name second, the same order as Bucket.
     */
    public Folder(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setId(int id) {
        this.id = id;
    }
}
