package app.gallery.model;

/**
 * A filter preset: its preview's drawable id and its name.
 */
public class FilterItem {
    private String name;
    private int id;

    /**
     * Takes the id first and the name second, the same order as ToolItem.
     */
    public FilterItem(int id, String name) {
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
