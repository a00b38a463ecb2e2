package app.gallery.model;

/**
 * An editor tool: its icon's drawable id and its label.
 */
public class ToolItem {
    private int id;
    private String name;

    public ToolItem(int id_, String name_) {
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
