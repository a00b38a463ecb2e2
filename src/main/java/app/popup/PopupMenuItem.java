/*
 * Value holder for one popup menu entry. PopupMenu.addItem reads its title and icon to build a
 * row, reports its id to the click listener and checks isSticky to decide whether a click closes
 * the menu.
 */
package app.popup;

import android.graphics.drawable.Drawable;

public class PopupMenuItem {
    private Drawable icon;
    private int id = -1;
    private boolean sticky;
    private String title;

    public PopupMenuItem(int id, String title, Drawable icon) {
        this.title = title;
        this.icon = icon;
        this.id = id;
    }

    public int getId() {
        return this.id;
    }

    public Drawable getIcon() {
        return this.icon;
    }

    public String getTitle() {
        return this.title;
    }

    public boolean isSticky() {
        return this.sticky;
    }

    public void setIcon(Drawable drawable) {
        this.icon = drawable;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
