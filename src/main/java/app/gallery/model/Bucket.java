package app.gallery.model;

/**
 * Pairs a bucket id with a display name.
 */
public class Bucket {
    private int id;
    private String name;

    public Bucket(int id_, String name_) {
        id = id_;
        name = name_;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }
}
